/*
 * Runs a background download pass that fetches audio files for queued items from five sources in a
 * fixed priority order: requests, ads, ad-timing entries, custom songs, then the normal track
 * queue. For each chosen item, downloadTracks asks the injected download service for a signed
 * track URL. downloadTrack then follows redirects through getConnection, streams the body through
 * a cipher stream into the file with SecurityUtil.TEMP_EXT appended, and records progress in the
 * table that matches the item's type. The item being worked on is shared through mCurrentTrack,
 * which the background loop sets before each download and which onProgressUpdate reads on the main
 * thread to label notifications. Failures surface as DownloadInterruptedException, whose type
 * decides whether the loop moves on or the whole pass stops; onPostExecute then clears the
 * progress notification and calls the listener.
 */
package com.lorvivio.downloads

import android.content.Context
import android.net.wifi.WifiManager
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import com.lorvivio.App
import com.lorvivio.commons.Constants
import com.lorvivio.commons.HttpHelper
import com.lorvivio.commons.IOUtil
import com.lorvivio.commons.NotificationHelper
import com.lorvivio.commons.ResourceHelper
import com.lorvivio.commons.Util
import com.lorvivio.dataInjection.component.DownloadComponent
import com.lorvivio.dataInjection.module.DownloadModule
import com.lorvivio.database.CustomSongs
import com.lorvivio.database.Request
import com.lorvivio.database.Song
import com.lorvivio.database.ads.AdTiming
import com.lorvivio.database.ads.Ads
import com.lorvivio.model.TrackUrlResponse
import com.lorvivio.security.SecurityUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.sql.Timestamp

/**
 * Downloads tracks
 */
class DownloadTracksTask(private val mContext: Context, private val mListener: OnDownloadEpisodesTaskListener) : AsyncTask<Void, Int, Boolean>() {

    /**
     * Supplies the next item from each source (checkRequest, adsSongSongRequest,
     * adTimingSongSongRequest, customSongRequest, next); its size() is the pending count shown in
     * every notification.
     */
    private val mDownloadQueue: DownloadQueue = DownloadQueue(mContext)
    private val mCachedBundle: Bundle = Bundle()
    /**
     * The item currently being downloaded: a Song, Request, CustomSongs, Ads or AdTiming.
     * downloadTracks sets it before calling downloadTrack, and downloadTrack,
     * updateTrackDownloadStatus and onProgressUpdate all branch on its runtime type, so a new item
     * type needs a branch in each of those when blocks.
     */
    private var mCurrentTrack: Any? = null
    /**
     * Icon frame passed to the progress notification; adjustDownloadIconLevel cycles it through
     * 0..5.
     */
    private var mDownloadLevel = DOWNLOAD_ICON_LEVEL_MIN
    /**
     * Result of the latest free-space check in downloadTrack, passed to every notification. It
     * starts true, so the notifications shown before the first check assume there is space.
     */
    private var isSpaceAvailable = true
    /**
     * Assigned in init, so it is ready before doInBackground runs; downloadTracks uses it to fetch
     * signed track URLs.
     */
    private lateinit var component: DownloadComponent
    /**
     * When set, downloadTrack throws CANCEL_EPISODE after the next written chunk, which drops only
     * the current item; downloadTracks clears it again through resetCurrentDownloadCancelled.
     */
    private var isCurrentDownloadCancelled: Boolean = false

    init {
        val appContext = mContext.applicationContext
        // The application context must be the App class, otherwise this cast throws
        // ClassCastException while the task is being constructed.
        component = (appContext as App).component.addDownloadModule(DownloadModule())
    }

    /**
     * Rebuilt from the database on every access: the ids of DataBaseManager.getDownloadableTracks,
     * in list order. An empty result gives an empty list.
     */
    private val requestedEpisodes: List<Int>
        get() {
            val requestedEpisodes = ArrayList<Int>()
            val downloadQueue = DataBaseManager.getDownloadableTracks(mContext)
            val size = downloadQueue.size
            for (i in 0 until size) {
                requestedEpisodes.add(downloadQueue[i].id)
            }
            return requestedEpisodes
        }

    /**
     * Open connection to the given URL, following redirects a limited number of times.
     */
    @Throws(IOException::class)
    fun getConnection(urlRemote: String): HttpURLConnection? {
        var urlRemote = urlRemote
        var redirectCount = 0
        var retry: Boolean
        var conn: HttpURLConnection? = null
        // Each pass opens a fresh connection to the current URL. Example with three redirects:
        // passes one to three close their connection and raise redirectCount to 3, and pass four
        // gets 200 and exits with that connection open. A chain of eight or more redirects ends
        // the loop with retry still true, and the method returns null.
        do {
            retry = false
            // The !! throws NullPointerException if HttpHelper returns null; that exception
            // reaches the caller instead of a null return.
            conn = HttpHelper.getConnection(urlRemote)!!
            conn.setRequestProperty("User-Agent", "jukebox")
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate")
            // Reading responseCode sends the request, so both request headers must be set before
            // this line.
            val status = conn.responseCode
            when (status) {
                // 200 and 206 leave retry false, so the loop ends and this open connection is
                // returned; the caller then owns closing it.
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_PARTIAL -> {
                }
                // Only 301 and 302 are followed. Every other status, including other redirect
                // codes, goes to the else branch and yields null.
                HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_MOVED_TEMP -> {
                    val newUrl = conn.getHeaderField("Location")
                    urlRemote = newUrl
                    Log.d(TAG, "Redirecting to : $newUrl")
                    retry = true
                    // The redirect response is closed before the next hop opens its own
                    // connection.
                    redirectCount++
                    ResourceHelper.closeResource(conn)
                }
                else -> {
                    // Error statuses close the connection and return null, which downloadTrack
                    // records as ERROR_DOWNLOADING.
                    ResourceHelper.closeResource(conn)
                    conn = null
                }
            }
        } while (retry && redirectCount < MAX_REDIRECTS)
        // A redirect still pending after MAX_REDIRECTS hops left only a closed connection.
        return if (retry) null else conn
    }

    /**
     * Synchronized on this task. It clears the per-item cancel flag so that the next item is not
     * stopped by a cancel meant for the previous one.
     */
    @Synchronized
    private fun resetCurrentDownloadCancelled() {
        isCurrentDownloadCancelled = false
    }

    /**
     * Runs on the AsyncTask worker thread. Any exception from downloadTracks, including the
     * CANCEL_ALL and INSUFFICIENT_SPACE interruptions it rethrows, is logged here, and the task
     * still returns normally, so onPostExecute runs unless the AsyncTask itself was cancelled.
     */
    override fun doInBackground(vararg params: Void): Boolean? {
        for (i in requestedEpisodes.indices) {
            DataBaseManager.markTracks(mContext, 3, i)
        }
        try {
            downloadTracks()
        } catch (e: Exception) {
            Log.e(TAG, "Error occurred in DownloadTracksTask: ", e)
        }

        // The result is always null; onPostExecute does not read it.
        return null
    }

    /**
     * Runs on the main thread after doInBackground returns, whether the pass drained every queue,
     * lost its network connection or stopped on an exception.
     */
    override fun onPostExecute(result: Boolean?) {
        // Lets ensure we dismiss the notification
        NotificationHelper.dismissNotification(mContext, NotificationHelper.NOTIFICATION_ID_DOWNLOADING)

        // Now notify our handlers that we have completed
        mListener.onFinish()
    }


    /**
     * Runs on the main thread for each publishProgress call. values[0] selects the mode:
     * MODE_STARTING_DOWNLOAD shows the start notification, and MODE_DOWNLOADING expects values[1]
     * as bytes written and values[2] as the content length. The label argument marks the source:
     * empty for normal songs, Requests, Specials, or VO for both ad types.
     */
    override fun onProgressUpdate(vararg values: Int?) {
        val mode = values[0]
        when (mode) {
            // The queue size sent as values[1] is not read in this mode; mDownloadQueue.size() is
            // queried directly.
            MODE_STARTING_DOWNLOAD //Starting the download
            ->
                when (mCurrentTrack) {
                    is Song -> {
                        NotificationHelper.showDownloadStartingNotification(mContext, (mCurrentTrack as Song).name!!, mDownloadQueue.size(), DOWNLOAD_ICON_LEVEL_MIN, "", isSpaceAvailable)
                    }
                    is Request -> {
                        NotificationHelper.showDownloadStartingNotification(mContext, (mCurrentTrack as Request).name!!, mDownloadQueue.size(), DOWNLOAD_ICON_LEVEL_MIN, "Requests", isSpaceAvailable)
                    }

                    is CustomSongs -> {
                        NotificationHelper.showDownloadStartingNotification(mContext, (mCurrentTrack as CustomSongs).name!!, mDownloadQueue.size(), DOWNLOAD_ICON_LEVEL_MIN, "Specials", isSpaceAvailable)
                    }
                    is Ads -> {
                        NotificationHelper.showDownloadStartingNotification(mContext, (mCurrentTrack as Ads).name!!, mDownloadQueue.size(), DOWNLOAD_ICON_LEVEL_MIN, "VO", isSpaceAvailable)
                    }

                    is AdTiming -> {
                        NotificationHelper.showDownloadStartingNotification(mContext, (mCurrentTrack as AdTiming).name!!, mDownloadQueue.size(), DOWNLOAD_ICON_LEVEL_MIN, "VO", isSpaceAvailable)
                    }
                }

            MODE_DOWNLOADING //Receive any notifications relating to the download themselves here
            -> {
                // The values are boxed Int?, and the !! below rely on downloadTrack always sending
                // three values in this mode.
                val read = values[1]
                val total = values[2]
                // Advances the icon one frame per progress update, so successive notifications
                // show a changing icon level.
                adjustDownloadIconLevel()

                when (mCurrentTrack) {
                    is Song -> {
                        NotificationHelper.showDownloadStartedNotification(mContext, (mCurrentTrack as Song).name!!, mDownloadQueue.size(), mDownloadLevel, read!!, total!!, "", isSpaceAvailable)
                    }
                    is Request -> {
                        NotificationHelper.showDownloadStartedNotification(mContext, (mCurrentTrack as Request).name!!, mDownloadQueue.size(), mDownloadLevel, read!!, total!!, "Requests", isSpaceAvailable)
                    }
                    is CustomSongs -> {
                        NotificationHelper.showDownloadStartedNotification(mContext, (mCurrentTrack as CustomSongs).name!!, mDownloadQueue.size(), mDownloadLevel, read!!, total!!, "Specials", isSpaceAvailable)
                    }
                    is Ads -> {
                        NotificationHelper.showDownloadStartedNotification(mContext, (mCurrentTrack as Ads).name!!, mDownloadQueue.size(), mDownloadLevel, read!!, total!!, "VO", isSpaceAvailable)
                    }

                    is AdTiming -> {
                        NotificationHelper.showDownloadStartedNotification(mContext, (mCurrentTrack as AdTiming).name!!, mDownloadQueue.size(), mDownloadLevel, read!!, total!!, "VO", isSpaceAvailable)
                    }
                }
            }
        }
    }

    /**
     * Cycles 0,1,2,3,4,5,0 and so on: at 5 the next call wraps back to 0, which gives six levels.
     */
    private fun adjustDownloadIconLevel() {
        if (mDownloadLevel >= DOWNLOAD_ICON_LEVEL_MAX) {
            mDownloadLevel = DOWNLOAD_ICON_LEVEL_MIN
        } else {
            mDownloadLevel++
        }
    }

    ////////////////////////
    // Do the download  //
    //////////////////////

    @Throws(IOException::class)
    private fun downloadTracks() {

        // Holds the Songs for which downloadTrack returned a local URI. For request, ad and custom
        // items this is the Song wrapper built for them. It is used only for the summary
        // notification at the end.
        var downloadedTracks = ArrayList<Song>()
        var hasNextEpisode = true
        var mTrack: Song? = null  // Next Episode
        // These three are declared outside the loop, so a lower-priority one can still hold an
        // item from an earlier pass. The else-if chain that sets mCurrentTrack checks them in the
        // same order as the lookups, which keeps such leftovers from being picked.
        var mAdsSongChecked: Ads? = null  // AdsSong checked
        var mAdTimingSongChecked: AdTiming? = null  // AdTiming song checked
        var mCustomSongChecked: CustomSongs? = null // Custom song checked

        // Set in each pass from the URL service, using the chosen item's song id.
        var trackUrlResponse: TrackUrlResponse? = null

        val wm = mContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Acquired around each single item download and released in that item's finally block, so
        // the full Wi-Fi lock is held only while one item is being fetched.
        val mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG)

        //do till all tracks are downloaded, as long as we have a network connection
        while (hasNextEpisode && !isCancelled && Util.isConnected(mContext)) {

            //check if any request is found or not
            var requestSong: Request? = mDownloadQueue.checkRequest()
            // Requests take priority over every other source; while checkRequest returns one, the
            // ad, custom and normal queues are not consulted in that pass.
            if (requestSong != null) {
                Util.Log(TAG, "Found a request to download with song id "+ requestSong.songId)
                //if this request is already downloaded, need to mark it downloaded
                var songDownloaded = DataBaseManager.checkSongDownloaded(mContext, requestSong.songId!!)
                // A request whose song is already recorded as downloaded is marked and skipped
                // with continue. The loop then re-checks its condition and asks for the next
                // request without touching the Wi-Fi lock.
                if(songDownloaded == DownloadStatus.DOWNLOADED) {
                    Util.Log(TAG, "Requested Song is already downloaded , so marking it downloaded  " + requestSong.songId)
                    DataBaseManager.markRequestDownloaded(mContext, requestSong, DownloadStatus.DOWNLOADED)
                    continue
                }
                Util.Log(TAG, "download the requested song with song id "+ requestSong.songId)
                // mTrack gets a Song wrapper of the request; that wrapper is what goes into
                // downloadedTracks on success, while mCurrentTrack holds the Request itself.
                mTrack = Util.getWrapperSong(requestSong)
            }

            //check the other queues only if no requested song is found
            if(requestSong == null) {

                //check if any adsSongs is found or not
                Util.Log(TAG, "request song is null ")
                // Reached only when no request is pending.
                mAdsSongChecked = mDownloadQueue.adsSongSongRequest()

                if (mAdsSongChecked != null) {
                    Util.Log(TAG, "Found a adsSong to download with song id "+ mAdsSongChecked.songId)
                    //if this ad is already downloaded, need to mark it downloaded
                    var songDownloaded = DataBaseManager.checkSongDownloaded(mContext, mAdsSongChecked.songId)
                    if(songDownloaded == DownloadStatus.DOWNLOADED) {
                        Util.Log(TAG, "adsSong is already downloaded , so marking it downloaded " + mAdsSongChecked.songId)
                        DataBaseManager.markAdsSongDownloaded(mContext, mAdsSongChecked.songId, DownloadStatus.DOWNLOADED)
                        // Clearing it lets the same pass fall through to the ad-timing queue
                        // instead of downloading nothing.
                        mAdsSongChecked = null    //nulling it
                    }
                    else {//download this song
                        Util.Log(TAG, "download the adsSong song with song id "+ mAdsSongChecked.songId)
                        mTrack = Util.getWrapperAdsSong(mContext, mAdsSongChecked)
                    }
                }

                //check if any adTiming song is found or not
                if (mAdsSongChecked == null) {
                    Util.Log(TAG, "adsSong song is null ")
                    mAdTimingSongChecked = mDownloadQueue.adTimingSongSongRequest()

                    //download this song
                    if (mAdTimingSongChecked != null) {
                        Util.Log(TAG, "adTimingSong found to download with song_id " + mAdTimingSongChecked.songId)
                        //if this ad is already downloaded, need to mark it downloaded
                        var songDownloaded = DataBaseManager.checkSongDownloaded(mContext, mAdTimingSongChecked.songId)
                        if(songDownloaded == DownloadStatus.DOWNLOADED) {
                            Util.Log(TAG, "adTimingSong is already downloaded , so marking it downloaded  " + mAdTimingSongChecked.songId)

                            DataBaseManager.markAdsSongDownloaded(mContext, mAdTimingSongChecked.songId, DownloadStatus.DOWNLOADED)
                            // Cleared so that the same pass continues with the custom-song queue.
                            mAdTimingSongChecked = null    //nulling it
                        }
                        else {//download this song
                            Util.Log(TAG, "download adTimingSong with songId  "+mAdTimingSongChecked.songId)
                            mTrack = Util.getWrapperSongAdTiming(mContext, mAdTimingSongChecked)
                        }
                    }

                    //if no adtiming song found, then check if any custom song is to download
                    if (mAdTimingSongChecked == null) {

                        Util.Log(TAG, "adTimingSong song is null ")

                        //check if any special song is found or not
                        mCustomSongChecked = mDownloadQueue.customSongRequest()
                        //download this song
                        if (mCustomSongChecked != null) {
                            Util.Log(TAG, "special song found to download with song_id " + mCustomSongChecked.songId)
                            //if this special song is already downloaded, need to mark it downloaded
                            var songDownloaded = DataBaseManager.checkSongDownloaded(mContext, mCustomSongChecked.songId!!)
                            if(songDownloaded == DownloadStatus.DOWNLOADED) {
                                Log.d(TAG, "specail song  is already downloaded , so marking it downloaded " + mCustomSongChecked.songId)
                                DataBaseManager.markCustomSongDownloaded(mContext, mCustomSongChecked, DownloadStatus.DOWNLOADED)
                                // Cleared so that the same pass falls through to the normal queue.
                                mCustomSongChecked = null    //nulling it
                            }
                            else {//download this song
                                Util.Log(TAG, "special song  download with song_id " + mCustomSongChecked.songId)
                                mTrack = Util.getWrapperSongCustom(mCustomSongChecked)
                            }
                        }

                        //no special song found, then take the next normal song
                        if (mCustomSongChecked == null) {
                            Util.Log(TAG, "special song is null ")
                            // The normal queue is checked last. Only when it is empty does
                            // hasNextEpisode become false, which skips the download and ends the
                            // loop; items found already downloaded above never end the loop on
                            // their own.
                            val nextEpisode = mDownloadQueue.next()
                            Util.Log(TAG, "downlad normal song with song_id "+ nextEpisode?.id+" "+nextEpisode?.name)
                            if (nextEpisode == null) {
                                hasNextEpisode = false
                            } else {
                                mTrack = nextEpisode
                            }
                        }
                    }
                }
            }

            //here do the actual download
            if (hasNextEpisode) {
                // Ensure our wifi lock is obtained
                mWifiLock.acquire()

                // Everything from choosing mCurrentTrack to finishing the download runs under one
                // try, so any failure for this item is handled below, and the loop goes on unless
                // the failure is rethrown.
                try {
                    // This order must match the lookup order above; see the note on the checked
                    // variables.
                    if (requestSong != null) {
                        mCurrentTrack = requestSong
                        Util.Log(TAG, "Downloading requested song : " + requestSong.songId + " name " + requestSong.name)
                    } else if (mAdsSongChecked != null) {
                        mCurrentTrack = mAdsSongChecked
                        Util.Log(TAG, "Downloading adsSong  : " + mAdsSongChecked.songId + " name " + mAdsSongChecked.name)
                    } else if (mAdTimingSongChecked != null) {
                        mCurrentTrack = mAdTimingSongChecked
                        Util.Log(TAG, "Downloading adTimingSong  : " + mAdTimingSongChecked.songId + " name " + mAdTimingSongChecked.name)
                    } else if (mCustomSongChecked != null) {
                        mCurrentTrack = mCustomSongChecked
                        Util.Log(TAG, "Downloading customSong  : " + mCustomSongChecked.songId + " name " + mCustomSongChecked.name)
                    } else {
                        // Normal songs: mTrack here is the Song from mDownloadQueue.next().
                        mCurrentTrack = mTrack
                        Util.Log(TAG, "Downloading normal song  : " + mTrack!!.id + " name " + mTrack.name)
                    }

                    // Update the ui that we are starting the download process
                    publishProgress(MODE_STARTING_DOWNLOAD, mDownloadQueue.size())

                    //download the track
                    val timestamp = Timestamp(System.currentTimeMillis())
                    // Generate signature - sign the request
                    val signature = Util.getHMACSha1(timestamp, "HMAC_SECRET_PLACEHOLDER")
                    // The timestamp and its HMAC-SHA1 signature go to the URL service together,
                    // and each item gets a fresh pair.
                    Log.d(TAG, "getting download track")
                    if(mCurrentTrack is Song) {   //normal songs
                        // blockingGet waits on this worker thread for the URL service. An error
                        // from it is thrown here and handled by the generic catch below, which
                        // records status 7 for the item.
                        trackUrlResponse = component.downLoadTask().getTrackDownloadUrl(
                            (mCurrentTrack as Song).id,
                            mContext,
                            signature!!,
                            timestamp
                        ).blockingGet()
                         Util.Log("trackUrlResponse SongUrl", trackUrlResponse!!.songUrl.toString()+"")
                         Util.Log("trackUrlResponse albumUrl", trackUrlResponse!!.songAlbumArt.toString()+"")
                    }
                    else if(mCurrentTrack is Request) {  //request song
                       // Request, custom and ad items are looked up by songId rather than by their
                       // own id.
                       trackUrlResponse = component.downLoadTask().getTrackDownloadUrl(
                           (mCurrentTrack as Request).songId!!,
                           mContext,
                           signature!!,
                           timestamp
                       ).blockingGet()
                   }
                    else if(mCurrentTrack is CustomSongs) {  //custom songs
                       trackUrlResponse = component.downLoadTask().getTrackDownloadUrl(

                           (mCurrentTrack as CustomSongs).songId!!,
                           mContext,
                           signature!!,
                           timestamp
                       ).blockingGet()
                   }
                    else if(mCurrentTrack is Ads) {   //ads songs
                       trackUrlResponse = component.downLoadTask().getTrackDownloadUrl(

                           (mCurrentTrack as Ads).songId,
                           mContext,
                           signature!!,
                           timestamp
                       ).blockingGet()
                   }

                    else if(mCurrentTrack is AdTiming) {   //adTiming songs
                        trackUrlResponse = component.downLoadTask().getTrackDownloadUrl(

                            (mCurrentTrack as AdTiming).songId,
                            mContext,
                            signature!!,
                            timestamp
                        ).blockingGet()
                    }

                    //if download successful
                    Util.Log(TAG, "Downloaded track response " + trackUrlResponse)
                    // downloadTrack returns null when the file already exists. That case lands in
                    // the warning branch below and is not counted in downloadedTracks.
                    val mediaUrl = downloadTrack(trackUrlResponse!!.songUrl)
                    if (mediaUrl != null) {
                        Log.d(TAG, "Local media URI: " + mediaUrl)
                        // mTrack is the Song, or the Song wrapper, chosen in this pass.
                        downloadedTracks.add(mTrack!!)
                    } else {
                        // Got no local media url
                        Log.w(TAG, "No local media url returned, error encountered")
                    }
                } catch (e: DownloadInterruptedException) {
                    // Interruptions from downloadTrack arrive here. They are RuntimeExceptions and
                    // would also match the generic catch, and catch clauses are tried in order, so
                    // this clause must stay first.
                    Log.d(TAG, "Download interrupted", e)
                    when (e.interruptionType) {
                        // Task cancelled mid-transfer: the exception is rethrown, the finally
                        // block releases the Wi-Fi lock, the pass ends and doInBackground logs the
                        // exception.
                        DownloadInterruptedException.InterruptionType.CANCEL_ALL -> {
                            // Dismiss the notification and finish
                            NotificationHelper.dismissNotification(mContext, NotificationHelper.NOTIFICATION_ID_DOWNLOADING)
                            throw e
                        }

                        // Only the current item is dropped. The flag is cleared so the next item
                        // downloads normally, and the loop continues.
                        DownloadInterruptedException.InterruptionType.CANCEL_EPISODE -> {
                            // Continue, the current episode was cancelled
                            resetCurrentDownloadCancelled()

                            // Null out the current track
                            mCurrentTrack = null
                        }

                        // There is no room for this item, so the whole pass stops; downloadTrack
                        // has already set isSpaceAvailable to false.
                        DownloadInterruptedException.InterruptionType.INSUFFICIENT_SPACE -> {

                            // Dismiss the notification and finish
                            NotificationHelper.dismissNotification(mContext, NotificationHelper.NOTIFICATION_ID_DOWNLOADING)

                            throw e
                        }

                        // A connection failure leaves the item's database status untouched here,
                        // and the loop moves on to its next pass.
                        DownloadInterruptedException.InterruptionType.CONNECTION_ERROR -> {
                        } //Continue, nothing to do in this case
                    }
                } catch (e: Exception) {
                    // Any other failure, such as an error from the URL service or a missing value
                    // hit by !!, records status code 7 for the current item in the table that
                    // matches its type.
                    Log.e(TAG, "Error in DownloadTrackTask", e)
                    when (mCurrentTrack) {
                        is Request -> DataBaseManager.markRequestDownloaded(mContext, mCurrentTrack as Request, 7)
                        is Ads -> DataBaseManager.markAdsSongDownloaded(mContext, (mCurrentTrack as Ads).songId, 7)
                        is AdTiming -> DataBaseManager.markAdsSongDownloaded(mContext, (mCurrentTrack as AdTiming).songId, 7)
                        is CustomSongs -> DataBaseManager.markCustomSongDownloaded(mContext, mCurrentTrack as CustomSongs, 7)
                        is Song -> DataBaseManager.markTracks(mContext, (mCurrentTrack as Song).id, 7)
                    }
                } finally {
                    // Release the wifi lock
                    if (mWifiLock.isHeld) {
                        // The isHeld check keeps release from being called on a lock that is not
                        // held, which would throw.
                        mWifiLock.release()
                    }
                }
            }
        }

        // Notify about the tracks we have downloaded
        if (downloadedTracks.size > 0) {
            // One summary notification covers the whole pass, and it is shown only if at least one
            // item produced a local URI.
            NotificationHelper.showTracksDownloadedNotification(mContext, downloadedTracks, isSpaceAvailable)
        }
    }

    /**
     * Update track download status
     */
    // The type of the current track decides which table to update
    private fun updateTrackDownloadStatus(status: Int, totalBytesDownloaded: Int, localMediaUrl: String?) {
        // Read once into a local, so the smart casts in the when below work on a stable value.
        val cvEpisode = mCurrentTrack

        // Update the status
        var statusUpdated = false
        // Only these four statuses are written; any other value leaves the database unchanged.
        when (status) {
            DownloadStatus.NOT_DOWNLOADED, DownloadStatus.DOWNLOADING, DownloadStatus.DOWNLOADED, DownloadStatus.PARTIALLY_DOWNLOADED -> statusUpdated = true
        }

        // Take action depending on the passed in status
        if (statusUpdated) {
            when (cvEpisode) {
                is Song -> DataBaseManager.markTracks(mContext, cvEpisode.id, status)
                is Request -> DataBaseManager.markRequestDownloaded(mContext, cvEpisode, status)
                is CustomSongs -> DataBaseManager.markCustomSongDownloaded(mContext, cvEpisode, status)
                is Ads -> {
                    // Both ad types share the ads-song table, keyed by songId.
                    DataBaseManager.markAdsSongDownloaded(mContext, cvEpisode.songId, status)
                    if(status == DownloadStatus.NOT_DOWNLOADED) Util.Log(TAG, "update ads downloaded status in DB "+ cvEpisode.songId)
                }
                is AdTiming -> DataBaseManager.markAdsSongDownloaded(mContext, cvEpisode.songId, status)
            }
        }
    }

    /**
     * Example: id 42 gives IOUtil.PATH_JUKEBOX_DIRECTORY + "/42.mp3", which the callers resolve
     * under the external files directory.
     */
    private fun buildFilename(episodeId: Int): String {
        return IOUtil.PATH_JUKEBOX_DIRECTORY + "/" + episodeId + ".mp3"
    }

    /**
     * Download a track
     */
    @Throws(IOException::class)
    private fun downloadTrack(urlRemote: String): String? {
        Util.Log("Download", "downloadTrack "+urlRemote)

        var totalBytes: Int = 0
        var isDownloadSuccessful = false
        var conn: HttpURLConnection? = null
        var input: InputStream? = null
        var output: OutputStream? = null
        var destination: File? = null
        var sourceFile: File? = null

        // This is the status restored on the in-memory item if the download fails. There is no
        // AdTiming branch here, so for an AdTiming item it stays 0.
        var downloadStatus: Int = 0
        when (mCurrentTrack) {
            is Song -> downloadStatus = (mCurrentTrack as Song).downloadStatus!!
            is Request -> downloadStatus = (mCurrentTrack as Request).downloadStatus!!
            is CustomSongs -> downloadStatus = (mCurrentTrack as CustomSongs).downloadStatus!!
            is Ads -> downloadStatus = (mCurrentTrack as Ads).downloadStatus!!

        }
        // Queued or requested items are reset to NOT_DOWNLOADED here, so a failed attempt leaves
        // the in-memory item as NOT_DOWNLOADED rather than queued or requested.
        if (downloadStatus == DownloadStatus.QUEUED || downloadStatus == DownloadStatus.REQUESTED) {
            downloadStatus = DownloadStatus.NOT_DOWNLOADED
        }

        // Ensure our directory is good
        IOUtil.createDirectory(mContext, IOUtil.PATH_JUKEBOX_DIRECTORY)

        // destination is the final .mp3 path. sourceFile is the same path with
        // SecurityUtil.TEMP_EXT appended, and it is the file this method writes. Song is keyed by
        // id; every other type is keyed by songId.
        when (mCurrentTrack) {
            is Song -> {
                destination = File(IOUtil.getExternalFilesDir(mContext), buildFilename((mCurrentTrack as Song).id))
                sourceFile = File(IOUtil.getExternalFilesDir(mContext), buildFilename((mCurrentTrack as Song).id) + SecurityUtil.TEMP_EXT)
            }
            is Request -> {
                destination = File(IOUtil.getExternalFilesDir(mContext), buildFilename((mCurrentTrack as Request).songId!!))
                sourceFile = File(IOUtil.getExternalFilesDir(mContext), buildFilename((mCurrentTrack as Request).songId!!) + SecurityUtil.TEMP_EXT)
            }
            is CustomSongs -> {
                destination = File(IOUtil.getExternalFilesDir(mContext), buildFilename((mCurrentTrack as CustomSongs).songId!!))
                sourceFile = File(IOUtil.getExternalFilesDir(mContext), buildFilename((mCurrentTrack as CustomSongs).songId!!) + SecurityUtil.TEMP_EXT)
            }
            is Ads -> {
                destination = File(IOUtil.getExternalFilesDir(mContext), buildFilename((mCurrentTrack as Ads).songId))
                sourceFile = File(IOUtil.getExternalFilesDir(mContext), buildFilename((mCurrentTrack as Ads).songId) + SecurityUtil.TEMP_EXT)
            }

            is AdTiming -> {
                destination = File(IOUtil.getExternalFilesDir(mContext), buildFilename((mCurrentTrack as AdTiming).songId))
                sourceFile = File(IOUtil.getExternalFilesDir(mContext), buildFilename((mCurrentTrack as AdTiming).songId) + SecurityUtil.TEMP_EXT)
            }
        }

        // Check to ensure we do not have the file
        Log.d(TAG, "exists: " + destination!!.exists())
        // An existing file short-circuits the download: the item is marked DOWNLOADED in its table
        // and null is returned, which the caller treats as no new download.
        if (destination.exists()) {
            when (mCurrentTrack) {
                is Song -> DataBaseManager.markTracks(mContext, (mCurrentTrack as Song).id, DownloadStatus.DOWNLOADED)
                is Request -> DataBaseManager.markRequestDownloaded(mContext, mCurrentTrack as Request, DownloadStatus.DOWNLOADED)
                is CustomSongs -> DataBaseManager.markCustomSongDownloaded(mContext, mCurrentTrack as CustomSongs, DownloadStatus.DOWNLOADED)
                is Ads -> DataBaseManager.markAdsSongDownloaded(mContext, (mCurrentTrack as Ads).songId, DownloadStatus.DOWNLOADED)
                is AdTiming -> DataBaseManager.markAdsSongDownloaded(mContext, (mCurrentTrack as AdTiming).songId, DownloadStatus.DOWNLOADED)
            }
            return null
        }

        // The file URI of destination. It is returned on success and cleared in the finally block
        // on failure.
        var localMediaUrl: String? = destination.toURI().toString()
        Log.d(TAG, "Proposed file and url: $localMediaUrl")

        // Every unsuccessful path inside this try ends in a DownloadInterruptedException, so the
        // method returns normally only after a full read or through the early return above.
        try {
            // Ensure we have a download url
            conn = getConnection(urlRemote)
            // With a null connection, the conn!! in the space check throws NullPointerException,
            // which the generic catch turns into CONNECTION_ERROR.
            if (conn == null) {
                downloadStatus = DownloadStatus.ERROR_DOWNLOADING
                isDownloadSuccessful = false
            } else {
                isDownloadSuccessful = true
            }

            // Determine the amount of space we need to store this download
            if (IOUtil.spaceAvailable(mContext, conn!!.contentLength.toLong())) {
                // The free-space check uses the server's Content-Length before any bytes are read.
                isSpaceAvailable = true
                input = HttpHelper.getInputStream(conn)
                // Passing false truncates any temporary file left by an earlier attempt.
                output = FileOutputStream(sourceFile, false)
                // Determine how many bytes we have to read
                var contentLength = conn.contentLength
                // A progress update fires each time at least 5% of the length has been written
                // since the last one. Example: 4,000,000 bytes gives a step of 200,000, so with
                // full 8192-byte reads an update goes out every 25 reads (204,800 bytes).
                var progressUpdateStep = contentLength * 0.05f
                var nextUpdateSize = 0
                val buffer = ByteArray(BUFFER_SIZE)
                conn.getHeaderField("content-range")

                // Wrap the output in a cipher stream
                output = SecurityUtil.getCipherOutputStream(output)

                //update status in DB
                updateTrackDownloadStatus(DownloadStatus.DOWNLOADING, totalBytes, localMediaUrl)

                // Cancellation is checked after each chunk is written, so a cancel takes effect
                // within one buffer of 8192 bytes.
                while (true) {
                    val count = input!!.read(buffer, 0, buffer.size)
                    // End of stream: a final progress update with the full count is posted, then
                    // DOWNLOADED is written to the database.
                    if (count == -1) {
                        // We have finished downloading
                        publishProgress(MODE_DOWNLOADING, totalBytes, contentLength)
                        // Ensure we mark the download as completed in the db
                        updateTrackDownloadStatus(DownloadStatus.DOWNLOADED, totalBytes, localMediaUrl)
                        isDownloadSuccessful = true
                        break
                    }
                    output!!.write(buffer, 0, count)
                    nextUpdateSize += count    //bytes since the last update
                    totalBytes += count         //progress

                    // A task-level cancel is checked before the per-item flag. It breaks out of
                    // the loop, so the code after the loop records PARTIALLY_DOWNLOADED and throws
                    // CANCEL_ALL.
                    if (isCancelled) {
                        isDownloadSuccessful = false
                        break
                    } else if (isCurrentDownloadCancelled) {
                        throw DownloadInterruptedException(DownloadInterruptedException.InterruptionType.CANCEL_EPISODE, "Current episode cancelled")
                    }

                    // Update every 5% of the content length
                    if (nextUpdateSize >= progressUpdateStep) {
                        // Update the status
                        updateTrackDownloadStatus(DownloadStatus.DOWNLOADING, totalBytes, localMediaUrl)
                        publishProgress(MODE_DOWNLOADING, totalBytes, contentLength)
                        // Resets the window, so the next update needs another full step of bytes.
                        nextUpdateSize = 0
                    }
                }

                // Ensure we validate this
                if (!isDownloadSuccessful) {
                    // We were cancelled so mark as cancelled
                    updateTrackDownloadStatus(DownloadStatus.PARTIALLY_DOWNLOADED, totalBytes, null)
                    // Throw the exception
                    throw DownloadInterruptedException(DownloadInterruptedException.InterruptionType.CANCEL_ALL, "Task was cancelled")
                }
            } else {
                // Kept for later notifications. The throw below is caught by the first catch and
                // rethrown unchanged as INSUFFICIENT_SPACE.
                isSpaceAvailable = false
                Util.Log(TAG, "Insufficient space notification ")
                throw DownloadInterruptedException(DownloadInterruptedException.InterruptionType.INSUFFICIENT_SPACE, String.format("Insufficient space storing %d bytes", conn.contentLength))
            }

        } catch (e: DownloadInterruptedException) {
            // Removes any file at the final path, then passes the interruption on unchanged.
            destination.delete()
            Log.d(TAG, "Download interrupted", e)
            isDownloadSuccessful = false
            throw e
        } catch (e: Exception) {
            // Any other error, including I/O failures mid-stream and the null-connection case,
            // reaches the caller as CONNECTION_ERROR.
            destination.delete()
            isDownloadSuccessful = false
            Log.e(TAG, "Error in downloadTrack", e)
            throw DownloadInterruptedException(DownloadInterruptedException.InterruptionType.CONNECTION_ERROR, "Error connecting to download url")
        } finally {
            // Runs on every path. output is the cipher stream if wrapping happened, otherwise the
            // plain file stream or null.
            ResourceHelper.closeResources(conn, input, output)

            // On failure, the in-memory item gets back the status captured at the start, or
            // ERROR_DOWNLOADING when no connection was opened.
            if(!isDownloadSuccessful){
                when (mCurrentTrack) {
                    is Song -> (mCurrentTrack as Song).downloadStatus = downloadStatus
                    is Request -> (mCurrentTrack as Request).downloadStatus = downloadStatus
                    is Ads -> (mCurrentTrack as Ads).downloadStatus = downloadStatus;
                    is AdTiming -> (mCurrentTrack as AdTiming).downloadStatus = downloadStatus;
                    is CustomSongs -> (mCurrentTrack as CustomSongs).downloadStatus = downloadStatus
                }

                localMediaUrl = null;
            }
        }

        // Reached only after a complete read. It records the download activity with the item's
        // type constant, then starts the sync service for download history.
        if(isDownloadSuccessful){

            try {

                // Ads pass their own id and campaign, AdTiming passes org_id and campaign, and the
                // other types pass zeros.
                when (mCurrentTrack) {
                    is Song -> Util.saveSongStatusToDB((mCurrentTrack as Song).id, Constants.ACTIVITY_DOWNLOADED, Constants.SONG_TYPE_NORMAL, 0, 0, mContext)
                    is Request -> Util.saveSongStatusToDB((mCurrentTrack as Request).songId!!, Constants.ACTIVITY_DOWNLOADED, Constants.SONG_TYPE_NORMAL, 0, 0, mContext);
                    is Ads -> Util.saveSongStatusToDB((mCurrentTrack as Ads).songId, Constants.ACTIVITY_DOWNLOADED, Constants.SONG_TYPE_ADD, (mCurrentTrack as Ads).id.toInt(), (mCurrentTrack as Ads).adCampaignId, mContext);
                    is AdTiming -> Util.saveSongStatusToDB((mCurrentTrack as AdTiming).songId, Constants.ACTIVITY_DOWNLOADED, Constants.SONG_TYPE_ADD, (mCurrentTrack as AdTiming).org_id, (mCurrentTrack as AdTiming).adCampaignId, mContext);
                    is CustomSongs -> Util.saveSongStatusToDB((mCurrentTrack as CustomSongs).songId!!, Constants.ACTIVITY_DOWNLOADED, Constants.SONG_TYPE_NORMAL, 0, 0, mContext)

                }

                Util.startSynDataService(Constants.ACTION_UPDATE_SONGS_DOWNLOAD_HISTORY, mContext);
            } catch (e: Exception) {
                // A failure while recording activity is only logged; the file is already written
                // and the URI is still returned.
                e.printStackTrace()
                Util.Log(TAG, "songActivity api fail during download")
            }
        }
        // A non-null value here means this item was read completely.
        return localMediaUrl
    }

        /**
     * Listener interface so we know when we are finished
     */
    interface OnDownloadEpisodesTaskListener {
        /**
         * Called from onPostExecute on the main thread when the pass ends.
         */
        fun onFinish()
    }

    /**
     * A RuntimeException, so it passes out of downloadTrack without a throws declaration.
     * interruptionType tells downloadTracks whether to stop the pass or to continue.
     */
    class DownloadInterruptedException(val interruptionType: InterruptionType, detailMessage: String) : RuntimeException(detailMessage) {

        /**
         * CANCEL_ALL and INSUFFICIENT_SPACE end the pass; CANCEL_EPISODE and CONNECTION_ERROR let
         * the loop continue with the next item.
         */
        enum class InterruptionType {
            /**
             * Cancel all downloads
             */
            CANCEL_ALL,
            /**
             * Cancel the current episode
             */
            CANCEL_EPISODE,
            /**
             * insufficient space
             */
            INSUFFICIENT_SPACE,
            /**
             * connection error
             */
            CONNECTION_ERROR
        }
    }

    companion object {

        /**
         * Also used as the tag of the Wi-Fi lock.
         */
        private val TAG = DownloadTracksTask::class.java.simpleName
        /**
         * The first value of every publishProgress call is one of these two modes, and
         * onProgressUpdate branches on it.
         */
        private val MODE_STARTING_DOWNLOAD = 0
        private val MODE_DOWNLOADING = 1
        private val DOWNLOAD_ICON_LEVEL_MIN = 0
        private val DOWNLOAD_ICON_LEVEL_MAX = 5
        /**
         * Bytes per read from the connection; this also sets how often cancellation is checked.
         */
        private val BUFFER_SIZE = 8192
        /**
         * The number of redirect hops getConnection follows before it gives up and returns null.
         */
        private val MAX_REDIRECTS = 8
    }
}
