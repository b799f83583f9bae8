package com.lorvivio.commons

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

/**
 * Local (in-process) broadcasts from the services to the screens.
 */
object BroadcastHelper {

    /**
     * NowPlayingActivity's ProgressUpdateReceiver listens for this action.
     */
    val ACTION_PROGRESS_UPDATE = "com.mainmethod.premofm.progressUpdate"
    val ACTION_DOWNLOAD_SERVICE_FINISHED = "com.mainmethod.premofm.downloadServiceFinished"

    val PARAM_PROGRESS = "progress"
    val PARAM_BUFFERED_PROGRESS = "bufferedProgress"
    val PARAM_DURATION = "duration"

    /**
     * Each value goes out under the extra of the same name. The player service passes the track
     * length as bufferedProgress and the play position as duration; the receiver reads them back
     * that way for the seekbar's max and progress.
     */
    fun broadcastProgressUpdate(context: Context, progress: Long, bufferedProgress: Long, duration: Long) {
        val intent = Intent(ACTION_PROGRESS_UPDATE)
        intent.putExtra(PARAM_PROGRESS, progress)
        intent.putExtra(PARAM_BUFFERED_PROGRESS, bufferedProgress)
        intent.putExtra(PARAM_DURATION, duration)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun broadcastDownloadServiceFinished(context: Context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(ACTION_DOWNLOAD_SERVICE_FINISHED))
    }
}
