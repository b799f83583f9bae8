/*
 * Declares the abstract player that subclasses implement. A subclass reports primary and secondary
 * state changes to one listener and progress to another, and both listeners are held until
 * tearDown.
 */
package com.lorvivio.ui.player

import android.net.Uri

import com.lorvivio.commons.ProgressUpdateListener

abstract class MediaPlayer(protected var mMediaPlayerListener: JukeBoxMediaPlayerListener?, protected var mProgressUpdateListener: ProgressUpdateListener?) {

    abstract val isStreaming: Boolean

    interface JukeBoxMediaPlayerListener {

        fun onStateChanged(state: Int)
        fun onSecondaryStateChanged(state: Int)
    }

    abstract fun loadTrack(trackUri: Uri, trackId: Int)

    abstract fun seekTo(position: Long)
    abstract fun resumePlayback()
    abstract fun pausePlayback()
    abstract fun stopPlayback()
    abstract fun startPlayback(playImmediately: Boolean)

    abstract val duration: Long
    abstract val currentPosition: Long
    abstract val state: Int

    abstract fun setVolume(vol: Float)
    abstract fun setPrimaryPlayer(primary: Boolean)
    abstract fun setPlaybackSpeed(speed: Float)
    abstract val bufferedPosition: Long

    /**
     * Drops both listener references so that a torn-down player holds neither; an override that
     * skips super keeps them.
     */
    open fun tearDown() {
        this.mMediaPlayerListener = null
        this.mProgressUpdateListener = null
    }
}
