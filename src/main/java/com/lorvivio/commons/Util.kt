package com.lorvivio.commons

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Environment
import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.lorvivio.R
import com.lorvivio.database.AppDatabase
import com.lorvivio.database.CustomSongs
import com.lorvivio.database.Request
import com.lorvivio.database.Song
import com.lorvivio.database.SongActivityHistory
import com.lorvivio.database.ads.AdTiming
import com.lorvivio.database.ads.Ads
import com.lorvivio.downloads.DataBaseManager
import com.lorvivio.downloads.DownloadService
import com.lorvivio.downloads.DownloadStatus
import com.lorvivio.model.AdCampaignResponse
import com.lorvivio.model.LongPollResponse
import com.lorvivio.model.PlaylistResponse
import com.lorvivio.model.ScheduleResponse
import com.lorvivio.model.SnapShotRequest
import com.lorvivio.security.SecurityUtil
import com.lorvivio.service.SdCardService
import com.lorvivio.service.SynDataService
import com.lorvivio.ui.player.JukeBoxPlayerService

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration

import org.json.JSONArray
import org.json.JSONObject

import java.io.File
import java.security.GeneralSecurityException
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * App-wide helpers, all in the companion object.
 */
class Util {

    companion object {

        private val HMAC_SHA1 = "HmacSHA1"

        /**
         * Dates are yyyy-MM-dd and times HH:mm:ss, the formats the backend sends for campaigns,
         * labels, slots and ad timings.
         */
        private val DATE_FORMAT = "yyyy-MM-dd"
        private val DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"

        /**
         * Debug log, written only while Constants.IS_DEBUG_BUILD is true.
         */
        fun Log(tag: String, message: String) {
            if (Constants.IS_DEBUG_BUILD) {
                android.util.Log.d(tag, message)
            }
        }

        /**
         * The identifier this device sends to the backend. Made once as a random UUID and kept
         * under PREFERENCE_KEY_DEVICE_ID, so it stays the same across sign-ins.
         */
        fun getDeviceId(context: Context): String {
            val storedId = DeviceResourceManager.getDataFromSharedPref(context, Constants.PREFERENCE_KEY_DEVICE_ID, true)
            if (!storedId.isNullOrEmpty()) {
                return storedId
            }
            val deviceId = UUID.randomUUID().toString()
            DeviceResourceManager.addToSharedPref(context, Constants.PREFERENCE_KEY_DEVICE_ID, deviceId, true)
            return deviceId
        }

        fun isConnected(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }

        /**
         * Same as isConnected; with showMessage, being offline is also shown in a toast.
         */
        fun isInternetAvailable(context: Context, showMessage: Boolean): Boolean {
            val connected = isConnected(context)
            if (!connected && showMessage) {
                Toast.makeText(context, R.string.no_internet_connection, Toast.LENGTH_SHORT).show()
            }
            return connected
        }

        /**
         * Signed in means a login token is stored.
         */
        fun isUserLogedIn(context: Context): Boolean {
            return !DeviceResourceManager.getDataFromSharedPref(context, Constants.PREFERENCE_TOKEN, false).isNullOrEmpty()
        }

        /**
         * The message under key in a JSON error body, e.g. {"detail": "Not found."} with "detail".
         * A list value gives its first entry; a missing key gives "". A body that is not a JSON
         * object throws JSONException.
         */
        fun getErrorMessage(errorBody: String, key: String): String {
            val value = JSONObject(errorBody).opt(key)
            return when (value) {
                null, JSONObject.NULL -> ""
                is JSONArray -> value.optString(0)
                else -> value.toString()
            }
        }

        fun isValidEmail(email: CharSequence?): Boolean {
            return !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        }

        fun hideKeyboard(activity: Activity) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Without a focused view the window token of a new, unattached view is null, which
            // hides nothing and does no harm.
            val view = activity.currentFocus ?: View(activity)
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * view is the layout the snackbar attaches to. Callers pass findViewById results, which
         * the SDK marks nullable; without a view the message is shown as a toast instead.
         */
        fun showSnackBar(context: Context, message: String, view: View?) {
            if (view == null) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                return
            }
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        }

        /**
         * A message dialog whose only button closes it.
         */
        fun showCommonDialog(context: Context, title: String, message: String, buttonText: String) {
            AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, CommonDialogDismissListener)
                .show()
        }

        /**
         * An empty email registers an anonymous Intercom user (before sign-in); otherwise the user
         * is registered under the email.
         */
        fun loginToIntercom(email: String) {
            if (email.isEmpty()) {
                Intercom.client().registerUnidentifiedUser()
            } else {
                Intercom.client().registerIdentifiedUser(Registration.create().withEmail(email))
            }
        }

        fun loginOutIntercom(context: Context) {
            Intercom.client().logout()
        }

        /**
         * Signature for the key query parameter: HMAC-SHA1 of the timestamp's toString() (the
         * same text Retrofit sends as ts) under secret, as lowercase hex. Null when the MAC cannot
         * be set up.
         */
        fun getHMACSha1(timestamp: Timestamp, secret: String): String? {
            return try {
                val mac = Mac.getInstance(HMAC_SHA1)
                mac.init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), HMAC_SHA1))
                val digest = mac.doFinal(timestamp.toString().toByteArray(Charsets.UTF_8))
                val hex = StringBuilder(digest.size * 2)
                for (b in digest) {
                    hex.append(String.format("%02x", b))
                }
                hex.toString()
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Size of the device's internal storage (the data partition), as text.
         */
        fun totalMemorySpace(): String {
            return bytesToHumanReadableSize(Environment.getDataDirectory().totalSpace)
        }

        fun freeMemorySpace(): String {
            return bytesToHumanReadableSize(Environment.getDataDirectory().freeSpace)
        }

        fun usedMemorySpace(): String {
            val dataDirectory = Environment.getDataDirectory()
            return bytesToHumanReadableSize(dataDirectory.totalSpace - dataDirectory.freeSpace)
        }

        /**
         * The app's current database state for the dashboard: songs, playlists, schedule and ad
         * campaign, each row as stored.
         */
        fun getSnapShotData(context: Context): SnapShotRequest {
            val customSongs = DataBaseManager.getCustomSongsData(context).map {
                SnapShotRequest.SnapShotData.CustomSongs(
                    customId = it.customId ?: 0,
                    songId = it.songId ?: 0,
                    id = it.id,
                    name = it.name ?: "",
                    artist = it.artist ?: "",
                    download_status = it.downloadStatus ?: 0,
                    albumArt = it.trackArtwork ?: ""
                )
            }
            val playlists = DataBaseManager.getPlayListData(context).map {
                PlaylistResponse.PlayLists(id = it.id, name = it.name ?: "", mode = it.mode, songs = it.songs)
            }
            val songs = DataBaseManager.getSongsData(context).map {
                SnapShotRequest.SnapShotData.Song(
                    id = it.id,
                    duration = it.duration,
                    name = it.name ?: "",
                    albumArt = it.trackArtwork ?: "",
                    albumartThumbnail = it.trackArtwork_thumbnail ?: "",
                    artist = it.artist ?: "",
                    song_type = it.songType ?: 0,
                    download_status = it.downloadStatus ?: 0,
                    track_status = it.trackStatus ?: 0
                )
            }
            val dateLabels = DataBaseManager.getDateLabelData(context).map {
                ScheduleResponse.DateLabelList(date = it.date ?: "", id = it.id, label = it.label ?: 0)
            }
            val dayLabels = DataBaseManager.getDayLabelData(context).map {
                ScheduleResponse.DayLabelList(day = it.day ?: 0, id = it.id, label = it.label ?: 0)
            }
            val slots = DataBaseManager.getSlotsData(context).map {
                SnapShotRequest.SnapShotData.Slots(
                    allowRequest = it.allowRequest ?: false,
                    fromTime = it.fromTime ?: "",
                    toTime = it.toTime ?: "",
                    id = it.id,
                    occasion = it.occasion,
                    playlist = it.playlist,
                    label = it.label ?: 0
                )
            }
            val adDateLabels = DataBaseManager.getAdsDateLabelData(context).map {
                AdCampaignResponse.DateLabelList(id = it.id, date = it.date ?: "", ad_label = it.adLabel ?: 0, ad_campaign = it.adCampaign ?: 0)
            }
            val adDayLabels = DataBaseManager.getAdsDayLabelData(context).map {
                AdCampaignResponse.DayLabelList(id = it.id, day = it.day ?: 0, ad_label = it.adLabel ?: 0, ad_campaign = it.adCampaign ?: 0)
            }
            val adCampaigns = DataBaseManager.getAdsCampaignData(context).map {
                AdCampaignResponse.AdCampaignList(id = it.id, name = it.name ?: "", start_date = it.startDate ?: "", end_date = it.endDate ?: "")
            }
            val adLabels = DataBaseManager.getAdsLabelData(context).map {
                SnapShotRequest.SnapShotData.LabelsList(id = it.id, text = it.text ?: "", ad_campaign = it.adCampaignId)
            }
            val adSlots = DataBaseManager.getAdsSlotData(context).map {
                SnapShotRequest.SnapShotData.AdSlots(from_time = it.fromTime ?: "", to_time = it.toTime ?: "", id = it.id)
            }
            val ads = DataBaseManager.getAdsData(context).map {
                SnapShotRequest.SnapShotData.Ads(
                    album = it.album ?: "",
                    song_id = it.songId,
                    name = it.name ?: "",
                    artist = it.artist ?: "",
                    albumart = it.albumart ?: "",
                    after_n_songs = it.afterNsongs,
                    exact = it.exact,
                    id = it.id,
                    download_status = it.downloadStatus ?: 0,
                    slot_id = it.slotId ?: 0,
                    is_played = it.isPlayed ?: false,
                    no_of_songs_played = it.noOfSongsPlayed,
                    ad_campaign = it.adCampaignId,
                    adlabel_id = it.adLabelId
                )
            }
            val adTimings = DataBaseManager.getAdsTimingData(context).map {
                SnapShotRequest.SnapShotData.AdTimings(
                    id = it.id,
                    download_status = it.downloadStatus ?: 0,
                    org_id = it.org_id,
                    slot_id = it.slotId ?: 0,
                    song_id = it.songId,
                    name = it.name ?: "",
                    artist = it.artist ?: "",
                    is_played = it.isPlayed ?: false,
                    albumart = it.albumart ?: "",
                    time = it.time ?: "",
                    exact = it.exact,
                    ad_campaign = it.adCampaignId,
                    adlabel_id = it.adLabelId
                )
            }
            return SnapShotRequest(
                SnapShotRequest.SnapShotData(
                    customsongs = customSongs,
                    playlist = playlists,
                    songs = songs,
                    datelabelmaps = dateLabels,
                    daylabelmaps = dayLabels,
                    slotList = slots,
                    adDateLabelMaps = adDateLabels,
                    adDayLabelMaps = adDayLabels,
                    adCampaign = adCampaigns,
                    adLabels = adLabels,
                    adslot = adSlots,
                    ads = ads,
                    adTimings = adTimings
                )
            )
        }

        /**
         * Turns the long poll's dashboard commands into player actions, in the order received.
         * Set_Volume's value is a percentage of the music stream's maximum volume. Custom_Song's
         * value is a custom song's custom_id; it is played only when its song is downloaded.
         * Unknown commands are ignored.
         */
        fun webDashBoardPlayerControl(context: Context, actions: List<LongPollResponse.Actions>) {
            for (action in actions) {
                Log("webDashBoardPlayerControl", "command " + action.command + " value " + action.value)
                when (action.command) {
                    Constants.COMMAND_PAUSE -> sendIntent(context, Constants.ACTION_PAUSE)
                    Constants.COMMAND_PLAY -> sendIntent(context, Constants.ACTION_RESUME_PLAYBACK)
                    Constants.COMMAND_NEXT_TRACK -> sendIntent(context, Constants.ACTION_PLAY_NEXT_TRACK)
                    Constants.COMMAND_SET_VOLUME -> action.value?.let { percent ->
                        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        val volume = (percent * maxVolume / 100).coerceIn(0, maxVolume)
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                    }
                    Constants.COMMAND_CUSTOM_SONG -> action.value?.let { customId ->
                        val customSong: CustomSongs? = AppDatabase.getAppDatabase(context.applicationContext)
                            .customSongsDao().getCustomSongFromCustomId(customId)
                        val songId = customSong?.songId
                        val song = if (songId != null) DataBaseManager.getSong(context, songId) else null
                        if (song != null && song.downloadStatus == DownloadStatus.DOWNLOADED) {
                            sendCustomSongIntent(context, Constants.ACTION_CUSTOM_SONG, song)
                        }
                    }
                }
            }
        }

        /**
         * Sends the action to JukeBoxPlayerService, starting the service if it is not running.
         */
        fun sendIntent(context: Context, action: String) {
            context.startService(Intent(context, JukeBoxPlayerService::class.java).setAction(action))
        }

        /**
         * The player reads the song id back from PARAM_TRACK_ID.
         */
        fun sendCustomSongIntent(context: Context, action: String, song: Song) {
            val intent = Intent(context, JukeBoxPlayerService::class.java).setAction(action)
            intent.putExtra(Constants.PARAM_TRACK_ID, song.id)
            context.startService(intent)
        }

        /**
         * Lists only this app's services.
         */
        @Suppress("DEPRECATION")
        fun isMyServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in activityManager.getRunningServices(Int.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
            return false
        }

        /**
         * Downloads need a chosen song directory and a bound venue. Once both exist, downloads
         * count as started (PREFERENCE_DOWNLOAD_STARTED 1, which the back button and the player's
         * "tracks are downloading" message read), and DownloadService is started when anything is
         * left to download. A running download is not restarted by the service.
         */
        fun startAutoDownloading(context: Context) {
            if (DataBaseManager.getCurrentSongDirectory(context) == null ||
                DeviceResourceManager.getDataFromSharedPref(context, Constants.PREFERENCE_CLIENT_ID, 0, false) == 0) {
                return
            }
            DeviceResourceManager.addToSharedPref(context, Constants.PREFERENCE_DOWNLOAD_STARTED, 1, false)
            if (DataBaseManager.isDownloadableTracksPresent(context)) {
                context.startService(Intent(context, DownloadService::class.java).setAction(DownloadService.ACTION_AUTO_DOWNLOAD))
            }
        }

        /**
         * Cancels the running download task and stops DownloadService. A service that is not
         * running is not started just to be cancelled.
         */
        fun cancelDownloadService(context: Context) {
            if (isMyServiceRunning(DownloadService::class.java, context)) {
                context.startService(Intent(context, DownloadService::class.java).setAction(DownloadService.ACTION_CANCEL_SERVICE))
            }
        }

        /**
         * action is one of Constants.ACTION_UPDATE_SONGS_*_HISTORY / ACTION_UPDATE_SONG_DELETION_HISTORY.
         */
        fun startSynDataService(action: String, context: Context) {
            context.startService(Intent(context, SynDataService::class.java).setAction(action))
        }

        /**
         * Hands a storage broadcast's action on to SdCardService.
         */
        fun startSdCardService(action: String, context: Context) {
            context.startService(Intent(context, SdCardService::class.java).setAction(action))
        }

        /**
         * Records one song activity (played, downloaded or deleted) for SynDataService to upload,
         * with the current client id and time.
         */
        fun saveSongStatusToDB(songId: Int, activity: String, songType: String, adId: Int, adCampaignId: Int, context: Context) {
            val songActivityHistory = SongActivityHistory()
            songActivityHistory.song_id = songId
            songActivityHistory.activity = activity
            songActivityHistory.song_type = songType
            songActivityHistory.ad_id = adId
            songActivityHistory.adcamp_id = adCampaignId
            songActivityHistory.clientid = DeviceResourceManager.getDataFromSharedPref(context, Constants.PREFERENCE_CLIENT_ID, 0, false)
            songActivityHistory.activity_at = SimpleDateFormat(DATE_TIME_FORMAT).format(getCurrentTime())
            DataBaseManager.insertSongActivityHistoryToDB(songActivityHistory, context)
        }

        /**
         * A Song standing for a request; its id is the requested song's id, so it names the same
         * file.
         */
        fun getWrapperSong(request: Request): Song {
            val song = Song()
            song.id = request.songId!!
            song.name = request.name
            song.artist = request.artist
            song.trackArtwork = request.trackArtwork
            song.downloadStatus = request.downloadStatus
            song.songType = Constants.TYPE_OTHER
            return song
        }

        fun getWrapperSongCustom(customSong: CustomSongs): Song {
            val song = Song()
            song.id = customSong.songId!!
            song.name = customSong.name
            song.artist = customSong.artist
            song.trackArtwork = customSong.trackArtwork
            song.downloadStatus = customSong.downloadStatus
            song.songType = Constants.TYPE_OTHER
            return song
        }

        /**
         * A Song standing for an ad: id is the ad's song id, title, artist and artwork are the
         * ad's, and the duration comes from the song row when there is one (0 otherwise).
         */
        fun getWrapperAdsSong(context: Context, ad: Ads): Song {
            return getWrapperSongForAd(context, ad.songId, ad.name, ad.artist, ad.albumart, ad.downloadStatus)
        }

        fun getWrapperSongAdTiming(context: Context, adTiming: AdTiming): Song {
            return getWrapperSongForAd(context, adTiming.songId, adTiming.name, adTiming.artist, adTiming.albumart, adTiming.downloadStatus)
        }

        /**
         * Ads and ad timings carry the same song fields; the thumbnail and duration come from the
         * stored song row.
         */
        private fun getWrapperSongForAd(context: Context, songId: Int, name: String?, artist: String?, albumart: String?, downloadStatus: Int?): Song {
            val storedSong = DataBaseManager.getSong(context, songId)
            val song = Song()
            song.id = songId
            song.name = name
            song.artist = artist
            song.trackArtwork = albumart
            song.trackArtwork_thumbnail = storedSong?.trackArtwork_thumbnail
            song.downloadStatus = downloadStatus
            song.songType = Constants.TYPE_OTHER
            song.duration = storedSong?.duration ?: 0
            return song
        }

        /**
         * The ad with this id in the list, or null.
         */
        fun getAdsSongFromList(adsSongs: List<Ads>, id: Long): Ads? {
            return adsSongs.firstOrNull { it.id == id }
        }

        fun getAdTimeSongFromList(adTimingSongs: List<AdTiming>, id: Long): AdTiming? {
            return adTimingSongs.firstOrNull { it.id == id }
        }

        fun getCurrentTime(): Date {
            return Calendar.getInstance().time
        }

        /**
         * Today's date at the ad's HH:mm:ss time. Throws ParseException for any other time format.
         */
        fun getAdsPlayTime(adTiming: AdTiming): Date {
            return SimpleDateFormat(DATE_TIME_FORMAT).parse(campaignCurrentDateString() + " " + adTiming.time)
        }

        fun campaignDate(date: String?, dateFormat: SimpleDateFormat): Date {
            return dateFormat.parse(date)
        }

        /**
         * Today as yyyy-MM-dd, with no shift for the early-morning hours.
         */
        fun campaignCurrentDateString(): String {
            return SimpleDateFormat(DATE_FORMAT).format(getCurrentTime())
        }

        /**
         * 65000 ms gives "01:05"; an hour or more adds the hours, e.g. "1:01:05".
         */
        fun getPlayerTime(milliseconds: Long): String {
            val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
            val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) % 60
            val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) % 60
            return if (hours > 0) {
                String.format("%d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format("%02d:%02d", minutes, seconds)
            }
        }

        /**
         * Binary units with one decimal: 1536 gives "1.5 KB", 5 GiB "5.0 GB"; below 1 KB "512 B".
         */
        fun bytesToHumanReadableSize(bytes: Long): String {
            if (bytes < 1024) {
                return "$bytes B"
            }
            val units = "KMGTPE"
            var value = bytes.toDouble() / 1024
            var unit = 0
            while (value >= 1024 && unit < units.length - 1) {
                value /= 1024
                unit++
            }
            return String.format("%.1f %cB", value, units[unit])
        }

        /**
         * Lets the user choose where songs are stored (SpacePopUp); that choice becomes the
         * current song directory.
         */
        fun createSongDirectory(activity: Activity) {
            SpacePopUp().showPopUpWindow(activity)
        }

        /**
         * Brings the stored download statuses in line with the files in the current song
         * directory. Nothing happens before a directory is chosen.
         */
        fun refreshStorage(context: Context) {
            val currentDirectory = DataBaseManager.getCurrentSongDirectory(context) ?: return
            updateSongDownloadStatusInDB(currentDirectory.path, context)
        }

        /**
         * Makes the phone directory (true) or the SD card directory (false) the current one; the
         * directory the user selected stays selected.
         */
        fun updateCurrentDirectory(isPhoneMemory: Boolean, context: Context) {
            for (directory in DataBaseManager.getSongDirectoriesFromDB(context)) {
                DataBaseManager.updateSongDirectoryIsCurrentDirectory(directory, false, context)
            }
            val directory = AppDatabase.getAppDatabase(context.applicationContext).songDirectoryDao()
                .getPhoneDirectory(isPhoneMemory)
            DataBaseManager.updateSongDirectoryIsCurrentDirectory(directory, true, context)
        }

        /**
         * Marks every song, request, custom song, ad and timed ad downloaded (5) when its file is
         * in directoryPath's jukebox folder and not downloaded (1) otherwise.
         */
        fun updateSongDownloadStatusInDB(directoryPath: String, context: Context) {
            fun statusOf(songId: Int): Int {
                val file = File(directoryPath, IOUtil.buildFilename(songId) + SecurityUtil.TEMP_EXT)
                return if (file.exists()) DownloadStatus.DOWNLOADED else DownloadStatus.NOT_DOWNLOADED
            }

            val appDatabase = AppDatabase.getAppDatabase(context.applicationContext)
            for (song in DataBaseManager.getSongsData(context)) {
                // The generated update takes the id first, as DataBaseManager calls it.
                appDatabase.songDao().update(song.id, statusOf(song.id))
            }
            for (request in DataBaseManager.getRequestData(context)) {
                val songId = request.songId ?: continue
                appDatabase.requestDao().updateTrackStatus(songId, statusOf(songId))
            }
            for (customSong in DataBaseManager.getCustomSongsData(context)) {
                val songId = customSong.songId ?: continue
                appDatabase.customSongsDao().updateTrackStatus(songId, statusOf(songId))
            }
            for (ad in DataBaseManager.getAdsData(context)) {
                appDatabase.adsDao().updateTrackStatus(ad.songId, statusOf(ad.songId))
            }
            for (adTiming in DataBaseManager.getAdsTimingData(context)) {
                appDatabase.adTimingDao().updateTrackStatus(adTiming.songId, statusOf(adTiming.songId))
            }
        }

        /**
         * Deletes the song files in the phone directory's jukebox folder.
         */
        fun deletePhoneStorageSongFiles(context: Context) {
            val phoneDirectoryPath = AppDatabase.getAppDatabase(context.applicationContext).songDirectoryDao()
                .getPhoneDirectory(true).directoryPath
            if (!phoneDirectoryPath.isNullOrEmpty()) {
                deletePreviousUserData(context, phoneDirectoryPath)
            }
        }

        /**
         * Deletes the song files in directoryPath's jukebox folder; the folder itself stays.
         */
        fun deletePreviousUserData(context: Context, directoryPath: String) {
            val songFolder = File(directoryPath, IOUtil.PATH_JUKEBOX_DIRECTORY)
            val files = songFolder.listFiles() ?: return
            for (file in files) {
                if (file.isFile && !file.delete()) {
                    Log("Util", "song file not deleted " + file.path)
                }
            }
        }
    }
}
