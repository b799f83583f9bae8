/*
 * Builds on DownloadCalls by filling in the device id, plus the client id stored in shared
 * preferences for URL lookups, then turns unusable responses into errors on the returned Single. A
 * song URL is accepted only when it is non-empty. A history upload succeeds only when the response
 * key equals STATUS_OK, and then it notifies the given SynDataService.
 */
package com.lorvivio.downloads

import android.content.Context

import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.Util
import com.lorvivio.model.SongActivityHistoryRequest
import com.lorvivio.model.SongActivityResponse
import com.lorvivio.model.TrackUrlResponse
import com.lorvivio.service.SynDataService

import io.reactivex.Single

import java.sql.Timestamp

open class GetUrlTrack(private val downloadCalls: DownloadCalls) {

    open fun getTrackDownloadUrl(
        songid: Int,
        context: Context,
        key: String,
        ts: Timestamp
    ): Single<TrackUrlResponse> {
        return downloadCalls.executeDownloadUrl(
            Util.getDeviceId(context),
            DeviceResourceManager.getDataFromSharedPref(context, Constants.PREFERENCE_CLIENT_ID, 0, false), key, songid,
            ts
        )
            .map { trackUrlResponse ->
                if (trackUrlResponse.songUrl.isNotEmpty()) trackUrlResponse
                else {
                    // Throwing inside map makes the Single emit onError; since this branch only
                    // runs for an empty songUrl, the message always ends in an empty status.
                    throw Exception(String.format("Error. Status: %s", trackUrlResponse.songUrl))
                }
            }
    }

    open fun updateSongsStatusHistory(
        updateSongHistory: SynDataService, context: Context, token: String, key: String,
        ts: Timestamp, song_data : SongActivityHistoryRequest) : Single<Unit> {

        return downloadCalls.executeSongStatusHistoryActivity(
                Util.getDeviceId(context), token, key, ts,
                song_data
        )
                .map { response ->
                    if (response.key == SongActivityResponse.STATUS_OK) {
                        updateSongHistory.onSynDataSuccess(Constants.ACTION_UPDATE_SONGS_PLAYED_HISTORY)
                    } else {
                        // Any other key fails the Single with the whole response in the message,
                        // and onSynDataSuccess is not called.
                        throw Exception(String.format("Error. Status: %s", response))
                    }
                }
    }
}
