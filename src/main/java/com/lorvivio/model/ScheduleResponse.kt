/*
 * Models a schedule reply that Moshi builds from JSON and that Parcelize makes Parcelable, so it
 * can travel in a Bundle or Intent. Day and date entries each point at an integer label, while the
 * label list holds time slots with their playlists.
 */
package com.lorvivio.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the CREATOR, so the lint warning about its absence is suppressed.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ScheduleResponse(

    @Json(name = "datelabelmaps")
    val dateLabelMaps: List<DateLabelList>,

    @Json(name = "labels")
    val labelList: List<LabelsList>,

    @Json(name = "daylabelmaps")
    val daylabelmaps: List<DayLabelList>

) : Parcelable {

    @Parcelize
    data class DayLabelList(

        @Json(name = "day")
        val day: Int,

        @Json(name = "id")
        val id: Int,

        @Json(name = "label")
        val label: Int
    ) : Parcelable

    @Parcelize
    data class DateLabelList(

        @Json(name = "date")
        val date: String,

        @Json(name = "id")
        val id: Int,

        @Json(name = "label")
        val label: Int
    ) : Parcelable

    @Parcelize
    data class LabelsList(

        @Json(name = "id")
        val id: Int = 0,

        @Json(name = "slots")
        val slotList: List<Slots>

    ) : Parcelable {
        /**
         * Times are kept as raw strings, and occasion is the only nullable field in the schedule.
         */
        @Parcelize
        data class Slots(

            @Json(name = "allow_requests")
            val allowRequest: Boolean,

            @Json(name = "from_time")
            val fromTime: String,

            @Json(name = "to_time")
            val toTime: String,

            @Json(name = "playlist")
            val playlist: List<PlaylistResponse.PlayLists>,

            @Json(name = "id")
            val id: Int,

            @Json(name = "occasion")
            val occasion: String? = "",

            @Json(name = "label")
            val label: Int

        ) : Parcelable
    }

}
