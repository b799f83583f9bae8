/*
 * Creates the PendingIntents that notifications attach to their actions: three start
 * JukeBoxPlayerService with an action string, and one opens NowPlayingActivity. Each kind uses its
 * own request code with FLAG_UPDATE_CURRENT, so repeated calls reuse and update one PendingIntent
 * per kind, while the distinct codes keep the kinds from replacing each other.
 */
package com.lorvivio.commons

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.PlaybackStateCompat
import com.lorvivio.ui.player.JukeBoxPlayerService
import com.lorvivio.ui.player.NowPlayingActivity

object PendingIntentHelper {

    /**
     * Request codes must stay distinct; two intents sharing a code and target would resolve to the
     * same PendingIntent.
     */
    val REQ_CODE_STOP_SERVICE = 4
    val REQ_CODE_PLAY_OR_PAUSE = 7
    val REQ_CODE_OPEN_NOW_PLAYING_ACTIVITY = 5
    val REQ_CODE_PLAY_NEXT_TRACK = 8

    fun getStopServiceIntent(context: Context): PendingIntent {
        return  PendingIntent.getService(context, REQ_CODE_STOP_SERVICE,
                Intent(context, JukeBoxPlayerService::class.java).setAction(Constants.ACTION_STOP_SERVICE), PendingIntent.FLAG_UPDATE_CURRENT)

    }

    /**
     * When playing, the intent pauses; in any other state, it resumes. Both cases share one
     * request code, so the stored action is updated in place.
     */
    fun getPlayOrPauseIntent(context: Context, state: Int): PendingIntent {
        val action: String

        if(state == PlaybackStateCompat.STATE_PLAYING) {
            action = Constants.ACTION_PAUSE
        } else {
            action = Constants.ACTION_RESUME_PLAYBACK
        }

        return PendingIntent.getService(context, REQ_CODE_PLAY_OR_PAUSE,
                Intent(context, JukeBoxPlayerService::class.java).setAction(action), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * The result goes straight into setContentIntent in the notification builders of
     * NotificationHelper.
     */
    fun getOpenNowPlayingActivityIntent(context: Context, priority: Int): PendingIntent? {

        val intent = Intent(context, NowPlayingActivity::class.java)

        return PendingIntent.getActivity(context, REQ_CODE_OPEN_NOW_PLAYING_ACTIVITY, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }


    fun getNextTrackIntent(context: Context): PendingIntent {
        return PendingIntent.getService(context, REQ_CODE_PLAY_NEXT_TRACK,
                Intent(context, JukeBoxPlayerService::class.java).setAction(Constants.ACTION_PLAY_NEXT_TRACK), PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
