/*
 * Drives the forgot-password flow under Robolectric against the test backend. Each test reaches
 * the reset screen from a freshly set-up login screen, fills the email field and clicks the
 * request button. Answers arrive asynchronously, so each check first waits with
 * TestBackend.waitFor for a visible effect, such as a started activity or a re-enabled button. The
 * tests then check what the backend recorded as posted, the shown texts, the progress bar, and
 * whether the screen finishes or stays open.
 */
package com.lorvivio.ui.forgotpassword

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.lorvivio.R
import com.lorvivio.TestBackend
import com.lorvivio.ui.login.SignInSupport.openLogin
import com.lorvivio.ui.login.SignInSupport.shows
import kotlinx.android.synthetic.main.activity_login.*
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

@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {

    @Before
    fun setUp() = TestBackend.use()

    @After
    fun tearDown() = TestBackend.closeDatabase()

    /**
     * Robolectric does not launch a started activity by itself, so the intent that the login's
     * forgot-password link recorded is taken from its shadow and passed to buildActivity.
     */
    private fun openReset(): ForgotPasswordActivity {
        val login = openLogin()
        login.txt_forgot_password.performClick()
        return Robolectric.buildActivity(ForgotPasswordActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }

    /**
     * Returns the button so a caller can check its enabled state right after the click, before any
     * answer arrives.
     */
    private fun ForgotPasswordActivity.request(email: String): Button {
        findViewById<EditText>(R.id.email_id).setText(email)
        return findViewById<Button>(R.id.btn_request_reset_link).apply { performClick() }
    }

    @Test
    fun knownEmailPostsTheResetAndTheConfirmationNamesIt() {
        // Counts the demo address in the backend's posted record by splitting on it: n occurrences
        // give n + 1 pieces, so only the change between two counts is compared.
        fun resets() = TestBackend.call("GET", "stub/posted").split("\"email\":\"demo@example.com\"").size
        val before = resets()
        val reset = openReset()
        reset.request("demo@example.com")
        // peek leaves the intent queued, so nextStartedActivity below can still take it for the
        // confirmation screen.
        TestBackend.waitFor("reset answered") { shadowOf(reset).peekNextStartedActivity() != null }
        assertEquals(before + 1, resets())
        assertTrue(reset.isFinishing)

        // The confirmation is built from the intent the reset screen started, and it must name the
        // submitted address.
        val confirmation = Robolectric.buildActivity(ForgotPasswordConfirmationActivity::class.java,
                shadowOf(reset).nextStartedActivity).setup().get()
        assertEquals("A link to reset your password has been sent to demo@example.com",
                confirmation.findViewById<TextView>(R.id.txt_request_link).text.toString())
        confirmation.findViewById<TextView>(R.id.txt_back_to_sign_in).performClick()
        assertTrue(confirmation.isFinishing)
    }

    @Test
    fun unknownEmailShowsTheErrorBodysMessageAndEnablesTheButtonAgain() {
        val reset = openReset()
        val button = reset.request("nobody@example.com")
        // Checked before any waiting, because the click disables the button while the request is
        // in flight.
        assertFalse(button.isEnabled)
        // The button being enabled again marks that the refusal has been handled.
        TestBackend.waitFor("reset refused") { button.isEnabled }
        assertTrue(shows(reset, "There is no account registered with this email address."))
        assertEquals(View.GONE, reset.findViewById<View>(R.id.progress_bar).visibility)
        assertNull(shadowOf(reset).nextStartedActivity)
        assertFalse(reset.isFinishing)
    }

    @Test
    fun emptyOrMalformedEmailIsNotSentAndBackClosesTheScreen() {
        val reset = openReset()
        // The button is disabled only once a request is sent.
        assertTrue(reset.request("").isEnabled)
        assertTrue(shows(reset, "Please enter your email"))
        // An address with no '@' passes the empty check but fails the format check.
        assertTrue(reset.request("demo.example.com").isEnabled)
        assertTrue(shows(reset, "Please enter a valid email"))
        assertNull(shadowOf(reset).nextStartedActivity)

        // Both back controls must finish the screen, so a second reset screen is opened because
        // the first one is already finishing.
        reset.findViewById<View>(R.id.btn_back).performClick()
        assertTrue(reset.isFinishing)
        val other = openReset()
        other.findViewById<View>(R.id.txt_back_to_sign_in_).performClick()
        assertTrue(other.isFinishing)
    }
}
