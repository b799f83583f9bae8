package com.lorvivio.service

import android.content.Intent
import android.net.ConnectivityManager
import com.lorvivio.App
import com.lorvivio.TestBackend
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.Util
import com.lorvivio.database.AppDatabase
import com.lorvivio.ui.login.SignInSupport
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Song history: SynDataService -> POST /api/syncapis/songactivities/ on the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SongHistoryUploadTest {

    private val app get() = RuntimeEnvironment.getApplication() as App
    private val history get() = AppDatabase.getAppDatabase(app).songActivityHistoryDao()

    @Before
    fun setUp() = TestBackend.use()

    @After
    fun tearDown() = TestBackend.closeDatabase()

    private fun signIn() {
        SignInSupport.signIn()
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_CLIENT_ID, 11, false)
    }

    /** Records history rows the way the player and the downloads do. */
    private fun record(activity: String, vararg songIds: Int) {
        for (id in songIds) Util.saveSongStatusToDB(id, activity, Constants.SONG_TYPE_NORMAL, 0, 0, app)
    }

    /** Starts SynDataService the way the app does and runs it until it has handled the intent. */
    private fun upload(action: String) {
        Util.startSynDataService(action, app)
        val intent: Intent = shadowOf(app).nextStartedService
        assertEquals(SynDataService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(SynDataService::class.java, intent).create().startCommand(0, 1)
        TestBackend.waitFor("history service done") { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
    }

    /** "activity song_id" of every row the stand-in received from this device, in order. */
    private fun received(): List<String> {
        val all = JSONObject(TestBackend.call("GET", "stub/posted")).getJSONObject("posted").getJSONArray("song_activities")
        val device = Util.getDeviceId(app)
        return (0 until all.length()).map { all.getJSONObject(it) }.filter { it.optString("identifier") == device }
            .map { it.getString("activity") + " " + it.getInt("song_id") }
    }

    @Test
    fun downloadHistoryActionUploadsEveryPendingKindAndEmptiesTheTable() {
        signIn()
        record(Constants.ACTIVITY_PLAYED, 103)
        record(Constants.ACTIVITY_DOWNLOADED, 101, 102)
        record(Constants.ACTIVITY_DELETED, 104)

        upload(Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY)

        assertEquals(listOf("downloaded 101", "downloaded 102", "deleted 104", "played 103"), received())
        assertEquals(0, history.fetchAll().size)
    }

    @Test
    fun eachPostIsOneKindUpToThirtyRowsAndOnlyTheRowsSentAreDeleted() {
        signIn()
        record(Constants.ACTIVITY_DOWNLOADED, *(1..31).toList().toIntArray())
        record(Constants.ACTIVITY_PLAYED, 105)

        upload(Constants.ACTION_UPDATE_SONGS_PLAYED_HISTORY)

        // The played row goes first (the intent's kind), then the 31 downloaded rows: a batch holds
        // 30, and the 31st is sent in the next batch only because just the sent rows were deleted.
        assertEquals(listOf("played 105") + (1..31).map { "downloaded $it" }, received())
        assertEquals(0, history.fetchAll().size)
    }

    @Test
    fun aReplyWithoutTheOkKeyDeletesNothing() {
        val server = TestBackend.answering("/api/syncapis/songactivities/", """{"key": "ERROR"}""")
        try {
            signIn()
            record(Constants.ACTIVITY_DOWNLOADED, 101)
            upload(Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY)
            assertEquals(listOf("downloaded 101"), history.fetchAll().map { it.activity + " " + it.song_id })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun offlineWithoutTokenOrRefusedNothingIsSentOrDeleted() {
        record(Constants.ACTIVITY_DOWNLOADED, 101)
        record(Constants.ACTIVITY_PLAYED, 102)

        // No token stored.
        upload(Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY)
        // A token the backend does not know: the POST is refused with 401.
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_TOKEN, "unknown", false)
        upload(Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY)
        // Offline.
        signIn()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        upload(Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY)

        assertEquals(emptyList<String>(), received())
        assertEquals(listOf("downloaded 101", "played 102"), history.fetchAll().map { it.activity + " " + it.song_id })
    }
}
