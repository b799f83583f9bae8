/*
 * Registers three notification channels, for playback, downloads and storage-space warnings, each
 * with low importance, no badge and public lockscreen visibility. The channel IDs are exposed in
 * the companion so notifications can be posted to them. The system NotificationManager is looked
 * up lazily and cached on first use. createChannels needs API 26 or higher, so callers must guard
 * the call.
 */
package com.lorvivio.commons

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.support.annotation.RequiresApi

class NotificationChannelHelper(context: Context) : ContextWrapper(context) {

    companion object {
        val PLAY_CHANNEL_ID = "com.lorvivio"
        val PLAY_CHANNEL_NAME = "Media playback"

        val DOWNLOAD_CHANNEL_ID = "com.gaana.download"
        val DOWNLOAD_CHANNEL_NAME = "Downloads"

        val SPACE_CHANNEL_ID = "com.insufficient"
        val SPACE_CHANNEL_NAME = "Space issue"
    }

    private var mNotifyManager: NotificationManager? = null

    /**
     * The !! cannot fail because the field is assigned just before it whenever it is null.
     */
    private fun getNotificationManager(): NotificationManager {
        if (mNotifyManager == null) {
            mNotifyManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        return mNotifyManager!!
    }

    /**
     * NotificationChannel only exists from Android O, so callers must check SDK_INT before
     * calling.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannels() {
        NotificationChannel(PLAY_CHANNEL_ID, PLAY_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            .apply {
                // Configure the notification channel.
                description = "Media playback controls"
                setShowBadge(false)
                lockscreenVisibility = Notification.VISIBILITY_PUBLIC

                // Registration comes last inside apply because the platform ignores most settings
                // changed after a channel has been created.
                getNotificationManager().createNotificationChannel(this)
            }

        NotificationChannel(
            DOWNLOAD_CHANNEL_ID,
            DOWNLOAD_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            // Configure the notification channel.
            description = "Download info"
            setShowBadge(false)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            getNotificationManager().createNotificationChannel(this)
        }

        NotificationChannel(
            SPACE_CHANNEL_ID,
            SPACE_CHANNEL_NAME,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            // Configure the notification channel.
            description = "Space info"
            setShowBadge(false)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            getNotificationManager().createNotificationChannel(this)
        }
    }


}
