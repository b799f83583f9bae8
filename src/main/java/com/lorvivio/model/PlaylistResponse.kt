/*
 * Maps a JSON payload holding playlists and customsongs arrays onto data classes through Moshi
 * @Json names, with @Parcelize generating the parceling code.
 */
package com.lorvivio.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class PlaylistResponse(
    @Json(name = "playlists")
    val playlists: List<PlayLists>,

    @Json(name = "customsongs")
    val songs: List<CustomSongs>

) : Parcelable {
    /**
     * songs is the only field here with no default, and it is nullable, so every construction must
     * pass it, possibly as null.
     */
    @Parcelize
    data class PlayLists(
        @Json(name = "id")
        val id: Int = 0,

        @Json(name = "name")
        val name: String = "",

        @Json(name = "mode")
        val mode: Int = 0,

        @Json(name = "songs")
        val songs: List<Int>?
    ) : Parcelable

    /**
     * albumArt is the only var in these classes, so it can be reassigned after parsing.
     */
    @Parcelize
    data class CustomSongs(
        @Json(name = "custom_id")
        val customId: Int = 0,

        @Json(name = "song_id")
        val songId: Int = 0,

        @Json(name = "id")
        val id: Int = 0,

        @Json(name = "song_name")
        val name: String = "",

        @Json(name = "artist")
        val artist: String = "",

        @Json(name = "song_albumart")
        var albumArt: String = ""
    ) : Parcelable
}
