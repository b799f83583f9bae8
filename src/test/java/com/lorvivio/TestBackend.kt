package com.lorvivio

import android.os.Looper
import com.lorvivio.dataInjection.module.ApplicationModule
import com.lorvivio.database.AppDatabase
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.URL

/**
 * Test support: starts the backend stand-in (stubs/backend/JukeBoxBackend.java, compiled with the
 * tests) in this JVM on a free loopback port and points the app at it through the
 * ApplicationModule setting. Also waits for work on the main looper and resets the shared database.
 */
object TestBackend {

    val baseUrl: String by lazy {
        val port = ServerSocket(0).use { it.localPort }
        Class.forName("JukeBoxBackend").getMethod("main", Array<String>::class.java)
            .invoke(null, arrayOf(port.toString(), "stubs/backend/data.json"))
        "http://127.0.0.1:$port/"
    }

    /** Call before the application is used (in @Before): the setting is read when Retrofit is built. */
    fun use() {
        System.setProperty(ApplicationModule.BASE_URL_PROPERTY, baseUrl)
    }

    /**
     * Points the app at a loopback server that passes every call on to the stand-in, except that a
     * call whose path and query contain [match] is answered with [json] and 200: a reply the
     * stand-in never gives. Returns the server, to stop.
     */
    fun answering(match: String, json: String): HttpServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { ex ->
            var status = 200
            var body = json.toByteArray()
            if (!ex.requestURI.toString().contains(match)) {
                val conn = URL(baseUrl.removeSuffix("/") + ex.requestURI).openConnection() as HttpURLConnection
                conn.instanceFollowRedirects = false
                conn.requestMethod = ex.requestMethod
                ex.requestHeaders.forEach { (name, values) -> conn.setRequestProperty(name, values.first()) }
                val sent = ex.requestBody.readBytes()
                if (sent.isNotEmpty()) {
                    conn.doOutput = true
                    conn.outputStream.use { it.write(sent) }
                }
                status = conn.responseCode
                body = (if (status < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes() } ?: ByteArray(0)
                conn.getHeaderField("Location")?.let { ex.responseHeaders.set("Location", it) }
            }
            ex.responseHeaders.set("Content-Type", "application/json")
            ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(ApplicationModule.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/")
        return server
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    fun waitFor(message: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(message, condition())
    }

    /** Sends a test hook request to the stand-in and returns its body. */
    fun call(method: String, path: String, json: String? = null): String {
        val conn = URL(baseUrl + path.removePrefix("/")).openConnection() as HttpURLConnection
        conn.requestMethod = method
        if (json != null) {
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json")
            conn.outputStream.use { it.write(json.toByteArray()) }
        }
        return conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }

    /** The Room instance is kept in a static field: close it so the next test opens its own. */
    fun closeDatabase() {
        AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).close()
        AppDatabase.destroyInstance()
    }
}
