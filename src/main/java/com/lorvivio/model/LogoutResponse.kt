/*
 * Logout reply with one Moshi-mapped flag, loggedOut, defaulting to false.
 */
package com.lorvivio.model

import com.squareup.moshi.Json

data class LogoutResponse (
    @Json(name = "loggedOut") val loggedOut: Boolean = false
) {
    companion object {
        var STATUS_OK = "OK"
            private set
    }
}
