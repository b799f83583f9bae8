/*
 * Talks to the venue endpoints on behalf of a screen that implements RestrauntView: getVenueList
 * loads the venues, and postSelectedVenueToServer sends the chosen client id. Both methods read
 * the saved token and stop with a no-internet message when offline. Otherwise they show progress,
 * run the call on the io scheduler and deliver the result on the main thread. Each subscription is
 * added to the inherited disposable, and every view call goes through the nullable view, so a
 * callback with no view attached does nothing.
 */
package com.lorvivio.ui.venue

import android.content.Context

import com.lorvivio.R
import com.lorvivio.commons.BasePresenter
import com.lorvivio.commons.Constants.Companion.ERROR_RESPONSE_KEY_SELECT_VENUE
import com.lorvivio.commons.Constants.Companion.PREFERENCE_TOKEN
import com.lorvivio.commons.Constants.Companion.PRODUCT_TYPE
import com.lorvivio.commons.Constants.Companion.TOKEN
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.Util
import com.lorvivio.model.VenueListResponse

import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers.io

import retrofit2.HttpException

class VenuePresenter(private val venueApiCalls: VenueApiCalls) : BasePresenter<VenuePresenter.RestrauntView>() {

    fun postSelectedVenueToServer(clientid: Int, context: Context) {
        // The token is read before the connectivity check but used only after it; a null token
        // makes the method return quietly, with no progress or error shown.
        val token = DeviceResourceManager.getDataFromSharedPref(context, PREFERENCE_TOKEN, false)
        if (!Util.isInternetAvailable(context, false)) {
            view?.showError(context.getString(R.string.no_internet_connection))
            return
        }

        token?.let {
            view?.showProgress(true)
            // The auth header is the TOKEN constant, a space and the stored token, sent along with
            // the device id and the client id.
            disposable.add(venueApiCalls.execute(PRODUCT_TYPE, "$TOKEN $it", Util.getDeviceId(context), clientid)
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe(Consumer<VenueListResponse> {
                    // The response body is ignored on success; progress is hidden and the view
                    // moves on to the player.
                    view?.showProgress(false)
                    view?.navigateToPlayer()
                }, Consumer<Throwable> {
                    try {
                        // Only an HttpException with an error body yields a server message; any
                        // other Throwable fails the cast, or the !! fails, and lands in the catch
                        // with the generic message.
                        val errorResponse = (it as HttpException).response().errorBody()!!.string()
                        Util.Log("postSelectedVenueToServer errorResponse ", "" + errorResponse)
                        // A null or empty message parsed under the select-venue key falls back to
                        // the generic text.
                        var errormsg = Util.getErrorMessage(errorResponse, ERROR_RESPONSE_KEY_SELECT_VENUE)
                        if (!errormsg.isNullOrEmpty()) {
                            view?.showError(errormsg)
                        } else {
                            view?.showError(context.getString(R.string.something_went_wrong))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        view?.showError(context.getString(R.string.something_went_wrong))
                    } finally {
                        // Progress is hidden here whichever branch the error handling took.
                        view?.showProgress(false)
                    }
                })
            )
        }
    }

    fun getVenueList(context: Context) {
        val token = DeviceResourceManager.getDataFromSharedPref(context, PREFERENCE_TOKEN, false)
        if (!Util.isInternetAvailable(context, false)) {
            view?.showError(context.getString(R.string.no_internet_connection))
            return
        }
        token?.let {
            view?.showProgress(true)
            disposable.add(venueApiCalls.executeGet(PRODUCT_TYPE, "$TOKEN $it", Util.getDeviceId(context))
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe(Consumer<VenueListResponse> {
                    view?.showProgress(false)
                    view?.onVenueListSuccessResponse(it.availableVenues!!)
                }, Consumer<Throwable> {
                    // Unlike the post path, no error body is read, so every failure shows the same
                    // generic message.
                    view?.showProgress(false)
                    view?.showError(context.getString(R.string.something_went_wrong))
                })
            )
        }
    }

    /**
     * onVenueSelection is never called from this presenter.
     */
    interface RestrauntView {

        fun showProgress(progress: Boolean)

        fun showError(msg: String)

        fun onVenueSelection(restrauntListResponse: VenueListResponse.AvailableVenues)

        fun onVenueListSuccessResponse(restrauntListResponse: List<VenueListResponse.AvailableVenues>)

        fun navigateToPlayer()

    }

}
