/*
 * Checks under Robolectric that the manifest's application is an App with its component built and
 * its static instance set, that LoginActivity starts with its form usable, and that the foreground
 * flag follows the activity's start and stop. A second test stores a song, closes the database,
 * sets the file's user version to 17 and reads it again. The next read then opens the database at
 * version 17 and must still return the song. After each test the shared Room instance is closed so
 * the next test opens its own.
 */
package com.lorvivio

import android.view.View
import android.database.sqlite.SQLiteDatabase
import com.lorvivio.commons.Constants
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.model.SongData
import com.lorvivio.ui.login.LoginActivity
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() = TestBackend.closeDatabase()

    @Test
    fun appStartsFromTheManifestAndOpensTheLoginForm() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is App)
        assertNotNull((app as App).component)
        assertEquals(app, App.getInstance())

        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        assertEquals(View.VISIBLE, login.email.visibility)
        assertEquals(View.VISIBLE, login.password.visibility)
        assertTrue(login.loginButton.isEnabled)
        // The lifecycle tracker marks the app as in the foreground while an activity is started.
        assertTrue(Constants.appStateFlag)
        // Pausing and stopping the only started activity must clear the flag that starting it set.
        controller.pause().stop()
        assertFalse(Constants.appStateFlag)
    }

    @Test
    fun anUpgradeFromVersion17KeepsTheStoredData() {
        val app = RuntimeEnvironment.getApplication() as App
        DataBaseManager.insertSongListToDB(listOf(SongData.Song(id = 1, duration = 600, name = "Song 1", artist = "Artist", albumArt = "art/1.png")), app)
        // Drops the static Room instance so that the raw SQLite handle below is the only one open
        // on the file.
        TestBackend.closeDatabase()
        // The database as the installed app of the version before left it.
        SQLiteDatabase.openDatabase(app.getDatabasePath("jukebox-database").path, null, SQLiteDatabase.OPEN_READWRITE).use { it.version = 17 }
        // This read builds a new Room instance, which finds version 17 on disk and upgrades it;
        // the row written before must come back unchanged.
        assertEquals(listOf("Song 1"), DataBaseManager.getSongsData(app).map { it.name })
    }
}
