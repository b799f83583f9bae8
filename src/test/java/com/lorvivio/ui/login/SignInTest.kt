/*
 * Exercises the login screen under Robolectric against the test backend, using the open, sign-in,
 * settle and preference helpers from SignInSupport. A sign-in's outcome is read from the component
 * of the next started activity and from the stored token, user name, client id and venue name. The
 * destination depends on whether the device is bound to a venue. So one test binds the device
 * through the venue screen, clears the stored session and signs in again. The failure tests check
 * that the button is disabled while a request runs and enabled after the answer, and that nothing
 * is stored or started.
 */
package com.lorvivio.ui.login

import android.text.InputType
import android.view.View
import com.lorvivio.TestBackend
import com.lorvivio.commons.Constants
import com.lorvivio.ui.forgotpassword.ForgotPasswordActivity
import com.lorvivio.ui.login.SignInSupport.intPref
import com.lorvivio.ui.login.SignInSupport.online
import com.lorvivio.ui.login.SignInSupport.openLogin
import com.lorvivio.ui.login.SignInSupport.pref
import com.lorvivio.ui.login.SignInSupport.settle
import com.lorvivio.ui.login.SignInSupport.shows
import com.lorvivio.ui.login.SignInSupport.signIn
import com.lorvivio.ui.player.NowPlayingActivity
import com.lorvivio.ui.venue.VenueActivity
import com.lorvivio.commons.DeviceResourceManager
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_venue.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Before
    fun setUp() = TestBackend.use()

    @After
    fun tearDown() = TestBackend.closeDatabase()

    @Test
    fun unboundClientSignsInAndIsSentToVenueSelection() {
        val login = openLogin()
        // signIn waits until the login has started another activity and returns that intent.
        val next = signIn("demo", "jukebox123", login)
        assertEquals(VenueActivity::class.java.name, next.component!!.className)
        assertTrue(login.isFinishing)
        assertTrue(!pref(Constants.PREFERENCE_TOKEN).isNullOrEmpty())
        assertEquals("demo", pref(Constants.PREFERENCE_USER_NAME))
        // An unbound client gets no client id, so intPref falls back to its default of 0.
        assertEquals(0, intPref(Constants.PREFERENCE_CLIENT_ID))
        assertNull(pref(Constants.PREFERENCE_VENUE_NAME))
    }

    @Test
    fun boundClientSignsInStraightToThePlayerWithItsVenue() {
        // Bind this device to Harbour Bar through the venue screen, then sign in again on it.
        val venue = Robolectric.buildActivity(VenueActivity::class.java, signIn()).setup().get()
        // The backend lists two venues; the one at position 1 is bound, and its name, Harbour Bar,
        // is asserted after the second sign-in.
        TestBackend.waitFor("venues listed") { venue.recycler_view.adapter!!.itemCount == 2 }
        // settle lets the recycler lay out its items, so findViewHolderForAdapterPosition finds a
        // holder for position 1.
        settle()
        venue.recycler_view.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        venue.btn_proceed.performClick()
        TestBackend.waitFor("bound") { shadowOf(venue).nextStartedActivity != null }
        // Clearing the token, client id and venue name makes the device look signed out locally,
        // while the backend keeps the binding.
        for (key in listOf(Constants.PREFERENCE_TOKEN, Constants.PREFERENCE_CLIENT_ID, Constants.PREFERENCE_VENUE_NAME))
            DeviceResourceManager.clearSharedPref(venue, key, false)

        // Signs in by email address with the default password; the client id 12 and venue name
        // asserted next were just cleared, so they must come from the login answer.
        val next = signIn("demo@example.com")
        assertEquals(NowPlayingActivity::class.java.name, next.component!!.className)
        assertEquals(12, intPref(Constants.PREFERENCE_CLIENT_ID))
        assertEquals("Harbour Bar", pref(Constants.PREFERENCE_VENUE_NAME))
        assertEquals("demo@example.com", pref(Constants.PREFERENCE_USER_NAME))
        assertTrue(!pref(Constants.PREFERENCE_TOKEN).isNullOrEmpty())
    }

    @Test
    fun refusedLoginShowsTheServersResponseAndEnablesTheButtonAgain() {
        val login = openLogin()
        login.email.setText("demo")
        login.password.setText("wrong-password")
        login.loginButton.performClick()
        // The click disables the button at once, before any answer.
        assertTrue(!login.loginButton.isEnabled)
        TestBackend.waitFor("login refused") { login.loginButton.isEnabled }
        // The text shown is the server's message as it was sent.
        assertTrue(shows(login, "Unable to log in with provided credentials."))
        // The progress indicator must be hidden again once the refusal is handled.
        assertEquals(View.GONE, login.login_progress_.visibility)
        assertNull(pref(Constants.PREFERENCE_TOKEN))
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun aSuccessWithoutKeyShowsTheErrorAndEnablesTheButtonAgain() {
        // A separate server answers /login/client/ with success but an empty key; this must count
        // as a failure, so no token is stored and no screen is started.
        val server = TestBackend.answering("/login/client/", """{"success": true, "key": ""}""")
        try {
            val login = openLogin()
            login.email.setText("demo")
            login.password.setText("jukebox123")
            login.loginButton.performClick()
            TestBackend.waitFor("login answered") { login.loginButton.isEnabled }
            assertTrue(shows(login, "Something went wrong. Please try again."))
            assertNull(pref(Constants.PREFERENCE_TOKEN))
            assertNull(shadowOf(login).nextStartedActivity)
        } finally {
            // Runs even when an assertion fails, so the extra server does not outlive the test.
            server.stop(0)
        }
    }

    @Test
    fun blankFieldsAndOfflineSendNothing() {
        val login = openLogin()
        // With both fields empty, the username check comes first.
        login.loginButton.performClick()
        assertTrue(shows(login, "Please enter username"))
        login.email.setText("demo")
        // A password made only of spaces counts as blank.
        login.password.setText("   ")
        login.loginButton.performClick()
        assertTrue(shows(login, "Please enter password"))
        // The button is disabled only once a request is sent.
        assertTrue(login.loginButton.isEnabled)

        // With no active network the check happens before sending: it shows a toast, not a
        // snackbar, and never disables the button.
        online(false)
        login.password.setText("jukebox123")
        login.loginButton.performClick()
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertTrue(login.loginButton.isEnabled)
        // settle runs any posted work, so a late screen start or stored token would show up in the
        // checks below.
        settle()
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(pref(Constants.PREFERENCE_TOKEN))
    }

    @Test
    fun showHideTogglesThePasswordAndForgotPasswordOpensTheReset() {
        val login = openLogin()
        val label = login.event_show_hide_password
        label.performClick()
        assertEquals("Show", label.text.toString()) // nothing typed: no toggle
        login.password.setText("jukebox123")
        label.performClick()
        assertEquals("Hide", label.text.toString())
        // While the password is shown it uses the visible-password variation; hiding it restores
        // TYPE_TEXT_VARIATION_PASSWORD.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, login.password.inputType)
        label.performClick()
        assertEquals("Show", label.text.toString())
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, login.password.inputType)

        login.txt_forgot_password.performClick()
        assertEquals(ForgotPasswordActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }
}
