package com.lorvivio.ui.player

import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import com.lorvivio.App
import com.lorvivio.TestBackend
import com.lorvivio.commons.Constants
import com.lorvivio.commons.DeviceResourceManager
import com.lorvivio.commons.IOUtil
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.module.PlayerModule
import com.lorvivio.database.AppDatabase
import com.lorvivio.database.SongDirectory
import com.lorvivio.downloads.DataBaseManager
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.time.LocalTime

/** Test support for the player jobs: a signed-in device with synced data and downloaded tracks. */
object PlayerFixture {
    val app: App get() = RuntimeEnvironment.getApplication() as App

    /** The player's shared state starts empty, as in a new process. */
    fun reset() {
        DataBaseManager.track = null
        DataBaseManager.requestedSong = null
        DataBaseManager.adSong = null
        DataBaseManager.adTiming = null
        Constants.SONG_TYPE = 0
        ShadowTransportControls.session = null
    }

    /** Signs this device in at the stand-in (POST /login/client/, as LoginActivity does) and stores token and venue. */
    fun signIn(): String {
        val conn = URL(TestBackend.baseUrl + "login/client/").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.outputStream.use { it.write("username=demo&password=jukebox123&identifier=${Util.getDeviceId(app)}".toByteArray()) }
        val token = JSONObject(conn.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }).getString("key")
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_TOKEN, token, false)
        DeviceResourceManager.addToSharedPref(app, Constants.PREFERENCE_CLIENT_ID, 11, false)
        return token
    }

    /** The sync job's fetches (PlayerPresenter against the stand-in), one after another. */
    fun sync(token: String, songs: Boolean = true, playlists: Boolean = true, schedule: Boolean = true, ads: Boolean = true) {
        val presenter = app.component.addPlayerModule(PlayerModule()).presenter()
        val device = Util.getDeviceId(app)
        val db = AppDatabase.getAppDatabase(app)
        if (songs) {
            presenter.getSonglist(token, device, app, "songs")
            TestBackend.waitFor("songs stored") { db.songDao().getAllSongs().size == 8 }
        }
        if (playlists) {
            presenter.getPlaylist(token, device, app, "playlists")
            TestBackend.waitFor("playlists stored") { DataBaseManager.getCustomSongsData(app).size == 2 }
        }
        if (schedule) {
            presenter.getScheduleList(token, device, app, "schedule")
            TestBackend.waitFor("schedule stored") { DataBaseManager.getDayLabelData(app).size == 7 }
        }
        if (ads) {
            presenter.getAdsResponse(token, device, app, "ads")
            TestBackend.waitFor("ad campaign stored") { DataBaseManager.getAdsLabelData(app).size == 1 }
        }
    }

    /**
     * Tracks as the download job leaves them: a chosen song directory, a file for each id (its content
     * is not the app's cipher text, which cannot be made without the key) and status 5 wherever a file is.
     */
    fun download(vararg ids: Int) {
        val dir = app.getExternalFilesDir(null)!!.path
        if (DataBaseManager.getCurrentSongDirectory(app) == null) {
            AppDatabase.getAppDatabase(app).songDirectoryDao().insertAll(listOf(SongDirectory().apply {
                directoryPath = dir; name = "Device Storage"; isPhoneMemory = true; isCurrentPath = true; isSelectedByUser = true
            }))
        }
        for (id in ids) IOUtil.getSongFilePath(app, id).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096) { it.toByte() }) }
        Util.updateSongDownloadStatusInDB(dir, app)
    }

    /** The player service, created as startService does, with its binder handed to bindService. */
    fun startService(): ServiceController<JukeBoxPlayerService> {
        val controller = Robolectric.buildService(JukeBoxPlayerService::class.java).create()
        val service = controller.get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, JukeBoxPlayerService::class.java),
                service.onBind(Intent(app, JukeBoxPlayerService::class.java)))
        val session = JukeBoxPlayerService::class.java.getDeclaredField("mMediaSession").apply { isAccessible = true }.get(service)
        val handler = MediaSession::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(session)
        ShadowTransportControls.session = handler.javaClass.getDeclaredField("mCallback").apply { isAccessible = true }.get(handler) as MediaSession.Callback
        return controller
    }

    /** The next intent with this action the app sent to the player service (others are passed over). */
    fun nextPlayerIntent(action: String?): Intent = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component!!.className == JukeBoxPlayerService::class.java.name && it.action == action }

    /** What the media session service delivers to a controller: the session's current state. */
    fun deliverState(controller: MediaController, service: JukeBoxPlayerService) {
        val state = PlaybackState.Builder().setState(service.getPlaybackState(), 0, 1f).build()
        shadowOf(controller).setPlaybackState(state)
        shadowOf(controller).callbacks.forEach { it.onPlaybackStateChanged(state) }
    }

    fun online(connected: Boolean) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            if (connected) ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) else null)

    /** Runs the main looper and lets Robolectric's clock move on (ExoPlayer's loader retries run on it). */
    fun advance(seconds: Int) = repeat(seconds * 2) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(50)
    }

    /**
     * Waits while a schedule boundary (06:00, when the schedule's day starts, 18:00 and midnight) is
     * less than 150 s away, so that a test's schedule and ad times, built around the time now, hold
     * while it runs.
     */
    fun awayFromBoundaries() {
        fun close() = LocalTime.now().toSecondOfDay().let { now -> listOf(6 * 3600, 18 * 3600, 24 * 3600).any { it - now in 0..150 } }
        while (close()) Thread.sleep(1000)
    }
}

/**
 * Robolectric has no media session service, so a MediaController's transport controls reach no
 * session. This does that service's part for the session a test names: the controls go to its callback.
 */
@Implements(MediaController.TransportControls::class)
class ShadowTransportControls {
    companion object {
        var session: MediaSession.Callback? = null
    }

    @Implementation
    fun playFromSearch(query: String?, extras: Bundle?) = session!!.onPlayFromSearch(query, extras)

    @Implementation
    fun play() = session!!.onPlay()

    @Implementation
    fun pause() = session!!.onPause()
}
