/*
 * Looks up the next song, request, ad, ad timing or custom song to download through
 * DataBaseManager and passes it through one shared blocking deque before returning it. Each method
 * adds the looked-up item at the tail, then polls the head for up to one second and casts the
 * result to the type it expects. The result is therefore whatever sits at the head, normally the
 * item just added. An interrupted wait is logged and gives a null result.
 */
package com.lorvivio.downloads

import android.content.Context
import android.util.Log

import com.lorvivio.database.CustomSongs
import com.lorvivio.database.Request
import com.lorvivio.database.Song
import com.lorvivio.database.ads.AdTiming
import com.lorvivio.database.ads.Ads

import java.io.IOException
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

import org.json.JSONException

/**
 * Queues items picked by [DataBaseManager] for download and hands out the next
 * song, request, ad, ad timing or custom song to download.
 *
 * @see DownloadTracksTask
 *
 * @see DownloadService
 *
 * @see DataBaseManager
 *
 */

class DownloadQueue(private val mContext: Context) {

    companion object {
        private val TAG = DownloadQueue::class.java.simpleName
    }

    /**
     * Created with the default capacity of Integer.MAX_VALUE; items normally stay here only
     * between one add and the following poll.
     */
    private val mQueuedEpisodes = LinkedBlockingDeque<Any>()

    fun size(): Int {
        return mQueuedEpisodes.size
    }

    /**
     * Returns next track in line to download.
     *
     * @return [Song] object
     */
    @Throws(IOException::class, JSONException::class)
    operator fun next(): Song? {
        try {
            // Only InterruptedException is caught, so an IOException or JSONException from the
            // lookup reaches the caller, as the @Throws declares; unlike the other methods, the
            // result is added without a null check.
            mQueuedEpisodes.add(DataBaseManager.findSongToDownload(mContext))
            return mQueuedEpisodes.poll(1000L, TimeUnit.MILLISECONDS) as Song?
        } catch (e: InterruptedException) {
            Log.w(TAG, "Interrupted: ", e)
        }

        return null
    }

    /**
     * Returns request to download
     *
     * @return [Request] object
     */
    fun checkRequest(): Request? {
        try {
            val data = DataBaseManager.getRequestToDownload(mContext)
            // A null lookup returns null at once, without touching the deque or waiting on the
            // poll.
            if (null != data) {
                mQueuedEpisodes.add(data)
                return mQueuedEpisodes.poll(1000L, TimeUnit.MILLISECONDS) as Request?
            }
        } catch (e: InterruptedException) {
            Log.w(TAG, "Interrupted: ", e)
        }

        return null
    }

    /**
     * Same add-then-poll round trip as checkRequest, for the ad from getAdsSongToDownload.
     */
    fun adsSongSongRequest(): Ads? {
        try {
            val adsSongDownload = DataBaseManager.getAdsSongToDownload(mContext)
            if (null != adsSongDownload) {
                mQueuedEpisodes.add(adsSongDownload)
                return mQueuedEpisodes.poll(1000L, TimeUnit.MILLISECONDS) as Ads?
            }
        } catch (e: InterruptedException) {
            Log.w(TAG, "Interrupted: ", e)
        }

        return null
    }

    fun adTimingSongSongRequest(): AdTiming? {
        try {
            val adTimingSongDownload = DataBaseManager.getAdsTimingSongToDownload(mContext)
            if (null != adTimingSongDownload) {
                mQueuedEpisodes.add(adTimingSongDownload)
                return mQueuedEpisodes.poll(1000L, TimeUnit.MILLISECONDS) as AdTiming?
            }
        } catch (e: InterruptedException) {
            Log.w(TAG, "Interrupted: ", e)
        }

        return null
    }


    fun customSongRequest(): CustomSongs? {
        try {
            val data = DataBaseManager.getCustomSongToDownload(mContext)
            if (null != data) {
                mQueuedEpisodes.add(data)
                return mQueuedEpisodes.poll(1000L, TimeUnit.MILLISECONDS) as CustomSongs?
            }
        } catch (e: InterruptedException) {
            Log.w(TAG, "Interrupted: ", e)
        }
        return null
    }
}
