package com.lorvivio.ui.venue

import android.content.Intent
import android.view.View
import com.lorvivio.TestBackend
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.IOUtil
import com.lorvivio.commons.Util
import com.lorvivio.database.AppDatabase
import com.lorvivio.database.Song
import com.lorvivio.database.SongDirectory
import com.lorvivio.downloads.DownloadStatus
import com.lorvivio.security.SecurityUtil
import com.lorvivio.ui.login.LoginActivity
import com.lorvivio.ui.login.SignInSupport.app
import com.lorvivio.ui.login.SignInSupport.intPref
import com.lorvivio.ui.login.SignInSupport.online
import com.lorvivio.ui.login.SignInSupport.pref
import com.lorvivio.ui.login.SignInSupport.settle
import com.lorvivio.ui.login.SignInSupport.shows
import com.lorvivio.ui.login.SignInSupport.signIn
import com.lorvivio.ui.player.NowPlayingActivity
import kotlinx.android.synthetic.main.activity_venue.*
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VenueTest {

    @Before
    fun setUp() = TestBackend.use()

    @After
    fun tearDown() = TestBackend.closeDatabase()

    /** Signs in as an unbound client and opens the venue screen the login starts, with its list loaded. */
    private fun openVenues(): VenueActivity {
        val intent = signIn()
        assertEquals(VenueActivity::class.java.name, intent.component!!.className)
        val venue = Robolectric.buildActivity(VenueActivity::class.java, intent).setup().get()
        TestBackend.waitFor("venues listed") { venue.adapter().itemCount == 2 }
        settle()
        return venue
    }

    private fun VenueActivity.adapter() = recycler_view.adapter as VenueAdapter

    private fun VenueActivity.tick(position: Int) {
        recycler_view.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        settle()
    }

    private fun VenueActivity.ticked() = adapter().restrauntList.map { it.isSelected }

    /** Proceeds with Harbour Bar ticked and returns the screen opened after the post. */
    private fun VenueActivity.proceedWithHarbourBar(): Intent {
        tick(1)
        btn_proceed.performClick()
        TestBackend.waitFor("venue bound") { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    private fun songFile(dir: File, id: Int) = File(dir, IOUtil.buildFilename(id) + SecurityUtil.TEMP_EXT)

    private fun status(id: Int) = AppDatabase.getAppDatabase(app).songDao().getSong(id).downloadStatus

    @Test
    fun clientChoosesAVenueAndIsBoundToIt() {
        val venue = openVenues()
        assertEquals(listOf("Corner Cafe", "Harbour Bar"), venue.adapter().restrauntList.map { it.venueName })
        val next = venue.proceedWithHarbourBar()
        assertEquals(NowPlayingActivity::class.java.name, next.component!!.className)
        assertTrue(venue.isFinishing)
        assertEquals(12, intPref(Constants.PREFERENCE_CLIENT_ID))
        assertEquals("Harbour Bar", pref(Constants.PREFERENCE_VENUE_NAME))
        val posted = TestBackend.call("GET", "stub/posted")
        assertTrue(posted, posted.contains("\"" + Util.getDeviceId(app) + "\":12"))
    }

    @Test
    fun singleChoiceIsRequiredAndBackReturnsToLogin() {
        val venue = openVenues()
        venue.btn_proceed.performClick()
        assertTrue(shows(venue, "Please select a venue"))
        assertNull(shadowOf(venue).nextStartedActivity)
        venue.tick(0)
        assertEquals(listOf(1, 0), venue.ticked())
        venue.tick(1)
        assertEquals(listOf(0, 1), venue.ticked())
        val rows = (0..1).map { venue.recycler_view.findViewHolderForAdapterPosition(it) as VenueAdapter.ViewHolder }
        assertEquals(listOf(false, true), rows.map { it.checkBox.isChecked })

        venue.btn_back.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(venue).nextStartedActivity.component!!.className)
        assertTrue(venue.isFinishing)
    }

    @Test
    fun emptyListShowsTheNoVenueLabelAndDisablesProceed() {
        val venue = openVenues()
        assertEquals(View.GONE, venue.lbl_no_venue_left.visibility)
        venue.onVenueListSuccessResponse(emptyList())
        settle()
        assertEquals(View.VISIBLE, venue.lbl_no_venue_left.visibility)
        assertFalse(venue.btn_proceed.isEnabled)
        assertEquals(0, venue.recycler_view.childCount)
    }

    @Test
    fun refusedPostShowsTheErrorBodysDetail() {
        val venue = openVenues()
        // The venue is no longer the account's by the time Proceed is pressed.
        venue.adapter().restrauntList[1] = venue.adapter().restrauntList[1].copy(clientId = 99)
        venue.tick(1)
        venue.btn_proceed.performClick()
        assertEquals(View.VISIBLE, venue.progress_bar.visibility)
        TestBackend.waitFor("post refused") { venue.progress_bar.visibility == View.GONE }
        assertTrue(shows(venue, "This venue is not available for this account."))
        assertNull(shadowOf(venue).nextStartedActivity)
        assertEquals(0, intPref(Constants.PREFERENCE_CLIENT_ID))
    }

    @Test
    fun offlineShowsNoConnectionAndRefreshReloads() {
        val venue = openVenues()
        venue.tick(0)
        online(false)
        venue.btn_proceed.performClick()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        venue.btn_refresh.performClick()
        assertTrue(shows(venue, "No internet connection"))
        assertNull(shadowOf(venue).nextStartedActivity)
        assertEquals(listOf(1, 0), venue.ticked())

        online(true)
        venue.btn_refresh.performClick()
        // The reloaded list comes from the server, where nothing is bound: no row is ticked.
        TestBackend.waitFor("list reloaded") { venue.ticked() == listOf(0, 0) }
    }

    @Test
    fun changedVenueDeletesThePreviousVenuesFilesAndResetsDownloads() {
        val phone = File(app.filesDir, "phone")
        val card = File(app.filesDir, "card")
        for (dir in listOf(phone, card)) songFile(dir, 101).apply { parentFile!!.mkdirs(); writeText("old") }
        val db = AppDatabase.getAppDatabase(app)
        db.songDirectoryDao().insertAll(listOf(
                SongDirectory().apply { directoryPath = phone.path; isPhoneMemory = true },
                SongDirectory().apply { directoryPath = card.path; isCurrentPath = true; isSelectedByUser = true }))
        db.songDao().insertAll(listOf(Song().apply { id = 101; downloadStatus = DownloadStatus.DOWNLOADED }))
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_VENUE_NAME, "Corner Cafe", false)
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_DOWNLOAD_STARTED, 1, false)

        val next = openVenues().proceedWithHarbourBar()
        assertEquals(NowPlayingActivity::class.java.name, next.component!!.className)
        assertFalse(songFile(phone, 101).exists())
        assertFalse(songFile(card, 101).exists())
        assertTrue(File(card, IOUtil.PATH_JUKEBOX_DIRECTORY).isDirectory)
        assertEquals(0, intPref(Constants.PREFERENCE_DOWNLOAD_STARTED))
        assertEquals(DownloadStatus.NOT_DOWNLOADED, status(101))
        assertEquals("Harbour Bar", pref(Constants.PREFERENCE_VENUE_NAME))
    }

    @Test
    fun changedVenueBeforeAnyStorageWasChosenStillOpensThePlayer() {
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_VENUE_NAME, "Corner Cafe", false)
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_DOWNLOAD_STARTED, 1, false)
        val next = openVenues().proceedWithHarbourBar()
        assertEquals(NowPlayingActivity::class.java.name, next.component!!.className)
        assertEquals(0, intPref(Constants.PREFERENCE_DOWNLOAD_STARTED))
        assertEquals(12, intPref(Constants.PREFERENCE_CLIENT_ID))
    }

    @Test
    fun sameVenueKeepsTheFilesAndRefreshesStorage() {
        val phone = File(app.filesDir, "phone")
        songFile(phone, 101).apply { parentFile!!.mkdirs(); writeText("kept") }
        val db = AppDatabase.getAppDatabase(app)
        db.songDirectoryDao().insertAll(listOf(SongDirectory().apply {
            directoryPath = phone.path; isPhoneMemory = true; isCurrentPath = true; isSelectedByUser = true
        }))
        db.songDao().insertAll(listOf(Song().apply { id = 101; downloadStatus = DownloadStatus.NOT_DOWNLOADED },
                Song().apply { id = 102; downloadStatus = DownloadStatus.DOWNLOADED }))
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_VENUE_NAME, "Harbour Bar", false)
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_DOWNLOAD_STARTED, 1, false)

        openVenues().proceedWithHarbourBar()
        assertTrue(songFile(phone, 101).exists())
        assertEquals(1, intPref(Constants.PREFERENCE_DOWNLOAD_STARTED))
        assertEquals(DownloadStatus.DOWNLOADED, status(101))
        assertEquals(DownloadStatus.NOT_DOWNLOADED, status(102))
    }
}
