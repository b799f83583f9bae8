/*
 * Forwards download-URL and song-activity calls to JukeBoxRepository. Every argument passes
 * through in the same order, and the repository's Single is returned as is, with no subscribing,
 * mapping or error handling, so callers such as GetUrlTrack decide when each request runs and how
 * failures surface.
 */
package com.lorvivio.downloads

import com.lorvivio.model.SongActivityHistoryRequest
import com.lorvivio.model.SongActivityResponse
import com.lorvivio.model.TrackUrlResponse
import com.lorvivio.network.repository.JukeBoxRepository

import io.reactivex.Single

import java.sql.Timestamp

class DownloadCalls(private val jukeBoxRepository: JukeBoxRepository) {
    fun executeDownloadUrl(
        deviceId: String, clientid: Int,
        key: String, songid: Int, ts: Timestamp
    ): Single<TrackUrlResponse> {
        return jukeBoxRepository.getDownloadUrl(
            deviceId, clientid, key,
            songid, ts
        )
    }

    fun executeSongActivity(
        deviceId: String, token: String, key: String, ts: Timestamp,
        activity: String, activityAt: String, songid: Int, clientid: Int
    ): Single<SongActivityResponse> {
        return jukeBoxRepository.postSongActivity(
            deviceId, token, key, ts,
            activity, activityAt, songid, clientid
        )
    }


    /**
     * Unlike executeSongActivity, this sends the history as one SongActivityHistoryRequest instead
     * of separate activity fields, and it takes no client id.
     */
    fun executeSongStatusHistoryActivity(
        deviceId: String, token: String, key: String, ts: Timestamp,
        song_data: SongActivityHistoryRequest
    ): Single<SongActivityResponse> {
        return jukeBoxRepository.postSongStatusHistory(
            deviceId, token, key, ts, song_data
        )
    }
}
