/*
 * Drives the player screen under Robolectric against the test backend, binding each opened screen
 * to a freshly created JukeBoxPlayerService. setUp signs in and binds the device through the
 * repository, then stores the session in shared preferences. It also replaces System.out so the
 * request lines the backend prints are collected in requests. Each test opens the screen and waits
 * for effects of the long poll: database rows, stored hashes, started service intents, and records
 * the backend reports as posted. started keeps every service start in services, so actionsSentTo
 * sees all intents sent so far in the test, not only new ones. Some tests call the presenter and
 * repository directly to check hash storage, snapshot timing, reminder dates and unauthorised
 * polls.
 */
package com.lorvivio.ui.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.lorvivio.R
import com.lorvivio.TestBackend
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.module.ApplicationModule
import com.lorvivio.database.AppDatabase
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.downloads.DownloadService
import com.lorvivio.downloads.DownloadStatus
import com.lorvivio.model.SubscriptionResponse
import com.lorvivio.ui.login.LoginActivity
import com.lorvivio.ui.specialsSongs.SpecialSongsActivity
import kotlinx.android.synthetic.main.activity_now_playing.*
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.PrintStream
import java.net.URLDecoder
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The player screen's jobs (sync by long poll, subscription reminder, log out, drawer and back)
 * against the backend stand-in, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class NowPlayingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created lazily through ApplicationModule's providers with a plain OkHttpClient, so tests can
     * call the backend without going through any screen.
     */
    private val repo by lazy { ApplicationModule(app).let { it.provideStoriesRepository(it.provideService(app, OkHttpClient())) } }
    /**
     * The identifier the backend records against; postedByThisDevice filters on it.
     */
    private val device = Util.getDeviceId(app)
    private lateinit var token: String
    /**
     * Every service start seen so far in this test; only dashboardCommandsReachThePlayer clears
     * it, so actionsSentTo also reports earlier intents.
     */
    private val services = mutableListOf<Intent>()

    /** The stand-in prints each request line ("GET /path?query"); they are kept here. */
    private val requests = java.util.Collections.synchronizedList(mutableListOf<String>())
    /**
     * Kept so that tearDown can restore the real stream after setUp replaces it.
     */
    private val stdout = System.out

    @Before
    fun setUp() {
        TestBackend.use()
        // The wrapper forwards all output to the original stream with autoflush; only
        // println(String) is overridden, so lines printed through other overloads are not
        // captured.
        System.setOut(object : PrintStream(stdout, true) {
            override fun println(x: String?) {
                // Keeps lines starting with GET or POST, a space and a slash, e.g. "GET
                // /api/syncapis/longpoll/?ts=...".
                if (x != null && x.matches(Regex("(GET|POST) /.*"))) requests.add(x)
                super.println(x)
            }
        })
        // Signed in and bound the way LoginActivity and VenueActivity store it.
        token = repo.getLoginResult("demo", "jukebox123", device).blockingGet().key
        // Binds the device to client 11; the stored client id and the posted version and logout
        // records are all checked against this id.
        repo.postRestrauntList(Constants.PRODUCT_TYPE, "Token $token", device, 11).blockingGet()
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_TOKEN, token, false)
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_USER_NAME, "demo", false)
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_CLIENT_ID, 11, false)
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_VENUE_NAME, "Corner Cafe", false)
        // A download-started flag of 0 is what makes back presses show the wait popup instead of
        // moving the task back.
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_DOWNLOAD_STARTED, 0, false)
    }

    @After
    fun tearDown() {
        // Restores the real stream before the database is closed.
        System.setOut(stdout)
        TestBackend.closeDatabase()
    }

    /** Opens the screen, bound to a real player service; before runs on the new activity first. */
    private fun openPlayer(before: (NowPlayingActivity) -> Unit = {}): ActivityController<NowPlayingActivity> {
        // create runs the service's onCreate. Registering its binder makes the activity's
        // bindService connect to this service.
        val player = Robolectric.buildService(JukeBoxPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, JukeBoxPlayerService::class.java), player.onBind(Intent()))
        val controller = Robolectric.buildActivity(NowPlayingActivity::class.java)
        // before runs on the created activity before setup drives it through its lifecycle, e.g.
        // to preset lastSnapShotTimeStamp.
        before(controller.get())
        return controller.setup()
    }

    private fun started(): List<Intent> {
        // Drains Robolectric's queue of started services into services; the elvis break ends the
        // loop when the queue returns null.
        while (true) services += shadowOf(app).nextStartedService ?: break
        return services
    }

    /**
     * Intents with no component are dropped by the class-name filter.
     */
    private fun actionsSentTo(service: Class<*>) = started().filter { it.component?.className == service.name }.map { it.action }

    /**
     * The backend's record of what it received, as a "posted" object mapping each kind to an
     * array.
     */
    private fun posted() = JSONObject(TestBackend.call("GET", "stub/posted")).getJSONObject("posted")

    /** What the stand-in recorded under key (snapshots, app_versions, logouts) from this device. */
    private fun postedByThisDevice(key: String) = posted().getJSONArray(key).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
            .filter { it.getString("identifier") == device }

    private fun snapshotsOfThisDevice() = postedByThisDevice("snapshots").size

    /**
     * Reads the preferences file directly, so a missing key gives null and an Int stays an Int.
     */
    private fun pref(key: String) = app.getSharedPreferences("com.lorvivio.preferences", Context.MODE_PRIVATE).all[key]

    private val db get() = AppDatabase.getAppDatabase(app)

    /**
     * True only when every table holds the counts the backend serves (8 songs, 2 playlists, 2
     * custom songs, 2 slots, 2 ads, 1 ad timing) and all four hashes are stored.
     */
    private fun synced() = DataBaseManager.getSongsData(app).size == 8 && DataBaseManager.getPlayListData(app).size == 2 &&
            DataBaseManager.getCustomSongsData(app).size == 2 && DataBaseManager.getSlotsData(app).size == 2 &&
            DataBaseManager.getAdsData(app).size == 2 && DataBaseManager.getAdsTimingData(app).size == 1 &&
            pref(Constants.PREFERENCE_SONGS_HASH) != null && pref(Constants.PREFERENCE_PLAYLIST_HASH) != null &&
            pref(Constants.PREFERENCE_SCHEDULE_HASH) != null && pref(Constants.PREFERENCE_ADD_CAMPAIGN_HASH) != null

    private fun latestDialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun longPollSyncsTheDatabaseReportsToTheBackendAndStartsDownloads() {
        // Queued before the screen opens, so a poll carries a request for song 101 with 2 votes
        // and a Pause action.
        TestBackend.call("POST", "stub/queue/request", "{\"song_id\":101,\"votes\":2}")
        TestBackend.call("POST", "stub/queue/action", "{\"command\":\"Pause\"}")
        openPlayer()

        TestBackend.waitFor("every data set is in the database with its hash") { synced() }
        TestBackend.waitFor("the request is stored") { DataBaseManager.getRequestData(app).any { it.songId == 101 && it.votes == 2 } }
        TestBackend.waitFor("Pause reaches the player") { Constants.ACTION_PAUSE in actionsSentTo(JukeBoxPlayerService::class.java) }
        TestBackend.waitFor("a snapshot is posted") { snapshotsOfThisDevice() == 1 }
        // device_status is keyed by device id; both sizes must be strings ending in a byte unit.
        val status = posted().getJSONObject("device_status").getJSONObject(device)
        assertTrue(status.getString("total_space").endsWith("B") && status.getString("free_space").endsWith("B"))
        // A direct poll with a zero timestamp only reads the current hashes, which must equal the
        // four stored preferences in the same order.
        val hashes = repo.getLongPollUrlResponse(device, "Token $token", "k", Timestamp(0), "", "", "").blockingGet().hashes
        assertEquals(listOf(hashes.songHash, hashes.playlistHash, hashes.scheduleHash, hashes.adCampaign),
                listOf(Constants.PREFERENCE_SONGS_HASH, Constants.PREFERENCE_PLAYLIST_HASH, Constants.PREFERENCE_SCHEDULE_HASH,
                        Constants.PREFERENCE_ADD_CAMPAIGN_HASH).map { pref(it) })
        // single fails unless this device posted its version exactly once, and that post must
        // carry client 11 and code version 1.0.
        val version = postedByThisDevice("app_versions").single()
        assertEquals("11 1.0", version.getString("client_id") + " " + version.getString("code_version"))

        // The poll is signed: key is HMAC-SHA1 over the ts it sends.
        val poll = requests.first { it.startsWith("GET /api/syncapis/longpoll/") }
        // The query is split on '&' and '=', and each value is URL-decoded.
        val query = poll.substringAfter('?').split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec("HMAC_SECRET_PLACEHOLDER".toByteArray(), "HmacSHA1")) }
        // The HMAC is recomputed with the same key string and compared as lowercase hex, two
        // digits per byte.
        assertEquals(mac.doFinal(query["ts"]!!.toByteArray()).joinToString("") { "%02x".format(it) }, query["key"])

        // The next tick finds songs and no song directory: the storage choice is made (one volume here).
        assertNull(DataBaseManager.getCurrentSongDirectory(app))
        // Moving the looper clock ten seconds runs the screen's next scheduled tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(DataBaseManager.getCurrentSongDirectory(app) != null)
        // With a directory, the next poll (the screen opened again) starts the downloads.
        openPlayer()
        TestBackend.waitFor("auto-download starts") { DownloadService.ACTION_AUTO_DOWNLOAD in actionsSentTo(DownloadService::class.java) }
        // The flag goes from the 0 set in setUp to 1 once downloads are started.
        assertEquals(1, pref(Constants.PREFERENCE_DOWNLOAD_STARTED))

        // The request stays on the stand-in until played: report it played so later tests see none.
        val ts = Timestamp(System.currentTimeMillis())
        // The signature is computed over the same timestamp that is sent with it, matching the ts
        // and key pairing checked above.
        repo.postSongActivity(device, "Token $token", Util.getHMACSha1(ts, "HMAC_SECRET_PLACEHOLDER")!!, ts,
                Constants.ACTIVITY_PLAYED, "2024-01-01 00:00:00", 101, 11).blockingGet()
    }

    @Test
    fun subscriptionReminderShowsTheDueHeaderAndDialogAndOpensThePayLink() {
        val controller = openPlayer()
        val player = controller.get()
        // A visible header means the reminder answer has arrived; the dialog is shown with it.
        TestBackend.waitFor("the header shows") { player.payment_header.visibility == View.VISIBLE }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Dear demo,\nYour subscription is due for renewal on 01-01-2025.Kindly renew your package now to " +
                "enjoy seamless music for your customers.", latestDialogText(R.id.txt_msg))

        // Pay now dismisses the dialog and opens the backend's pay/ link with ACTION_VIEW.
        dialog.findViewById<View>(R.id.btn_pay_now).performClick()
        assertFalse(dialog.isShowing)
        val payLink = shadowOf(player).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, payLink.action)
        assertEquals(TestBackend.baseUrl + "pay/", payLink.dataString)

        // Back from the pay link: asked again, the header stays, the dialog is not shown again.
        val shown = ShadowDialog.getShownDialogs().size
        // Cleared so that only requests made after resume are matched.
        requests.clear()
        // Pausing and resuming makes the screen ask for the reminder again for client 11.
        controller.pause().resume()
        TestBackend.waitFor("asked again") { requests.any { it.startsWith("GET /api/subscriptionreminder/?client_id=11") } }
        // The pay button sets this flag, and the test expects it to be reset once the new answer
        // is handled, so the checks below see that answer.
        TestBackend.waitFor("answered") { !player.isPayNwButtonClicked }
        assertEquals(View.VISIBLE, player.payment_header.visibility)
        // Asked again after paying, the screen keeps the header but shows no new dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)

        player.payment_header.performClick()
        assertEquals(TestBackend.baseUrl + "pay/", shadowOf(player).nextStartedActivity.dataString)
    }

    @Test
    fun logOutFromTheDrawerUnbindsStopsThePlayerAndShowsLogin() {
        val player = openPlayer().get()
        TestBackend.waitFor("synced") { synced() }
        // performIdentifierAction runs the drawer's menu handler just as tapping Log out would.
        player.nav_view.menu.performIdentifierAction(R.id.nav_logout, 0)

        TestBackend.waitFor("the login screen opens") { player.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
        // Exactly one logout from this device is recorded, with clientid 11 sent as a string.
        assertEquals("11", postedByThisDevice("logouts").single().getString("clientid"))
        assertTrue(Constants.ACTION_STOP_SERVICE in actionsSentTo(JukeBoxPlayerService::class.java))
        // The token, client id and all four hashes must be gone; the message argument names any
        // key that remains.
        for (key in listOf(Constants.PREFERENCE_TOKEN, Constants.PREFERENCE_CLIENT_ID, Constants.PREFERENCE_SONGS_HASH,
                        Constants.PREFERENCE_PLAYLIST_HASH, Constants.PREFERENCE_SCHEDULE_HASH, Constants.PREFERENCE_ADD_CAMPAIGN_HASH))
            assertNull(key, pref(key))
    }

    @Test
    fun logOutOfflineDoesNothingAndWithoutASessionClearsOnlyLocally() {
        val player = openPlayer().get()
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Saved so the network can be restored after the offline part.
        val network = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        player.nav_view.menu.performIdentifierAction(R.id.nav_logout, 0)
        // Runs the posted work that shows the toast.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())
        assertEquals(token, pref(Constants.PREFERENCE_TOKEN))
        assertFalse(player.isFinishing)

        shadowOf(connectivity).setActiveNetworkInfo(network)
        // With no client id, the logout is not sent to the backend, but the token is still cleared
        // and login is shown.
        DeviceResourceManager.clearSharedPref(app, Constants.PREFERENCE_CLIENT_ID, false)
        player.nav_view.menu.performIdentifierAction(R.id.nav_logout, 0)
        // Checked with no wait, because no request is made.
        assertTrue(player.isFinishing)
        assertNull(pref(Constants.PREFERENCE_TOKEN))
        assertEquals(LoginActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
        assertEquals(0, postedByThisDevice("logouts").size)
    }

    @Test
    fun drawerShowsVenueAndUserOpensSpecialSongsAndBackWaitsForDownloads() {
        val player = openPlayer().get()
        val header = player.nav_view.getHeaderView(0)
        assertEquals("Corner Cafe", header.findViewById<TextView>(R.id.txt_venue_name).text.toString())
        assertEquals("demo", header.findViewById<TextView>(R.id.tv_user_name).text.toString())
        // Both settings items open SpecialSongsActivity; nextStartedActivity consumes each intent,
        // so each pass checks its own start.
        for (item in listOf(R.id.nav_crossfade_settings, R.id.nav_custom_settings)) {
            player.nav_view.menu.performIdentifierAction(item, 0)
            assertEquals(SpecialSongsActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
        }

        val dialogs = ShadowDialog.getShownDialogs().size
        // After two presses while the download flag is still 0, exactly one new dialog has been
        // shown and the task stays in front.
        player.onBackPressed()
        player.onBackPressed()
        val popup = ShadowDialog.getLatestDialog()
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size)
        assertTrue(popup.isShowing)
        assertFalse(shadowOf(player).isTaskMovedToBack)
        popup.findViewById<View>(R.id.btn_ok).performClick()
        assertFalse(popup.isShowing)

        // With the flag at 1, a single back press moves the task to the back.
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_DOWNLOAD_STARTED, 1, false)
        player.onBackPressed()
        assertTrue(shadowOf(player).isTaskMovedToBack)
    }

    @Test
    fun onlyAChangedHashRefetchesItsDataAndAHashIsStoredOnlyOnSuccess() {
        openPlayer()
        TestBackend.waitFor("synced") { synced() }
        val songsHash = pref(Constants.PREFERENCE_SONGS_HASH)
        // A stale songs hash plus emptied song and playlist tables: only songs may be refetched,
        // so a fetch depends on the hash, not on an empty table.
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_SONGS_HASH, "stale", false)
        db.songDao().nukeTable()
        db.playlistDao().nukeTable()
        requests.clear()
        openPlayer()
        // The stored hash returns to the server's value only together with the eight songs.
        TestBackend.waitFor("songs are fetched again") { DataBaseManager.getSongsData(app).size == 8 && pref(Constants.PREFERENCE_SONGS_HASH) == songsHash }
        // Data fetches other than the long poll are GET /api/syncapis/<name>/, so the segment
        // after syncapis/ names each one.
        val fetched = requests.filter { it.startsWith("GET /api/syncapis/") && !it.startsWith("GET /api/syncapis/longpoll/") }
        assertEquals(listOf("songs"), fetched.map { it.substringAfter("syncapis/").substringBefore('/') })
        // The playlist hash did not change, so its emptied table is not refilled.
        assertEquals(0, DataBaseManager.getPlayListData(app).size)

        // A refetch that fails leaves the stored hash as it was.
        val errors = mutableListOf<Int>()
        // A presenter built directly over the repository, with a view that only records error ids;
        // the invalid token makes both calls fail.
        val presenter = PlayerPresenter(PlayerCalls(repo))
        presenter.attachView(object : PlayerPresenter.PlayerView {
            override var lastSnapShotTimeStamp = 0L
            override fun showProgress(progress: Boolean) {}
            // Locked because callbacks may arrive on a thread other than the test's.
            override fun showError(id: Int) { synchronized(errors) { errors += id } }
            override fun showSubscriptionDialog(subscriptionResponse: SubscriptionResponse) {}
            override fun showLogin() {}
        })
        presenter.getSonglist("not-a-token", device, app, "new-songs-hash")
        presenter.getPlaylist("not-a-token", device, app, "new-playlist-hash")
        TestBackend.waitFor("both fail") { synchronized(errors) { errors.size == 2 } }
        // After both failures, neither new hash is stored and the existing songs remain.
        assertEquals(songsHash, pref(Constants.PREFERENCE_SONGS_HASH))
        assertEquals(8, DataBaseManager.getSongsData(app).size)
        assertFalse(pref(Constants.PREFERENCE_PLAYLIST_HASH) == "new-playlist-hash")
    }

    @Test
    fun aSnapshotIsPostedAtMostOnceAMinuteWhileActionsStillArrive() {
        TestBackend.call("POST", "stub/queue/action", "{\"command\":\"Skip_Track\"}")
        // A timestamp 30 s old is under a minute, so no snapshot is posted, while the queued
        // Skip_Track still reaches the player.
        val first = openPlayer { it.lastSnapShotTimeStamp = System.currentTimeMillis() - 30000 }.get()
        TestBackend.waitFor("the action arrives") { Constants.ACTION_PLAY_NEXT_TRACK in actionsSentTo(JukeBoxPlayerService::class.java) }
        TestBackend.waitFor("synced") { synced() }
        assertEquals(0, snapshotsOfThisDevice())
        // The timestamp was not moved forward, so it is still at least 30 s old.
        assertTrue(System.currentTimeMillis() - first.lastSnapShotTimeStamp >= 30000)

        val before = System.currentTimeMillis()
        // A timestamp 61 s old crosses the minute, so a snapshot is posted and the timestamp is
        // reset to the posting time, which is at or after before.
        val second = openPlayer { it.lastSnapShotTimeStamp = System.currentTimeMillis() - 61000 }.get()
        TestBackend.waitFor("a snapshot is posted after a minute") { snapshotsOfThisDevice() == 1 }
        assertTrue(second.lastSnapShotTimeStamp >= before)
    }

    @Test
    fun anUnauthorisedPollClearsTheSessionAndShowsLogin() {
        repo.postLogout(device, "Token $token", 11).blockingGet() // the server forgets the token
        // A stored hash, to check that it is cleared as well.
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_SONGS_HASH, "old", false)
        val player = openPlayer().get()
        TestBackend.waitFor("the login screen opens") { player.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(player).nextStartedActivity.component!!.className)
        assertNull(pref(Constants.PREFERENCE_TOKEN))
        assertNull(pref(Constants.PREFERENCE_CLIENT_ID))
        assertNull(pref(Constants.PREFERENCE_SONGS_HASH))
        // An unauthorised poll also sends the stop action to the player service.
        assertTrue(Constants.ACTION_STOP_SERVICE in actionsSentTo(JukeBoxPlayerService::class.java))
        // Opened again without a session, the screen closes at once, as Android then destroys it.
        val again = Robolectric.buildActivity(NowPlayingActivity::class.java).create()
        assertTrue(again.get().isFinishing)
        // destroy completes the lifecycle of the activity that finished during create.
        again.destroy()
    }

    @Test
    fun aBindWhoseSetupFailedIsStillReleasedAtPause() {
        // A service that has not run onCreate has no media session yet: the screen's setup on
        // connecting throws.
        val player = Robolectric.buildService(JukeBoxPlayerService::class.java).get()
        // Registers the binder of a service whose onCreate never ran.
        shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, JukeBoxPlayerService::class.java), player.onBind(Intent()))
        val screen = Robolectric.buildActivity(NowPlayingActivity::class.java).setup()
        // Stays null because the setup on connecting threw.
        assertNull(screen.get().mediaControllerJuke)
        screen.pause()
        // pause must unbind even so, leaving no bound connections.
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }

    @Test
    fun theReminderShowsOnlyWhenUnpaidAndDueTodayOrEarlier() {
        val player = openPlayer().get()
        // Waits for the backend's own reminder, so its dialog does not appear during the checks
        // below.
        TestBackend.waitFor("the stand-in's reminder is shown") { player.payment_header.visibility == View.VISIBLE }
        val day = SimpleDateFormat("yyyy-MM-dd")
        fun dayFromToday(days: Int) = day.format(Calendar.getInstance().apply { add(Calendar.DATE, days) }.time)
        // Calls showSubscriptionDialog directly and asserts that a new dialog appears exactly when
        // the header is not GONE; returns whether the header is visible.
        fun show(due: String, paid: Boolean): Boolean {
            val shown = ShadowDialog.getShownDialogs().size
            player.showSubscriptionDialog(SubscriptionResponse(due_date = due, client_id = 11, payment_link = "http://pay.invalid/x", payment = paid))
            assertEquals(shown == ShadowDialog.getShownDialogs().size, player.payment_header.visibility == View.GONE)
            return player.payment_header.visibility == View.VISIBLE
        }
        assertFalse("due tomorrow", show(dayFromToday(1), false))
        assertTrue("due today", show(dayFromToday(0), false))
        // Today's date is split into year, month and day; the message shows them reversed, as
        // day-month-year.
        val today = dayFromToday(0).split("-")
        assertTrue(latestDialogText(R.id.txt_msg).contains("renewal on ${today[2]}-${today[1]}-${today[0]}."))
        // Showing the reminder stores its payment link.
        assertEquals("http://pay.invalid/x", DeviceResourceManager.getDataFromSharedPref(app, Constants.PREFERENCE_PAYMENT_LINK, "", false))
        // A paid subscription shows nothing, even when it is long overdue.
        assertFalse("paid, due long ago", show("2020-02-29", true))
    }

    @Test
    fun dashboardCommandsReachThePlayer() {
        openPlayer()
        TestBackend.waitFor("synced") { synced() }
        DataBaseManager.markTracks(app, 104, DownloadStatus.DOWNLOADED) // custom song 1 is song 104
        // Seven commands are queued but only four service actions are expected: Set_Volume is
        // checked on the music stream instead, and neither the second Custom_Song nor Reboot has
        // an expected action.
        for (command in listOf("{\"command\":\"Pause\"}", "{\"command\":\"Play\"}", "{\"command\":\"Skip_Track\"}",
                "{\"command\":\"Set_Volume\",\"value\":60}", "{\"command\":\"Custom_Song\",\"value\":1}",
                "{\"command\":\"Custom_Song\",\"value\":2}", "{\"command\":\"Reboot\"}"))
            TestBackend.call("POST", "stub/queue/action", command)
        // Starts seen so far are drained and discarded, so only intents from the next open are
        // compared.
        started()
        services.clear()
        openPlayer()
        TestBackend.waitFor("the commands arrive") { actionsSentTo(JukeBoxPlayerService::class.java).contains(Constants.ACTION_CUSTOM_SONG) }
        val sent = started().filter { it.component?.className == JukeBoxPlayerService::class.java.name && it.action != null }
        assertEquals(listOf(Constants.ACTION_PAUSE, Constants.ACTION_RESUME_PLAYBACK, Constants.ACTION_PLAY_NEXT_TRACK, Constants.ACTION_CUSTOM_SONG),
                sent.map { it.action })
        // Custom song 1 resolves to track 104, which reaches the service as PARAM_TRACK_ID.
        assertEquals(104, sent.last().getIntExtra(Constants.PARAM_TRACK_ID, -1))
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // 60 is a percentage of the stream's maximum with integer division: a maximum of 15 gives
        // 15 * 60 / 100 = 9.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 60 / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }
}
