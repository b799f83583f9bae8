/*
 * Runs a foreground Android service that keeps at most one DownloadTracksTask running, started on
 * AsyncTask.THREAD_POOL_EXECUTOR. onCreate posts a waiting notification and goes foreground.
 * onStartCommand maps each intent action to starting the task, cancelling it and stopping, or a
 * track-cancel check, and the task reports back through onFinish. mTask is the only task state and
 * is checked for RUNNING before a task starts or a cancel is sent. Task removal and destruction
 * cancel a running task and dismiss the download notifications, while onFinish broadcasts
 * completion and starts DeleteTrackService before stopping.
 */
package com.lorvivio.downloads

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.IBinder
import android.support.v4.app.NotificationCompat

import com.lorvivio.R
import com.lorvivio.commons.BroadcastHelper
import com.lorvivio.commons.NotificationChannelHelper
import com.lorvivio.commons.NotificationHelper
import com.lorvivio.commons.Util

/**
 * The service responsible for track downloads.
 *
 *
 *
 * This service supports following actions:
 *
 *  * [ACTION_AUTO_DOWNLOAD] To start downloading using an instrumented
 * [AsyncTask][android.os.AsyncTask] unless one is already running
 *  * [ACTION_CANCEL_DOWNLOAD] To handle a cancel request for the track given by [PARAM_TRACK_ID]
 *  * [ACTION_CANCEL_SERVICE] To cancel the [AsyncTask][android.os.AsyncTask] Responsible
 * for downloading tracks and stopping then service
 *
 */
class DownloadService : Service(), DownloadTracksTask.OnDownloadEpisodesTaskListener {

    /**
     * Holds the most recent task; a new one is created for each start because an AsyncTask can be
     * executed only once.
     */
    private var mTask: DownloadTracksTask? = null
    var TAG = "DownloadService"

    private fun startDownloadTask() {
        Util.Log(TAG, "startDownloadTask");
        mTask = DownloadTracksTask(this, this)
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        mTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun onUnbind(intent: Intent): Boolean {
        Util.Log(TAG, "onUnbind");

        return super.onUnbind(intent)
    }
    override fun onBind(intent: Intent): IBinder? {
        Util.Log(TAG, "onBind");

        // Returning null means no client can bind, so the service is driven through start intents.
        return null
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        Util.Log(TAG, "onTaskRemoved");
        if (null != mTask && mTask!!.status == AsyncTask.Status.RUNNING
        )
            // cancel(true) also interrupts the worker thread; a task that is not RUNNING is left
            // as is.
            mTask!!.cancel(true)
        NotificationHelper.dismissNotification(applicationContext, NotificationHelper.NOTIFICATION_ID_INSUFFICIENT_SPACE)
        NotificationHelper.dissmisSongDownloadNotification(applicationContext)
        stopSelf()
    }


    override fun onCreate() {
        super.onCreate()

        try {
            Util.Log(TAG, "onCreate show notification as waiting for songs to begin download on status bar ")
            val note = NotificationCompat.Builder(this, NotificationChannelHelper.DOWNLOAD_CHANNEL_ID)
                .setSmallIcon(R.drawable.exo_notification_small_icon)
                .setContentTitle("Jukebox")
                .setContentText("Waiting for songs to begin download...")
                .build()

            startForeground(NotificationHelper.NOTIFICATION_ID_DOWNLOADING, note)
        } catch (ex: Exception) {
        }
    }

    override fun onDestroy() {

        Util.Log(TAG, "onDestroy")
        // A running task is cancelled, so it does not go on for a destroyed service.
        if (null != mTask && mTask!!.status == AsyncTask.Status.RUNNING)
            mTask!!.cancel(true)
        NotificationHelper.dismissNotification(applicationContext, NotificationHelper.NOTIFICATION_ID_INSUFFICIENT_SPACE)
        NotificationHelper.dissmisSongDownloadNotification(applicationContext)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system passes a null intent when it restarts a sticky service, so there is nothing
        // to handle and the service just stays sticky.
        if (intent == null || intent.action == null)
            return Service.START_STICKY

        val action = intent.action

        if (action == ACTION_AUTO_DOWNLOAD) {
            handleAutoDownloadAction()
        } else if (action == ACTION_CANCEL_SERVICE) {

            if (null != mTask && mTask!!.status == AsyncTask.Status.RUNNING
            )
                mTask!!.cancel(true)
            Util.Log(TAG, "Download service cancel and stopself")
            stopSelf()
        } else if (action == ACTION_CANCEL_DOWNLOAD) {
            handleCancelDownloadAction(intent.getIntExtra(PARAM_TRACK_ID, -1))
        }

        return Service.START_STICKY
    }

    private fun handleAutoDownloadAction() {
        // A RUNNING task is left alone so repeated auto-download intents do not start a second
        // task; a finished or cancelled one is replaced.
        if (null != mTask && mTask!!.status == AsyncTask.Status.RUNNING
        )
            return

        startDownloadTask()
    }

    private fun handleCancelDownloadAction(episodeId: Int) {
        Util.Log(TAG, "handleCancelDownloadAction")
        // -1 is the getIntExtra default used in onStartCommand, so an intent without
        // PARAM_TRACK_ID ends here.
        if (episodeId == -1)
            return

        if (null == mTask || mTask!!.status != AsyncTask.Status.RUNNING)
            return
    }

    /**
     * Callback for [DownloadTracksTask]
     *
     */
    override fun onFinish() {
        Util.Log(TAG, "onFinish");

        // Completion is broadcast first, then DeleteTrackService is started with
        // ACTION_ELIGIBLE_TRACKS as a separate service, so it can keep working after stopSelf ends
        // this one.
        BroadcastHelper.broadcastDownloadServiceFinished(this)
        val intent = Intent(this, DeleteTrackService::class.java)
        intent.action = DeleteTrackService.ACTION_ELIGIBLE_TRACKS
        this.startService(intent)
        stopSelf()
    }

    companion object {

        var ACTION_AUTO_DOWNLOAD = "com.lorvivio.autoDownload"
            private set
        var ACTION_CANCEL_DOWNLOAD = "com.lorvivio.cancelDownload"
            private set
        var ACTION_CANCEL_SERVICE = "com.lorvivio.cancelService"
            private set

        var PARAM_TRACK_ID = "trackID"
            private set
        fun canRunDownloadService(context: Context): Boolean {
            return false
        }
    }
}
