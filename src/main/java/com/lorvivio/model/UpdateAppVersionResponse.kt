/*
 * Wraps one string read from the JSON key "Response", empty by default.
 */
package com.lorvivio.model

import com.squareup.moshi.Json

data class UpdateAppVersionResponse(
    @Json(name = "Response") val Response: String = ""
)
