/*
 * Wraps a NetworkService so the rest of the app receives each backend call as an RxJava Single of
 * a typed response. Each public method forwards its arguments to one service method, often in a
 * different order than it receives them, and chains a map step onto the returned Single. The only
 * state is the injected service, so calls carry no required order. Because a Single is lazy, no
 * request is sent until a caller subscribes, and a failure raised by the service reaches the
 * subscriber as an error signal.
 */
package com.lorvivio.network.repository

import com.lorvivio.model.AdCampaignResponse
import com.lorvivio.model.LoginResponse
import com.lorvivio.model.LogoutResponse
import com.lorvivio.model.LongPollResponse
import com.lorvivio.model.PlaylistResponse
import com.lorvivio.model.ResetPasswordRequest
import com.lorvivio.model.ResetPasswordResponse
import com.lorvivio.model.ScheduleResponse
import com.lorvivio.model.SnapShotRequest
import com.lorvivio.model.SongActivityHistoryRequest
import com.lorvivio.model.SongActivityResponse
import com.lorvivio.model.SongData
import com.lorvivio.model.SubscriptionResponse
import com.lorvivio.model.TrackUrlResponse
import com.lorvivio.model.UpdateAppVersionResponse
import com.lorvivio.model.VenueListResponse
import com.lorvivio.network.NetworkService

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.sql.Timestamp

/**
 * The class and every method are open, so a subclass can replace any single call while inheriting
 * the rest.
 */
open class JukeBoxRepository(private val service: NetworkService) {


    /**
     * Callers pass email first, but the service's getLogin takes deviceId first, so the arguments
     * are reordered here; swapping them would send the wrong values to the wrong fields.
     */
    open fun getLoginResult(email: String, password: String, deviceId: String): Single<LoginResponse> {
        return service.getLogin(deviceId, email, password)
            .map { response ->
                if (response.key == response.key) response
                else throw Exception(String.format("Error. Status: %s", response.key))
            }

    }

    open fun getResetPassResult(request: ResetPasswordRequest): Single<ResetPasswordResponse> {
        return service.resetPassword(request)
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }

    }

    /**
     * The caller passes producttype first, while the service expects token, then deviceId, then
     * producttype last.
     */
    open fun getRestrauntList(producttype: String, token: String, deviceId: String): Single<VenueListResponse> {
        return service.getRestrauntList(token, deviceId, producttype)
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response.availableVenues))
            }

    }

    /**
     * Same reordering as the list call, with clientid inserted before producttype; the service
     * receives token, deviceId, clientid, producttype.
     */
    open fun postRestrauntList(producttype: String, token: String, deviceId: String, clientid: Int): Single<VenueListResponse> {
        return service.postSelectedRestraunt(token, deviceId, clientid,producttype)
            .map { response ->
                if (response.availableVenues == response.availableVenues) response
                else throw Exception(String.format("Error. Status: %s", response.availableVenues))
            }

    }

    /**
     * Token, id, key and the timestamp are forwarded in the same order they arrive.
     */
    open fun getPlayerTracks(token: String, id: String, key: String, ts: Timestamp): Single<SongData> {
        return service.getPlayerTracks(token, id, key, ts)
            .map { response ->
                if (response.songData == response.songData) response
                else throw Exception(String.format("Error. Status: %s", response.songData))
            }

    }

    /**
     * The service wants songid before key, the reverse of this method's parameter order; for
     * example, a call with key "k" and songid 7 reaches the service as (deviceId, clientid, 7,
     * "k", ts).
     */
    open fun getDownloadUrl(deviceId: String, clientid: Int, key: String, songid: Int, ts: Timestamp): Single<TrackUrlResponse> {
        return service.getTrackDownloadUrl(deviceId, clientid, songid, key, ts)
            .map { response ->
                if (response.songUrl == response.songUrl) response
                else throw Exception(String.format("Error. Status: %s", response.songUrl))
            }

    }

    /**
     * The three memory-space values are plain strings passed through exactly as given, with no
     * parsing or unit conversion in this layer.
     */
    open fun getLongPollUrlResponse(deviceId: String, token: String, key: String, ts: Timestamp, total_memory_space: String, used_memory_space: String, free_memory_space: String): Single<LongPollResponse> {
        return service.getLongPollResponse(deviceId, token, key, ts, total_memory_space, used_memory_space, free_memory_space)
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }

    }

    open fun getScheduleResponse(deviceId: String, token: String, key: String, ts: Timestamp): Single<ScheduleResponse> {
        return service.getScheduleResponse(deviceId, token, key, ts)
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }

    }

    open fun getAdsCampaignResponse(deviceId: String, token: String, key: String, ts: Timestamp): Single<AdCampaignResponse> {
        return service.getAdCampaignResponse(deviceId, token, key, ts)
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }

    }

    open fun getPlaylistResponse(deviceId: String, token: String, key: String, ts: Timestamp): Single<PlaylistResponse> {
        return service.getPlaylistResponse(deviceId, token, key, ts)
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }

    }

    open fun postSongActivity(deviceId: String, token: String, key: String, ts: Timestamp, activity: String, activityAt: String, songid: Int, clientid: Int)
            : Single<SongActivityResponse> {
        // subscribeOn(Schedulers.io()) runs the upstream service call on RxJava's IO pool, so
        // callers need not choose a scheduler for the request; the thread that observes the result
        // is still up to them.
        return service.postSongActivity(deviceId, token, key, ts, activity, activityAt, songid, clientid).subscribeOn(Schedulers.io())
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }

    }

    open fun postSongStatusHistory(deviceId: String, token: String, key: String, ts: Timestamp, song_data: SongActivityHistoryRequest): Single<SongActivityResponse> {
        // Like the single-activity post, this subscribes on the IO scheduler; the whole
        // SongActivityHistoryRequest is sent in one call rather than one request per song.
        return service.postSongStatusHistory(deviceId, token, key, ts, song_data).subscribeOn(Schedulers.io())
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }

    }

    /**
     * Snapshot data is posted with token before deviceId, matching the service's order, and the
     * result is typed as a LogoutResponse.
     */
    open fun postSnapShotData(token: String, deviceId: String, key: String, ts: Timestamp, snapShotData: SnapShotRequest): Single<LogoutResponse> {
        return service.postSnapShotData(token, deviceId, key, ts, snapShotData)
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }

    }

    /**
     * The caller gives deviceId then token, but the service takes token first, so the two are
     * swapped on the way through.
     */
    open fun postLogout(deviceId: String, token: String, clientid: Int): Single<LogoutResponse> {
        return service.postLogout(token, deviceId, clientid)
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }

    }

    /**
     * Only the token and client id are sent; unlike most calls here there is no device id, key or
     * timestamp.
     */
    open fun getSubscriptionReminderData(token: String, clientId: Int): Single<SubscriptionResponse> {
        return service.subscriptionreminder(token, clientId)
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }

    }

    /**
     * clientId is a String here, whereas other methods take the client id as an Int; it is passed
     * to the service unchanged along with code_version.
     */
    open fun updateClientCodeStatus(token: String, deviceId: String, clientId: String, code_version: String): Single<UpdateAppVersionResponse> {
        return service.updateClientCodeStatus(token, deviceId, clientId, code_version)
            .map { response ->
                if (response == response) response
                else throw Exception(String.format("Error. Status: %s", response))
            }
    }
}
