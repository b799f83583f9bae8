/*
 * Checks the login fields and runs the login request off the main thread. It turns every outcome
 * into LoginView calls on the main thread. Each call goes through the nullable view, so calls made
 * after detach are dropped. The subscription is added to the inherited disposable. Both handlers
 * hide progress in finally, after any error has been shown.
 */
package com.lorvivio.ui.login

import android.content.Context
import com.lorvivio.R
import com.lorvivio.commons.BasePresenter
import com.lorvivio.commons.Constants
import com.lorvivio.commons.Util
import com.lorvivio.model.LoginResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

class LoginPresenter(private val loginApiCalls: LoginApiCalls) : BasePresenter<LoginPresenter.LoginView>(){

    interface LoginView {
        fun onLoginRecieveResult(loginResponse: LoginResponse)
        fun showProgress(progress: Boolean)
        fun showError(msg: String)
        fun hideKeyboard()
    }

    /**
     * Keyboard and progress change before the request starts. Progress is hidden in both handlers,
     * so it never stays on after a result.
     */
    fun getLoginResult(email: String, password:String, context: Context) {
        view?.hideKeyboard()
        view?.showProgress(true)
        val deviceId = com.lorvivio.commons.Util.getDeviceId(context)
        disposable.add(loginApiCalls.execute(email, password,deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    try {
                        // A null response, or one with success false, is handled as a failure. Its
                        // own response text is shown when it has any, and the generic message when
                        // it has none.
                        if (it != null && it.success)
                            view?.onLoginRecieveResult(it)
                        else {
                            if (!it?.response.isNullOrEmpty())
                                view?.showError(it!!.response)
                            else
                                view?.showError(context.getString(R.string.something_went_wrong))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view?.showError(context.getString(R.string.something_went_wrong))
                    } finally {
                        // Runs after onLoginRecieveResult or showError, including when either of
                        // them throws.
                        view?.showProgress(false)
                    }
                }, {
                    try {
                        // A failure that is not an HttpException, or one with no error body,
                        // throws here and ends in the catch with the generic message.
                        val errorBody = (it as HttpException).response().errorBody()!!.string()
                        Util.Log("login errorResponse ",""+errorBody)
                        // Reads the message stored under the login error key in the error body. If
                        // there is none, the generic message is shown.
                        val response = com.lorvivio.commons.Util.getErrorMessage(errorBody, Constants.ERROR_RESPONSE_KEY_LOGIN)
                        if (!response.isNullOrEmpty())
                            view?.showError(response)
                        else
                            view?.showError(context.getString(R.string.something_went_wrong))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view?.showError(context.getString(R.string.something_went_wrong))
                    } finally {
                        view?.showProgress(false)
                    }
                }))
    }

    /**
     * Only the first problem is reported: when both fields are blank, the user sees just "Please
     * enter username".
     */
    fun isValid(email: String, password: String) : Boolean {
        if (email.isBlank()) {
            view?.showError("Please enter username")
            return false
        } else if (password.isBlank()) {
            view?.showError("Please enter password")
            return false
        }
        return true
    }
}
