package com.lorvivio

import android.view.View
import com.lorvivio.commons.Constants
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
        controller.pause().stop()
        assertFalse(Constants.appStateFlag)
    }
}
