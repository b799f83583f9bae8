package com.lorvivio.downloads

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvivio.App
import com.lorvivio.R
import com.lorvivio.TestBackend
import com.lorvivio.commons.BroadcastHelper
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.IOUtil
import com.lorvivio.commons.NotificationHelper
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.module.PlayerModule
import com.lorvivio.database.AppDatabase
import com.lorvivio.database.Song
import com.lorvivio.model.LongPollResponse
import com.lorvivio.ui.login.SignInSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Downloads: Util.startAutoDownloading -> DownloadService -> DownloadTracksTask against the
 * backend stand-in. The write stops where SecurityUtil asks App.getEncryptionKey for the absent key.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadTracksTest {

    private val app get() = RuntimeEnvironment.getApplication() as App
    private val db get() = AppDatabase.getAppDatabase(app)

    /** What escapes the task's thread: the absent key ends the task there. */
    private val uncaught = CopyOnWriteArrayList<Throwable>()
    private var previousHandler: Thread.UncaughtExceptionHandler? = null

    @Before
    fun setUp() {
        TestBackend.use()
        previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught.add(e) }
    }

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
        TestBackend.closeDatabase()
    }

    /**
     * Signs in on the login screen, stores the venue, fills Room through the player's own fetches
     * and lets SpacePopUp take the only storage volume (path given to Robolectric's shadow).
     */
    private fun venueWithSongs(storage: File? = null) {
        if (storage != null) ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath())
        val login = SignInSupport.openLogin()
        SignInSupport.signIn(login = login)
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_CLIENT_ID, 11, false)
        val token = DeviceResourceManager.getDataFromSharedPref(app, Constants.PREFERENCE_TOKEN, false)!!
        val presenter = app.component.addPlayerModule(PlayerModule()).presenter()
        val device = Util.getDeviceId(app)
        presenter.getSonglist(token, device, app, "songs")
        TestBackend.waitFor("songs stored") { DataBaseManager.getSongsData(app).size == 8 }
        presenter.getScheduleList(token, device, app, "schedule")
        presenter.getPlaylist(token, device, app, "playlists")
        presenter.getAdsResponse(token, device, app, "ads")
        TestBackend.waitFor("schedule, specials and ads stored") {
            DataBaseManager.getSlotsData(app).size == 2 && DataBaseManager.getCustomSongsData(app).size == 2 &&
                DataBaseManager.getAdsTimingData(app).size == 1 && DataBaseManager.getAdsLabelData(app).size == 1
        }
        Util.createSongDirectory(login)
        assertNotNull(IOUtil.getExternalFilesDir(app))
        while (shadowOf(app).nextStartedService != null) Unit
    }

    private fun nextStarted(cls: Class<*>): Intent? {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return null
            if (intent.component?.className == cls.name) return intent
        }
    }

    /** Starts downloading the way the app does and runs the service from the intent it sent. */
    private fun startDownloads(): ServiceController<DownloadService> {
        Util.startAutoDownloading(app)
        val intent = nextStarted(DownloadService::class.java)!!
        assertEquals(DownloadService.ACTION_AUTO_DOWNLOAD, intent.action)
        return Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1)
    }

    private fun jukebox() = File(IOUtil.getExternalFilesDir(app), IOUtil.PATH_JUKEBOX_DIRECTORY)

    /** Track name and label of the download notification. */
    private fun downloadNotice(): String {
        val n: Notification = shadowOf(app.getSystemService(NotificationManager::class.java))
            .getNotification(NotificationHelper.NOTIFICATION_ID_DOWNLOADING)
        val view = n.contentView.apply(app, FrameLayout(app))
        return "" + view.findViewById<TextView>(R.id.track_name).text + "/" + view.findViewById<TextView>(R.id.track_type).text
    }

    private fun songStatus(id: Int) = DataBaseManager.getSong(app, id)!!.downloadStatus

    /** Collects the download service's end-of-run broadcasts from now on. */
    private fun finishedBroadcasts(): List<Intent> {
        val finished = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { finished.add(intent) }
        }, IntentFilter(BroadcastHelper.ACTION_DOWNLOAD_SERVICE_FINISHED))
        return finished
    }

    @Test
    fun autoDownloadFetchesTheSignedUrlFollowsTheRedirectAndStopsAtTheAbsentKey() {
        venueWithSongs()
        val service = startDownloads()

        // The slot ad comes first (no request is pending). Its URL comes from the stand-in, the file
        // URL redirects once to the audio, the space check passes and the temp file is opened; the
        // cipher stream then needs App.getEncryptionKey, which throws UnsatisfiedLinkError.
        TestBackend.waitFor("the task ended at the key") { uncaught.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        val cause = uncaught.single().cause!!
        assertTrue(cause is UnsatisfiedLinkError && cause.message!!.contains("getEncryptionKey"))
        assertEquals(listOf("201.mp3.ext"), jukebox().list()!!.toList())
        assertEquals(0L, File(jukebox(), "201.mp3.ext").length())
        assertEquals("House Special/VO", downloadNotice())
        // Nothing after the cipher happens: no status 4 or 5, no history, no end-of-run work.
        assertEquals(1, songStatus(201))
        assertTrue(DataBaseManager.getAdsData(app).all { it.downloadStatus == 1 })
        assertTrue(db.songActivityHistoryDao().fetchAll().isEmpty())
        assertNull(nextStarted(DeleteTrackService::class.java))
        assertFalse(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun queueTakesRequestSlotAdTimedAdSpecialThenScheduleSongsSkippingWhatIsOnDisk() {
        venueWithSongs()
        DataBaseManager.insertRequestListToDB(listOf(LongPollResponse.Requests("2030-01-01T10:00:00", 105, 1, 1, false,
            "Last Orders", "The Test Tones", "")), app)
        val taken = mutableListOf<String>()
        val finished = finishedBroadcasts()

        // Each run ends at the absent key with the item's temp file opened. The finished download the
        // key prevents is then recorded: on the song row for the first three, so the next run finds
        // the higher item's song downloaded, passes it over and marks it; on the special's own row, as
        // the task does (a passed-over special would fall through to the schedule songs).
        for (run in 1..5) {
            val before = jukebox().list()?.toSet() ?: emptySet()
            startDownloads()
            TestBackend.waitFor("run $run ended at the key") { uncaught.size == run }
            shadowOf(Looper.getMainLooper()).idle()
            val id = (jukebox().list()!!.toSet() - before).single().substringBefore(".").toInt()
            taken.add("$id " + downloadNotice())
            if (run <= 3) DataBaseManager.markTracks(app, id, DownloadStatus.DOWNLOADED)
            else DataBaseManager.markCustomSongDownloaded(app, db.customSongsDao().getCustomSongFromId(id), DownloadStatus.DOWNLOADED)
        }
        assertEquals("105 Last Orders/Requests", taken[0])
        assertEquals("201 House Special/VO", taken[1])
        assertEquals("202 Happy Hour/VO", taken[2])
        assertEquals(setOf("104 Evening Glow/Specials", "102 Harbour Walk/Specials"), taken.subList(3, 5).toSet())
        // A request, ad, timed ad or special whose song is downloaded is marked 5 and passed over.
        assertEquals(5, db.requestDao().getAll().single().downloadStatus)
        assertTrue(DataBaseManager.getAdsData(app).all { it.downloadStatus == 5 })
        assertEquals(5, DataBaseManager.getAdsTimingData(app).single().downloadStatus)

        // Then the schedule's songs: 101 and 103 are already on disk (final files), so they are marked
        // 5 without a fetch; 106 is fetched.
        for (id in listOf(101, 103)) File(jukebox(), "$id.mp3").writeBytes(byteArrayOf(1))
        startDownloads()
        TestBackend.waitFor("run 6 ended at the key") { uncaught.size == 6 }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(File(jukebox(), "106.mp3.ext").exists())
        assertEquals("Night Shift/", downloadNotice())

        // Once 106 is on disk too nothing is left: the service reports the end and starts
        // DeleteTrackService.
        File(jukebox(), "106.mp3").writeBytes(byteArrayOf(1))
        val service = startDownloads()
        TestBackend.waitFor("service finished") { finished.isNotEmpty() }
        assertEquals(6, uncaught.size)
        assertTrue(DataBaseManager.getSongsData(app).all { it.downloadStatus == 5 })
        assertEquals("eligibleTracks", nextStarted(DeleteTrackService::class.java)!!.action)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun urlLookupErrorMarksSevenAndTheFileConnectionFollowsRedirects() {
        venueWithSongs()
        // A request for a song the backend does not know: the URL lookup fails, the request is marked
        // 7 and the queue moves on to the slot ad.
        DataBaseManager.insertRequestListToDB(listOf(LongPollResponse.Requests("2030-01-01T10:00:00", 999, 1, 1, false,
            "Unknown", "Nobody", "")), app)
        startDownloads()
        TestBackend.waitFor("the task ended at the key") { uncaught.isNotEmpty() }
        assertEquals(7, db.requestDao().getAll().single().downloadStatus)
        assertTrue(File(jukebox(), "201.mp3.ext").exists())

        // The song's file URL answers 302; the connection ends at the audio. A file URL that answers
        // neither 200/206 nor a redirect gives no connection.
        val task = DownloadTracksTask(app, object : DownloadTracksTask.OnDownloadEpisodesTaskListener {
            override fun onFinish() {}
        })
        val conn = task.getConnection(TestBackend.baseUrl + "download/song/101/")!!
        assertEquals(200, conn.responseCode)
        assertTrue(conn.url.path.endsWith("/media/song/101.wav"))
        assertEquals("audio/wav", conn.contentType)
        conn.disconnect()
        assertNull(task.getConnection(TestBackend.baseUrl + "download/song/999/"))
    }

    @Test
    fun anEmptyTrackUrlMarksSevenAndTheQueueMovesOn() {
        val server = TestBackend.answering("song_id=105", """{"song_url": ""}""")
        try {
            venueWithSongs()
            DataBaseManager.insertRequestListToDB(listOf(LongPollResponse.Requests("2030-01-01T10:00:00", 105, 1, 1, false,
                "Last Orders", "The Test Tones", "")), app)
            startDownloads()
            TestBackend.waitFor("the task ended at the key") { uncaught.isNotEmpty() }
            assertEquals(7, db.requestDao().getAll().single().downloadStatus)
            assertTrue(File(jukebox(), "201.mp3.ext").exists())
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun theDownloadedTracksNotificationHasItsIconAndListsUnnamedTracks() {
        val tracks = arrayListOf(Song().apply { id = 101; name = "Harbour Walk" }, Song().apply { id = 102 })
        NotificationHelper.showTracksDownloadedNotification(app, tracks, true)
        val n = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(NotificationHelper.NOTIFICATION_ID_DOWNLOADED)
        assertNotNull(n.smallIcon)
        assertEquals(2, n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)!!.size)
    }

    @Test
    fun insufficientSpacePostsItsNotificationAndEndsTheRun() {
        // The only volume is an SD card whose directory reports no free space (it cannot be created).
        val blocker = Files.createTempFile("card", "").toFile()
        blocker.deleteOnExit()
        venueWithSongs(File(blocker, "storage/1A2B-3C4D"))
        assertFalse(DataBaseManager.getCurrentDirectory(app).isPhoneMemory)
        val finished = finishedBroadcasts()

        val service = startDownloads()
        TestBackend.waitFor("service finished") { finished.isNotEmpty() }
        val notices = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertNotNull(notices.getNotification(NotificationHelper.NOTIFICATION_ID_INSUFFICIENT_SPACE))
        assertNull(notices.getNotification(NotificationHelper.NOTIFICATION_ID_DOWNLOADING))
        // The run stops at the first item: nothing written, nothing marked, no retry of the others.
        assertTrue(uncaught.isEmpty())
        assertTrue(DataBaseManager.getSongsData(app).all { it.downloadStatus == 1 })
        assertTrue(DataBaseManager.getAdsData(app).all { it.downloadStatus == 1 })
        assertEquals("eligibleTracks", nextStarted(DeleteTrackService::class.java)!!.action)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }

    @Test
    fun cancelStopsTheTaskAndTheService() {
        venueWithSongs()
        // The task is held on Robolectric's paused executor so the cancel meets it still running.
        val executor = PausedExecutorService()
        ShadowPausedAsyncTask.overrideExecutor(executor)
        val service = startDownloads()
        val running = ActivityManager.RunningServiceInfo()
        running.service = ComponentName(app, DownloadService::class.java)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))

        Util.cancelDownloadService(app)
        val cancel = nextStarted(DownloadService::class.java)!!
        assertEquals(DownloadService.ACTION_CANCEL_SERVICE, cancel.action)
        service.withIntent(cancel).startCommand(0, 2)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)

        executor.runAll()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(jukebox().list().isNullOrEmpty())
        assertTrue(uncaught.isEmpty())
        assertNull(nextStarted(DeleteTrackService::class.java))
    }
}
