/*
 * Holds one email, serialized by Moshi under the key email.
 */
package com.lorvivio.model

import com.squareup.moshi.Json

data class ResetPasswordRequest(
    @Json(name = "email")
    var email: String = ""
)
