package com.lorvivio.ui.player

import android.media.session.PlaybackState

import com.lorvivio.R

/**
 * Picks the play/pause button image for a session playback state.
 */
object PlaybackButtonHelper {

    /**
     * The image shows the action a tap performs, as in the notification: pause while playing,
     * play in every other state.
     */
    fun getPlayerPlaybackButtonResId(state: Int): Int {
        return if (state == PlaybackState.STATE_PLAYING) {
            R.drawable.ic_action_pause
        } else {
            R.drawable.ic_action_play
        }
    }
}
