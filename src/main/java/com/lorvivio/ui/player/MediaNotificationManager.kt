/*
 * Builds and posts the player service's media notification: a custom layout with track name,
 * artist, play/pause and next buttons, and artwork loaded by Glide. startNotification checks that
 * the user is logged in, builds the notification and promotes the service to the foreground. When
 * artwork arrives, the Glide callback puts the bitmap in the layout and reposts the notification.
 * The pending artwork load is kept in artworkTarget, so that a stop or a newer notification
 * cancels it first. Every post and cancel uses the single id NOTIFICATION_ID_PLAYER, so each new
 * notification replaces the previous one.
 */
package com.lorvivio.ui.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.session.MediaSession
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews

import com.lorvivio.R
import com.lorvivio.commons.NotificationChannelHelper
import com.lorvivio.commons.NotificationHelper
import com.lorvivio.commons.PendingIntentHelper
import com.lorvivio.commons.Util
import com.lorvivio.database.Song
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class MediaNotificationManager(private val jukeBoxPlayerService: JukeBoxPlayerService) {
    private val notificationManager: NotificationManager
    // The artwork load of the last notification built, until it is cancelled.
    private var artworkTarget: SimpleTarget<Bitmap>? = null

    init {
        notificationManager = jukeBoxPlayerService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes any player notification left over, so the service starts with none shown.
        this.notificationManager.cancel(NotificationHelper.NOTIFICATION_ID_PLAYER)
    }

    /**
     * A logged-out user gets no notification, and any shown one is removed. Otherwise
     * startForeground both shows the notification and keeps the service in the foreground.
     */
    fun startNotification(context: Context, song: Song, session: MediaSession) {
        if (!Util.isUserLogedIn(context)) {
            stopNotification()
            return
        }
        val notification = createNotification(context, song, session)
        if (notification != null)
            jukeBoxPlayerService.startForeground(NotificationHelper.NOTIFICATION_ID_PLAYER, notification)
    }

    /**
     * The artwork load is cleared first so that its callback cannot repost after the cancel;
     * stopForeground(true) also removes the notification.
     */
    fun stopNotification() {
        clearArtworkLoad()
        notificationManager.cancel(NotificationHelper.NOTIFICATION_ID_PLAYER)
        jukeBoxPlayerService.stopForeground(true)
    }

    /**
     * Clearing through Glide cancels the request and its callback; with no pending target only the
     * null assignment happens.
     */
    private fun clearArtworkLoad() {
        artworkTarget?.let { Glide.with(jukeBoxPlayerService).clear(it) }
        artworkTarget = null
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun createNotificationChannel(channelId: String,
                                          channelName: String, context: Context): String {

        // Low, as the app creates it: a channel without importance blocks its notifications.
        val chan = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
        chan.lightColor = Color.BLUE
        // On a secure lock screen the notification's contents are hidden.
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

    /**
     * The playback state is read once here and used for the play/pause intent, its icon and the
     * content intent, so all three agree. Returns null only when song is null.
     */
    private fun createNotification(context: Context,
                                   song: Song?, mediaSession: MediaSession): Notification? {

        //CHANNEL ID CREATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(NotificationChannelHelper.PLAY_CHANNEL_ID, NotificationChannelHelper.PLAY_CHANNEL_NAME,
                    context)
        }

        if (song == null) return null
        val state = jukeBoxPlayerService.getPlaybackState()
        Util.Log("MediaNotificationManager", "primary MediaPlayerState state in notif $state")

        //REMOTE VIEW BUILDER
        val notifViewExpended = RemoteViews(context.packageName,
                R.layout.music_notic_expended)


        notifViewExpended.setOnClickPendingIntent(R.id.play_pause,
                PendingIntentHelper.getPlayOrPauseIntent(jukeBoxPlayerService, state))
        notifViewExpended.setOnClickPendingIntent(R.id.next_track,
                PendingIntentHelper.getNextTrackIntent(context))

        // For example, while STATE_PLAYING the button shows pause, and in any other state, such as
        // paused or stopped, it shows play.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            notifViewExpended.setImageViewResource(R.id.play_pause,
                    R.drawable.ic_action_pause)
        } else {
            notifViewExpended.setImageViewResource(R.id.play_pause,
                    R.drawable.ic_action_play)
        }

        notifViewExpended.setTextViewText(R.id.track_name, song.name)
        notifViewExpended.setTextViewText(R.id.track_artist_name, song.artist)

        // Uses the same channel id that was created above for API 26 and later.
        val notificationBuilder = NotificationCompat.Builder(context, NotificationChannelHelper.PLAY_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_action_play)
                .setTicker(context.getString(R.string.action_play))
                .setAutoCancel(true)
                .setContentIntent(PendingIntentHelper.getOpenNowPlayingActivityIntent(jukeBoxPlayerService, state))


        val notificationBuilderPieFallBack: NotificationCompat.Builder
        // From API 16 the custom layout becomes the content view; older versions get a plain title
        // and text instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notificationBuilderPieFallBack = notificationBuilder.setCustomContentView(notifViewExpended)
        } else {
            notificationBuilderPieFallBack = notificationBuilder.setContentTitle("title")
                    .setContentText("text")
                    .setSmallIcon(android.R.drawable.ic_menu_gallery)
        }

        // The artwork is loaded asynchronously; the notification is re-posted once it is ready
        val notification = notificationBuilderPieFallBack.build()
        try {
            // Without a thumbnail URL, the placeholder image is set and no load is started.
            if (song.trackArtwork_thumbnail != null) {

                // Glide loads the artwork asynchronously, so this method returns and the
                // notification is posted before the bitmap arrives; the callback then reposts it.
                // A newer notification or a stop cancels this load, so a late bitmap cannot
                // repost an outdated or removed notification.
                clearArtworkLoad()
                artworkTarget = Glide.with(context).asBitmap().load(song.trackArtwork_thumbnail).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Sets the bitmap on notifViewExpended and reposts the already-built
                        // notification under the same id, replacing the one shown.
                        notifViewExpended.setImageViewBitmap(R.id.image_track,
                                resource)
                        notificationManager.notify(NotificationHelper.NOTIFICATION_ID_PLAYER,
                                notification)
                        Util.Log("MediaNotification ", "url " + song.trackArtwork_thumbnail)
                    }
                })
            } else {
                notifViewExpended.setImageViewResource(
                        R.id.image_track, R.drawable.ic_placeholder_artwork)
            }

        } catch (exception: Exception) {

        }
        // When a load is pending, the notification is returned before its artwork has arrived.
        return notification
    }
}
