/*
 * Holds a parsed long-poll reply: song requests, commands, a snapshot flag and list hashes. Moshi
 * maps JSON keys to properties through @Json, and @Parcelize generates the Parcelable code so a
 * reply can pass through a Bundle or Intent.
 */
package com.lorvivio.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

/**
 * requests, actions and hashes have no defaults and must be supplied; snapshot falls back to false
 * when omitted.
 */
@Parcelize
@SuppressLint("ParcelCreator")
data class LongPollResponse(@Json(name = "requests") val requests: List<Requests>,
                            @Json(name = "actions") val actions: List<Actions>,
                            @Json(name = "snapshot") val snapshot: Boolean = false,
                            @Json(name = "hashes") val hashes: Hashes) : Parcelable {

    /**
     * Each hash defaults to an empty string when not given.
     */
    @Parcelize
    data class Hashes(@Json(name = "playlist") val playlistHash: String = "",
                      @Json(name = "schedule") val scheduleHash: String = "",
                      @Json(name = "songs") val songHash: String = "",
                      @Json(name = "adcampaign") val adCampaign: String = "") : Parcelable

    /**
     * songId, votes, id and isPlayed are required; the text fields default to empty strings.
     */
    @Parcelize
    data class Requests(@Json(name = "created_at") val createdAt: String = "",
                        @Json(name = "song_id") val songId: Int,
                        @Json(name = "votes") val votes: Int,
                        @Json(name = "id") val id: Int,
                        @Json(name = "is_played") val isPlayed: Boolean,
                        @Json(name = "song_name") val name: String = "",
                        @Json(name = "song_artist") val artist: String = "",
                        @Json(name = "song_albumart") val albumArt: String = "") : Parcelable

    /**
     * value is nullable, so a command may carry no number.
     */
    @Parcelize
    data class Actions(@Json(name = "command") val command: String = "",
                       @Json(name = "value") val value: Int? = null) : Parcelable
}
