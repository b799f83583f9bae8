/*
 * Base activity that links a screen to JukeBoxPlayerService and turns the service's media session
 * into calls of the abstract onStateChanged. onStart starts the service, and onResume binds to it
 * without auto-create. When PlayerConnection receives the binder, onJukeBoxPlayerServiceBoundBase
 * builds a MediaController from the session token and registers MediaControllerCallback, which
 * forwards each playback or extras change. onPause undoes all of this and drops the references, so
 * each resume rebuilds the connection, callback and controller. A handler poll started on resume
 * asks the service to start playback while its player reports the idle state.
 */
package com.lorvivio.ui.player

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.media.session.MediaController
import android.media.session.PlaybackState
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.support.v7.app.AppCompatActivity
import android.view.Menu

import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.component.DownloadComponent
import com.lorvivio.database.Request
import com.lorvivio.database.Song
import com.lorvivio.downloads.DataBaseManager

import io.intercom.android.sdk.Intercom

import java.lang.ref.WeakReference

/**
 * convenience abstract class to write playable activity
 * like mediaplayeractivity
 */
abstract class PlayableActivity : AppCompatActivity() {
    /**
     * custom media controller when bound to played service
     * used to send play and pause and other functionality calls
     */
    var mediaControllerJuke: MediaController? = null
    var request: Request? = null
    private var jukeBoxPlayerService: JukeBoxPlayerService? = null
    /**
     * True from a successful bindService call until onPause unbinds; onServiceConnected sets it
     * true again once setup has finished.
     */
    private var isServiceBound: Boolean = false
    var TAG: String = "PlayableActivity"

    /**
     * custom callbacks of media controller
     */
    private var mediaControllerCallback: MediaControllerCallback? = null
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    private var component: DownloadComponent? = null

    private var playerConnection: PlayerConnection? = null

    /**
     * Reads the session's PlaybackState constant through the controller, and falls back to
     * PlaybackState.STATE_NONE before binding, after onPause, or while the session has no playback
     * state yet.
     */
    protected val state: Int
        get() {
            if (mediaControllerJuke != null && mediaControllerJuke!!.playbackState != null) {
                return mediaControllerJuke!!.playbackState.state
            }
            return PlaybackState.STATE_NONE
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows the Intercom messenger launcher on every playable screen.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
    }

    protected abstract fun onJukeBoxPlayerServiceBound(jukeBoxPlayerService: JukeBoxPlayerService)

    /**
     * Perform some common functions then
     * abstract function
     */
    protected fun onJukeBoxPlayerServiceBoundBase() {
        // Needs jukeBoxPlayerService and mediaControllerCallback to be set: PlayerConnection
        // assigns the service just before calling this, and onResume creates the callback before
        // binding.
        mediaControllerJuke = MediaController(applicationContext, jukeBoxPlayerService!!.getMediaSessionToken())
        mediaControllerJuke!!.registerCallback(mediaControllerCallback!!)
        // Reports the current state once right away, because the callback only fires on later
        // changes.
        onStateChanged(state, DataBaseManager.track)
        onJukeBoxPlayerServiceBound(jukeBoxPlayerService!!)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        return true
    }

    public override fun onBackPressed() {
        // Moves the task to the background instead of finishing, so the back key does not destroy
        // the activity or the playback it drives.
        moveTaskToBack(true)
    }

    override fun onStart() {
        super.onStart()
        Util.Log(TAG, "onStart start JukeBoxPlayerService")

        // Started here, before onResume binds with flag 0, because a bind without BIND_AUTO_CREATE
        // does not create the service by itself.
        startService(Intent(this, JukeBoxPlayerService::class.java))
    }

    override fun onPause() {
        super.onPause()
        Util.Log(TAG, "onPause unbindService and unregister mediacontroller")
        if (mediaControllerJuke != null) {
            mediaControllerJuke!!.unregisterCallback(mediaControllerCallback!!)
        }
        // Unbinds whenever bindService succeeded, also before onServiceConnected has run or when
        // its setup threw.
        if (playerConnection != null && isServiceBound) {
            applicationContext.unbindService(playerConnection!!)
            isServiceBound = false
        }
        // Cleared so that each onResume builds a new connection, callback and controller.
        // The availability check of this resume stops; the next resume posts it again.
        handler.removeCallbacks(runnable)
        playerConnection = null
        jukeBoxPlayerService = null
        mediaControllerCallback = null
        mediaControllerJuke = null
    }

    override fun onResume() {
        super.onResume()
        Util.Log(TAG, "onResume bindService and create object of mediacontroller and play song")
        // Created before binding so that it exists when onServiceConnected registers it.
        mediaControllerCallback = MediaControllerCallback(this)
        bindToJukeBoxPlayService()

        handler = Handler()
        runnable = object : Runnable {
            override fun run() {
                // A state of 0 is not one of the MediaPlayerState values and ends the poll, as
                // does a service that is still unbound.
                if (jukeBoxPlayerService != null && jukeBoxPlayerService!!.mMediaPlayerState != 0) {
                    Util.Log(TAG, "mediaPlayerState " + jukeBoxPlayerService!!.mMediaPlayerState)
                    if (jukeBoxPlayerService!!.mMediaPlayerState == MediaPlayerState.STATE_IDLE) {
                        // While the player is idle, this asks the session to start playback with
                        // no query and checks again 2 seconds later; any other state stops the
                        // poll. For example, idle at 3 s and 5 s, then playing at 7 s, gives two
                        // requests and no further posts.
                        mediaControllerJuke!!.getTransportControls().playFromSearch(null, null)
                        handler.postDelayed(runnable, 2000)
                    }
                }
            }
        }
        // The first check runs 3 seconds after resume; if binding has not finished by then, the
        // check ends without reposting.
        handler.postDelayed(runnable, 3000)
    }


    private fun bindToJukeBoxPlayService() {
        playerConnection = PlayerConnection(this)
        isServiceBound = applicationContext.bindService(Intent(this, JukeBoxPlayerService::class.java), playerConnection!!, 0)
        Util.Log(TAG, "bound service " + isServiceBound)
    }

    fun onResumePlayback() {
        Util.Log(TAG, "onResumePlayback")
        // The transport calls here and below need a bound controller; called before binding or
        // after onPause, the !! throws a NullPointerException.
        mediaControllerJuke!!.getTransportControls().play()
    }

    fun onPauseEpisode() {
        Util.Log(TAG, "onPauseEpisode")
        mediaControllerJuke!!.getTransportControls().pause()
    }

    protected fun onSeekTo(seekTo: Int) {
        mediaControllerJuke!!.getTransportControls().seekTo(seekTo.toLong())
    }

    abstract fun onStateChanged(state: Int, track: Song?)

    private class PlayerConnection(activity: PlayableActivity) : ServiceConnection {

        // Held weakly so that a pending connection does not keep a closed activity reachable.
        private val mActivity: WeakReference<PlayableActivity>

        init {
            mActivity = WeakReference(activity)
        }

        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            try {
                val activity = mActivity.get()
                // Only the service's own ServiceBinder type is accepted; any other binder, or an
                // activity that has already been collected, is ignored.
                if (activity != null && iBinder is JukeBoxPlayerService.ServiceBinder) {
                    activity.jukeBoxPlayerService = iBinder.getService()
                    activity.onJukeBoxPlayerServiceBoundBase()
                    activity.isServiceBound = true
                }

            } catch (e: Exception) {
                // Setup errors are printed and swallowed, so isServiceBound stays at the value
                // bindService returned.
                e.printStackTrace()
            }

        }

        // Nothing is reset when the service goes away; the references remain until onPause clears
        // them.
        override fun onServiceDisconnected(componentName: ComponentName) {

        }
    }

    private class MediaControllerCallback internal constructor(activity: PlayableActivity) : MediaController.Callback() {

        private val mActivity: WeakReference<PlayableActivity>

        init {
            this.mActivity = WeakReference(activity)
        }

        override fun onExtrasChanged(extras: Bundle?) {
            // Extras changes and playback state changes are handled the same way: both re-read the
            // state and the current track and pass them to the activity.
            onStateChanged()
        }

        override fun onPlaybackStateChanged(state: PlaybackState) {
            onStateChanged()
        }

        private fun onStateChanged() {
            val activity = mActivity.get()
            activity?.onStateChanged(
                    activity.state, DataBaseManager.track)
        }

    }

}
