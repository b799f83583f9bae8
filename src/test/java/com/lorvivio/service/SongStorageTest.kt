/*
 * Tests how the song directory is chosen and how SD card events are followed, under Robolectric
 * with a ContextImpl shadow that returns the framework's own external files directories. With that
 * shadow, each volume added through ShadowEnvironment.addExternalDir gets its own
 * Android/data/com.lorvivio/files directory. Each test adds volumes, stores three songs and calls
 * Util.createSongDirectory with a started LoginActivity: with two volumes this shows the storage
 * popup, and with one it selects that directory at once. Storage broadcasts go through
 * storageEvent, which runs SdCardService from the intent the manifest receiver started and returns
 * the services started after it. Assertions read the songDirectoryDao rows, the directory IOUtil
 * resolves and each song's download status.
 */
package com.lorvivio.service

import android.app.ActivityManager
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.lorvivio.App
import com.lorvivio.R
import com.lorvivio.TestBackend
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.IOUtil
import com.lorvivio.commons.Util
import com.lorvivio.database.AppDatabase
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.downloads.DownloadService
import com.lorvivio.model.SongData
import com.lorvivio.ui.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File

/**
 * Robolectric's ShadowContextImpl answers getExternalFilesDirs with its one public directory. This
 * runs the framework's own getExternalFilesDirs instead, so the storage volumes added with
 * ShadowEnvironment.addExternalDir are the app's external files directories, as on a device.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
class ShadowContextImplWithVolumes : ShadowContextImpl() {
    /**
     * The real ContextImpl this shadow is attached to, injected by Robolectric; the reflector
     * needs it to call through to the framework.
     */
    @RealObject
    private lateinit var contextImpl: Context

    /**
     * Replaces ShadowContextImpl's single directory with the framework method's result, one files
     * directory per volume Robolectric knows of.
     */
    @Implementation
    override fun getExternalFilesDirs(type: String?): Array<File?> =
        reflector(Framework::class.java, contextImpl).getExternalFilesDirs(type)

    /**
     * Reflector interface bound by name to ContextImpl, which is hidden from the SDK.
     */
    @ForType(className = "android.app.ContextImpl")
    interface Framework {
        // @Direct makes the call skip the shadow and run the framework code; without it this
        // override would call itself.
        @Direct
        fun getExternalFilesDirs(type: String?): Array<File?>
    }
}

/**
 * Song storage: SpacePopUp chooses the song directory; SDCardBroadcastReceiver -> SdCardService follows
 * the SD card.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowContextImplWithVolumes::class])
class SongStorageTest {

    private val app get() = RuntimeEnvironment.getApplication() as App
    /**
     * Fetched on each access because the Room instance is replaced between tests.
     */
    private val directories get() = AppDatabase.getAppDatabase(app).songDirectoryDao()

    @After
    fun tearDown() = TestBackend.closeDatabase()

    /** The app's files directory on a volume: what getExternalFilesDirs lists for it. */
    private fun filesDir(volume: File) = File(volume, "Android/data/com.lorvivio/files")

    /**
     * Three songs with no directory chosen yet; statuses() shows each at 1 until a directory is
     * selected.
     */
    private fun storeSongs() {
        DataBaseManager.insertSongListToDB(listOf(
            SongData.Song(101, 4, "Morning Light", "", "", "The Placeholders", "Demo Sessions"),
            SongData.Song(102, 5, "Harbour Walk", "", "", "Sine Quartet", "Demo Sessions"),
            SongData.Song(103, 4, "Open Kitchen", "", "", "The Placeholders", "Demo Sessions")), app)
    }

    /**
     * One "id:status" entry per stored song, in the order getSongsData returns them; the tests
     * expect 101, 102, 103.
     */
    private fun statuses() = DataBaseManager.getSongsData(app).map { "" + it.id + ":" + it.downloadStatus }

    /**
     * The storage popup is the last shown dialog that has a save-and-continue button; any other
     * shown dialog is passed over.
     */
    private fun spacePopup(): Dialog = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.btn_save_and_continue) != null }

    /**
     * Sends a storage broadcast, lets the manifest's receiver start SdCardService and runs it. The
     * system's broadcast carries the volume's file: URI, which the manifest's filter asks for;
     * Robolectric registers manifest receivers with their actions only, so it is sent without one.
     */
    private fun storageEvent(action: String): List<String> {
        app.sendBroadcast(Intent(action))
        // Idling the main looper delivers the broadcast, so the receiver has started SdCardService
        // before the queue is read.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedService pops Robolectric's queue of started services; the first entry must be
        // SdCardService carrying the broadcast's action.
        val intent = shadowOf(app).nextStartedService
        assertEquals(SdCardService::class.java.name, intent.component!!.className)
        assertEquals(action, intent.action)
        val service = Robolectric.buildService(SdCardService::class.java, intent).create().startCommand(0, 1)
        // SdCardService stops itself when it is done; waitFor keeps running the main looper so
        // that its posted work can finish.
        TestBackend.waitFor("$action handled") { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
        // Drains every service started while the event was handled into "ShortName action"
        // strings. An empty list means the event started nothing.
        return generateSequence { shadowOf(app).nextStartedService }
            .map { it.component!!.shortClassName.substringAfterLast('.') + " " + it.action }.toList()
    }

    @Test
    fun songsWithoutADirectoryOpenTheStoragePopupAndTheChoiceBecomesTheSongDirectory() {
        // addExternalDir returns the volume root; filesDir gives the app directory the code
        // stores.
        val phone = ShadowEnvironment.addExternalDir("storage/emulated/0")
        val card = ShadowEnvironment.addExternalDir("storage/1A2B-3C4D")
        storeSongs()
        // The popup needs an activity to show on, so a started LoginActivity is passed.
        Util.createSongDirectory(Robolectric.buildActivity(LoginActivity::class.java).setup().get())

        val popup = spacePopup()
        // The layout has three rows; the third stays hidden because only two volumes are present.
        val rows = listOf(R.id.row_space_1, R.id.row_space_2, R.id.row_space_3).map { popup.findViewById<View>(it).visibility }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), rows)
        // Only the set of labels is checked, not their order, so later steps first find which row
        // holds the card.
        val names = listOf(R.id.space_name_1, R.id.space_name_2).map { popup.findViewById<TextView>(it).text.toString() }
        assertEquals(setOf("Device Storage", "SdCard Storage"), names.toSet())
        assertTrue(popup.findViewById<TextView>(R.id.free_space_1).text.startsWith("Free Space: "))
        // Both files directories are stored as rows before the user has chosen either.
        assertEquals(setOf(filesDir(phone).path, filesDir(card).path), directories.getAll().blockingGet().map { it.directoryPath }.toSet())

        // Saving with nothing checked keeps the popup open and asks for a choice in a toast.
        popup.findViewById<View>(R.id.btn_save_and_continue).performClick()
        assertEquals("Please select songs download storage location", ShadowToast.getTextOfLatestToast())
        assertTrue(popup.isShowing)

        // If the card is listed first, its checkbox is btn_radio_check_1; otherwise it is
        // btn_radio_check_2.
        val cardRow = if (names[0] == "SdCard Storage") R.id.btn_radio_check_1 else R.id.btn_radio_check_2
        popup.findViewById<CheckBox>(cardRow).performClick()
        popup.findViewById<View>(R.id.btn_save_and_continue).performClick()
        // A valid choice closes the popup and marks the card's row selected; IOUtil then builds
        // song paths under it, as jukebox/<id>.mp3.ext.
        assertFalse(popup.isShowing)
        assertEquals(filesDir(card).path, directories.getSelectedDirectory(true).directoryPath)
        assertEquals(filesDir(card), IOUtil.getExternalFilesDir(app))
        assertEquals(File(filesDir(card), "jukebox/101.mp3.ext"), IOUtil.getSongFilePath(app, 101))
    }

    /**
     * Removing and then mounting the selected card swaps the directory in use. Each swap marks
     * downloaded only the songs whose files are in the new directory.
     */
    @Test
    fun selectedCardRemovedSwitchesToPhoneStorageAndMountedSwitchesBack() {
        val phone = filesDir(ShadowEnvironment.addExternalDir("storage/emulated/0"))
        val cardVolume = ShadowEnvironment.addExternalDir("storage/1A2B-3C4D")
        val card = filesDir(cardVolume)
        storeSongs()
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_CLIENT_ID, 11, false)
        // Song 101 is on the card, 102 on the phone.
        for ((dir, id) in listOf(card to 101, phone to 102)) {
            // The jukebox folder is created first because writeBytes does not create parent
            // folders.
            File(dir, "jukebox").mkdirs()
            File(dir, "jukebox/$id.mp3.ext").writeBytes(byteArrayOf(1))
        }
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Util.createSongDirectory(activity)
        val popup = spacePopup()
        // Tapping the row itself, not its checkbox, also selects the card.
        val cardRow = if (popup.findViewById<TextView>(R.id.space_name_1).text == "SdCard Storage") R.id.row_space_1 else R.id.row_space_2
        popup.findViewById<View>(cardRow).performClick()
        popup.findViewById<View>(R.id.btn_save_and_continue).performClick()
        // Selecting the card marks 101 as 5 because its file is on the card; 102's file on the
        // phone does not count.
        assertEquals(listOf("101:5", "102:1", "103:1"), statuses())
        // Empties the queue of started services so storageEvent sees only what each event starts.
        while (shadowOf(app).nextStartedService != null) Unit
        // A download is running, so it is cancelled first.
        val running = ActivityManager.RunningServiceInfo()
        running.service = ComponentName(app, DownloadService::class.java)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        // Every event here must start these four services in this order: cancel downloads, stop
        // the player, then restart downloads and the next track.
        val stopAndRestart = listOf("DownloadService " + DownloadService.ACTION_CANCEL_SERVICE,
            "JukeBoxPlayerService " + Constants.ACTION_STOP_SERVICE,
            "DownloadService " + DownloadService.ACTION_AUTO_DOWNLOAD,
            "JukeBoxPlayerService " + Constants.ACTION_PLAY_NEXT_TRACK)

        // Removal switches to the phone directory and marks 102 instead of 101, while the card's
        // row stays the selected one.
        assertEquals(stopAndRestart, storageEvent(Intent.ACTION_MEDIA_REMOVED))
        assertEquals(phone, IOUtil.getExternalFilesDir(app))
        assertEquals(listOf("101:1", "102:5", "103:1"), statuses())
        assertEquals(card.path, directories.getSelectedDirectory(true).directoryPath)

        // Mounting moves back to the card, deletes the phone copy of 102 and restores the statuses
        // from before removal; getPhoneDirectory(false) returns the card's row.
        assertEquals(stopAndRestart, storageEvent(Intent.ACTION_MEDIA_MOUNTED))
        assertEquals(card, IOUtil.getExternalFilesDir(app))
        assertEquals(card.path, directories.getPhoneDirectory(false).directoryPath)
        assertFalse(File(phone, "jukebox/102.mp3.ext").exists())
        assertEquals(listOf("101:5", "102:1", "103:1"), statuses())

        // Eject acts like removal, but the phone now holds no song file, so every status returns
        // to 1.
        assertEquals(stopAndRestart, storageEvent(Intent.ACTION_MEDIA_EJECT))
        assertEquals(phone, IOUtil.getExternalFilesDir(app))
        assertEquals(listOf("101:1", "102:1", "103:1"), statuses())
    }

    /**
     * With a single volume createSongDirectory selects it without a dialog. Card events while the
     * phone is selected start no services and change neither the statuses nor the stored
     * directories.
     */
    @Test
    fun onlyStorageIsChosenAtOnceAndCardEventsChangeNothingWhenTheCardIsNotSelected() {
        val phone = filesDir(ShadowEnvironment.addExternalDir("storage/emulated/0"))
        storeSongs()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Util.createSongDirectory(activity)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        assertEquals(phone.path, directories.getSelectedDirectory(true).directoryPath)
        assertEquals(phone, IOUtil.getExternalFilesDir(app))
        while (shadowOf(app).nextStartedService != null) Unit

        // The card appears only after the choice, so it has no directory row; the song file placed
        // on it must not be counted.
        val cardVolume = ShadowEnvironment.addExternalDir("storage/1A2B-3C4D")
        File(filesDir(cardVolume), "jukebox").mkdirs()
        File(filesDir(cardVolume), "jukebox/101.mp3.ext").writeBytes(byteArrayOf(1))
        for (action in listOf(Intent.ACTION_MEDIA_MOUNTED, Intent.ACTION_MEDIA_REMOVED, Intent.ACTION_MEDIA_BAD_REMOVAL)) {
            assertEquals(emptyList<String>(), storageEvent(action))
            assertEquals(phone, IOUtil.getExternalFilesDir(app))
            assertEquals(listOf("101:1", "102:1", "103:1"), statuses())
            // Still only the phone's row: a card event does not add a row for the new volume.
            assertEquals(1, directories.getAll().blockingGet().size)
        }
    }
}
