/*
 * Login reply whose JSON keys map through Moshi's @Json names, including venue_name onto
 * venueName; each field defaults to empty, false or zero.
 */
package com.lorvivio.model

import com.squareup.moshi.Json

data class LoginResponse (
    @Json(name = "key") val key: String = "",
    @Json(name = "isBound") val isBound: Boolean = false,
    @Json(name = "success") val success: Boolean = false,
    @Json(name = "response") val response: String = "",
    @Json(name = "clientId") val clientId: Int = 0,
    @Json(name = "venue_name") val venueName: String = ""
){
    companion object {
        var STATUS_OK = "OK"
            private set
    }
}
