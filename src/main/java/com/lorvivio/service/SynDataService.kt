/*
 * Uploads locally stored song activity history (downloaded, deleted and played records) to the
 * server in batches, and removes each batch from the local table once the server accepts it. An
 * incoming intent names one activity kind; getJsonArrayForSongActivityApi reads that kind's
 * pending rows into a SongActivityHistoryRequest, and updateSongHistory sends it through the
 * injected download task. The request is kept in songsHistoryRequest so that onSynDataSuccess can
 * delete exactly those rows by id. onSynDataSuccess then looks for the next pending kind
 * (downloaded, then deleted, then played) and sends it, calling stopSelf only when all three
 * tables come back empty.
 */
package com.lorvivio.service

import android.app.IntentService
import android.content.Context
import android.content.Intent

import com.lorvivio.App
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.component.DownloadComponent
import com.lorvivio.dataInjection.module.DownloadModule
import com.lorvivio.database.AppDatabase
import com.lorvivio.listner.SynDataApiResultListner
import com.lorvivio.model.SongActivityHistoryRequest
import com.lorvivio.model.SongActivityHistoryRequest.SongsStatus

import java.sql.Timestamp

/**
 * As an IntentService, onHandleIntent runs on a worker thread; the service also passes itself as
 * the SynDataApiResultListner, so the upload outcome comes back through onSynDataSuccess or
 * onSynDataFailure.
 */
class SynDataService : IntentService("SynDataService"),SynDataApiResultListner{
    /**
     * Last batch handed to updateSongHistory; onSynDataSuccess reads it to know which row ids to
     * delete, so it must be assigned before each send.
     */
    var songsHistoryRequest: SongActivityHistoryRequest? = null
    private var TAG:String="SynDataService"

    override fun onHandleIntent(intent: Intent?) {
        // Intents with no action are ignored, as are actions other than the three history actions
        // checked below.
        if (intent == null || intent.action.isNullOrEmpty()) {
            return
        }
        // When offline nothing is read or sent, so the rows stay in the table for a later sync.
        if (!Util.isInternetAvailable(this, false)) return

        if (intent.action == Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY
            || intent.action == Constants.ACTION_UPDATE_SONGS_PLAYED_HISTORY
            || intent.action == Constants.ACTION_UPDATE_SONG_DELETION_HISTORY) {
            var actionItem:String=intent.action!!
            songsHistoryRequest = getJsonArrayForSongActivityApi(this,actionItem)
            updateSongHistory(songsHistoryRequest)
        }
    }

    private lateinit var component: DownloadComponent
    override fun onCreate() {
        super.onCreate()
        // Built here because onCreate runs before onHandleIntent; updateSongHistory relies on this
        // lateinit field being set.
        component = (applicationContext as App).component.addDownloadModule(DownloadModule())
    }

    fun updateSongHistory(songsHistoryRequest: SongActivityHistoryRequest?) {
        // An absent or empty batch sends nothing, which also ends the success-callback chain for
        // that kind.
        if (songsHistoryRequest!= null && songsHistoryRequest?.songData != null && songsHistoryRequest?.songData!!.size > 0) {
            try {
                var timestamp = Timestamp(System.currentTimeMillis())
                // The same timestamp goes into the hmac and into the request, so both describe one
                // moment.
                var hmac = Util.getHMACSha1(timestamp, "HMAC_SECRET_PLACEHOLDER")
                var authToken = DeviceResourceManager.getDataFromSharedPref(this, Constants.PREFERENCE_TOKEN, false)
                // Without a stored token no request is made and no callback follows.
                if (authToken != null) {
                    // blockingGet holds the worker thread until the call completes; any exception
                    // it throws is caught below.
                    component.downLoadTask().updateSongsStatusHistory(this,this, "Token $authToken", hmac!!, timestamp, songsHistoryRequest!!)
                        .blockingGet()
                }
            } catch (e: Exception) {
                // Errors are only printed; the rows are not deleted and are sent again by a later
                // sync.
                e.printStackTrace()
            }
        }
    }

    override fun onSynDataSuccess(action: String) {
        Util.Log(TAG,"onSynDataSuccess Success")
        if (action==Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY || action== Constants.ACTION_UPDATE_SONGS_PLAYED_HISTORY
            || action==Constants.ACTION_UPDATE_SONG_DELETION_HISTORY) {
                // Deletes are based on the batch held in the field, not on the action, so a null
                // field skips deletion entirely.
                val request = songsHistoryRequest ?: return
                for (status in request.songData!!) {
                    Util.Log(TAG,"Delete SOngHistory data from table "+status.id+" "+status.activity)
                    // Removing each sent row by its id keeps the next query from returning it
                    // again; for example, a batch with ids 4, 7 and 9 deletes those three rows.
                    AppDatabase.getAppDatabase(applicationContext).songActivityHistoryDao().deleteHistoryActivity(status.id)
                }
        }

        // Kinds are tried in a fixed order: downloaded, then deleted, then played. After ids 4, 7
        // and 9 are deleted and no downloaded rows remain, the deleted-history query is checked
        // next.
        if(action==Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY || action== Constants.ACTION_UPDATE_SONGS_PLAYED_HISTORY
            || action==Constants.ACTION_UPDATE_SONG_DELETION_HISTORY){
                if (!Util.isInternetAvailable(this, false)) {
                    return
                }
                // Sync the next pending history batch, or stop once nothing is left
                if (getJsonArrayForSongActivityApi(
                        this,
                        Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY
                    ) != null
                ) {
                    Util.Log(TAG,"again getting data for  ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY ")
                    songsHistoryRequest = getJsonArrayForSongActivityApi(
                        this,
                        Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY
                    )
                    updateSongHistory(songsHistoryRequest)
                } else if (getJsonArrayForSongActivityApi(
                        this,
                        Constants.ACTION_UPDATE_SONG_DELETION_HISTORY
                    ) != null
                ) {
                    Util.Log(TAG,"again getting data for  ACTION_UPDATE_SONG_DELETION_HISTORY ")
                    songsHistoryRequest = getJsonArrayForSongActivityApi(
                        this,
                        Constants.ACTION_UPDATE_SONG_DELETION_HISTORY
                    )
                    updateSongHistory(songsHistoryRequest)
                } else if (getJsonArrayForSongActivityApi(
                        this,
                        Constants.ACTION_UPDATE_SONGS_PLAYED_HISTORY
                    ) != null
                ) {
                    Util.Log(TAG,"again getting data for  ACTION_UPDATE_SONGS_PLAYED_HISTORY ")
                    songsHistoryRequest = getJsonArrayForSongActivityApi(
                        this,
                        Constants.ACTION_UPDATE_SONGS_PLAYED_HISTORY
                    )
                    updateSongHistory(songsHistoryRequest)
                }else{
                    Util.Log(TAG,"All data Syn with server stopself called ")
                    // Reached only when all three queries return null, that is, every history
                    // table is empty.
                    stopSelf()
                }
            }
    }

    /**
     * Each action reads rows for one activity constant from songActivityHistoryDao and copies
     * their fields into SongsStatus entries; an unknown action leaves the list empty.
     */
    fun getJsonArrayForSongActivityApi(context: Context, action: String): SongActivityHistoryRequest? {
        var sArray = ArrayList<SongsStatus>()
        if (action==Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY) {
            for (sdata in AppDatabase.getAppDatabase(context.applicationContext).songActivityHistoryDao().getDownloadedHistory(
                Constants.ACTIVITY_DOWNLOADED)) {
                var jsonObj = SongsStatus()
                jsonObj.id = sdata.id
                // A null song_id, ad_id, song_type, activity or activity_at throws
                // NullPointerException here; adcamp_id and clientid are copied as they are.
                jsonObj.song_id = sdata.song_id!!
                jsonObj.ad_id = sdata.ad_id!!
                jsonObj.adcamp_id = sdata.adcamp_id
                jsonObj.clientid = sdata.clientid
                jsonObj.song_type = sdata.song_type!!
                jsonObj.activity = sdata.activity!!
                jsonObj.activity_at = sdata.activity_at!!
                sArray.add(jsonObj)
            }
            Util.Log(TAG,Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY)
        } else if (action==Constants.ACTION_UPDATE_SONG_DELETION_HISTORY) {
            for (sdata in AppDatabase.getAppDatabase(context.applicationContext).songActivityHistoryDao().getdeletedFilesHistory(
                Constants.ACTIVITY_DELETED)) {
                var jsonObj = SongsStatus()
                jsonObj.id = sdata.id
                jsonObj.song_id = sdata.song_id!!
                jsonObj.ad_id = sdata.ad_id!!
                jsonObj.adcamp_id = sdata.adcamp_id
                jsonObj.clientid = sdata.clientid
                jsonObj.song_type = sdata.song_type!!
                jsonObj.activity = sdata.activity!!
                jsonObj.activity_at = sdata.activity_at!!
                sArray.add(jsonObj)
            }
            Util.Log(TAG,Constants.ACTION_UPDATE_SONG_DELETION_HISTORY)
        }else if(action==Constants.ACTION_UPDATE_SONGS_PLAYED_HISTORY){
            for (sdata in AppDatabase.getAppDatabase(context.applicationContext).songActivityHistoryDao().getPlayedHistory(
                Constants.ACTIVITY_PLAYED)) {
                var jsonObj = SongsStatus()
                jsonObj.id = sdata.id
                jsonObj.song_id = sdata.song_id!!
                jsonObj.ad_id = sdata.ad_id!!
                jsonObj.adcamp_id = sdata.adcamp_id
                jsonObj.clientid = sdata.clientid
                jsonObj.song_type = sdata.song_type!!
                jsonObj.activity = sdata.activity!!
                jsonObj.activity_at = sdata.activity_at!!
                sArray.add(jsonObj)
            }
            Util.Log(TAG,Constants.ACTION_UPDATE_SONGS_PLAYED_HISTORY)
        }

        // An empty result returns null rather than an empty request, and callers use null to mean
        // nothing is pending.
        if (sArray.size>0) {
            return SongActivityHistoryRequest(sArray)
        }
        return null
    }

    /**
     * Nothing is removed or retried here, so the rows stay stored until a later sync succeeds.
     */
    override fun onSynDataFailure(action: String) {
    }
}
