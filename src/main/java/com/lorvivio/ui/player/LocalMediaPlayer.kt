package com.lorvivio.ui.player

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.lorvivio.commons.ProgressUpdateListener
import com.lorvivio.commons.Util
import com.lorvivio.security.EncryptedFileDataSourceFactory

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Plays a downloaded track from its encrypted local file through ExoPlayer, reading it with
 * EncryptedFileDataSourceFactory.
 *
 * The player lives on the main looper. JukeBoxPlayerService also calls in from its Timer thread,
 * so commands from another thread are posted to the main looper in call order, and the getters
 * there return the values last read on the main looper (refreshed after each such read, so they
 * lag by at most one timer tick).
 *
 * States go to onStateChanged while this is the primary player and to onSecondaryStateChanged
 * otherwise; the role is read when the state is reported.
 */
class LocalMediaPlayer(context: Context, mediaPlayerListener: JukeBoxMediaPlayerListener?, progressUpdateListener: ProgressUpdateListener?)
    : MediaPlayer(mediaPlayerListener, progressUpdateListener), Player.Listener {

    private val TAG = "LocalMediaPlayer"

    private val handler = Handler(Looper.getMainLooper())
    private val exoPlayer: SimpleExoPlayer = SimpleExoPlayer.Builder(context.applicationContext)
            .setLooper(handler.looper)
            .build()
    private val mediaSourceFactory = ProgressiveMediaSource.Factory(EncryptedFileDataSourceFactory())

    /**
     * A new player is the primary one; the service demotes the crossfade or paused player itself.
     */
    @Volatile
    private var primary = true
    @Volatile
    private var released = false
    @Volatile
    private var mState = MediaPlayerState.STATE_IDLE
    @Volatile
    private var lastDuration = C.TIME_UNSET
    @Volatile
    private var lastPosition = 0L
    @Volatile
    private var lastBufferedPosition = 0L
    private val refreshPending = AtomicBoolean(false)

    init {
        runOnPlayerThread { exoPlayer.addListener(this) }
    }

    override val isStreaming: Boolean
        get() = false

    override fun loadTrack(trackUri: Uri, trackId: Int) {
        Util.Log(TAG, "loadTrack $trackId $trackUri")
        lastDuration = C.TIME_UNSET
        lastPosition = 0
        lastBufferedPosition = 0
        runOnPlayerThread {
            exoPlayer.setMediaSource(mediaSourceFactory.createMediaSource(MediaItem.fromUri(trackUri)))
            exoPlayer.prepare()
        }
    }

    override fun seekTo(position: Long) {
        runOnPlayerThread { exoPlayer.seekTo(position) }
    }

    override fun resumePlayback() {
        runOnPlayerThread { exoPlayer.playWhenReady = true }
    }

    override fun pausePlayback() {
        runOnPlayerThread { exoPlayer.playWhenReady = false }
    }

    override fun stopPlayback() {
        runOnPlayerThread { exoPlayer.stop() }
    }

    override fun startPlayback(playImmediately: Boolean) {
        runOnPlayerThread { exoPlayer.playWhenReady = playImmediately }
    }

    /**
     * In ms; C.TIME_UNSET (negative) while the length is not known yet, as ExoPlayer reports it.
     * The service's tick reads duration minus position as the time left, so 0 here would count a
     * track that has just been loaded as ended (with an ad due next, it would be skipped at once).
     */
    override val duration: Long
        get() {
            refresh()
            return lastDuration
        }

    override val currentPosition: Long
        get() {
            refresh()
            return lastPosition
        }

    override val bufferedPosition: Long
        get() {
            refresh()
            return lastBufferedPosition
        }

    override val state: Int
        get() = mState

    override fun setVolume(vol: Float) {
        runOnPlayerThread { exoPlayer.volume = vol }
    }

    override fun setPrimaryPlayer(primary: Boolean) {
        this.primary = primary
    }

    override fun setPlaybackSpeed(speed: Float) {
        runOnPlayerThread { exoPlayer.setPlaybackSpeed(speed) }
    }

    /**
     * Drops the listeners first, so no state reaches the service after this call, then releases
     * the player on its looper. Commands still queued are dropped.
     */
    override fun tearDown() {
        super.tearDown()
        released = true
        handler.removeCallbacksAndMessages(null)
        val release = Runnable {
            exoPlayer.removeListener(this)
            exoPlayer.release()
        }
        if (Looper.myLooper() == handler.looper) {
            release.run()
        } else {
            handler.post(release)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        updateState()
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        updateState()
    }

    override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
        readPlayer()
        reportProgress()
    }

    /**
     * The player goes to its idle state after an error, which is reported as STATE_IDLE.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        android.util.Log.e(TAG, "Playback error", error)
    }

    /**
     * Buffering counts as connecting, except while a paused player buffers (e.g. after a seek):
     * it stays paused, so the service can still resume it.
     */
    private fun updateState() {
        readPlayer()
        val newState = when (exoPlayer.playbackState) {
            Player.STATE_BUFFERING -> if (!exoPlayer.playWhenReady && mState == MediaPlayerState.STATE_PAUSED) MediaPlayerState.STATE_PAUSED else MediaPlayerState.STATE_CONNECTING
            Player.STATE_READY -> if (exoPlayer.playWhenReady) MediaPlayerState.STATE_PLAYING else MediaPlayerState.STATE_PAUSED
            Player.STATE_ENDED -> MediaPlayerState.STATE_ENDED
            else -> MediaPlayerState.STATE_IDLE
        }
        if (newState == mState) {
            return
        }
        mState = newState
        Util.Log(TAG, "state $newState primary $primary")
        reportProgress()
        if (primary) {
            mMediaPlayerListener?.onStateChanged(newState)
        } else {
            mMediaPlayerListener?.onSecondaryStateChanged(newState)
        }
    }

    /**
     * Same arguments as the service's own timer tick: 1, duration, position.
     */
    private fun reportProgress() {
        if (primary) {
            mProgressUpdateListener?.onProgressUpdate(1, lastDuration, lastPosition)
        }
    }

    /**
     * From another thread, at most one read is queued at a time.
     */
    private fun refresh() {
        if (Looper.myLooper() == handler.looper) {
            runOnPlayerThread { readPlayer() }
        } else if (!released && refreshPending.compareAndSet(false, true)) {
            runOnPlayerThread {
                refreshPending.set(false)
                readPlayer()
            }
        }
    }

    private fun readPlayer() {
        lastDuration = exoPlayer.duration
        lastPosition = exoPlayer.currentPosition
        lastBufferedPosition = exoPlayer.bufferedPosition
    }

    private fun runOnPlayerThread(command: () -> Unit) {
        if (Looper.myLooper() == handler.looper) {
            if (!released) {
                command()
            }
        } else {
            handler.post {
                if (!released) {
                    command()
                }
            }
        }
    }
}
