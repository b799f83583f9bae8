/*
 * Holds a decoded subscription record; Moshi maps each snake_case JSON key onto the property with
 * the same name.
 */
package com.lorvivio.model

import com.squareup.moshi.Json

/**
 * Constructor defaults give a usable empty record: the nullable strings are null, client_id is 0
 * and payment is false.
 */
data class SubscriptionResponse(
    @Json(name = "due_date")val due_date : String? = null,
    @Json(name = "client_id")val client_id : Int = 0,
    @Json(name = "deactivation_date")val deactivation_date: String? = null,
    @Json(name = "payment_link")val payment_link: String? = null,
    @Json(name = "payment")val payment: Boolean = false,
    @Json(name = "restaurant_name")val restaurant_name: String?=null,
)
