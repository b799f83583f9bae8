package com.lorvivio.ui.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvivio.TestBackend
import com.lorvivio.commons.DeviceResourceManager
import kotlinx.android.synthetic.main.activity_login.*
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/** Steps shared by the sign-in, password reset and venue tests. */
object SignInSupport {

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Runs posted work, layout passes and snackbar animations (the looper clock moves one second). */
    fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** True when the screen shows a view with exactly this text (a snackbar joins the view tree). */
    fun shows(activity: Activity, text: String): Boolean {
        settle()
        fun find(v: View): Boolean = v is TextView && v.text.toString() == text ||
                v is ViewGroup && (0 until v.childCount).any { find(v.getChildAt(it)) }
        return find(activity.window.decorView)
    }

    fun online(on: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(if (!on) null else ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    fun pref(key: String): String? = DeviceResourceManager.getDataFromSharedPref(app, key, false)

    fun intPref(key: String): Int = DeviceResourceManager.getDataFromSharedPref(app, key, 0, false)

    fun openLogin(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /** Signs in on the login screen and returns the screen the login opens. */
    fun signIn(user: String = "demo", password: String = "jukebox123", login: LoginActivity = openLogin()): Intent {
        login.email.setText(user)
        login.password.setText(password)
        login.loginButton.performClick()
        TestBackend.waitFor("the login opens the next screen") { shadowOf(login).peekNextStartedActivity() != null }
        return shadowOf(login).nextStartedActivity
    }
}
