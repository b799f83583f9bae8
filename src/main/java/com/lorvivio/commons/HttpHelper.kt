package com.lorvivio.commons

import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.GZIPInputStream
import java.util.zip.InflaterInputStream

/**
 * Plain HttpURLConnection access for the track downloads.
 */
object HttpHelper {

    private val CONNECT_TIMEOUT_MS = 15000
    private val READ_TIMEOUT_MS = 30000

    /**
     * Opens, but does not send, a connection to the URL; the caller may still set headers.
     * Redirects within the same protocol are followed by the connection itself. Returns null when
     * the URL is not http or https.
     */
    @Throws(IOException::class)
    fun getConnection(url: String): HttpURLConnection? {
        val connection = URL(url).openConnection() as? HttpURLConnection ?: return null
        connection.connectTimeout = CONNECT_TIMEOUT_MS
        connection.readTimeout = READ_TIMEOUT_MS
        connection.instanceFollowRedirects = true
        return connection
    }

    /**
     * The response body, unpacked when the server compressed it: a request that sets its own
     * Accept-Encoding gets the compressed bytes from HttpURLConnection as they are.
     */
    @Throws(IOException::class)
    fun getInputStream(connection: HttpURLConnection): InputStream {
        val input = connection.inputStream
        val encoding = connection.contentEncoding
        return when {
            "gzip".equals(encoding, ignoreCase = true) -> GZIPInputStream(input)
            "deflate".equals(encoding, ignoreCase = true) -> InflaterInputStream(input)
            else -> input
        }
    }
}
