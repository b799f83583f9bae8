/*
 * Holds the single detail message that Moshi reads from the JSON reply.
 */
package com.lorvivio.model

import com.squareup.moshi.Json

data class ResetPasswordResponse(

    @Json(name = "detail")
    var detail: String = ""
)
