/*
 * Builds and posts the app's download and error notifications through the system
 * NotificationManager, using fixed IDs so that a later post with the same ID replaces the earlier
 * notification. Progress goes through getBaseDownloadNotification, which fills a custom
 * RemoteViews layout with track name, type, percentage and progress bar; the two show-download
 * methods then post the result under the downloading ID. Finished downloads get their own
 * notification, with an inbox list when more than one track is done. Error notifications read the
 * current download directory from the database to pick their message. The progress and error
 * notifications open the now-playing screen through PendingIntentHelper, and
 * dissmisSongDownloadNotification clears both download IDs.
 */
package com.lorvivio.commons

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import android.text.Html
import android.widget.RemoteViews
import com.lorvivio.R
import com.lorvivio.database.AppDatabase
import com.lorvivio.database.Song

class NotificationHelper {

    companion object {

        /**
         * Each ID names one notification slot, so repeated progress posts update the same entry
         * instead of stacking new ones.
         */
        val NOTIFICATION_ID_INSUFFICIENT_SPACE = 222
        val NOTIFICATION_ID_DOWNLOADING = 333
        val NOTIFICATION_ID_DOWNLOADED = 444
        val NOTIFICATION_ID_PLAYER = 555

        private val DESCRIPTION_MAX_LENGTH = 200

        /**
         * Number of inbox lines shown before the remaining tracks collapse into a "+N more"
         * summary.
         */
        private val MAX_EPISODES_FOR_NOTIFICATION = 3


        /**
         * Called on each progress update; the new byte counts rebuild the whole view, and posting
         * under NOTIFICATION_ID_DOWNLOADING replaces the previous state.
         */
        fun showDownloadStartedNotification(context: Context, track: String, downloadQueueSize: Int,
                                            downloadStatus: Int, downloadedBytes: Int, totalBytes: Int, songType: String,
                                            isSpaceAvailable: Boolean) {

            val builder: NotificationCompat.Builder = getBaseDownloadNotification(context, track, downloadQueueSize,
                    downloadStatus, downloadedBytes, totalBytes, songType)
            getNotificationManager(context).notify(NOTIFICATION_ID_DOWNLOADING, builder.build())
        }

        /**
         * Passes 0 bytes for both counts, so the percentage text is blank and the "Establishing
         * connection" label is shown.
         */
        fun showDownloadStartingNotification(context: Context, episode: String, downloadQueueSize: Int,
                                             downloadStatus: Int, songType: String,
                                             isSpaceAvailable: Boolean) {

            val builder: NotificationCompat.Builder = getBaseDownloadNotification(context, episode, downloadQueueSize,
                    downloadStatus, 0, 0, songType)
            getNotificationManager(context).notify(NOTIFICATION_ID_DOWNLOADING, builder.build())
        }


        /**
         * Posts the completion summary under its own ID, so it never overwrites an in-progress
         * download notification; an empty list returns before anything is posted.
         */
        fun showTracksDownloadedNotification(context: Context, downloadTracks: ArrayList<Song>, isSpaceAvailable: Boolean) {

            val builder = NotificationCompat.Builder(context, NotificationChannelHelper.DOWNLOAD_CHANNEL_ID)
                    .setSmallIcon(R.drawable.img_download)

            if (downloadTracks.size == 0) {
                return
            } else if (downloadTracks.size == 0) {
                return
            } else if (downloadTracks.size == 1) {
                builder.setContentTitle("EpisodeDownloaded")
            } else if (downloadTracks.size > 1) {
                // The resource string is formatted with the track count, and the same text serves
                // as the inbox's expanded title.
                val starter = context.getString(R.string.notification_title_episodes_downloaded)
                val notificationTitle = String.format(starter, downloadTracks.size)
                builder.setContentTitle(notificationTitle)
                val style = buildEpisodesInboxStyle(context, notificationTitle, downloadTracks)
                builder.setStyle(style)
            }

            val playText = "Downloaded songs"
            // Only the first track's name appears in the collapsed text, whatever the list size;
            // fromHtml renders the leading label in bold.
            val description = downloadTracks[0].name

            val style = String.format("<b>%s</b> %s", playText, description)

            builder.setContentText(Html.fromHtml(style))
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Not ongoing and auto-cancel, so the user can swipe it away and tapping it removes
            // it.
            builder.setOngoing(false)
            builder.setShowWhen(true)
            builder.setAutoCancel(true)
            getNotificationManager(context).notify(NOTIFICATION_ID_DOWNLOADED, builder.build())
        }

        /**
         * The message depends only on whether the current download directory is phone memory or SD
         * card, and it is posted under the insufficient-space ID.
         */
        fun showErrorNotification(context: Context, title: String, content: String) {

            val appDatabase = AppDatabase.getAppDatabase(context.applicationContext)
            val currentDownloadDirectory = appDatabase.songDirectoryDao().getCurrentDirectoryPath(true)

            val msg: String
            if (currentDownloadDirectory.isPhoneMemory) {
                msg = context.getString(R.string.insufficient_space_to_download_songs_in_phone_memory)
            } else {
                msg = context.getString(R.string.insufficient_space_to_download_songs_in_sd_Card)
            }

            val builder = getBaseErrorNotification(context, msg, "please retry")
            getNotificationManager(context).notify(NOTIFICATION_ID_INSUFFICIENT_SPACE, builder.build())
        }

        /**
         * Example: with 5 tracks, lines are added for indexes 0 to 2, the loop breaks at i = 3,
         * hiddenTracksLabel becomes 5 - 3 = 2 and the summary reads "+2 more"; with 3 or fewer
         * tracks it stays -1 and no summary is set.
         */
        private fun buildEpisodesInboxStyle(context: Context, title: String, trackList: List<Song>): NotificationCompat.InboxStyle {
            val style = NotificationCompat.InboxStyle()
            style.setBigContentTitle(title)

            val len = trackList.size
            var hiddenTracksLabel = -1

            for (i in 0 until len) {
                if (i >= MAX_EPISODES_FOR_NOTIFICATION) {
                    hiddenTracksLabel = trackList.size - MAX_EPISODES_FOR_NOTIFICATION
                    break
                }

                // A null name adds an empty line rather than skipping the track, so the line count
                // still matches the tracks shown.
                val title: String
                if (trackList[i].name != null) {
                    title = "<b>" + trackList[i].name + "</b> " + (trackList[i].name)
                } else {
                    title = ""
                }

                val titleWithSpannable = Html.fromHtml(title)
                style.addLine(titleWithSpannable)
            }

            if (hiddenTracksLabel != -1)
                style.setSummaryText("+" + hiddenTracksLabel + " more")

            return style
        }


        /**
         * Returns the builder without posting it, and the caller decides the notification ID.
         */
        fun getBaseDownloadNotification(context: Context, track: String?, downloadQueueSize: Int, downloadStatus: Int,
                                        downloadedBytes: Int, totalBytes: Int, songType: String): NotificationCompat.Builder {
            val notifView = RemoteViews(context.packageName,
                    R.layout.music_notif_download)
            notifView.setTextViewText(R.id.track_name, track)
            notifView.setTextViewText(R.id.track_type, songType)

            // Example: 2,500,000 of 10,000,000 bytes gives 25, shown as "25%"; 0 leaves the text
            // empty rather than showing "0%".
            val percentage = getDownloadedPercentage(totalBytes, downloadedBytes).toInt()
            if (percentage > 0) {
                notifView.setTextViewText(R.id.txt_percentage, percentage.toString() + "%")
            } else {
                notifView.setTextViewText(R.id.txt_percentage, "")

            }
            // The label is visible only until the first bytes arrive.
            if (downloadedBytes > 0) {
                notifView.setTextViewText(R.id.lbl_connection, "")
            } else {
                notifView.setTextViewText(R.id.lbl_connection, "Establishing connection")
            }

            // Arguments are max, progress and indeterminate=false, so with both counts at 0 the
            // bar shows as empty.
            notifView.setProgressBar(R.id.progress_bar_, totalBytes, downloadedBytes, false)

            val builder = NotificationCompat.Builder(context, NotificationChannelHelper.DOWNLOAD_CHANNEL_ID)
                    .setSmallIcon(R.drawable.img_download)
                    .setTicker(context.getString(R.string.action_download))
                    .setAutoCancel(false)
                    .setContentIntent(PendingIntentHelper.getOpenNowPlayingActivityIntent(context, 1))

            val builder1: NotificationCompat.Builder
            // Below Jelly Bean the custom view is not used, and the builder falls back to
            // placeholder title and text with a system icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder1 = builder.setCustomContentView(notifView)
            } else {
                builder1 = builder.setContentTitle("title")
                        .setContentText("text")
                        .setSmallIcon(android.R.drawable.ic_menu_gallery)
            }
            return builder1
        }

        /**
         * Same two-branch pattern as the download builder; the fallback branch uses the real title
         * and message instead of placeholders.
         */
        fun getBaseErrorNotification(context: Context, title: String?, msg: String): NotificationCompat.Builder {
            val notifView = RemoteViews(context.packageName,
                    R.layout.error_notification)
            notifView.setTextViewText(R.id.title, title)
            notifView.setTextViewText(R.id.msg, msg)

            val builder = NotificationCompat.Builder(context, NotificationChannelHelper.DOWNLOAD_CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_error)
                    .setTicker(context.getString(R.string.action_error))
                    .setAutoCancel(false)
                    .setContentIntent(PendingIntentHelper.getOpenNowPlayingActivityIntent(context, 1))

            val builder1: NotificationCompat.Builder
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder1 = builder.setCustomContentView(notifView)
            } else {
                builder1 = builder.setContentTitle(title)
                        .setContentText(msg)
                        .setSmallIcon(android.R.drawable.ic_menu_gallery)
            }
            return builder1
        }

        /**
         * Integer division truncates, e.g. 999 of 1000 bytes gives 99, not 100; a non-positive
         * total or downloaded count returns 0, which also avoids dividing by zero.
         */
        private fun getDownloadedPercentage(totalBytes: Int, downloadedBytes: Int): Float {
            if (totalBytes <= 0 || downloadedBytes <= 0) {
                return 0f
            }
            // Long arithmetic keeps large downloads from overflowing
            return (100L * downloadedBytes / totalBytes).toFloat()
        }


        /**
         * Cancels whatever notification is posted under the ID; if none is showing, nothing
         * happens.
         */
        fun dismissNotification(context: Context, notificationId: Int) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.cancel(notificationId)

        }

        fun getNotificationManager(context: Context): NotificationManager {
            return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        /**
         * On API 26 and up, registers a channel under the given ID and name and returns the ID, so
         * it can be passed straight to a builder.
         */
        @RequiresApi(api = Build.VERSION_CODES.O)
        private fun createNotificationChannel(channelId: String, channelName: String, context: Context): String {
            val chan = NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_NONE)
            chan.lightColor = Color.BLUE
            chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            service.createNotificationChannel(chan)
            return channelId
        }

        /**
         * Clears both the in-progress and the completed download notifications.
         */
        fun dissmisSongDownloadNotification(context: Context) {

            dismissNotification(context, NOTIFICATION_ID_DOWNLOADING)
            dismissNotification(context, NOTIFICATION_ID_DOWNLOADED)
        }

    }
}
