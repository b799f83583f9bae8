package com.lorvivio.ui.player

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.media.session.PlaybackState
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvivio.R
import com.lorvivio.TestBackend
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.NotificationChannelHelper
import com.lorvivio.commons.NotificationHelper
import com.lorvivio.commons.Util
import com.lorvivio.database.AppDatabase
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.model.AdCampaignResponse
import com.lorvivio.model.AdCampaignResponse.LabelsList.Slots.AdTimings
import com.lorvivio.model.AdCampaignResponse.LabelsList.Slots.Ads
import com.lorvivio.model.LongPollResponse
import com.lorvivio.model.PlaylistResponse
import com.lorvivio.model.ScheduleResponse
import com.lorvivio.model.SongData
import com.lorvivio.security.EncryptedFileDataSource2
import com.google.android.exoplayer2.ExoPlayer
import com.lorvivio.ui.player.PlayerFixture.app
import kotlinx.android.synthetic.main.activity_now_playing.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTransportControls::class])
class PlayMusicTest {
    private var service: ServiceController<JukeBoxPlayerService>? = null
    private val db get() = AppDatabase.getAppDatabase(app)

    @Before
    fun setUp() {
        TestBackend.use()
        PlayerFixture.reset()
    }

    @After
    fun tearDown() {
        service?.destroy()
        TestBackend.closeDatabase()
    }

    private fun played() = db.songActivityHistoryDao().getPlayedHistory(Constants.ACTIVITY_PLAYED)

    private fun run(service: JukeBoxPlayerService, intent: Intent) = service.onStartCommand(intent, 0, 1)

    @Test
    fun playMusicFromThePlayerScreen() {
        PlayerFixture.sync(PlayerFixture.signIn())
        PlayerFixture.download(101, 102, 103, 104, 105, 106, 201, 202)
        PlayerFixture.awayFromBoundaries()
        // The sync round trip of the playlist table (insertPlayListToDB, PlaylistDao_Impl).
        assertEquals(listOf(1 to listOf(101, 102, 103), 2 to listOf(104, 105, 106)), DataBaseManager.getPlayListData(app).map { it.id to it.songs })
        val daytime = LocalTime.now().hour in 6..17
        val playlist = if (daytime) listOf(101, 102, 103) else listOf(104, 105, 106)
        // Offline, so that the screen's own long poll (the sync job) stays out of this test.
        PlayerFixture.online(false)
        service = PlayerFixture.startService()
        val player = service!!.get()

        val screen = Robolectric.buildActivity(NowPlayingActivity::class.java).setup().get()
        PlayerFixture.nextPlayerIntent(null)
        TestBackend.waitFor("screen bound to the player") { screen.mediaControllerJuke != null }

        screen.play.performClick()
        val first = DataBaseManager.track!!
        assertTrue("${first.id} in $playlist", first.id in playlist)
        assertEquals(Constants.SONG_TYPE_PLAYLIST, Constants.SONG_TYPE)
        assertEquals(listOf(first.id), played().map { it.song_id })
        // One song counted towards the slot ad of the current ad slot.
        assertEquals(listOf(1), DataBaseManager.getAdsData(app).filter { it.slotId == if (daytime) 1 else 2 }.map { it.noOfSongsPlayed })
        assertEquals(MediaPlayerState.STATE_CONNECTING, player.mMediaPlayerState)
        assertEquals(PlaybackState.STATE_CONNECTING, player.getPlaybackState())

        PlayerFixture.deliverState(screen.mediaControllerJuke!!, player)
        assertEquals(first.name, screen.name.text.toString())
        assertEquals(first.artist, screen.artist.text.toString())
        assertEquals(R.drawable.ic_action_play, shadowOf(screen.play.drawable).createdFromResId)
        TestBackend.waitFor("artwork from the stand-in on the screen") {
            screen.play_background.drawable.let { it is BitmapDrawable && shadowOf(it).createdFromResId != R.drawable.ic_placeholder_artwork }
        }
        // The service's one-second tick reaches the seekbar and the times.
        TestBackend.waitFor("progress on the screen") { screen.layout_seekbar.visibility == View.VISIBLE }
        assertEquals("00:00", screen.txt_player_start_time.text.toString())

        // The dashboard's Pause reaches the service; the notification shows the track, and its
        // button offers play, as nothing is playing.
        Util.webDashBoardPlayerControl(app, listOf(LongPollResponse.Actions(Constants.COMMAND_PAUSE)))
        run(player, PlayerFixture.nextPlayerIntent(Constants.ACTION_PAUSE))
        fun notification() = shadowOf(player).lastForegroundNotification.contentView.apply(app, FrameLayout(app))
        TestBackend.waitFor("artwork in the notification") { notification().findViewById<ImageView>(R.id.image_track).drawable is BitmapDrawable }
        val notification = notification()
        assertEquals(first.name, notification.findViewById<TextView>(R.id.track_name).text.toString())
        assertEquals(first.artist, notification.findViewById<TextView>(R.id.track_artist_name).text.toString())
        val notices = app.getSystemService(NotificationManager::class.java)
        assertEquals(NotificationManager.IMPORTANCE_LOW, notices.getNotificationChannel(NotificationChannelHelper.PLAY_CHANNEL_ID).importance)
        notification.findViewById<View>(R.id.play_pause).performClick()
        PlayerFixture.nextPlayerIntent(Constants.ACTION_RESUME_PLAYBACK)

        // Playback of the file stops where the data source asks for the key: the player reports
        // its error, the service goes idle and marks the track as played (3).
        PlayerFixture.advance(6)
        assertEquals(MediaPlayerState.STATE_IDLE, player.mMediaPlayerState)
        assertEquals(PlaybackState.STATE_NONE, player.getPlaybackState())
        val error = ShadowLog.getLogsForTag("LocalMediaPlayer").first { it.throwable != null }.throwable
        val causes = generateSequence(error) { it.cause }.toList()
        assertTrue(causes.any { it is EncryptedFileDataSource2.EncryptedFileDataSourceException && it.message == "Encryption key not available" })
        assertTrue(causes.last() is UnsatisfiedLinkError)
        assertEquals(3, DataBaseManager.getSong(app, first.id)!!.trackStatus)

        // Next starts the following song of the slot's playlist.
        screen.next_track.performClick()
        run(player, PlayerFixture.nextPlayerIntent(Constants.ACTION_PLAY_NEXT_TRACK))
        val second = DataBaseManager.track!!
        assertNotEquals(first.id, second.id)
        assertTrue(second.id in playlist)
        assertEquals(listOf(first.id, second.id), played().map { it.song_id })
        assertEquals(MediaPlayerState.STATE_CONNECTING, player.mMediaPlayerState)

        // Stopped before the second track's artwork has arrived: the late artwork posts nothing.
        playing(player)
        run(player, Intent(app, JukeBoxPlayerService::class.java).setAction(Constants.ACTION_STOP_SERVICE))
        repeat(40) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertNull(shadowOf(notices).getNotification(NotificationHelper.NOTIFICATION_ID_PLAYER))
    }

    // ---- The next-item rules, on data built around the time now (schedule labels for the
    // schedule's day, which starts at 06:00) and driven by the player's next intent.

    private val hms = DateTimeFormatter.ofPattern("HH:mm:ss")

    private fun at(seconds: Long) = LocalTime.now().plusSeconds(seconds).format(hms)

    private fun songs(vararg ids: Int) = DataBaseManager.insertSongListToDB(
            ids.map { SongData.Song(id = it, duration = 600, name = "Song $it", artist = "Artist", albumArt = "art/$it.png") }, app)

    private fun playlists(vararg lists: List<Int>) = DataBaseManager.insertPlayListToDB(
            lists.mapIndexed { i, songs -> PlaylistResponse.PlayLists(i + 1, "P${i + 1}", 0, songs) }, app)

    private fun slot(id: Int, label: Int, from: Long, to: Long, playlist: Int) = ScheduleResponse.LabelsList.Slots(
            true, at(from), at(to), listOf(PlaylistResponse.PlayLists(playlist, "P$playlist", 0, null)), id, "", label)

    /** The schedule's day gets label 1 and every other day label 2. */
    private fun schedule(vararg slots: ScheduleResponse.LabelsList.Slots) {
        DataBaseManager.insertSlotListToDB(slots.toList(), app)
        val today = LocalDateTime.now().minusHours(6).dayOfWeek.value - 1
        DataBaseManager.insertDayLabelListToDB((0..6).map { ScheduleResponse.DayLabelList(it, it + 1, if (it == today) 1 else 2) }, app)
    }

    /** A running campaign for every day, with one ad slot around now. */
    private fun adCampaign(ads: List<Ads> = listOf(), timings: List<AdTimings> = listOf()) {
        DataBaseManager.insertAdCampaign(listOf(AdCampaignResponse.AdCampaignList(1, "Campaign", "2020-01-01", "2099-12-31")), app)
        DataBaseManager.insertAdsDayLabel((0..6).map { AdCampaignResponse.DayLabelList(it + 1, it, 1, 1) }, app)
        DataBaseManager.insertAdLabel(listOf(AdCampaignResponse.LabelsList(1, "Label", 1,
                listOf(AdCampaignResponse.LabelsList.Slots(at(-3600), at(3600), 1, ads, timings)))), app)
    }

    private fun ready(): JukeBoxPlayerService {
        PlayerFixture.awayFromBoundaries()
        service = PlayerFixture.startService()
        return service!!.get()
    }

    /** Next, as the screen's button, the notification and the dashboard send it; gives the chosen item. */
    private fun next(player: JukeBoxPlayerService): Int? {
        run(player, Intent(app, JukeBoxPlayerService::class.java).setAction(Constants.ACTION_PLAY_NEXT_TRACK))
        return DataBaseManager.track?.id
    }

    /** The reports LocalMediaPlayer gives once ExoPlayer plays the decrypted file and reaches its end, which the absent key prevents. */
    private fun playing(player: JukeBoxPlayerService) = player.onStateChanged(MediaPlayerState.STATE_PLAYING)

    private fun ended(player: JukeBoxPlayerService) = player.onStateChanged(MediaPlayerState.STATE_ENDED)

    @Test
    fun aPendingRequestPlaysBeforeThePlaylistAndARandomSongFillsIn() {
        val player = ready()
        songs(1, 2, 3)
        playlists(listOf(1), listOf(3))
        schedule(slot(1, 1, -3600, 3600, 1))
        DataBaseManager.insertRequestListToDB(listOf(LongPollResponse.Requests(songId = 2, votes = 1, id = 7, isPlayed = false)), app)
        PlayerFixture.download(1, 2)

        assertEquals(2, next(player))
        assertEquals(Constants.SONG_TYPE_REQUESTED, Constants.SONG_TYPE)
        playing(player)
        assertEquals(true, db.requestDao().getRequestFromId(7).isPlayed)
        assertEquals(2, DataBaseManager.getSong(app, 2)!!.trackStatus)
        // When it ends, the playlist song of the slot follows.
        ended(player)
        assertEquals(1, DataBaseManager.track!!.id)
        assertEquals(Constants.SONG_TYPE_PLAYLIST, Constants.SONG_TYPE)
        playing(player)
        assertEquals(2, DataBaseManager.getSong(app, 1)!!.trackStatus)
        player.onStateChanged(MediaPlayerState.STATE_PAUSED)
        // With nothing to play in the slot's playlist, a downloaded song of any playlist plays.
        playlists(listOf(), listOf(3))
        PlayerFixture.download(3)
        assertEquals(3, next(player))
        assertEquals(listOf(2, 1, 3), played().map { it.song_id })
    }

    @Test
    fun aSlotAdPlaysAfterItsNumberOfSongs() {
        val player = ready()
        songs(1, 2, 3, 9)
        playlists(listOf(1, 2, 3))
        schedule(slot(1, 1, -3600, 3600, 1))
        adCampaign(ads = listOf(Ads(song_id = 9, name = "Ad", albumart = "art/9.png", after_n_songs = 2, id = 4)))
        PlayerFixture.download(1, 2, 3, 9)

        val types = (1..6).map { next(player); Constants.SONG_TYPE to DataBaseManager.adSong?.id }
        val song = Constants.SONG_TYPE_PLAYLIST to null
        val ad = Constants.SONG_TYPE_ADS to 4L
        assertEquals(listOf(song, song, ad, song, song, ad), types)
        assertEquals(9, DataBaseManager.track!!.id)
        assertEquals(listOf(Constants.SONG_TYPE_ADD to 4, Constants.SONG_TYPE_ADD to 4),
                played().filter { it.song_id == 9 }.map { it.song_type to it.ad_id })
        assertEquals(2, DataBaseManager.getAdsData(app).single().noOfSongsPlayed)
        // A refetched campaign keeps the stored ad's played count.
        adCampaign(ads = listOf(Ads(song_id = 9, name = "Ad", albumart = "art/9.png", after_n_songs = 2, id = 4)))
        assertEquals(2, DataBaseManager.getAdsData(app).single().noOfSongsPlayed)
    }

    @Test
    fun timedAdsPlayBeforeTheSongTheyFallIntoOrOnTheClock() {
        val player = ready()
        songs(1, 9)
        playlists(listOf(1))
        schedule(slot(1, 1, -3600, 3600, 1))
        // Due two minutes into the 10-minute song: played first, the song is kept for after it.
        adCampaign(timings = listOf(AdTimings(song_id = 9, name = "Timed ad", albumart = "art/9.png", time = at(120), org_id = 5, id = 1)))
        PlayerFixture.download(1, 9)

        assertEquals(9, next(player))
        assertEquals(Constants.SONG_TYPE_ADS_TIMING, Constants.SONG_TYPE)
        playing(player)
        assertEquals(true, DataBaseManager.getAdsTimingData(app).single().isPlayed)
        ended(player)
        assertEquals(1, DataBaseManager.track!!.id)
        assertEquals(Constants.SONG_TYPE_PLAYLIST, Constants.SONG_TYPE)

        // An exact-time ad due in 10 s: the song starts, and the service's tick starts the ad on the
        // second player when it is less than 5 s away, the song paused. Due further off than the
        // tick's 5 s, it cannot start before next() has returned the song.
        adCampaign(timings = listOf(AdTimings(song_id = 9, name = "Exact ad", albumart = "art/9.png", time = at(10), org_id = 6, exact = true, id = 2)))
        PlayerFixture.download(1, 9)
        assertEquals(1, next(player))
        // The tick sets the track before it records the ad, so both are waited for.
        TestBackend.waitFor("exact-time ad started") { DataBaseManager.track?.id == 9 && played().size == 4 }
        assertEquals("Exact ad", DataBaseManager.track!!.name)
        assertEquals(listOf(5, 0, 0, 6), played().map { it.ad_id })
        // The interrupted song's player reports its pause: the status is the song's, not the ad's.
        val adStatus = DataBaseManager.getSong(app, 9)!!.trackStatus
        player.onSecondaryStateChanged(MediaPlayerState.STATE_PAUSED)
        assertEquals(3, DataBaseManager.getSong(app, 1)!!.trackStatus)
        assertEquals(adStatus, DataBaseManager.getSong(app, 9)!!.trackStatus)

        // Pause reaches the ad, which plays on the second player; play resumes the ad alone.
        fun playWhenReady(p: MediaPlayer?) = (LocalMediaPlayer::class.java.getDeclaredField("exoPlayer")
                .apply { isAccessible = true }.get(p) as ExoPlayer).playWhenReady
        run(player, Intent(app, JukeBoxPlayerService::class.java).setAction(Constants.ACTION_PAUSE))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(playWhenReady(player._secondaryMediaPlayer))
        run(player, Intent(app, JukeBoxPlayerService::class.java).setAction(Constants.ACTION_RESUME_PLAYBACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(playWhenReady(player._secondaryMediaPlayer))
        assertFalse(playWhenReady(player.mMediaPlayer))
        // When the ad ends the song resumes, and its playing status is the song's again.
        ended(player)
        assertEquals(1, DataBaseManager.track!!.id)
        playing(player)
        assertEquals(2, DataBaseManager.getSong(app, 1)!!.trackStatus)
        assertEquals(adStatus, DataBaseManager.getSong(app, 9)!!.trackStatus)
    }

    @Test
    fun theEarliestDueTimedAdPlaysFirst() {
        val player = ready()
        songs(1, 9)
        playlists(listOf(1))
        schedule(slot(1, 1, -3600, 3600, 1))
        adCampaign(timings = listOf(80L, 100L, 90L).mapIndexed { i, due ->
            AdTimings(song_id = 9, name = "Ad in $due s", albumart = "art/9.png", time = at(due), org_id = 5, id = i + 1L)
        })
        PlayerFixture.download(1, 9)
        assertEquals(9, next(player))
        assertEquals("Ad in 80 s", DataBaseManager.adTiming!!.name)
    }

    @Test
    fun theCurrentSlotComesFromTheDayTheDateAndTheTime() {
        val player = ready()
        songs(1, 2, 3)
        playlists(listOf(1), listOf(2), listOf(3))
        // Label 1 (the schedule's day): slot 1 now, slot 2 later; label 2: slot 3 now.
        schedule(slot(1, 1, -3600, 3600, 1), slot(2, 1, 3600, 7200, 3), slot(3, 2, -3600, 3600, 2))
        PlayerFixture.download(1, 2, 3)
        assertEquals(1, DataBaseManager.findCurrentSlot(app)!!.id)
        assertEquals(1, next(player))

        // A date label for the schedule's date outranks the day label.
        val date = LocalDateTime.now().minusHours(6).toLocalDate().toString()
        DataBaseManager.insertDateLabelListToDB(listOf(ScheduleResponse.DateLabelList(date, 1, 2)), app)
        assertEquals(3, DataBaseManager.findCurrentSlot(app)!!.id)
        assertEquals(2, next(player))

        // A slot that wraps past midnight (from an hour ago to two hours ago) covers now; then a
        // schedule with no slot now.
        DataBaseManager.insertDateLabelListToDB(listOf(), app)
        schedule(slot(1, 1, -3600, -7200, 1), slot(2, 1, -7200, -3600, 3))
        assertEquals(1, DataBaseManager.findCurrentSlot(app)!!.id)
        schedule(slot(1, 1, 3600, 7200, 1), slot(2, 1, 7200, 10800, 3))
        assertEquals(null, DataBaseManager.findCurrentSlot(app))
    }

    @Test
    fun nothingToPlaySaysSo() {
        val player = ready()
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_CLIENT_ID, 11, false)
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_DOWNLOAD_STARTED, 1, false)
        songs(1)
        playlists(listOf(1))
        schedule(slot(1, 1, -3600, 3600, 1))
        PlayerFixture.download()

        assertEquals(null, next(player))
        assertEquals("Please wait tracks are downloading", ShadowToast.getTextOfLatestToast())
        // A playlist sent without its song list is stored without one.
        DataBaseManager.insertPlayListToDB(listOf(PlaylistResponse.PlayLists(1, "P1", 0, null)), app)
        assertEquals(listOf(null), DataBaseManager.getPlayListData(app).map { it.songs })
        assertEquals(null, next(player))
        PlayerFixture.online(false)
        assertEquals(null, next(player))
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<Int>(), played().map { it.song_id })
        assertEquals(MediaPlayerState.STATE_IDLE, player.mMediaPlayerState)
    }

    @Test
    fun nextWhilePlayingCrossfadesUnlessAnAdIsNext() {
        val player = ready()
        songs(1, 2, 9)
        playlists(listOf(1, 2))
        schedule(slot(1, 1, -3600, 3600, 1))
        // An exact-time ad a minute away does not hold the skip back.
        adCampaign(timings = listOf(AdTimings(song_id = 9, name = "Exact ad", albumart = "art/9.png", time = at(60), org_id = 6, exact = true, id = 2)))
        PlayerFixture.download(1, 2, 9)
        val first = next(player)!!
        playing(player)

        // The next song starts silent on the second player at the service's next tick, while the
        // playing one goes on.
        next(player)
        assertTrue(player.playNextTrackWithCrossfading)
        TestBackend.waitFor("crossfade started") { DataBaseManager.track!!.id != first }
        assertTrue(player.crossFadeTrackStarted)
        assertEquals(MediaPlayerState.STATE_PLAYING, player.mMediaPlayerState)

        // With an ad next, the tick cuts to it instead.
        playing(player)
        adCampaign(ads = listOf(Ads(song_id = 9, name = "Ad", albumart = "art/9.png", after_n_songs = 0, id = 4)))
        PlayerFixture.download(1, 2, 9)
        next(player)
        TestBackend.waitFor("ad after a cut") { DataBaseManager.track!!.id == 9 && Constants.SONG_TYPE == Constants.SONG_TYPE_ADS }
        assertEquals(false, player.crossFadeTrackStarted)
    }
}
