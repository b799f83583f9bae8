/*
 * Screen where a user enters an email to request a password reset link. onCreate gets the
 * presenter from the app component, attaches this activity as its view, underlines the sign-in
 * link and sends clicks to onClick. A reset tap is checked locally first. The button is then
 * disabled and the email is passed to the presenter. The presenter later calls back showProgress,
 * showError (which re-enables the button) or onResetPasswordResult, which opens the confirmation
 * screen with the email and closes this one.
 */
package com.lorvivio.ui.forgotpassword

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorvivio.App
import com.lorvivio.R
import com.lorvivio.commons.Constants
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.component.ForgetPasswordComponent
import com.lorvivio.dataInjection.module.ForgetPasswordModule
import com.lorvivio.model.ResetPasswordResponse

class ForgotPasswordActivity : AppCompatActivity(), ForgetPasswordPresenter.ForgetPasswordView, View.OnClickListener {

    private lateinit var component: ForgetPasswordComponent
    private lateinit var presenter: ForgetPasswordPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_password)

        component = (application as App).component.addForgetPasswordModule(ForgetPasswordModule())
        presenter = component.presenter()
        // Attaching here, before any listener is set, means every presenter callback can reach
        // this activity.
        presenter.attachView(this)

        var txtSignIn: TextView = findViewById(R.id.txt_back_to_sign_in_)
        var content = SpannableString(getString(R.string.back_to_sign_in))
        // The span covers the whole string, from index 0 to its length, with no flags.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        txtSignIn.text = content
        txtSignIn.setOnClickListener(this)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener(this)
        findViewById<Button>(R.id.btn_request_reset_link).setOnClickListener(this)
        // A tap on the background layout is routed to onClick so that it dismisses the keyboard.
        findViewById<RelativeLayout>(R.id.root_view_forget_password).setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.btn_back -> finish()
            R.id.txt_back_to_sign_in_ -> finish()
            R.id.btn_request_reset_link -> {
                if (isValid()) {
                    //reset password api call
                    var btn_reset = findViewById<Button>(R.id.btn_request_reset_link)
                    // Disabled so a second tap cannot send another request while one is pending.
                    // In this class, only showError enables it again.
                    btn_reset.isEnabled = false
                    var email = findViewById<EditText>(R.id.email_id)?.text.toString()
                    presenter.getResetPasswordResult(email, this)
                }

            }
            R.id.root_view_forget_password -> Util.hideKeyboard(this)

        }

    }

    fun isValid(): Boolean {
        // The keyboard is hidden before the check, so it is gone whether or not the check passes.
        hideKeyboard()

        var email = findViewById<EditText>(R.id.email_id)?.text
        // An empty field shows the enter-email prompt. Non-empty text must also pass
        // Util.isValidEmail before the request goes out.
        if (email.isNullOrEmpty()) {
            var msg = getString(R.string.enter_email_id)
            var parentLayout = findViewById<RelativeLayout>(R.id.root_view_forget_password)
            Util.showSnackBar(this, msg, parentLayout)
            return false
        }

        email = findViewById<EditText>(R.id.email_id).text
        if (!Util.isValidEmail(email)) {
            var msg = getString(R.string.enter_valid_email_id)
            var parentLayout = findViewById<RelativeLayout>(R.id.root_view_forget_password)
            Util.showSnackBar(this, msg, parentLayout)
            return false
        }
        return true

    }


    override fun showProgress(progress: Boolean) {
        if (progress) {
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
        } else
            findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE

    }

    override fun showError(msg: String) {

        // An empty message shows no snackbar, but the reset button is still re-enabled so the user
        // can retry.
        if (msg.isNotEmpty()) {
            var parentLayout = findViewById<RelativeLayout>(R.id.root_view_forget_password)
            Util.showSnackBar(this, msg, parentLayout)
        }
        var btn_reset = findViewById<Button>(R.id.btn_request_reset_link)
        btn_reset.isEnabled = true
    }

    override fun onResetPasswordResult(response: ResetPasswordResponse) {
        var intent = Intent(this, ForgotPasswordConfirmationActivity::class.java)
        // The email is read from the field again at this point, so it carries the field's current
        // text.
        intent.putExtra(Constants.EMAIL, findViewById<EditText>(R.id.email_id).text.toString())
        startActivity(intent)
        // Finishing removes this screen, so backing out of the confirmation screen does not return
        // here.
        finish()

    }

    override fun hideKeyboard() {
        Util.hideKeyboard(this)
    }

}
