package com.lorvivio.commons

import android.content.Context
import android.content.SharedPreferences

/**
 * Reads and writes the app's stored values in SharedPreferences.
 *
 * The last argument of every call picks the file: false is the app's own file (session, venue,
 * hashes and flags), true a separate file for values that belong to the device itself, such as
 * the device id.
 */
object DeviceResourceManager {

    private val PREFERENCE_FILE = "com.lorvivio.preferences"
    private val DEVICE_PREFERENCE_FILE = "com.lorvivio.device_preferences"

    private fun getSharedPref(context: Context, isDeviceData: Boolean): SharedPreferences {
        return context.getSharedPreferences(
            if (isDeviceData) DEVICE_PREFERENCE_FILE else PREFERENCE_FILE,
            Context.MODE_PRIVATE
        )
    }

    /**
     * apply() writes to disk in the background, but the new value is readable at once.
     */
    fun addToSharedPref(context: Context, key: String, value: String?, isDeviceData: Boolean) {
        getSharedPref(context, isDeviceData).edit().putString(key, value).apply()
    }

    fun addToSharedPref(context: Context, key: String, value: Int, isDeviceData: Boolean) {
        getSharedPref(context, isDeviceData).edit().putInt(key, value).apply()
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    fun getDataFromSharedPref(context: Context, key: String, isDeviceData: Boolean): String? {
        return getSharedPref(context, isDeviceData).getString(key, null)
    }

    fun getDataFromSharedPref(context: Context, key: String, defaultValue: String, isDeviceData: Boolean): String {
        return getSharedPref(context, isDeviceData).getString(key, defaultValue) ?: defaultValue
    }

    /**
     * Only for keys stored with the Int overload of addToSharedPref; a String under the same key
     * makes getInt throw ClassCastException.
     */
    fun getDataFromSharedPref(context: Context, key: String, defaultValue: Int, isDeviceData: Boolean): Int {
        return getSharedPref(context, isDeviceData).getInt(key, defaultValue)
    }

    /**
     * Removes the key, so later reads get null or the caller's default.
     */
    fun clearSharedPref(context: Context, key: String, isDeviceData: Boolean) {
        getSharedPref(context, isDeviceData).edit().remove(key).apply()
    }
}
