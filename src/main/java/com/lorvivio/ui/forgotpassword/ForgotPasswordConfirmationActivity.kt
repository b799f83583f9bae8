/*
 * Confirmation screen shown after a reset link is requested. It underlines the back-to-sign-in
 * link and appends the email from the Constants.EMAIL extra to the sent-link message after a
 * space. Tapping the link only finishes this activity, so whatever screen lies below it in the
 * back stack reappears.
 */
package com.lorvivio.ui.forgotpassword

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.widget.TextView

import com.lorvivio.R
import com.lorvivio.commons.Constants

class ForgotPasswordConfirmationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fp_confirmation)

        var txtSignIn: TextView = findViewById(R.id.txt_back_to_sign_in)
        var content = SpannableString(getString(R.string.back_to_sign_in))
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        txtSignIn.text = content

        var txtMessage: TextView = findViewById(R.id.txt_request_link)
        txtMessage.text = getString(R.string.message_request_link_has_been_sent_to_your_mail) + " " + intent.getStringExtra(Constants.EMAIL)

        findViewById<TextView>(R.id.txt_back_to_sign_in).setOnClickListener {
            finish()
        }
    }


}
