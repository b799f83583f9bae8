/*
 * Holds an isBound flag and optional venue entries, read by Moshi and made Parcelable through
 * @Parcelize.
 */
package com.lorvivio.model

import android.annotation.SuppressLint
import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class VenueListResponse(
    @Json(name = "isBound") val isBound: Boolean = false,
    @Json(name = "availableVenues") val availableVenues: List<AvailableVenues>? = null
) : Parcelable {

    /**
     * Entries are Parcelable too, so the outer list can be parcelled; isSelected stays a mutable
     * Int rather than a Boolean.
     */
    @Parcelize
    data class AvailableVenues(
        @Json(name = "venue_name") val venueName: String = "",
        @Json(name = "is_selected") var isSelected: Int = 0,
        @Json(name = "clientid") val clientId: Int = 0
    ) : Parcelable {

    }

}
