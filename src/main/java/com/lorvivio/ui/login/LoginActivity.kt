/*
 * Runs the login screen. It reads email and password, has the presenter check and send them, and
 * on a result with a key saves the session to shared preferences. It then opens the playing screen
 * when the account is bound, or the venue screen when it is not. The presenter is attached in
 * onCreate and detached in onDestroy, and it talks back only through the LoginView callbacks. The
 * login button stays disabled from submit until either showError runs or the screen finishes.
 */
package com.lorvivio.ui.login

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lorvivio.App
import com.lorvivio.R
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.component.LoginComponent
import com.lorvivio.dataInjection.module.LoginModule
import com.lorvivio.model.LoginResponse
import com.lorvivio.ui.forgotpassword.ForgotPasswordActivity
import com.lorvivio.ui.player.NowPlayingActivity
import com.lorvivio.ui.venue.VenueActivity
import io.intercom.android.sdk.Intercom
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AppCompatActivity(), LoginPresenter.LoginView, View.OnClickListener {

    var TAG: String = "LoginActivity"

    private lateinit var component: LoginComponent
    private lateinit var presenter: LoginPresenter
    // Request codes let onRequestPermissionsResult tell which of the two storage requests
    // answered.
    var REQUEST_PERMISSION = 775
    private val REQUEST_CODE_ASK_PERMISSIONS = 123
    private var textViewShowHidePassword: TextView? = null
    // The email the running login request was sent with.
    private var loginEmail: String = ""



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Registers with Intercom before anyone logs in; a successful login calls this again with
        // the login email.
        Util.loginToIntercom("")
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)

        txt_create_account.text = Html.fromHtml("<font color=#afafaf>By clicking “Create Account” I agree to Jukebox’s</font>"+
                " <font color=#ffffff> Terms of Service and Privacy Policy.</font>")

        txt_sign_up.text = Html.fromHtml("<font color=#a4a4a4>Don’t have an account?</font>" +
                " <font color=#ff0142> SIGN UP</font>")

        // The presenter must be attached before the listeners below are set, because every
        // presenter callback goes through its nullable view.
        component = (application as App).component.addLoginModule(LoginModule())
        presenter = component.presenter()
        presenter.attachView(this)

        txt_create_account.setOnClickListener(this)
        txt_forgot_password.setOnClickListener(this)
        loginButton.setOnClickListener(this)
        textViewShowHidePassword = findViewById(R.id.event_show_hide_password)
        // The !! throws if the layout has no event_show_hide_password view.
        textViewShowHidePassword!!.setOnClickListener(this)
        // A tap on the form background only hides the keyboard.
        email_login_form.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Only the five views registered in onCreate send clicks here, so the id always matches
        // one branch or none.
        when (v!!.id) {

            R.id.loginButton -> {
                Util.hideKeyboard(this)
                // With no connection reported, the tap does nothing more here.
                if(Util.isInternetAvailable(this,true)==true){
                    if (presenter.isValid(email.text.toString(), password.text.toString())) {
                        // Blocks double submits. showError enables it again after a failure, and a
                        // successful login finishes the screen.
                        loginButton.isEnabled = false
                        // Kept so that the result is saved under the email that was sent, even if
                        // the field changes while the request runs.
                        loginEmail = email.text.toString()
                        presenter.getLoginResult(loginEmail, password.text.toString(), this)
                    }
                }
            }
            R.id.txt_forgot_password -> {
                startActivity(Intent(this, ForgotPasswordActivity::class.java))
            }
            R.id.email_login_form->{
                Util.hideKeyboard(this)
            }
            R.id.event_show_hide_password -> {
                // A blank password leaves the toggle and its label unchanged.
                if (password.text.isNotBlank()) {
                    // The mode comes from the label text: any text other than exactly "Show" is
                    // read as visible, so the next tap hides the password.
                    if (textViewShowHidePassword!!.text.equals("Show")) {
                        password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        textViewShowHidePassword!!.text = "Hide"
                    } else {
                        password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                        textViewShowHidePassword!!.text = "Show"

                    }
                    // Changing inputType resets the cursor, so this puts it back at the end of the
                    // password.
                    password.setSelection(password.length())
                }
            }
        }
    }


    override fun onLoginRecieveResult(loginResponse: LoginResponse) {
        val token = loginResponse.key
        // A null or empty key means no session: nothing is stored, the screen stays and the error
        // re-enables the button, with progress already hidden by the presenter.
        if (!TextUtils.isEmpty(token)) {
            DeviceResourceManager.addToSharedPref(this, Constants.PREFERENCE_TOKEN, token, false)
            // The email is the one the request was sent with, not what the field holds now.
            DeviceResourceManager.addToSharedPref(this, Constants.PREFERENCE_USER_NAME, loginEmail, false)
            Util.loginToIntercom(loginEmail)
            // isBound picks the next screen; only a bound client also gets its client id and venue
            // name saved.
            if (loginResponse.isBound) {
                Util.Log(TAG,"login success and client is bound")
                DeviceResourceManager.addToSharedPref(this, Constants.PREFERENCE_CLIENT_ID, loginResponse.clientId, false)
                DeviceResourceManager.addToSharedPref(this, Constants.PREFERENCE_VENUE_NAME, loginResponse.venueName, false)
                startActivity(Intent(this, NowPlayingActivity::class.java))
                // finish removes the login screen, so Back does not return to it after login.
                finish()
            } else {
                Util.Log(TAG,"login success and client is not bound")
                startActivity(Intent(this, VenueActivity::class.java))

                finish()
            }
        } else {
            showError(getString(R.string.something_went_wrong))
        }
    }

    override fun onDestroy() {
        // Drops the view and the running request, so no result reaches a destroyed screen.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showProgress(progress: Boolean) {
        // Raises the spinner above the form views so that it is not drawn underneath them.
        login_progress_.bringToFront()
        login_progress_.visibility = if (progress) View.VISIBLE else View.GONE
    }

    override fun showError(msg: String) {
        // An empty message shows no snackbar but still enables the button again.
        if (msg.isNotEmpty())
            Util.showSnackBar(this, msg, root_view_login)
        loginButton.isEnabled = true
    }

    override fun hideKeyboard() {
        Util.hideKeyboard(this)

    }

    // Write and read storage are asked for separately, each with its own code, and only when that
    // permission is not already granted.
    private fun requestPermission() {
        if (ContextCompat.checkSelfPermission(this@LoginActivity, WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    arrayOf(WRITE_EXTERNAL_STORAGE),
                    REQUEST_CODE_ASK_PERMISSIONS)
        }
        if (!(ContextCompat.checkSelfPermission(this@LoginActivity, READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(this, arrayOf(READ_EXTERNAL_STORAGE), REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Only the first entry of grantResults is read, since each request asks for a single
            // permission.
            REQUEST_CODE_ASK_PERMISSIONS -> if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
            REQUEST_PERMISSION -> if ((grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }



}
