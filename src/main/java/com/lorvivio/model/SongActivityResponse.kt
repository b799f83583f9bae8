/*
 * Maps a response with one nullable key field, defaulting to an empty string.
 */
package com.lorvivio.model

import com.squareup.moshi.Json

data class SongActivityResponse(
    @Json(name = "key") val key: String? = ""
) {
    companion object {
        val STATUS_OK = "OK"
    }
}
