/*
 * Sends a reset-password request for an email and reports the outcome to the attached view. The
 * call runs on the io scheduler, and its result is delivered on the Android main thread. The
 * subscription is added to the inherited disposable container. Every view callback goes through
 * the nullable view, so it is skipped when no view is attached. Both the success and error paths
 * turn progress off, and any outcome other than a non-empty detail ends in showError.
 */
package com.lorvivio.ui.forgotpassword

import android.content.Context

import com.lorvivio.R
import com.lorvivio.commons.BasePresenter
import com.lorvivio.commons.Constants
import com.lorvivio.commons.Util
import com.lorvivio.model.ResetPasswordRequest
import com.lorvivio.model.ResetPasswordResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

class ForgetPasswordPresenter(private val forgetPassApiCalls: ForgetPasswordApiCalls) : BasePresenter<ForgetPasswordPresenter.ForgetPasswordView>() {

    fun getResetPasswordResult(email: String, context: Context) {
        var request : ResetPasswordRequest
        // A blank email makes isValid show the prompt; the keyboard is hidden only for a non-blank
        // one.
        if(isValid(email)) {
            view?.hideKeyboard()
        }
        request = ResetPasswordRequest()
        request.email = email
        view?.showProgress(true)
        disposable.add(forgetPassApiCalls.execute(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ emailResponse ->
                    view?.showProgress(false)
                    // The view moves on only when the response carries a non-empty detail; otherwise
                    // the error re-enables the button.
                    if (!emailResponse.detail.isNullOrEmpty()) {
                        view?.onResetPasswordResult(emailResponse)
                    } else {
                        view?.showError(context.getString(R.string.something_went_wrong))
                    }
                }, { e ->

                    try {
                        view?.showProgress(false)
                        // Only an HttpException with a body yields text here. Any other throwable
                        // leaves this null, so the !! on the next line throws into the catch
                        // below, which shows the generic message.
                        val errorResponse = (e as? HttpException)?.response()?.errorBody()?.string()
                        Util.Log("login errorResponse ", "" + errorResponse!!)
                        // The body text and the reset-password key go to Util, which picks the
                        // message that is shown.
                        val errorMessage = Util.getErrorMessage(errorResponse, Constants.ERROR_RESPONSE_KEY_RESET_PASSWORD)
                        view?.showError(errorMessage)

                    } catch (e: Exception) {
                        e.printStackTrace()
                        view?.let {
                            it.showError(context.getString(R.string.something_went_wrong))
                        }
                    } finally {
                        // Runs after either branch, so progress ends hidden even if showError
                        // itself threw.
                        view?.showProgress(false)
                    }
                })
        )


    }


    fun isValid(email: String): Boolean {
        if (email.isBlank()) {
            view?.showError("Please enter Email ID/ Username")
            return false
        }
        return true
    }

    /**
     * These are the callbacks the presenter drives; ForgotPasswordActivity implements them.
     */
    interface ForgetPasswordView {
        fun onResetPasswordResult(response: ResetPasswordResponse)
        fun showProgress(progress: Boolean)
        fun showError(msg: String)
        fun hideKeyboard()
    }
}
