/*
 * Carries a song URL and an album-art URL decoded by Moshi, both empty by default.
 */
package com.lorvivio.model

import com.squareup.moshi.Json

data class TrackUrlResponse(
    @Json(name = "song_url") val songUrl: String = "",
    @Json(name = "song_albumart_url") val songAlbumArt: String = ""
)
