/*
 * Runs background playback as an Android service with two players: the primary one, and a second
 * one that either crossfades into the next track or plays an exact-time ad while the current song
 * waits, paused. Commands arrive as start intents and media-session callbacks, and both players
 * report back through onStateChanged and onSecondaryStateChanged. Those callbacks write track
 * statuses, refresh the session, the notification and a local broadcast, and hand ended tracks to
 * finishTrack. A one-second tick, rebuilt by setupCrossfadePlayback, posts its work to the main
 * thread to send progress, start and mix the second player, run a skip as a crossfade and start
 * due ads. playNextTrack picks the next ad, requested song or playlist song and publishes it
 * through DataBaseManager.track and Constants.SONG_TYPE, which updateTrack and the notification
 * then read.
 */
package com.lorvivio.ui.player

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.v4.content.LocalBroadcastManager
import android.widget.Toast

import com.lorvivio.App
import com.lorvivio.commons.BroadcastHelper
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.IOUtil
import com.lorvivio.commons.ProgressUpdateListener
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.component.DownloadComponent
import com.lorvivio.dataInjection.module.DownloadModule
import com.lorvivio.database.Request
import com.lorvivio.database.Song
import com.lorvivio.database.ads.AdTiming
import com.lorvivio.database.ads.Ads
import com.lorvivio.database.ads.AdsSlot
import com.lorvivio.downloads.DataBaseManager

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class JukeBoxPlayerService : android.app.Service(), MediaPlayer.JukeBoxMediaPlayerListener, ProgressUpdateListener {
    var TAG = "JukeBoxPlayerService"
    /**
     * Last state published to the media session; getPlaybackState reads it with !!, so it must not
     * be called before onCreate.
     */
    private var mPlaybackState: PlaybackState? = null
    /**
     * MediaPlayerState value last reported by the primary player, and also set directly when roles
     * are swapped or players are destroyed.
     */
    var mMediaPlayerState: Int = 0
    /**
     * MediaPlayerState value last reported by the second player; it is reset to IDLE each time the
     * second player is dropped, so a stale PLAYING cannot block start_secondary_player.
     */
    var mSecondaryMediaPlayerState: Int = 0
    private var mMediaSession: MediaSession? = null

    private val mBinder = ServiceBinder()
    private var mAudioManager: AudioManager? = null
    /**
     * Set true in onBind and false in onUnbind.
     */
    var mServiceBound: Boolean = false
    /**
     * Lets a skip crossfade start the second player on its first tick only; later ticks just lower
     * the countdown and mix.
     */
    var crossFadeTrackStarted: Boolean = false
    /**
     * Countdown in milliseconds for a skip crossfade. Each tick subtracts 1000 and passes the
     * result to mix_volume, and it goes back to STANDARD_CROSSFADE_TIME when a skip starts or is
     * cut short, or when mix_volume sees less than 2000 left.
     */
    var time_LeftForCrossfading = Constants.STANDARD_CROSSFADE_TIME

    /**
     * Wrapper-song id of the regular ad due in the current slot, or 0 when none is due (see
     * getAdId); any nonzero value turns crossfades into hard cuts in the tick.
     */
    var adID: Int = 0

    private var mWifiLock: WifiManager.WifiLock? = null

    /**
     * Raised by pause and playNextTrack; checkIfSongStopedPlaying clears it and restarts its
     * count, so a user action is not taken for a stalled player.
     */
    var nextOrPauseBtnClicked: Boolean = false

    /**
     * Exact-time ad found for the song now playing. The tick starts it shortly before its set
     * time, and the field is cleared when the ad starts, when its time has passed, on a skip, or
     * when the ad ends.
     */
    private var exactTimeAd: AdTiming? = null

    /**
     * Current tick task; a posted tick compares itself with this field and does nothing once it
     * has been replaced or set to null.
     */
    private var timer_task: TimerTask? = null
    private var timer: Timer? = null

    /**
     * Set by a next-track command while the primary plays; the tick then fades into the next song
     * instead of cutting to it.
     */
    var playNextTrackWithCrossfading: Boolean = false
    /**
     * Song interrupted by an exact-time ad; it is set in start_secondary_player and cleared in
     * onStateChanged when the ad ends, and while it is set resume and pause treat the second
     * player as the ad.
     */
    private var tempTrackHolder: Song? = null

    /**
     * Marks a pause caused by focus loss, so that only such a pause is undone when permanent focus
     * returns.
     */
    var pauseDueToCall = false

    private var mMediaNotificationManager: MediaNotificationManager? = null
    /**
     * Id passed to the last startPlayback; setupCrossfadePlayback clears it, and updateTrack
     * writes nothing while it is null.
     */
    private var mCurrentTrack: Int? = null

    /**
     * Player whose end drives track changes; updatePlaybackState, destroyMediaPlayer and the tick
     * dereference it with !!.
     */
    internal var mMediaPlayer: MediaPlayer? = null
    /**
     * Incoming crossfade track or exact-time ad; null whenever neither is in progress.
     */
    internal var _secondaryMediaPlayer: MediaPlayer? = null
    /**
     * Id of the track chosen last; it is the default trackId of updateTrack, and
     * start_secondary_player moves it to the incoming track before that track is audible.
     */
    private var id: Int = 0
    /**
     * Number of consecutive checks in checkIfSongStopedPlaying that saw a negative duration on the
     * primary.
     */
    private var songStopCounter: Int = 0
    /**
     * A Request or Song that playNextTrack held back while a non-exact timing ad plays first; the
     * following call plays it, unless a newer request takes precedence over a held playlist song.
     */
    private var nextSongToPlay: Any? = null

    /**
     * Built in onCreate by adding a DownloadModule to the application's component.
     */
    private var component: DownloadComponent? = null

    /**
     * Hands clients the session token for controllers; the session exists only from onCreate on.
     */
    fun getMediaSessionToken(): MediaSession.Token {
        return mMediaSession!!.sessionToken
    }

    /**
     * Returned from onBind so clients in the same process can call this service instance directly.
     */
    inner class ServiceBinder : Binder() {
        fun getService(): JukeBoxPlayerService {
            return this@JukeBoxPlayerService
        }
    }

    /**
     * Returns a PlaybackState constant such as STATE_PAUSED, not a MediaPlayerState value.
     */
    fun getPlaybackState(): Int {
        return mPlaybackState!!.state
    }

    /**
     * Sets up audio, notification, session and Wi-Fi lock objects; no player exists until the
     * first play call creates it.
     */
    override fun onCreate() {
        super.onCreate()
        Util.Log(TAG, " onCreate ")
        mAudioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mMediaNotificationManager = MediaNotificationManager(this)
        mMediaPlayerState = MediaPlayerState.STATE_IDLE
        mSecondaryMediaPlayerState = MediaPlayerState.STATE_IDLE
        // The session starts out as STATE_NONE at position 0, with no actions set.
        mPlaybackState = PlaybackState.Builder()
                .setState(PlaybackState.STATE_NONE, 0, 1.0f)
                .build()

        // The callback turns transport controls and media buttons into the service's pause and
        // resume methods.
        mMediaSession = MediaSession(this, JukeBoxPlayerService::class.java.simpleName)
        mMediaSession!!.setCallback(MediaSessionCallback())
        mMediaSession!!.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS or MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS)
        mMediaSession!!.setActive(true)
        mMediaSession!!.setPlaybackState(mPlaybackState)


        // This cast fails with ClassCastException unless the application class is App.
        val app = applicationContext as App
        component = app.component.addDownloadModule(DownloadModule())

        // The lock is only created here; it is held from startPlayback until endPlayback.
        mWifiLock = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager)
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "uAmp_lock")
    }

    /**
     * Players are torn down first; then the Timer thread is ended, so no new tick is scheduled,
     * and only then are the notification and session released.
     */
    override fun onDestroy() {
        Util.Log(TAG, " onDestroy ")
        destroyMediaPlayer()
        timer?.cancel()
        mMediaNotificationManager!!.stopNotification()
        mMediaSession!!.release()
        releaseWifiLock()
        super.onDestroy()
    }

    /**
     * Maps session transport controls onto the service; the search query and the seek position are
     * not used.
     */
    private inner class MediaSessionCallback : android.media.session.MediaSession.Callback() {
        /**
         * Ignores the query and plays whatever playNextTrack chooses; -1 means there was nothing
         * to play.
         */
        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            Util.Log(TAG, " MediaSessionCallback inner class onPlayFromSearch ")
            val id = playNextTrack()
            if (id != -1) {
                play(id)
            }
        }

        /**
         * resume restarts a paused primary through play(-1), or the ad player during an exact-time
         * ad.
         */
        override fun onPlay() {
            resume()
        }

        override fun onSeekTo(pos: Long) {

        }

        override fun onPause() {
            pause()
        }

        override fun onSkipToNext() {
            onFastForward()
        }

        override fun onSkipToPrevious() {
            onRewind()
        }

        override fun onFastForward() {

        }

        override fun onRewind() {

        }

    }

    /**
     * Swiping the app away stops the primary and ends the started state; with clients still bound,
     * the service stays until they unbind.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        Util.Log(TAG, " onTaskRemoved ")
        super.onTaskRemoved(rootIntent)
        stopPlayback()
        stopSelf()
    }

    /**
     * Relays progress as a broadcast; the tick passes 1, a duration and a position in these three
     * slots.
     */
    override fun onProgressUpdate(progress: Long, bufferedProgress: Long, left: Long) {
        BroadcastHelper.broadcastProgressUpdate(this, progress, bufferedProgress, left)
    }

    /**
     * Reports from the player currently not primary. CONNECTING is ignored, and the session state
     * is not changed here, so it keeps following the primary player.
     */
    override fun onSecondaryStateChanged(state: Int) {
        Util.Log(TAG, " onSecondaryStateChanged " + state)
        // While an exact-time ad plays, the second role is the interrupted song's, kept in
        // tempTrackHolder.
        val trackId = tempTrackHolder?.id ?: id
        // Stored before dispatch, so pauseSecondaryMediaPlayer and the tick see the new state at
        // once.
        mSecondaryMediaPlayerState = state
        when (state) {
            MediaPlayerState.STATE_CONNECTING -> {
            }
            MediaPlayerState.STATE_IDLE -> {

                // IDLE of the second role writes PLAYED for the track it held.
                updateTrack(state, trackId)
            }
            MediaPlayerState.STATE_PAUSED -> {
                updateTrack(state, trackId)
                updatePlayerUI()
            }
            MediaPlayerState.STATE_PLAYING -> {
                Util.Log(TAG, "Secondary MediaPlayerState.STATE_PLAYING")
                updateTrack(state, trackId)
                updatePlayerUI()
            }
            MediaPlayerState.STATE_ENDED -> {
                Util.Log(TAG, "Secondary MediaPlayerState.STATE_ENDED")
                // Ending cancels the notification and gives up focus and the lock; finishTrack
                // then promotes the second player if it is still set, or otherwise starts the next
                // track.
                endPlayback(true)
                finishTrack()
            }
        }
    }

    /**
     * Reports from the primary role; the session is updated before the state field so the
     * published state matches the report.
     */
    override fun onStateChanged(state: Int) {
        // Reads the primary player's position, so this relies on mMediaPlayer being set while it
        // reports.
        updatePlaybackState(state)
        mMediaPlayerState = state
        when (state) {
            MediaPlayerState.STATE_CONNECTING -> {
                Util.Log(TAG, "primary MediaPlayerState.STATE_ENDED")
            }
            MediaPlayerState.STATE_IDLE -> {
                Util.Log(TAG, "primary MediaPlayerState.STATE_IDLE")
                updateTrack(state)
            }
            MediaPlayerState.STATE_PAUSED -> {
                Util.Log(TAG, "primary MediaPlayerState.STATE_PAUSED")
                updateTrack(state)
                updatePlayerUI()
            }
            MediaPlayerState.STATE_PLAYING -> {
                Util.Log(TAG, "primary MediaPlayerState.STATE_PLAYING")
                updateTrack(state)
                updatePlayerUI()
            }
            MediaPlayerState.STATE_ENDED -> {
                Util.Log(TAG, "primary MediaPlayerState.STATE_ENDED")
                // Second role PAUSED with a held song means the ad running as primary on the
                // second player has ended, while the song waits paused on mMediaPlayer; the roles
                // are then swapped back instead of moving on to a new track.
                if (mSecondaryMediaPlayerState == MediaPlayerState.STATE_PAUSED &&
                        tempTrackHolder != null) {
                    Util.Log(TAG, "ExactTime Add ended")
                    Util.Log(TAG, "resume playlist song back ")
                    _secondaryMediaPlayer?.setPrimaryPlayer(false)
                    _secondaryMediaPlayer?.setVolume(0f)
                    DataBaseManager.track = tempTrackHolder
                    id = tempTrackHolder!!.id
                    tempTrackHolder = null
                    mMediaPlayer!!.resumePlayback()
                    mMediaPlayer!!.setPrimaryPlayer(true)
                    mMediaPlayer!!.setVolume(1f)
                    // The state is set here instead of waiting for a callback, so the session and
                    // the next tick treat the song as playing at once.
                    mMediaPlayerState = MediaPlayerState.STATE_PLAYING
                    updatePlaybackState(mMediaPlayerState)
                    mSecondaryMediaPlayerState = MediaPlayerState.STATE_IDLE
                    exactTimeAd = null
                    // Dropping the ad player here keeps finishTrack from promoting it on a later
                    // end; it is torn down first, as it is not used again.
                    _secondaryMediaPlayer?.tearDown()
                    _secondaryMediaPlayer = null
                } else {
                    // A normal end keeps the notification, since finishTrack immediately continues
                    // with another track.
                    endPlayback(false)
                    finishTrack()
                }
            }
        }
    }

    /**
     * Maps a MediaPlayerState onto a PlaybackState and adds the opposite control to
     * MEDIA_SESSION_ACTIONS; for example, PAUSED publishes STATE_PAUSED with ACTION_PLAY, so the
     * next play button reaches onPlay.
     */
    private fun updatePlaybackState(stateVal: Int) {
        val state: Int
        // The position always comes from the primary player, even while the second one is being
        // faded in.
        val position = mMediaPlayer!!.currentPosition.toLong()
        var actions = Constants.MEDIA_SESSION_ACTIONS

        when (stateVal) {
            MediaPlayerState.STATE_CONNECTING -> {
                state = PlaybackState.STATE_CONNECTING
                actions = actions or PlaybackState.ACTION_PAUSE
            }
            MediaPlayerState.STATE_IDLE -> {
                state = PlaybackState.STATE_NONE
                actions = actions or PlaybackState.ACTION_PLAY
            }
            MediaPlayerState.STATE_PAUSED -> {
                state = PlaybackState.STATE_PAUSED
                actions = actions or PlaybackState.ACTION_PLAY
            }
            MediaPlayerState.STATE_PLAYING -> {
                state = PlaybackState.STATE_PLAYING
                actions = actions or PlaybackState.ACTION_PAUSE
            }
            MediaPlayerState.STATE_ENDED ->{
                state = PlaybackState.STATE_STOPPED
                actions = actions or PlaybackState.ACTION_PLAY
            }
            else -> {
                state = PlaybackState.STATE_NONE
                actions = actions or PlaybackState.ACTION_PLAY
            }

        }
        // Rate 1.0 lets controllers advance the shown position between updates.
        mPlaybackState = PlaybackState.Builder()
                .setState(state, position, 1.0f)
                .setActions(actions)
                .build()
        val extras = Bundle()
        mMediaSession!!.setPlaybackState(mPlaybackState)
        mMediaSession!!.setExtras(extras)
    }


    /**
     * While something plays or is paused the service outlives its UI clients, and only an idle
     * player lets unbinding stop it.
     */
    override fun onUnbind(intent: Intent): Boolean {
        Util.Log(TAG, " onUnbind ")
        if (mMediaPlayerState == MediaPlayerState.STATE_IDLE) {
            stopSelf()
        }
        mServiceBound = false
        return super.onUnbind(intent)
    }

    /**
     * Bound clients get the binder; playback itself is driven by start commands and session
     * callbacks.
     */
    override fun onBind(intent: Intent): IBinder? {
        Util.Log(TAG, " onBind ")
        mServiceBound = true
        return mBinder
    }

    /**
     * Every path returns START_NOT_STICKY, so after the process is killed the system does not
     * restart the service with a null intent.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Util.Log(TAG, " onStartCommand ")

        var action: String? = null

        // A null intent or an intent without an action is ignored.
        if (intent != null) {
            action = intent.action
            if (action == null) {
                return Service.START_NOT_STICKY
            }
        } else {
            return Service.START_NOT_STICKY
        }

        // Plays a track chosen by id: both players are destroyed first, and a missing extra (-1)
        // then leaves nothing playing.
        if (action == Constants.ACTION_CUSTOM_SONG) {
            destroyMediaPlayer()
            val selectedTrack = intent.getIntExtra(Constants.PARAM_TRACK_ID, -1)
            if (selectedTrack != -1) {
                DataBaseManager.track = DataBaseManager.getSong(this, selectedTrack)
                Constants.SONG_TYPE = Constants.SONG_TYPE_PLAYLIST
                // A song held back for after a timing ad is dropped in favour of the chosen one.
                nextSongToPlay = null
                Util.saveSongStatusToDB(DataBaseManager.track!!.id, Constants.ACTIVITY_PLAYED, Constants.SONG_TYPE_NORMAL, 0, 0, this)
                // The chosen song counts toward the ad slot's played-song total like any other
                // song.
                val slot = DataBaseManager.findAdSlot(this)
                if (slot != null) {
                    updateSongPlayedCount(slot)
                }
                play(selectedTrack)
            }
        } else if (action == Constants.ACTION_PLAY_NEXT_TRACK) {
            // Skip while only the primary plays: the tick performs it as a crossfade. Any other
            // state, such as paused, idle or a fade already running, gets a hard cut to the next
            // track.
            if (mMediaPlayerState == MediaPlayerState.STATE_PLAYING
                    && mSecondaryMediaPlayerState != MediaPlayerState.STATE_PLAYING) {
                // Refreshed so that the tick can see a regular ad due now and cut to it instead of
                // fading.
                getAdId()
                time_LeftForCrossfading = Constants.STANDARD_CROSSFADE_TIME
                crossFadeTrackStarted = false
                playNextTrackWithCrossfading = true
                // An exact-time ad due during the skipped song is dropped; the next song's own is
                // looked up when it is chosen.
                exactTimeAd = null
            } else {
                playNextTrackWithCrossfading = false
                crossFadeTrackStarted = false
                time_LeftForCrossfading = Constants.STANDARD_CROSSFADE_TIME
                // The dropped second player's last state must not steer the new track's checks.
                mSecondaryMediaPlayerState = MediaPlayerState.STATE_IDLE
                destroyMediaPlayer()
                val id = playNextTrack()
                if (id != -1) {
                    play(id)
                }
            }
        } else if (action == Constants.ACTION_PAUSE) {
            pause()
        } else if (action == Constants.ACTION_RESUME_PLAYBACK) {
            resume()

        } else if (action == Constants.ACTION_END_CAST) {
            destroyMediaPlayer()
        } else if (action == Constants.ACTION_STOP_SERVICE) {
            destroyMediaPlayer()
            endPlayback(true)
            stopPlayback()
            stopSelf()
        } else if (action == Constants.ACTION_SLEEP_TIMER) {
            stopPlayback()
            stopSelf()
        }

        return Service.START_NOT_STICKY
    }


    /**
     * Releases both players and stops all tick work. The task goes first, so ticks already posted
     * fail their identity check, while the Timer thread itself stays until setupCrossfadePlayback
     * replaces it.
     */
    internal fun destroyMediaPlayer() {
        // This runs even when no player exists, so no tick work remains after this call.
        if (timer_task != null) {
            timer_task!!.cancel()
            timer_task = null
        }
        // With no player there is nothing to end or publish.
        if (mMediaPlayer == null && _secondaryMediaPlayer == null) {
            return
        }
        endPlayback(true)
        mMediaPlayerState = MediaPlayerState.STATE_IDLE
        // This must run before mMediaPlayer is nulled, because updatePlaybackState reads its
        // position through !!.
        updatePlaybackState(mMediaPlayerState)
        if (_secondaryMediaPlayer != null) {
            _secondaryMediaPlayer!!.tearDown()
            _secondaryMediaPlayer = null
        }
        // The second player goes first, so both slots are empty when this returns.
        mMediaPlayer!!.tearDown()
        mMediaPlayer = null
    }


    /**
     * WifiLock is reference-counted by default, so the isHeld check keeps at most one acquire,
     * which a single release in releaseWifiLock then balances.
     */
    private fun acquireWifiLock() {
        if (mWifiLock == null) {
            return
        }

        // Repeated startPlayback calls, as in a crossfade, do not stack acquires.
        if (!mWifiLock!!.isHeld()) {
            mWifiLock!!.acquire()
        }
    }

    private fun releaseWifiLock() {
        if (mWifiLock == null) {
            return
        }
        if (mWifiLock!!.isHeld()) {
            mWifiLock!!.release()
        }
    }

    /**
     * Loads and starts uri on whichever player is passed in, primary or second, but only once
     * focus is granted; on refusal grabAudioFocus has already stopped the primary, and nothing is
     * loaded.
     */
    private fun startPlayback(uri: Uri, playImmediately: Boolean, mediaPlayer: LocalMediaPlayer, id: Int) {
        if (grabAudioFocus()) {
            // Setting this enables updateTrack's status writes for the started track.
            mCurrentTrack = id
            acquireWifiLock()
            mediaPlayer.loadTrack(uri, id)
            mediaPlayer.startPlayback(playImmediately)
            // Each started track, ad or song, triggers a sync of the played history.
            Util.startSynDataService(Constants.ACTION_UPDATE_SONGS_PLAYED_HISTORY, applicationContext)
        } else {

            Util.Log(TAG, "AUDIOFOCUS not granted")
        }
    }


    /**
     * Only the primary is stopped; the second player keeps its state until it is torn down.
     */
    private fun stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer!!.stopPlayback()
        }
    }


    /**
     * Pausing a player that is not playing is skipped, so an idle or ended player is left alone.
     */
    private fun pausePrimaryMediaPlayer() {
        if (mMediaPlayerState == MediaPlayerState.STATE_PLAYING) {
            mMediaPlayer!!.pausePlayback()
        }
    }


    /**
     * Winds playback down in a fixed order: the IDLE status is written first, while mMediaPlayer
     * and mCurrentTrack are still set, so the outgoing track is marked PLAYED before the player
     * stops.
     */
    private fun endPlayback(cancelNotification: Boolean) {
        // This uses the default trackId, which is the id field.
        updateTrack(MediaPlayerState.STATE_IDLE)
        stopPlayback()
        if (cancelNotification) {
            mMediaNotificationManager!!.stopNotification()
        }
        // Abandoning focus with the same listener means focus changes no longer call pause or
        // resume.
        mAudioManager!!.abandonAudioFocus(_audioFocusChangeListener)
        releaseWifiLock()
    }

    /**
     * Continues after an end. When a second player exists it becomes the primary: the old one is
     * torn down, the state is assumed PLAYING and the volume set to full. Otherwise the next track
     * is chosen and played.
     */
    private fun finishTrack() {
        Util.Log(TAG, "pall finishTrack() fun called " + mMediaPlayer)
        // A second player is present after a crossfade has begun, so its track simply takes over.
        if (_secondaryMediaPlayer != null) {
            mMediaPlayer!!.tearDown()
            mMediaPlayer = _secondaryMediaPlayer
            mMediaPlayerState = MediaPlayerState.STATE_PLAYING
            updatePlaybackState(mMediaPlayerState)
            Util.Log(TAG, " pall finish " + mMediaPlayer)
            mMediaPlayer!!.setPrimaryPlayer(true)
            mMediaPlayer!!.setVolume(1.0f)
            Util.Log(TAG, "pall finish timer :" + timer_task)
            setupCrossfadePlayback()
        } else {
            // When playNextTrack returns -1 nothing starts, but the tick is still rebuilt.
            val id = playNextTrack()
            // Rebuilt before the next track starts, so the track startPlayback records stays
            // current for its status writes.
            setupCrossfadePlayback()
            if (id != -1) {
                play(id)
            }
        }
    }


    /**
     * Public play entry: -1 asks to resume the paused primary, and any other id is played from its
     * local file.
     */
    internal fun play(id: Int) {
        grabAudioFocus()
        Util.Log(TAG, "play:" + this.id)
        Util.Log(TAG + "pall", "play:" + this.id)

        // The id field changes only for a real track, so a resume keeps updateTrack pointed at the
        // current song.
        if (id != -1) {
            this.id = id
            val fileUri = IOUtil.getSongFilePath(this.applicationContext, this.id).toString()
            play(Uri.parse(fileUri), true, this.id)
            Util.Log(TAG, "fileUri:" + fileUri)
        } else {
            Util.Log(TAG, "fileUri: null")
            play(null, true, this.id)
        }
    }

    /**
     * Decides between restart, resume and first start from the primary's state, creating the
     * player and the tick if they are missing.
     */
    private fun play(uri: Uri?, playImmediately: Boolean, id: Int) {
        if (mMediaPlayer == null) {
            this.mMediaPlayer = LocalMediaPlayer(this, this, this)
        }

        // Only the first play after a teardown starts the tick; a Timer stopped by cancel_timer
        // leaves timer_task set, so it is not rebuilt here.
        if (timer_task == null) {
            setupCrossfadePlayback()
        }


        // An active player is replaced: endPlayback marks the old track PLAYED and keeps the
        // notification, and the new file starts on the same player.
        if (mMediaPlayerState == MediaPlayerState.STATE_CONNECTING || mMediaPlayerState == MediaPlayerState.STATE_PLAYING || mMediaPlayerState == MediaPlayerState.STATE_PAUSED) {
            if (uri != null) {
                endPlayback(false)
                startPlayback(uri, playImmediately, this.mMediaPlayer as LocalMediaPlayer, id)
            } else if (mMediaPlayerState == MediaPlayerState.STATE_PAUSED) {
                mMediaPlayer!!.resumePlayback()
            }
        } else if (mMediaPlayerState == MediaPlayerState.STATE_ENDED || mMediaPlayerState == MediaPlayerState.STATE_IDLE) {
            if (uri != null) {
                startPlayback(uri, playImmediately, this.mMediaPlayer as LocalMediaPlayer, id)
            } else {
                Util.Log(TAG, "Player is stopped/uninitialized, episode cannot be null")
            }
        }
    }


    /**
     * The UI is refreshed right away instead of waiting for the players' PAUSED callbacks.
     */
    private fun pause() {
        nextOrPauseBtnClicked = true
        pausePrimaryMediaPlayer()
        pauseSecondaryMediaPlayer()
        updatePlayerUI()
    }


    /**
     * Outside an ad the primary resumes through play(-1); the second player resumes only when it
     * was paused or is the ad.
     */
    private fun resume() {
        // During an exact-time ad only the ad resumes; the song waits for its end.
        if (tempTrackHolder == null) play(-1)
        playSecondaryMediaPlayer()
        updatePlayerUI()
    }

    /**
     * Notification first, then the local broadcast to any open player screen.
     */
    private fun updatePlayerUI() {
        updatePlayNotification()
        sendMessage(this@JukeBoxPlayerService)
    }

    /**
     * Nothing is shown until a track has been chosen or started.
     */
    private fun updatePlayNotification() {
        if (mCurrentTrack == null && DataBaseManager.track == null) {
            return
        }
        Util.Log(TAG, "primary MediaPlayerState  PlayerNotification " + mPlaybackState!!.state + " track " + DataBaseManager.track)
        if (mMediaNotificationManager != null) {
            mMediaNotificationManager!!.startNotification(this@JukeBoxPlayerService, DataBaseManager.track!!, mMediaSession!!)
        }
    }

    /**
     * Resets crossfade state and replaces the tick task, which runs immediately and then every
     * 1000 ms. mCurrentTrack is cleared, so updateTrack skips status writes until the next
     * startPlayback (finishTrack therefore rebuilds it before starting the next track).
     */
    private fun setupCrossfadePlayback() {
        mSecondaryMediaPlayerState = MediaPlayerState.STATE_IDLE
        _secondaryMediaPlayer = null
        mCurrentTrack = null
        if (timer_task != null) {
            timer_task!!.cancel()
        }
        timer_task = null
        getAdId()
        Util.Log(TAG, "setupCrossfadePlayback  " + mMediaPlayerState)
        // Each tick decides one of three cases: a requested skip fade, the end-of-track crossfade
        // or ad cut, or the countdown to an exact-time ad.
        timer_task = object : TimerTask() {
            override fun run() {
                // The tick's work runs on the main thread, where commands and the players'
                // callbacks change the same players, task and track fields. A tick of a task that
                // was replaced or dropped meanwhile does nothing.
                val task = this
                Handler(mainLooper).post(Runnable {
                if (timer_task !== task) return@Runnable
                try {
                    // Remaining time on the primary; with duration 200000 and position 185000 this
                    // is 15000 ms, or 15 s.
                    val millis = mMediaPlayer!!.duration - mMediaPlayer!!.currentPosition
                    val time_left = millis.toInt()
                    val secRemains = TimeUnit.MILLISECONDS.toSeconds(time_left.toLong())
                    Util.Log(TAG, " secondsRemains :$secRemains")
                    // Progress follows the second player once it reports a duration and a position
                    // above zero, so during an exact-time ad the screen shows the ad's progress.
                    if (_secondaryMediaPlayer == null || _secondaryMediaPlayer!!.duration <= 0 || _secondaryMediaPlayer!!.currentPosition <= 0) {
                        Util.Log(TAG, "time from _primaryMediaPlayer $secRemains")
                        onProgressUpdate(1, mMediaPlayer!!.duration.toLong(), mMediaPlayer!!.currentPosition.toLong())
                    } else {
                        Util.Log(TAG, "time from _secondaryMediaPlayer $secRemains")
                        onProgressUpdate(1, _secondaryMediaPlayer!!.duration.toLong(),
                                _secondaryMediaPlayer!!.currentPosition.toLong())
                    }
                    // A skip is handled even while an exact-time ad waits for its time.
                    if (exactTimeAd == null || playNextTrackWithCrossfading) {
                        // Skip fade: it only runs when no regular ad is due; otherwise the skip
                        // becomes a cut to the ad.
                        if (playNextTrackWithCrossfading) {

                            // A paused player halts the fade, so the countdown does not run down
                            // while nothing is audible.
                            if (adID == 0 && DataBaseManager.adSong == null) {
                                if (mMediaPlayerState == MediaPlayerState.STATE_PAUSED ||
                                        mSecondaryMediaPlayerState == MediaPlayerState.STATE_PAUSED) {
                                    return@Runnable
                                }
                                if (_secondaryMediaPlayer == null) {
                                    _secondaryMediaPlayer = LocalMediaPlayer(this@JukeBoxPlayerService, this@JukeBoxPlayerService, this@JukeBoxPlayerService)
                                }

                                // The first tick loads and starts the next track on the second
                                // player; the following ticks only lower the countdown.
                                if (!crossFadeTrackStarted) {
                                    crossFadeTrackStarted = true
                                    start_secondary_player()
                                }
                                // The countdown drops by 1000 per tick, matching the one-second
                                // period; mix_volume ends the fade once less than 2000 ms remain.
                                time_LeftForCrossfading -= 1000
                                mix_volume(time_LeftForCrossfading, Constants.CROSS_FADE_START_MIX_VOLUME)
                            } else {
                                // Regular ad due: the skip flags are cleared and playNextTrack,
                                // which looks for ads before songs, starts the ad at once.
                                playNextTrackWithCrossfading = false
                                crossFadeTrackStarted = false
                                destroyMediaPlayer()
                                val id = playNextTrack()
                                if (id != -1) {
                                    play(id)
                                }
                            }
                        } else {
                            // End-of-track crossfade. While exactTimeAd is pending this branch is
                            // skipped and the song simply ends through onStateChanged.
                            if (adID == 0 && DataBaseManager.adSong == null) {
                                // The second player is created in the first window and started in
                                // the second; the bounds are the Constants values used here.
                                if (time_left >= Constants.CROSSFADE_PLAYER_LOWER_DURATION && time_left <= Constants.CROSSFADE_PLAYER_UPER_DURATION) {
                                    if (_secondaryMediaPlayer == null) {
                                        _secondaryMediaPlayer = LocalMediaPlayer(this@JukeBoxPlayerService, this@JukeBoxPlayerService, this@JukeBoxPlayerService)
                                    }
                                    Util.Log(TAG, "prepare plalist song :$_secondaryMediaPlayer")
                                }
                                // This is posted again and runs after this tick. Once the second
                                // player reports PLAYING, start_secondary_player does nothing, so
                                // later ticks in the window do not restart it.
                                if (time_left <= Constants.CROSS_FADE_START_PLAYER_UPER_DURATION && time_left >= Constants.CROSS_FADE_START_PLAYER_LOWER_DURATION) {
                                    Handler(mainLooper).post { start_secondary_player() }

                                }
                                // Mixing covers the last CROSS_FADE_START_MIX_VOLUME milliseconds,
                                // while more than 0 remain.
                                if (time_left <= Constants.CROSS_FADE_START_MIX_VOLUME && time_left > 0) {
                                    mix_volume(time_left, Constants.CROSS_FADE_START_MIX_VOLUME)
                                }
                                // A negative remainder (position past the duration) stops the
                                // Timer; ticks come back only when setupCrossfadePlayback builds a
                                // new one.
                                if (time_left < 0) {
                                    cancel_timer()
                                }
                            } else {
                                // A regular ad is due, so there is no fade: once the primary has
                                // no time left, the next pick, which is the ad, replaces it.
                                Util.Log(TAG, "adID not 0")
                                if (time_left <= 0) {
                                    Util.Log(TAG, "adID not 0 start next song")
                                    destroyMediaPlayer()
                                    val id = playNextTrack()
                                    if (id != -1) {
                                        play(id)
                                    }
                                }
                            }
                        }
                    } else {
                        // Counts down to the ad's set time by the wall clock, not by the song's
                        // position.
                        val currentTime = Util.getCurrentTime()
                        val adPlayTime = Util.getAdsPlayTime(exactTimeAd!!)
                        val millisToPlayAd = adPlayTime.time - currentTime.time
                        val timeLeftToStartAd = millisToPlayAd.toInt()
                        Util.Log(TAG, " ads remaining Time To Play " + TimeUnit.MILLISECONDS.toSeconds(adPlayTime.time - currentTime
                                .time).toInt())
                        // Starts the ad up to 5 s early: a tick at 3000 ms left starts it now, and
                        // a tick at 6000 waits. exactTimeAd is cleared only after
                        // start_secondary_player has read it.
                        if (timeLeftToStartAd < 5000 &&
                                timeLeftToStartAd > 0 && mMediaPlayerState != MediaPlayerState.STATE_PAUSED) {
                            if (_secondaryMediaPlayer == null) {
                                _secondaryMediaPlayer = LocalMediaPlayer(this@JukeBoxPlayerService, this@JukeBoxPlayerService, this@JukeBoxPlayerService)
                            }
                            Util.Log(TAG, " Prepare for ads:$_secondaryMediaPlayer")
                            start_secondary_player()
                            Util.saveSongStatusToDB(exactTimeAd!!.songId, Constants.ACTIVITY_PLAYED, Constants.SONG_TYPE_ADD, exactTimeAd!!.org_id, exactTimeAd!!.adCampaignId, this@JukeBoxPlayerService)
                            exactTimeAd = null
                        }
                        // An ad whose time has passed, such as one missed while paused, is dropped
                        // without playing.
                        if (timeLeftToStartAd <= 0) {
                            Util.Log(TAG, "assign null to exactTimeAd time_left >$time_left timeLeftToStartAd>$timeLeftToStartAd")
                            exactTimeAd = null
                        }
                    }
                } catch (ex: Exception) {
                    // An exception escaping the tick would reach the main looper and end the
                    // process, so all errors, including a null player, are caught here.
                    ex.printStackTrace()
                }
                })
            }
        }
        // The Timer of the previous task is ended with it, so its thread does not stay.
        timer?.cancel()
        // Delay 0 runs the first tick immediately; after that a tick runs every 1000 ms.
        timer = Timer()
        timer!!.schedule(timer_task, 0, 1000)
    }

    /**
     * Loads the second player. For an exact-time ad it swaps roles, pausing and muting the song;
     * otherwise it starts the next track silently, for mix_volume to fade in.
     */
    internal fun start_secondary_player() {
        Util.Log(TAG, "start_secondary_player state " + mSecondaryMediaPlayerState)
        if (_secondaryMediaPlayer == null) {
            cancel_timer()
        } else if (mSecondaryMediaPlayerState != MediaPlayerState.STATE_PLAYING) {
            Util.Log(TAG, "pall: _secondaryMediaPlayer  $_secondaryMediaPlayer mSecondaryMediaPlayerState:$mSecondaryMediaPlayerState")
            // The ad becomes the primary: the song is kept in tempTrackHolder, the shown track
            // becomes the ad's wrapper, and the state is forced to PLAYING so that pause and
            // resume act on the ad.
            if (exactTimeAd != null) {
                Util.Log(TAG, "ExactTime Add started")
                tempTrackHolder = DataBaseManager.track
                DataBaseManager.track =  Util.getWrapperSongAdTiming(this.applicationContext, exactTimeAd!!)
                id = exactTimeAd!!.songId
                Util.Log(TAG, "pall track:" + id)
                val fileUri = IOUtil.getSongFilePath(this.applicationContext, id).toString()
                mMediaPlayer!!.setPrimaryPlayer(false)
                mMediaPlayer!!.pausePlayback()
                mMediaPlayer!!.setVolume(0.0f)
                _secondaryMediaPlayer!!.setPrimaryPlayer(true)
                mMediaPlayerState = MediaPlayerState.STATE_PLAYING
                updatePlaybackState(mMediaPlayerState)
                startPlayback(Uri.parse(fileUri), true, (_secondaryMediaPlayer as LocalMediaPlayer), id)
                _secondaryMediaPlayer!!.setVolume(1.0f)
            } else {
                // playNextTrack also sets DataBaseManager.track and SONG_TYPE, so the notification
                // and status writes switch to the incoming song.
                id = playNextTrack()
                // Nothing to fade into.
                if (id == -1) return
                Util.Log(TAG + "pall", "track:" + id)
                val fileUri = IOUtil.getSongFilePath(this.applicationContext, id).toString()
                // The incoming player starts as non-primary at volume 0, and mix_volume raises it
                // once it reports PLAYING.
                _secondaryMediaPlayer!!.setPrimaryPlayer(false)
                startPlayback(Uri.parse(fileUri), true, (_secondaryMediaPlayer as LocalMediaPlayer), id)
                _secondaryMediaPlayer!!.setVolume(0.0f)
            }
        }
    }

    /**
     * Ends the whole Timer but leaves timer_task set; only setupCrossfadePlayback, reached through
     * finishTrack, schedules ticks again.
     */
    internal fun cancel_timer() {
        Util.Log(TAG, "cancel_timer")
        timer!!.cancel()
    }


    /**
     * A lost focus pauses and sets pauseDueToCall. A permanent gain resumes only when that flag is
     * set, so a pause made by the user is not undone. A transient gain resumes whenever the player
     * is not playing. Duck events are only logged.
     */
    private val _audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> Util.Log(TAG, "AUDIOFOCUS  AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> Util.Log(TAG, "AUDIOFOCUS  AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK")
            AudioManager.AUDIOFOCUS_GAIN -> {
                if (mMediaPlayerState != MediaPlayerState.STATE_PLAYING && pauseDueToCall) {
                    resume()
                    pauseDueToCall = false
                }
                Util.Log(TAG, "AUDIOFOCUS  AUDIOFOCUS_GAIN")
            }
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                Util.Log(TAG, "AUDIOFOCUS  AUDIOFOCUS_GAIN_TRANSIENT")
                if (mMediaPlayerState != MediaPlayerState.STATE_PLAYING) {
                    resume()
                }

            }
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                if (mMediaPlayerState != MediaPlayerState.STATE_PAUSED) {
                    pause()
                    pauseDueToCall = true
                }

                Util.Log(TAG, "AUDIOFOCUS  AUDIOFOCUS_LOSS")
            }
        }
    }


    /**
     * Equal-power fade: the outgoing volume is sin θ and the incoming cos θ, where θ = π/2 ·
     * time_left / total_time.
     */
    internal fun mix_volume(time_left: Int, total_time: Int) {
        Util.Log(TAG, " pall mix volume left " + TimeUnit.MILLISECONDS.toSeconds(time_left.toLong()).toInt())
        // For time_left equal to total_time, θ = π/2, giving 1.0 out and 0.0 in; for time_left
        // 3000 and total_time 6000, θ = π/4 and both are about 0.707.
        val theta = Math.PI / 2 * time_left.toDouble() / total_time.toDouble()
        val volume = Math.sin(theta).toFloat()
        val incomingVolume = Math.cos(theta).toFloat()
        Util.Log(TAG, "pall volume ---${time_left.toFloat()}:$volume:$incomingVolume")

        // The outgoing volume changes only while a second player exists, and the incoming one only
        // after it reports PLAYING, so a track still loading stays silent.
        if (_secondaryMediaPlayer != null) {
            mMediaPlayer!!.setVolume(volume)
            if (mSecondaryMediaPlayerState == MediaPlayerState.STATE_PLAYING) {
                _secondaryMediaPlayer!!.setVolume(incomingVolume)
            }
        }
        // Below 2000 ms the fade is finished by seeking the outgoing player to its duration, and
        // the skip state is reset for the next skip.
        if (time_left < 2000) {
            time_LeftForCrossfading = Constants.STANDARD_CROSSFADE_TIME
            playNextTrackWithCrossfading = false
            mMediaPlayer!!.seekTo(mMediaPlayer!!.duration)
        }
    }


    /**
     * Writes played statuses for trackId: the current track, or the song an exact-time ad
     * interrupted when its player reports. Only PLAYING, PAUSED and IDLE are valid; any
     * other state throws. Nothing is written when no track was started by startPlayback since the
     * last timer rebuild.
     */
    private fun updateTrack(state: Int, trackId: Int = id) {
        if (mMediaPlayer == null || mCurrentTrack == null || mCurrentTrack == -1) {
            return
        }
        when (state) {
            MediaPlayerState.STATE_PLAYING -> {
                if (Constants.SONG_TYPE == Constants.SONG_TYPE_PLAYLIST || Constants.SONG_TYPE == Constants.SONG_TYPE_REQUESTED) {
                    // A requested song is marked played in the request table as soon as it starts,
                    // as well as being marked in progress.
                    if (Constants.SONG_TYPE == Constants.SONG_TYPE_REQUESTED && DataBaseManager.requestedSong != null) {
                        DataBaseManager.markRequestedPlayed(this, DataBaseManager.requestedSong!!.id, true)
                    }
                    DataBaseManager.markTracksPlayed(this, trackId, TrackStatus.IN_PROGRESS)
                } else if (Constants.SONG_TYPE == Constants.SONG_TYPE_ADS_TIMING) {
                    // A timing ad relies on DataBaseManager.adTiming, which playNextTrack set when
                    // it chose the ad.
                    DataBaseManager.markAdTimingSongPlayedStatus(this, DataBaseManager.adTiming!!, true)
                }
            }
            MediaPlayerState.STATE_PAUSED -> {
                // PAUSED and IDLE both write PLAYED, so a song paused part way counts as played;
                // regular ads write nothing here, since playNextTrack marked them already.
                if (Constants.SONG_TYPE == Constants.SONG_TYPE_PLAYLIST || Constants.SONG_TYPE == Constants.SONG_TYPE_REQUESTED) {
                    Util.Log(TAG, "Playlist/Requested/Custom song status Updated in db " + trackId + " PLAYED")
                    DataBaseManager.markTracksPlayed(this, trackId, TrackStatus.PLAYED)
                }
            }
            MediaPlayerState.STATE_IDLE -> {
                if (Constants.SONG_TYPE == Constants.SONG_TYPE_PLAYLIST || Constants.SONG_TYPE == Constants.SONG_TYPE_REQUESTED) {
                    Util.Log(TAG, "Playlist/Requested/Custom song status Updated in db " + trackId + " PLAYED")
                    DataBaseManager.markTracksPlayed(this, trackId, TrackStatus.PLAYED)
                }
            }
            else -> throw IllegalArgumentException("Incorrect state for showing play pause notification")
        }
    }


    /**
     * During an exact-time ad (tempTrackHolder set) the ad plays on the second player as the
     * primary, so its state is mMediaPlayerState.
     */
    fun pauseSecondaryMediaPlayer() {
        if (_secondaryMediaPlayer != null && (mSecondaryMediaPlayerState == MediaPlayerState.STATE_PLAYING || tempTrackHolder != null)) {
            _secondaryMediaPlayer!!.pausePlayback()
        }
    }

    /**
     * Resumes the second player when it was paused by pause, or when it carries an exact-time ad.
     */
    fun playSecondaryMediaPlayer() {
        if (_secondaryMediaPlayer != null && (mSecondaryMediaPlayerState == MediaPlayerState.STATE_PAUSED || tempTrackHolder != null)) {
            _secondaryMediaPlayer!!.resumePlayback()
        }
    }

    /**
     * Chooses what plays next and returns its id, or -1 when there is nothing. The order is a
     * non-exact timing ad for the candidate song, then a regular ad, then the held song or a
     * requested song, then a playlist song, then a random one.
     */
    internal fun playNextTrack(): Int {
        nextOrPauseBtnClicked = true
        Util.Log(TAG, "playNextTrack function called ")
        // These globals are cleared first, so on return only the kind that was chosen is set.
        DataBaseManager.adSong = null
        DataBaseManager.requestedSong = null
        DataBaseManager.adTiming = null
        var wrapperSong: Song? = null
        // With no ad slot there are neither timing ads nor regular ads, and only songs are chosen.
        val slot = DataBaseManager.findAdSlot(this)

        var requestedSong: Request? = null
        var advertismentSong: Ads? = null
        var timingAdToPlay: AdTiming? = null

        // Look up the ad timing of the next song: an exact one stays in exactTimeAd for the timer task,
        // any other is played right away and the song is kept in nextSongToPlay
        if (slot != null ) {
            // A held song is checked again for a timing ad, so several ads can play before it.
            if(nextSongToPlay != null && nextSongToPlay is Request){
                val requestSong = DataBaseManager.getSong(this, (nextSongToPlay as Request).songId!!)
                exactTimeAd = DataBaseManager.findAdTimingSongToPlay(this, slot!!,requestSong!!)
                // A non-exact ad plays right now, ahead of the song; an exact one stays in
                // exactTimeAd for the tick.
                if (exactTimeAd != null && !exactTimeAd!!.exact) {
                    timingAdToPlay = exactTimeAd
                    exactTimeAd = null
                }
            }else if(nextSongToPlay != null && nextSongToPlay is Song){
                exactTimeAd = DataBaseManager.findAdTimingSongToPlay(this, slot, (nextSongToPlay as Song))
                if (exactTimeAd != null && !exactTimeAd!!.exact) {
                        timingAdToPlay = exactTimeAd
                        exactTimeAd = null
                    }
            }

            // Example: with no held song and no request, playlist song S with a non-exact ad A
            // returns A's id and holds S, and the next call returns S when no further ad is found.
            if(nextSongToPlay == null) {
                requestedSong = DataBaseManager.findRequestedSong(this)
                Util.Log(TAG, "requested song to calculate adtiming song is $requestedSong")
                if (requestedSong != null) {
                    exactTimeAd = DataBaseManager.findAdTimingSongToPlay(this, slot, DataBaseManager.getSong(this, requestedSong.songId!!)!!)
                    if (exactTimeAd != null && !exactTimeAd!!.exact) {
                        timingAdToPlay = exactTimeAd
                        nextSongToPlay = requestedSong
                        exactTimeAd = null
                    }
                }

                if (requestedSong == null) {
                    wrapperSong = DataBaseManager.findSongToPlay(this)
                    if (wrapperSong == null) {
                        wrapperSong = DataBaseManager.findRandomSongToPlay(this)
                    }
                    Util.Log(TAG, "playlist song to calculate adtiming song is $wrapperSong")
                    if (wrapperSong != null) {
                        exactTimeAd = DataBaseManager.findAdTimingSongToPlay(this, slot, wrapperSong)
                        if (exactTimeAd != null && !exactTimeAd!!.exact) {
                            timingAdToPlay = exactTimeAd
                            nextSongToPlay = wrapperSong
                            exactTimeAd = null
                        }
                    }
                }
            }
        }

        // A timing ad takes priority over everything else; its status is saved as an ad, with its
        // organisation and campaign ids.
        if (timingAdToPlay != null) {
            DataBaseManager.track = Util.getWrapperSongAdTiming(this, timingAdToPlay)
            DataBaseManager.adTiming = timingAdToPlay
            Constants.SONG_TYPE = Constants.SONG_TYPE_ADS_TIMING
            Util.saveSongStatusToDB(DataBaseManager.track!!.id, Constants.ACTIVITY_PLAYED, Constants.SONG_TYPE_ADD, timingAdToPlay.org_id, timingAdToPlay.adCampaignId, this)
            return DataBaseManager.track!!.id
        }

// IF NO AD TIMING SONG THEN LOOK FOR NORMAL AD
        if (slot != null) {
            advertismentSong = DataBaseManager.findAdsSongToPlay(this, slot)
        }
        if (advertismentSong != null) {
            DataBaseManager.track = Util.getWrapperAdsSong(this, advertismentSong)
            DataBaseManager.adSong = advertismentSong
            Constants.SONG_TYPE = Constants.SONG_TYPE_ADS
            DataBaseManager.markAdSongPlayedStatus(this,DataBaseManager.adSong!!,true)
            Util.saveSongStatusToDB(DataBaseManager.track!!.id, Constants.ACTIVITY_PLAYED, Constants.SONG_TYPE_ADD, advertismentSong.id.toInt(), advertismentSong.adCampaignId, this)
            return DataBaseManager.track!!.id
        }
// IF NO AD THEN PLAY THE REQUEST/PLAYLIST SONG SAVED IN NEXTSONGTOPLAY
        if (nextSongToPlay != null) {
            if (nextSongToPlay is Request) {
                val track = nextSongToPlay as Request
                DataBaseManager.track = DataBaseManager.getSong(this,track.songId!!)
                DataBaseManager.requestedSong = nextSongToPlay as Request
                Constants.SONG_TYPE = Constants.SONG_TYPE_REQUESTED
                nextSongToPlay = null
                Util.saveSongStatusToDB(DataBaseManager.track!!.id, Constants.ACTIVITY_PLAYED, Constants.SONG_TYPE_NORMAL, 0, 0, this)
                updateSongPlayedCount(slot)
                return DataBaseManager.track!!.id
            } else if (nextSongToPlay is Song) {
                // The held Song case still looks up a request first.
                if (requestedSong == null) {
                    requestedSong = DataBaseManager.findRequestedSong(this)
                }
                if (requestedSong != null) {
                    DataBaseManager.track = DataBaseManager.getSong(this,requestedSong.songId!!)
                    Constants.SONG_TYPE = Constants.SONG_TYPE_REQUESTED
                    DataBaseManager.requestedSong = requestedSong
                    nextSongToPlay = null

                    Util.saveSongStatusToDB(requestedSong.songId!!, Constants.ACTIVITY_PLAYED, Constants.SONG_TYPE_NORMAL, 0, 0, this)
                    updateSongPlayedCount(slot)
                    return requestedSong.songId!!
                } else {
                    DataBaseManager.track = nextSongToPlay as Song
                    Constants.SONG_TYPE = Constants.SONG_TYPE_PLAYLIST
                    nextSongToPlay = null
                    Util.saveSongStatusToDB(DataBaseManager.track!!.id, Constants.ACTIVITY_PLAYED, Constants.SONG_TYPE_NORMAL, 0, 0, this)
                    updateSongPlayedCount(slot)
                    return DataBaseManager.track!!.id
                }
            }
        } else {
            // No held song: a request wins over the playlist, and playlist songs fall back to
            // random ones.
            if (requestedSong == null) {
                requestedSong = DataBaseManager.findRequestedSong(this)
            }
            if (requestedSong != null) {
                DataBaseManager.track = DataBaseManager.getSong(this,requestedSong.songId!!)
                Constants.SONG_TYPE = Constants.SONG_TYPE_REQUESTED
                DataBaseManager.requestedSong = requestedSong
                Util.saveSongStatusToDB(requestedSong.songId!!, Constants.ACTIVITY_PLAYED, Constants.SONG_TYPE_NORMAL, 0, 0, this)
                updateSongPlayedCount(slot)
                return requestedSong.songId!!
            } else {

                // These may already have been looked up in the ad-timing pass above; they are only
                // fetched again when no song was found there.
                if (wrapperSong == null) {
                    wrapperSong = DataBaseManager.findSongToPlay(this)
                }
                if (wrapperSong == null) {
                    wrapperSong = DataBaseManager.findRandomSongToPlay(this)
                }
                if (wrapperSong != null)
                {
                    Util.Log(TAG, "playList Song " + wrapperSong.name + " " + wrapperSong.id)
                    DataBaseManager.track = wrapperSong
                    Constants.SONG_TYPE = Constants.SONG_TYPE_PLAYLIST
                    Util.saveSongStatusToDB(wrapperSong.id, Constants.ACTIVITY_PLAYED, Constants.SONG_TYPE_NORMAL, 0, 0, this)
                    updateSongPlayedCount(slot)
                    return wrapperSong.id
                } else {
                    // Nothing is playable: the toast says so when there is no connection, and with
                    // a connection it asks to wait only while a download has started and tracks
                    // remain to be downloaded.
                    if (Util.isInternetAvailable(this, false)) {
                        if (DataBaseManager.getCurrentSongDirectory(this) != null && DeviceResourceManager.getDataFromSharedPref(this, Constants.PREFERENCE_CLIENT_ID,
                                        0, false) != 0) {
                            if (DataBaseManager.getCurrentSongDirectory(this) != null && DeviceResourceManager.getDataFromSharedPref(this, Constants.PREFERENCE_DOWNLOAD_STARTED,
                                            0, false) != 0) {
                                if (DataBaseManager.isDownloadableTracksPresent(this)) {
                                    Toast.makeText(this, "Please wait tracks are downloading", Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    } else {
                        Toast.makeText(this, "No Internet connection", Toast.LENGTH_LONG).show()
                    }

                }
            }
        }
        return -1
    }

    /**
     * Send a broadcast to update the player view
     *
     */
    private fun sendMessage(context: Context) {
        // No broadcast is sent before anything has been chosen.
        if (mCurrentTrack == null && DataBaseManager.track == null) {
            return
        }

        Util.Log(TAG, "sendMessage from jukeBoxPlayer Service to song screen to update player view  ")
        val intent = Intent(Constants.BROAD_CAST_ACTION_UPDATE_PLAYER_VIEW)
        // The receiver gets only the track id and reads the details itself.
        intent.putExtra(Constants.PLAYER_VIEW_BORAD_CAST_MESSAGE, DataBaseManager.track!!.id)

        val localBroadcastManager = LocalBroadcastManager
                .getInstance(context)
        localBroadcastManager.sendBroadcast(intent)
    }


    /**
     * adID becomes the regular ad's wrapper-song id, or 0; the tick reads it to choose between
     * crossfade and hard cut.
     */
    private fun getAdId() {
        val slot = DataBaseManager.findAdSlot(this)
        var advertismentSong: Ads? = null
        if (slot != null) {
            advertismentSong = DataBaseManager.findAdsSongToPlay(this, slot)
        }
        if (advertismentSong != null) {
            adID = Util.getWrapperAdsSong(this, advertismentSong)!!.id
        } else {
            adID = 0
        }
    }

    /**
     * A null slot means there are no ad counters to update.
     */
    private fun updateSongPlayedCount(adSlot: AdsSlot?) {
        Util.Log(TAG, "update song played count")
        if (adSlot != null) {
            DataBaseManager.updateSongPlayedCountInAdsTable(this, adSlot)
            DataBaseManager.updateOtherSlotsSongStatus(this, adSlot.id)
        }
    }

    /**
     * Stall check: it counts consecutive calls in which the primary reports a negative duration,
     * and a pause or next-track action since the last call resets the count.
     */
    private fun checkIfSongStopedPlaying() {
        if (nextOrPauseBtnClicked) {
            songStopCounter = 0
            nextOrPauseBtnClicked = false
            return
        }
        // A missing player or a valid duration resets the count, so only consecutive failures are
        // counted.
        if (mMediaPlayer != null) {
            if (mMediaPlayer!!.duration < 0) {
                songStopCounter++
                Util.Log(TAG, "song stopped count $songStopCounter")
            } else {
                songStopCounter = 0
            }
        } else {
            songStopCounter = 0
        }
        // The fourth consecutive failure (count 4 > 3) discards the players and starts the next
        // track.
        if (songStopCounter > 3) {
            Util.Log(TAG, "song stopped and started again")
            destroyMediaPlayer()
            val id = playNextTrack()
            if (id != -1) {
                play(id)
            }
        }
    }


    /**
     * Asks for permanent music focus with _audioFocusChangeListener as listener; any result other
     * than FAILED counts as granted.
     */
    private fun grabAudioFocus(): Boolean {
        val audioManager = getSystemService(android.content.Context.AUDIO_SERVICE) as AudioManager
        var result: Int = 0
        // Android O and later take an AudioFocusRequest; older versions use the stream-type call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            val ATTRIBUTE = AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build()
            mFocusRequest.setAudioAttributes(ATTRIBUTE).setOnAudioFocusChangeListener(_audioFocusChangeListener)
            result = audioManager.requestAudioFocus(mFocusRequest.build())
        } else {
            result = audioManager.requestAudioFocus(_audioFocusChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN)
        }

        // On refusal the primary stops, and startPlayback then loads nothing.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            stopPlayback()
            return false
        } else {
            return true
        }
    }
}
