/*
 * Talks to the player backend through playerCalls with RxJava and keeps the local database, shared
 * preferences and a PlayerView in step with the server. getLongPollStarted is the driver: it sends
 * memory statistics, compares four server hashes with the ones saved in shared preferences, and
 * calls the matching fetch method for each hash that differs. Each fetch saves its new hash only
 * on success, so a failed fetch is retried on the next poll. Snapshot uploads are throttled
 * through the view's lastSnapShotTimeStamp. clearDataAndShowLoginScreen wipes the session, either
 * on logout or when the long poll gets an unauthorized error.
 */
package com.lorvivio.ui.player

import android.app.Activity
import android.content.Context

import com.lorvivio.commons.BasePresenter
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager.addToSharedPref
import com.lorvivio.commons.DeviceResourceManager.clearSharedPref
import com.lorvivio.commons.DeviceResourceManager.getDataFromSharedPref
import com.lorvivio.commons.NotificationHelper
import com.lorvivio.commons.Util
import com.lorvivio.commons.Util.Companion.cancelDownloadService
import com.lorvivio.commons.Util.Companion.freeMemorySpace
import com.lorvivio.commons.Util.Companion.getDeviceId
import com.lorvivio.commons.Util.Companion.getHMACSha1
import com.lorvivio.commons.Util.Companion.getSnapShotData
import com.lorvivio.commons.Util.Companion.isMyServiceRunning
import com.lorvivio.commons.Util.Companion.isUserLogedIn
import com.lorvivio.commons.Util.Companion.loginOutIntercom
import com.lorvivio.commons.Util.Companion.sendIntent
import com.lorvivio.commons.Util.Companion.startAutoDownloading
import com.lorvivio.commons.Util.Companion.totalMemorySpace
import com.lorvivio.commons.Util.Companion.usedMemorySpace
import com.lorvivio.commons.Util.Companion.webDashBoardPlayerControl
import com.lorvivio.database.AppDatabase
import com.lorvivio.downloads.DataBaseManager.insertAdCampaign
import com.lorvivio.downloads.DataBaseManager.insertAdLabel
import com.lorvivio.downloads.DataBaseManager.insertAdsDateLabelListToDB
import com.lorvivio.downloads.DataBaseManager.insertAdsDayLabel
import com.lorvivio.downloads.DataBaseManager.insertCustomSongListToDB
import com.lorvivio.downloads.DataBaseManager.insertDateLabelListToDB
import com.lorvivio.downloads.DataBaseManager.insertDayLabelListToDB
import com.lorvivio.downloads.DataBaseManager.insertPlayListToDB
import com.lorvivio.downloads.DataBaseManager.insertRequestListToDB
import com.lorvivio.downloads.DataBaseManager.insertSlotListToDB
import com.lorvivio.downloads.DataBaseManager.insertSongListToDB
import com.lorvivio.model.SubscriptionResponse

import io.reactivex.schedulers.Schedulers

import java.sql.Timestamp

/**
 * Every request subscription is added to the inherited disposable, and the view is read through
 * the nullable view property, so callbacks that arrive with no view attached skip most UI updates.
 */
class PlayerPresenter(private val playerCalls: PlayerCalls) : BasePresenter<PlayerPresenter.PlayerView>() {

    /**
     * The token is sent with a "Token " prefix. The result is observed on a new background thread
     * and then posted to the activity's UI thread with runOnUiThread before the dialog is shown. A
     * failure reports error id 0 without leaving that background thread.
     */
    fun getSubscriptionReminderData(token: String, clientId: Int, context: Activity) {
        disposable.add(playerCalls.executeSubscriptionReminder("Token $token", clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ subscriptionResponse ->
                    context.runOnUiThread {
                        view?.showSubscriptionDialog(subscriptionResponse)
                    }
                }, {
                    view?.showError(0)
                }))
    }

    /**
     * Builds a timestamp, computes getHMACSha1 over it, and sends both the hash and the same
     * timeStamp with the request. The hash is unwrapped with !!, so a null result throws here
     * before any request is made.
     */
    fun getSonglist(token: String, deviceId: String, context: Context, songHash: String) {
        view?.showProgress(true)
        val timeStamp = Timestamp(System.currentTimeMillis())
        val hashKey = getHMACSha1(timeStamp, "HMAC_SECRET_PLACEHOLDER")
        // On success the song hash is saved to shared preferences before the songs are inserted.
        // From then on, a long poll that reports the same hash does not call this method again.
        disposable.add(playerCalls.execute("Token $token", deviceId, hashKey!!, timeStamp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ songData ->
                    addToSharedPref(context, Constants.PREFERENCE_SONGS_HASH, songHash, false)
                    Util.Log("PlayerPresenter", "getSonglist success and insert to db size:-" + songData.songData.size)
                    insertSongListToDB(songData.songData, context)
                }, {
                    view?.showError(0)
                }))
    }

    fun getScheduleList(token: String, deviceId: String, context: Context, scheduleHash: String) {
        view?.showProgress(true)
        val timeStamp = Timestamp(System.currentTimeMillis())
        val hashKey = getHMACSha1(timeStamp, "HMAC_SECRET_PLACEHOLDER")
        disposable.add(playerCalls.executeSchedule("Token $token", deviceId, hashKey!!, timeStamp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ scheduleResponse ->
                    addToSharedPref(context, Constants.PREFERENCE_SCHEDULE_HASH, scheduleHash, false)
                    // The slot, day label and date label tables are emptied before any insert, so
                    // the new schedule replaces the old one. Without this step, rows from an
                    // earlier schedule would stay next to the new ones.
                    AppDatabase.getAppDatabase(context).slotDao().nukeTable()
                    AppDatabase.getAppDatabase(context).dayLabelDao().nukeTable()
                    AppDatabase.getAppDatabase(context).dateLabelDao().nukeTable()
                    Util.Log("PlayerPresenter", "getScheduleList success and insert to db size:-" + scheduleResponse.labelList.size)
                    android.util.Log.d("TempLogsForTesting", "Length of labelList Data " + scheduleResponse.labelList.size.toString())
                    // Every label carries its own slot list, and each list is inserted in turn
                    // into the same slot table. For example, three labels with 4, 2 and 5 slots
                    // make three insert calls that together add 11 slots.
                    for (list in scheduleResponse.labelList) {
                        android.util.Log.d("TempLogsForTesting", "Slots in Individual Label obj " + list.slotList.size.toString())
                        insertSlotListToDB(list.slotList, context)
                    }
                    insertDayLabelListToDB(scheduleResponse.daylabelmaps, context)
                    insertDateLabelListToDB(scheduleResponse.dateLabelMaps, context)
                }, {
                    view?.showError(0)
                }))
    }

    fun getAdsResponse(token: String, deviceId: String, context: Context, adsCampaignHash: String) {
        view?.showProgress(true)
        val timeStamp = Timestamp(System.currentTimeMillis())
        val hashKey = getHMACSha1(timeStamp, "HMAC_SECRET_PLACEHOLDER")
        disposable.add(playerCalls.executeAdsCampaign("Token $token", deviceId, hashKey!!, timeStamp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ adCampaignResponse ->
                    addToSharedPref(context, Constants.PREFERENCE_ADD_CAMPAIGN_HASH, adsCampaignHash, false)
                    // Each of the four ad sections follows the same rule: an empty list from the
                    // server clears the matching table, and a non-empty list is passed to its
                    // DataBaseManager insert.
                    if (adCampaignResponse.adDateLabelMaps.isEmpty()) {
                        AppDatabase.getAppDatabase(context.applicationContext).adsDateLabelDao().nukeTable()
                    } else {
                        insertAdsDateLabelListToDB(adCampaignResponse.adDateLabelMaps, context)
                    }
                    if (adCampaignResponse.adCampaign.isEmpty()) {
                        AppDatabase.getAppDatabase(context.applicationContext).adsCampaignDao().nukeTable()
                    } else {
                        insertAdCampaign(adCampaignResponse.adCampaign, context)
                    }
                    if (adCampaignResponse.adDayLabelMaps.isEmpty()) {
                        AppDatabase.getAppDatabase(context.applicationContext).adsDayLabelDao().nukeTable()
                    } else {
                        insertAdsDayLabel(adCampaignResponse.adDayLabelMaps, context)
                    }
                    if (adCampaignResponse.adLabels.isEmpty()) {
                        // An empty adLabels list clears four tables at once: ads, ad timings, ad
                        // slots and ad labels. All of them are treated as belonging to the labels.
                        AppDatabase.getAppDatabase(context.applicationContext).adsDao().nukeTable()
                        AppDatabase.getAppDatabase(context.applicationContext).adTimingDao().nukeTable()
                        AppDatabase.getAppDatabase(context.applicationContext).adsSlotDao().nukeTable()
                        AppDatabase.getAppDatabase(context.applicationContext).adLabelDao().nukeTable()
                    } else {
                        insertAdLabel(adCampaignResponse.adLabels, context)
                    }
                }, {
                    view?.showError(0)
                }))

    }

    fun getPlaylist(token: String, deviceId: String, context: Context, playlistHash: String) {
        view?.showProgress(true)
        val timeStamp = Timestamp(System.currentTimeMillis())
        val hashKey = getHMACSha1(timeStamp, "HMAC_SECRET_PLACEHOLDER")
        disposable.add(playerCalls.executePlaylist("Token $token", deviceId, hashKey!!, timeStamp)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({ playlistResponse ->
                    addToSharedPref(context, Constants.PREFERENCE_PLAYLIST_HASH, playlistHash, false)
                    // The playlists are inserted first, then the custom songs that come in the
                    // same response.
                    insertPlayListToDB(playlistResponse.playlists, context)
                    Util.Log("PlayerPresenter", "getPlaylist success and insert to db size:-" + playlistResponse.songs.size)
                    insertCustomSongListToDB(playlistResponse.songs, context)
                }, {
                    view?.showError(0)
                }))

    }

    /**
     * The memory figures are read once, when the poll starts, and sent with the request. This
     * subscription runs on the computation scheduler, not io.
     */
    fun getLongPollStarted(token: String, deviceId: String, context: Context) {
        val timeStamp = Timestamp(System.currentTimeMillis())
        val hashKey = getHMACSha1(timeStamp, "HMAC_SECRET_PLACEHOLDER")
        val totalMemory = totalMemorySpace()
        val usedMemory = usedMemorySpace()
        val freeMemory = freeMemorySpace()
        disposable.add(playerCalls.executeLongPoll("Token $token", deviceId, hashKey!!, timeStamp, totalMemory, usedMemory, freeMemory)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe({ longPollResponse ->
                    val hashes = longPollResponse.hashes
                    // The locally saved hashes are read after the response arrives, so a fetch
                    // that finished earlier is already reflected in them.
                    val playListHash = getDataFromSharedPref(context, Constants.PREFERENCE_PLAYLIST_HASH, false)
                    val scheduleResponseHash = getDataFromSharedPref(context, Constants.PREFERENCE_SCHEDULE_HASH, false)
                    val songListHash = getDataFromSharedPref(context, Constants.PREFERENCE_SONGS_HASH, false)
                    val campaignHash = getDataFromSharedPref(context, Constants.PREFERENCE_ADD_CAMPAIGN_HASH, false)
                    android.util.Log.d("TempLogForTest", "Long poll response $longPollResponse")
                    // Each mismatch starts its own independent subscription, and the poll does not
                    // wait for any of them. For example, if the stored playlist hash is "a" and
                    // the server reports "b", getPlaylist runs with "b" and saves it on success.
                    // The next poll then sees "b" in both places and skips the fetch.
                    if (hashes.adCampaign != campaignHash) {
                        Util.Log("PlayerPresenter", "getAdsResponse")
                        getAdsResponse(token, deviceId, context, hashes.adCampaign)
                    }
                    if (hashes.songHash != songListHash) {
                        Util.Log("PlayerPresenter", "getSonglist")
                        getSonglist(token, deviceId, context, hashes.songHash)
                    }
                    if (hashes.scheduleHash != scheduleResponseHash) {
                        Util.Log("PlayerPresenter", "getScheduleList")
                        getScheduleList(token, deviceId, context, hashes.scheduleHash)
                    }
                    if (hashes.playlistHash != playListHash) {
                        Util.Log("PlayerPresenter", "getPlaylist")
                        getPlaylist(token, deviceId, context, hashes.playlistHash)
                    }
                    // The snapshot is throttled to one every 60000 ms. With lastSnapShotTimeStamp
                    // 1,000,000, a poll at 1,045,000 gives a difference of 45,000, so nothing is
                    // sent. A poll at 1,070,000 gives 70,000, so a snapshot is sent and the stamp
                    // is updated. A stamp of 0 or less counts as never sent, and the snapshot goes
                    // out at once.
                    if (longPollResponse.snapshot) {
                        // view is unwrapped with !! at each use in this block, so the block
                        // expects a view to be attached while a snapshot is requested.
                        if (view!!.lastSnapShotTimeStamp > 0) {
                            val currenttime = System.currentTimeMillis()
                            if (currenttime - view!!.lastSnapShotTimeStamp > 60000) {
                                view!!.lastSnapShotTimeStamp = System.currentTimeMillis()
                                sendSnapShot(context, token, deviceId)
                            } else {
                                // This branch repeats the three closing steps and then returns
                                // from the lambda, so the requests, actions and auto-download run
                                // exactly once on every path.
                                insertRequestListToDB(longPollResponse.requests, context)
                                webDashBoardPlayerControl(context, longPollResponse.actions)
                                startAutoDownloading(context)
                                return@subscribe
                            }
                        } else {
                            view!!.lastSnapShotTimeStamp = System.currentTimeMillis()
                            sendSnapShot(context, token, deviceId)
                        }
                    }
                    // Reached when no snapshot was asked for, or after one was sent. Pending
                    // requests are stored, dashboard actions are applied and auto-downloading is
                    // started.
                    insertRequestListToDB(longPollResponse.requests, context)
                    webDashBoardPlayerControl(context, longPollResponse.actions)
                    startAutoDownloading(context)
                }, { throwable ->
                    Util.Log("PlayerPresenter", "TempTestForLog Error in long poll " + throwable.message)
                    // On any poll error, a running JukeBoxPlayerService is stopped only if the
                    // user is no longer logged in. The download service is cancelled in every
                    // case.
                    if (!isUserLogedIn(context) && isMyServiceRunning(JukeBoxPlayerService::class.java, context)) {
                        sendIntent(context, Constants.ACTION_STOP_SERVICE)
                    }
                    cancelDownloadService(context)
                    // The session is wiped only when the error message exactly equals this text,
                    // so a different wording of the same status would not log the user out.
                    if (throwable.message == "HTTP 401 Unauthorized") {
                        clearDataAndShowLoginScreen(context)
                    }


                }))
    }

    /**
     * A response with loggedOut false leaves all data in place, but any error still clears the
     * session and shows the login screen.
     */
    fun logout(context: Context, token: String, deviceId: String, clientId: Int) {
        disposable.add(playerCalls.executeLogout("Token $token", clientId, deviceId)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe({ logoutResponse ->
                    if (logoutResponse.loggedOut) {
                        clearDataAndShowLoginScreen(context)
                    }
                }, {
                    clearDataAndShowLoginScreen(context)
                }))
    }

    /**
     * The snapshot payload comes from getSnapShotData and is unwrapped with !!. The upload is
     * signed with the same timestamp-and-hash scheme as the fetch calls.
     */
    fun sendSnapShot(context: Context, token: String, deviceId: String) {
        val snapShotRequest = getSnapShotData(context)
        val timeStamp = Timestamp(System.currentTimeMillis())
        val deviceToken = "Token $token"
        val hashKey = getHMACSha1(timeStamp, "HMAC_SECRET_PLACEHOLDER")
        // The response and any error are ignored
        disposable.add(playerCalls.postSnapShotData(deviceToken, deviceId, hashKey!!, timeStamp, snapShotRequest!!)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({
                }, {
                }))
    }

    /**
     * The client id is read with a default of 0 and the token with a default of "". The id is sent
     * as a string, together with this package's versionName from the package manager.
     */
    fun updateClientCodeVersion(context: Context) {
        val clientId = getDataFromSharedPref(context, Constants.PREFERENCE_CLIENT_ID, 0, false)
        val token = "Token " + getDataFromSharedPref(context, Constants.PREFERENCE_TOKEN, "", false)
        disposable.add(playerCalls.executeUpdateClientCodeStatus(token, getDeviceId(context), "" + clientId, context.packageManager.getPackageInfo(context.packageName, 0).versionName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe({
                    Util.Log("updateClientCodeVersion", "" + it.Response)
                }, {
                    Util.Log("updateClientCodeVersion", "error " + it.localizedMessage)
                }))
    }


    /**
     * Clears the stored session data and shows the login screen
     * @param context
     */
    fun clearDataAndShowLoginScreen(context: Context) {
        // The player service and downloads are stopped first, then the client id and token are
        // cleared and three kinds of notification are dismissed.
        sendIntent(context, Constants.ACTION_STOP_SERVICE)
        cancelDownloadService(context)
        clearSharedPref(context, Constants.PREFERENCE_CLIENT_ID, false)
        clearSharedPref(context, Constants.PREFERENCE_TOKEN, false)
        NotificationHelper.dismissNotification(context, NotificationHelper.NOTIFICATION_ID_PLAYER)
        NotificationHelper.dissmisSongDownloadNotification(context)
        NotificationHelper.dismissNotification(context, NotificationHelper.NOTIFICATION_ID_INSUFFICIENT_SPACE)
        // Clearing the content hashes means the stored values no longer match the server's, so the
        // first long poll after a new login fetches every data set again.
        clearSharedPref(context, Constants.PREFERENCE_PLAYLIST_HASH, false)
        clearSharedPref(context, Constants.PREFERENCE_SCHEDULE_HASH, false)
        clearSharedPref(context, Constants.PREFERENCE_SONGS_HASH, false)
        clearSharedPref(context, Constants.PREFERENCE_SONGS_HASH, false)
        clearSharedPref(context, Constants.PREFERENCE_ADD_CAMPAIGN_HASH, false)
        loginOutIntercom(context)
        // If no view is attached, the login screen is not shown, but all the data above is still
        // cleared.
        view?.showLogin()
    }

    /**
     * The view also holds the snapshot throttle state, which the presenter both reads and writes
     * during the long poll.
     */
    interface PlayerView {
        fun showProgress(progress: Boolean)
        fun showError(id: Int)
        /**
         * Stored in milliseconds from System.currentTimeMillis. The long poll treats a value of 0
         * or less as no snapshot sent yet.
         */
        var lastSnapShotTimeStamp: Long
        fun showSubscriptionDialog(subscriptionResponse: SubscriptionResponse)
        fun showLogin()
    }
}
