package com.lorvivio.ui.specialsSongs

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.lorvivio.R
import com.lorvivio.TestBackend
import com.lorvivio.commons.Constants
import com.lorvivio.database.AppDatabase
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.ui.player.JukeBoxPlayerService
import com.lorvivio.ui.player.MediaPlayerState
import com.lorvivio.ui.player.NowPlayingActivity
import com.lorvivio.ui.player.PlayerFixture
import com.lorvivio.ui.player.PlayerFixture.app
import com.lorvivio.ui.player.ShadowTransportControls
import kotlinx.android.synthetic.main.activity_now_playing.*
import kotlinx.android.synthetic.main.activity_special_songs.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTransportControls::class])
class SpecialSongsTest {
    private var service: ServiceController<JukeBoxPlayerService>? = null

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

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun playASpecialSong() {
        val token = PlayerFixture.signIn()
        PlayerFixture.sync(token, playlists = false, schedule = false, ads = false)
        PlayerFixture.download(104)
        // Offline while the player screen starts, so that its own long poll stays out of this test.
        PlayerFixture.online(false)
        service = PlayerFixture.startService()
        val screen = Robolectric.buildActivity(NowPlayingActivity::class.java).setup().get()
        screen.onNavigationItemSelected(screen.nav_view.menu.findItem(R.id.nav_custom_settings))
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(SpecialSongsActivity::class.java.name, intent.component!!.className)

        val list = Robolectric.buildActivity(SpecialSongsActivity::class.java, intent).setup().get()
        assertEquals(View.VISIBLE, list.lbl_no_special_songs.visibility)
        assertEquals("Special songs", list.lbl_select_your_venue.text.toString())

        // The custom songs come with the next sync; Refresh shows them.
        PlayerFixture.sync(token, songs = false, schedule = false, ads = false)
        list.btn_refresh.performClick()
        idle()
        assertEquals(View.GONE, list.lbl_no_special_songs.visibility)
        assertEquals("Select songs", list.lbl_select_your_venue.text.toString())
        val rows = (0 until list.recycler_view.childCount).map { list.recycler_view.getChildAt(it) }
        assertEquals(listOf("Evening Glow", "Harbour Walk"), rows.map { it.findViewById<TextView>(R.id.title).text.toString() })

        // Harbour Walk (102) is not downloaded: a tooltip online, a dialog offline.
        PlayerFixture.online(true)
        rows[1].performClick()
        val tooltip = shadowOf(app).latestPopupWindow
        assertTrue(tooltip.isShowing)
        assertEquals("Please wait for custom song to download", (tooltip.contentView as TextView).text.toString())
        PlayerFixture.online(false)
        rows[1].performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("No internet connection", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.dismiss()
        assertEquals(null, DataBaseManager.track)

        // Evening Glow (104) is downloaded: it goes to the player, the player screen shows it and
        // the list closes.
        rows[0].performClick()
        val play = PlayerFixture.nextPlayerIntent(Constants.ACTION_CUSTOM_SONG)
        assertEquals(104, play.getIntExtra(Constants.PARAM_TRACK_ID, -1))
        assertTrue(list.isFinishing)
        idle()
        assertEquals("Evening Glow", screen.name.text.toString())
        assertEquals("Sine Quartet", screen.artist.text.toString())

        val player = service!!.get()
        player.onStartCommand(play, 0, 1)
        assertEquals(104, DataBaseManager.track!!.id)
        assertEquals(Constants.SONG_TYPE_PLAYLIST, Constants.SONG_TYPE)
        assertEquals(listOf(104), AppDatabase.getAppDatabase(app).songActivityHistoryDao()
                .getPlayedHistory(Constants.ACTIVITY_PLAYED).map { it.song_id })
        assertEquals(MediaPlayerState.STATE_CONNECTING, player.mMediaPlayerState)

        // Back closes the list.
        val again = Robolectric.buildActivity(SpecialSongsActivity::class.java).setup().get()
        again.btn_back.performClick()
        assertTrue(again.isFinishing)
    }
}
