/*
 * Declares a server's HTTP endpoints as a Retrofit interface, from which Retrofit builds the
 * implementation; each call returns an RxJava Single that emits one converted response body or an
 * error once subscribed. The sync endpoints share one pattern: the device identifier in the
 * BCIDENTIFIER header, the token in AUTHORIZATION, and key plus ts as query parameters. Login and
 * password reset send no AUTHORIZATION header, and the account and bind calls carry the device
 * identifier as an identifier field or query instead of a header.
 */
package com.lorvivio.network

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

import io.reactivex.Single

import java.sql.Timestamp

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Here we can define all the APIs, Calls and Responses for Retrofit to have something generic usable
 */
interface NetworkService {

    @FormUrlEncoded
    @POST("/login/client/")
    fun getLogin(
            @Field("identifier") deviceId: String,
            @Field("username") uname: String,
            @Field("password") pass: String
    ): Single<LoginResponse>

    /**
     * Unlike the other paths this one has no leading slash, so Retrofit resolves it against the
     * base URL's path instead of the host root.
     */
    @GET("api/syncapis/adcampaign/")
    fun getAdCampaignResponse(
            @Header("BCIDENTIFIER") deviceId: String,
            @Header("AUTHORIZATION") token: String,
            @Query("key") key: String,
            @Query("ts") timestamp: Timestamp): Single<AdCampaignResponse>

    /**
     * Takes the same headers and query parameters as the ad campaign call; only the path and the
     * response type differ.
     */
    @GET("/api/syncapis/schedule/")
    fun getScheduleResponse(
            @Header("BCIDENTIFIER") deviceId: String,
            @Header("AUTHORIZATION") token: String,
            @Query("key") key: String,
            @Query("ts") timestamp: Timestamp): Single<ScheduleResponse>


    /**
     * Adds three storage figures to the usual sync parameters; they are passed as Strings, so
     * callers must format the numbers themselves.
     */
    @GET("/api/syncapis/longpoll/")
    fun getLongPollResponse(
            @Header("BCIDENTIFIER") deviceId: String,
            @Header("AUTHORIZATION") token: String,
            @Query("key") key: String,
            @Query("ts") timestamp: Timestamp,
            @Query("total_space") total_memory_space: String,
            @Query("app_used_space") used_memory_space: String,
            @Query("free_space") free_memory_space: String): Single<LongPollResponse>



    /**
     * Takes the token before the device id, the reverse of the other sync calls, so positional
     * arguments must follow this order.
     */
    @GET("/api/syncapis/songs/")
    fun getPlayerTracks(
            @Header("AUTHORIZATION") token: String,
            @Header("BCIDENTIFIER") deviceId: String,
            @Query("key") key: String,
            @Query("ts") timestamp: Timestamp): Single<SongData>

    /**
     * Sends no AUTHORIZATION header; the client and song ids go as query parameters alongside key
     * and ts.
     */
    @GET("/api/getsongdownloadurl/")
    fun getTrackDownloadUrl(
            @Header("BCIDENTIFIER") deviceId: String,
            @Query("client_id") clientid: Int,
            @Query("song_id") songid: Int,
            @Query("key") key: String,
            @Query("ts") timestamp: Timestamp): Single<TrackUrlResponse>

    /**
     * Mixes parameter kinds: key and ts stay in the URL query, while activity, time, song id and
     * client id go in the form body.
     */
    @FormUrlEncoded
    @POST("/api/syncapis/songactivity/")
    fun postSongActivity(
            @Header("BCIDENTIFIER") deviceId: String,
            @Header("AUTHORIZATION") token: String,
            @Query("key") key: String,
            @Query("ts") ts: Timestamp,
            @Field("activity") activity: String,
            @Field("activity_at") activityAt: String,
            @Field("song_id") songid: Int,
            @Field("clientid") clientid: Int): Single<SongActivityResponse>

    @POST("/api/syncapis/songactivities/")
    fun postSongStatusHistory(
            @Header("BCIDENTIFIER") deviceId: String,
            @Header("AUTHORIZATION") token: String,
            @Query("key") key: String,
            @Query("ts") ts: Timestamp,
            @Body song_data: SongActivityHistoryRequest): Single<SongActivityResponse>


    /**
     * Reports the app version; client_id is a String here, though other calls take the client id
     * as an Int.
     */
    @FormUrlEncoded
    @POST("/api/updateclientcodestatus/")
    fun updateClientCodeStatus(
            @Header("AUTHORIZATION") token: String,
            @Field("identifier") deviceId: String,
            @Field("client_id") client_id:String,
            @Field("code_version") code_version:String): Single<UpdateAppVersionResponse>


    /**
     * Fetches playlists with the common sync headers and query parameters.
     */
    @GET("/api/syncapis/playlists/")
    fun getPlaylistResponse(
            @Header("BCIDENTIFIER") deviceId: String,
            @Header("AUTHORIZATION") token: String,
            @Query("key") key: String,
            @Query("ts") timestamp: Timestamp): Single<PlaylistResponse>

    /**
     * Sends the device identifier and client id as form fields; the token is the only header.
     */
    @FormUrlEncoded
    @POST("/api/unbound/")
    fun postLogout(
            @Header("AUTHORIZATION") token: String,
            @Field("identifier") deviceId: String,
            @Field("clientid") clientid: Int): Single<LogoutResponse>

    /**
     * The client id goes in the query string, and no device identifier is sent.
     */
    @GET("/api/subscriptionreminder/")
    fun subscriptionreminder(
            @Header("AUTHORIZATION") token: String,
            @Query("client_id") clientid: Int): Single<SubscriptionResponse>

    /**
     * GET and POST share /api/bindme/; this GET lists venues for the device and product type given
     * as query parameters.
     */
    @GET("/api/bindme/")
    fun getRestrauntList(
            @Header("AUTHORIZATION") token: String,
            @Query("identifier") deviceId: String,
            @Query("producttype") productType: String):Single<VenueListResponse>

    /**
     * The POST variant of bindme carries the chosen client id as a form field and returns the same
     * VenueListResponse type.
     */
    @FormUrlEncoded
    @POST("/api/bindme/")
    fun postSelectedRestraunt(
            @Header("AUTHORIZATION") token: String,
            @Field("identifier") deviceId: String,
            @Field("clientid") clientid: Int,
            @Field("producttype") productType: String):Single<VenueListResponse>


    /**
     * Sends the snapshot object as the body and reuses LogoutResponse as its response type.
     */
    @POST("/api/save_snapshot/")
    fun postSnapShotData(
            @Header("AUTHORIZATION") token: String,
            @Header("BCIDENTIFIER") deviceId: String,
            @Query("key") key: String,
            @Query("ts") ts: Timestamp,
            @Body snapShotData: SnapShotRequest):Single<LogoutResponse>

    /**
     * Only the request object is sent, and this declaration adds no headers.
     */
    @POST("/email/reset/")
    fun resetPassword(
            @Body request: ResetPasswordRequest): Single<ResetPasswordResponse>

}
