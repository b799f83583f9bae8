package com.lorvivio.ui.player

/**
 * State of MediaPlayer
 */
object MediaPlayerState {
    /**
     * Do nothing
     */
    val STATE_IDLE = 1

    /**
     * Connecting
     */
    val STATE_CONNECTING = 2

    /**
     * Playing
     */
    val STATE_PLAYING = 3

    /**
     * Paused
     */
    val STATE_PAUSED = 4

    /**
     * Ended
     */
    val STATE_ENDED = 5
}
