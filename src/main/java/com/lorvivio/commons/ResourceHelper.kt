package com.lorvivio.commons

import android.util.Log

import java.io.Closeable
import java.io.IOException
import java.net.HttpURLConnection

/**
 * Closes streams and connections without letting a failed close escape.
 */
object ResourceHelper {

    private val TAG = ResourceHelper::class.java.simpleName

    /**
     * A connection is disconnected and a Closeable closed; null and anything else are left alone.
     */
    fun closeResource(resource: Any?) {
        when (resource) {
            is HttpURLConnection -> resource.disconnect()
            is Closeable -> try {
                resource.close()
            } catch (e: IOException) {
                Log.w(TAG, "Error closing resource", e)
            }
        }
    }

    /**
     * Closes in reverse order, like try-with-resources, so for (connection, input, output) the
     * output is flushed and closed first and the connection is dropped last.
     */
    fun closeResources(vararg resources: Any?) {
        for (i in resources.indices.reversed()) {
            closeResource(resources[i])
        }
    }
}
