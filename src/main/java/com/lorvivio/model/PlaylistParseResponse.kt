/*
 * Maps the JSON key playlist to a list of id and name entries, with @Parcelize generating the
 * Parcelable code for both classes.
 */
package com.lorvivio.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PlaylistParseResponse(
    @Json(name = "playlist")
    val playlists: List<PlayLists>
) : Parcelable {
    @Parcelize
    data class PlayLists(
        @Json(name = "id")
        val id: Int = 0,

        @Json(name = "name")
        val name: String = ""
    ) : Parcelable
}
