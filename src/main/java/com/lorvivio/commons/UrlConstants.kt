/*
 * Holds the service base address as a shared companion constant.
 */
package com.lorvivio.commons

class UrlConstants {

    companion object{
        val BASE_URL = "http://api.songservice.example/"
    }
}
