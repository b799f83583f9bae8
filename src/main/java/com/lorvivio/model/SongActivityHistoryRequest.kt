/*
 * Holds a Moshi-mapped, Parcelable request body that carries a list of per-song activity records
 * under the JSON key song_data.
 */
package com.lorvivio.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class SongActivityHistoryRequest(
    @Json(name = "song_data") val songData: List<SongsStatus>
) : Parcelable {

    /**
     * Fields are var with zero or empty-string defaults, so a record can be created blank and
     * filled in afterwards.
     */
    @Parcelize
    data class SongsStatus(
        @Json(name = "id") var id: Int = 0,
        @Json(name = "ad_id") var ad_id: Int = 0,
        @Json(name = "adcamp_id") var adcamp_id: Int = 0,
        @Json(name = "song_id") var song_id: Int = 0,
        @Json(name = "clientid") var clientid: Int = 0,
        @Json(name = "activity") var activity: String = "",
        @Json(name = "activity_at") var activity_at: String = "",
        @Json(name = "song_type") var song_type: String = ""
    ) : Parcelable
}
