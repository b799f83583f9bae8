/*
 * Thin facade over JukeBoxRepository for the player code: each method forwards its arguments to
 * one repository call and returns that call's Single unchanged. It adds no threading, caching or
 * error handling. As with any Single, no request runs until a caller subscribes. Several methods
 * take token first but pass identifier or deviceId first to the repository, so the parameter order
 * here is not the repository's order.
 */
package com.lorvivio.ui.player

import com.lorvivio.model.AdCampaignResponse
import com.lorvivio.model.LogoutResponse
import com.lorvivio.model.LongPollResponse
import com.lorvivio.model.PlaylistResponse
import com.lorvivio.model.ScheduleResponse
import com.lorvivio.model.SnapShotRequest
import com.lorvivio.model.SongData
import com.lorvivio.model.SubscriptionResponse
import com.lorvivio.model.UpdateAppVersionResponse
import com.lorvivio.network.repository.JukeBoxRepository

import io.reactivex.Single

import java.sql.Timestamp

class PlayerCalls
/**
 * initialise
 */
(private val jukeBoxRepository: JukeBoxRepository) {

    fun executeSubscriptionReminder(token: String, clientId: Int): Single<SubscriptionResponse> {
        return jukeBoxRepository.getSubscriptionReminderData(token, clientId)
    }

    fun execute(token: String, identifier: String, key: String, ts: Timestamp): Single<SongData> {
        return jukeBoxRepository.getPlayerTracks(token, identifier, key, ts)
    }



    fun executeLongPoll(token: String, identifier: String, key: String, ts: Timestamp, total_space: String, used_space: String, free_space: String): Single<LongPollResponse> {
        // The three storage strings are forwarded unchanged, in the order total, used, free, after
        // identifier, token, key and ts.
        return jukeBoxRepository.getLongPollUrlResponse(identifier, token, key, ts, total_space, used_space, free_space)
    }

    fun executeSchedule(token: String, identifier: String, key: String, ts: Timestamp): Single<ScheduleResponse> {
        return jukeBoxRepository.getScheduleResponse(identifier, token, key, ts)
    }

    fun executeAdsCampaign(token: String, identifier: String, key: String, ts: Timestamp): Single<AdCampaignResponse> {
        return jukeBoxRepository.getAdsCampaignResponse(identifier, token, key, ts)
    }

    fun executePlaylist(token: String, identifier: String, key: String, ts: Timestamp): Single<PlaylistResponse> {
        return jukeBoxRepository.getPlaylistResponse(identifier, token, key, ts)
    }

    /**
     * Function to perform logout operation
     *
     * @param token
     * @param identifier
     * @param deviceId
     */
    fun executeLogout(token: String, identifier: Int, deviceId: String): Single<LogoutResponse> {
        // Here identifier is an Int, unlike the String identifier of the other calls, and deviceId
        // goes to the repository first.
        return jukeBoxRepository.postLogout(deviceId, token, identifier)
    }

    /**
     *  post snapshot data to server
     */
    fun postSnapShotData(token: String, deviceId: String, key: String, ts: Timestamp, snapShotData: SnapShotRequest): Single<LogoutResponse> {
        // The repository result is typed as LogoutResponse, so callers read the snapshot outcome
        // through that type.
        return jukeBoxRepository.postSnapShotData(token, deviceId, key, ts, snapShotData)}

    /**
     *  Function to update the client code status on server
     */
    fun executeUpdateClientCodeStatus(token: String, deviceId: String, clientId: String, code_version: String): Single<UpdateAppVersionResponse> {
        // All four values are passed in the order received, and code_version is forwarded as
        // given, with no formatting.
        return jukeBoxRepository.updateClientCodeStatus(token, deviceId, clientId, code_version)
    }
}
