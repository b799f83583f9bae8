/*
 * Maps a song-list payload, whose JSON key songs holds the entries, to a Parcelable wrapper.
 */
package com.lorvivio.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class SongData(
    @Json(name = "songs") val songData: List<Song>
) : Parcelable {

    /**
     * Properties are read-only with zero or empty-string defaults, and the albumart JSON key maps
     * to the camel-case albumArt property.
     */
    @Parcelize
    data class Song(
        @Json(name = "id") val id: Int = 0,
        @Json(name = "duration") val duration: Int = 0,
        @Json(name = "name") val name: String = "",
        @Json(name = "albumart") val albumArt: String = "",
        @Json(name = "albumartThumbnail") val albumartThumbnail: String = "",
        @Json(name = "artist") val artist: String = "",
        @Json(name = "album") val album: String = ""
    ) : Parcelable
}
