/*
 * Keeps the app's local tables in step with server responses and answers the player's and the
 * downloader's questions from them, always through the AppDatabase singleton taken from the
 * application context. Sync methods turn response models into entity rows, carry over device-only
 * state (download status, played flags, ad play counts) from rows read before the tables are
 * emptied, and then insert the new rows. Selection methods turn today's date or weekday label into
 * a schedule slot for the current clock time, then pick songs, requests, custom songs or ads to
 * play or download, mostly at random. Mark methods write status changes back. Many reads use
 * RxJava blockingGet, so callers wait on whatever thread they call from.
 */
package com.lorvivio.downloads

import android.content.Context
import android.text.TextUtils
import android.util.Log

import com.lorvivio.commons.Constants
import com.lorvivio.commons.IOUtil
import com.lorvivio.commons.Util
import com.lorvivio.database.AppDatabase
import com.lorvivio.database.CustomSongs
import com.lorvivio.database.DateLabel
import com.lorvivio.database.DayLabel
import com.lorvivio.database.Playlist
import com.lorvivio.database.Request
import com.lorvivio.database.Slots
import com.lorvivio.database.Song
import com.lorvivio.database.SongActivityHistory
import com.lorvivio.database.SongDirectory
import com.lorvivio.database.ads.AdLabels
import com.lorvivio.database.ads.AdTiming
import com.lorvivio.database.ads.Ads
import com.lorvivio.database.ads.AdsCampaign
import com.lorvivio.database.ads.AdsDateLabel
import com.lorvivio.database.ads.AdsDayLabel
import com.lorvivio.database.ads.AdsSlot
import com.lorvivio.model.AdCampaignResponse
import com.lorvivio.model.LongPollResponse
import com.lorvivio.model.PlaylistParseResponse
import com.lorvivio.model.PlaylistResponse
import com.lorvivio.model.ScheduleResponse
import com.lorvivio.model.SongData
import com.lorvivio.ui.player.TrackStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

// Download status codes: 1 not downloaded, 5 downloaded, 6 partially downloaded.
object DataBaseManager {
    private val TAG = "DataBaseManager"
    /**
     * Because DataBaseManager is an object, these four fields are single instances for the whole
     * process, and any caller can read or replace them at any time.
     */
    var track: Song? = null
    var requestedSong: Request? = null
    var adSong: Ads? = null
    var adTiming: AdTiming? = null


    fun insertSongActivityHistoryToDB(songactivityhistory: SongActivityHistory, context: Context) {
        AppDatabase.getAppDatabase(context.applicationContext).songActivityHistoryDao()
            .create(songactivityhistory)
    }

    /**
     * Rebuilds the song table from the server list. A song that is already stored keeps its id,
     * download status and song type, and takes its name, artwork, artist and duration from the
     * response. A song that is not stored yet starts as NOT_DOWNLOADED with type TYPE_SONG. Stored
     * songs that are missing from the response lose their audio file, and each successful delete
     * is recorded before the sync service is started. An empty response only empties the table,
     * and no files are deleted in that case.
     */
    fun insertSongListToDB(songs: List<SongData.Song>, context: Context) {
        Util.Log(TAG, "insertSongListToDB")
        if (songs.isNotEmpty()) {

            val songsList = mutableListOf<Song>()

            songs.forEach {
                // getSong runs once for each response song, so a list of n songs costs n lookups
                // before anything is written.
                val song = AppDatabase.getAppDatabase(context.applicationContext).songDao().getSong(it.id)

                if (song != null) {
                    songsList.add(
                        Song().apply {
                            id = song.id
                            name = it.name
                            downloadStatus = song.downloadStatus
                            songType = song.songType
                            trackArtwork = it.albumArt
                            trackArtwork_thumbnail = it.albumartThumbnail
                            // trackStatus is reset to NEW for old and new rows alike, so the
                            // played state kept in the song table starts over after every sync.
                            trackStatus = TrackStatus.NEW
                            artist = it.artist
                            duration = it.duration
                        }
                    )
                } else {
                    songsList.add(
                        Song().apply {
                            id = it.id
                            name = it.name
                            downloadStatus = DownloadStatus.NOT_DOWNLOADED
                            trackArtwork = it.albumArt
                            trackArtwork_thumbnail = it.albumartThumbnail
                            trackStatus = TrackStatus.NEW
                            artist = it.artist
                            duration = it.duration
                            songType = Constants.TYPE_SONG
                        }
                    )
                }
            }


            //Delete the files of local songs that are not in the response
            val localSongsList = AppDatabase.getAppDatabase(context.applicationContext).songDao().getAll().blockingGet()
            // getAll is read before the nukeTable call below. Reading it afterwards would return
            // nothing to compare against, and no file would ever be deleted. Matching is by id
            // with a nested scan, so the cost grows with stored count times response count: 500
            // stored and 500 received means up to 250,000 comparisons.
            for(local in localSongsList)
            {
                var found = false
                for (songresponse in  songsList)
                {
                    if(songresponse.id.equals(local!!.id))
                    {
                        found = true
                        break
                    }
                }
                if(!found)
                {
                    // Only stored songs whose file exists reach the delete. A stored row that has
                    // no file is simply dropped when the table is refilled below.
                    val mFile = IOUtil.getSongFilePath(context,local.id)
                    if (mFile.exists()) {
                        if (mFile.delete())
                        {
                            println("song file Deleted :" + mFile.getPath())

                            // The ACTIVITY_DELETED record is written only when delete() returns
                            // true. A failed delete is printed, the file stays on disk, and no
                            // history row is written.
                            Util.saveSongStatusToDB(local.id,Constants.ACTIVITY_DELETED,Constants.SONG_TYPE_NORMAL,0,0,context)

                        }
                        else
                        {
                            println("song file not Deleted :" + mFile.getPath())
                        }
                    }
                }
            }

            // This starts after the deletion loop, so the history rows written above are already
            // saved when the service is asked to run. It starts even when nothing was deleted.
            Util.startSynDataService(Constants.ACTION_UPDATE_SONG_DELETION_HISTORY,context)

            // Emptied and then refilled, so the new list fully replaces the old rows, including
            // stored songs that were not in the response.
            AppDatabase.getAppDatabase(context.applicationContext).songDao().nukeTable()
            AppDatabase.getAppDatabase(context.applicationContext).songDao().insertAll(songsList)
        } else {
            AppDatabase.getAppDatabase(context.applicationContext).songDao().nukeTable()
        }

    }


    /**
     * Turns schedule slots into Slots rows. getPlaylistJson flattens each slot's playlists into a
     * JSON string, and findSongToPlay and getNotDownloadedSongList later parse that string back.
     * Unlike the label and playlist inserts, no nukeTable call comes before insertAll here.
     */
    fun insertSlotListToDB(
        slots: List<ScheduleResponse.LabelsList.Slots>,
        context: Context
    ) {
        Util.Log(TAG, "insertSlotListToDB")

        val slotsList = mutableListOf<Slots>()
        slots.forEach {
            slotsList.add(
                Slots().apply {
                    id = it.id
                    allowRequest = it.allowRequest
                    fromTime = it.fromTime
                    toTime = it.toTime
                    playlist = getPlaylistJson(it.playlist)
                    label = it.label
                }
            )
        }

        AppDatabase.getAppDatabase(context.applicationContext).slotDao().insertAll(slotsList)
    }

    /**
     * Rebuilds the request table while keeping what only the device knows: the download status and
     * the played flag. The status comes from the song row when that song is DOWNLOADED. Otherwise
     * it comes from the stored request if one exists, otherwise from the song row, and it is
     * NOT_DOWNLOADED when there is no song row. An empty list clears the table only when
     * IOUtil.spaceAvailable(context, 0) returns true.
     */
    fun insertRequestListToDB(
        requests: List<LongPollResponse.Requests>,
        context: Context
    ) {

        val requestList = mutableListOf<Request>()
        if (requests.isNotEmpty()) {
            Util.Log(TAG, "insertRequestListToDB")
            requests.forEach {

                val rAvailable =
                    AppDatabase.getAppDatabase(context.applicationContext).requestDao()
                        .getRequestFromId(it.id)

                var songDownloaded = DownloadStatus.NOT_DOWNLOADED
                var reqPlayedStatus = false

                val song =
                    AppDatabase.getAppDatabase(context.applicationContext).songDao().getSong(it.songId)
                if (song != null) {
                    // The song row is written back with its own status, so only its type changes,
                    // to TYPE_OTHER. markRequestDownloaded later tags the same row TYPE_OTHER as
                    // well.
                    AppDatabase.getAppDatabase(context.applicationContext).songDao().update(
                        song.id,
                        song.downloadStatus!!,
                        Constants.TYPE_OTHER
                    )
                    songDownloaded = song.downloadStatus!!

                }

                if (rAvailable != null) {
                    //take download status and played status from the stored request
                    if (songDownloaded != DownloadStatus.DOWNLOADED)
                        // Example: a song row at PARTIALLY_DOWNLOADED and a stored request at
                        // NOT_DOWNLOADED give NOT_DOWNLOADED. A song row at DOWNLOADED wins
                        // whatever the stored request says.
                        songDownloaded = rAvailable.downloadStatus!!
                    // A stored request must have a non-null isPlayed, or the !! throws and the
                    // whole sync stops before the table is touched.
                    reqPlayedStatus = rAvailable.isPlayed!!


                }


                if (rAvailable != null)
                    Util.Log(TAG, "rAvailable ${rAvailable.id} songId ${rAvailable.songId} playedStatus ${rAvailable.isPlayed}")

                Util.Log(TAG, "reqPlayedStatus $reqPlayedStatus")

                // In each branch the later isPlayed assignment is the one that gets stored: the
                // stored flag for a request kept from before, and false for a new one.
                if (rAvailable != null) {
                    requestList.add(
                        Request().apply {
                            id = rAvailable.id
                            createdAt = it.createdAt
                            isPlayed = it.isPlayed
                            songId = it.songId
                            votes = it.votes
                            name = it.name
                            trackArtwork = it.albumArt
                            artist = it.artist
                            isPlayed = reqPlayedStatus
                            downloadStatus = songDownloaded
                        }
                    )
                } else {
                    requestList.add(
                        Request().apply {
                            id = it.id
                            createdAt = it.createdAt
                            isPlayed = it.isPlayed
                            songId = it.songId
                            votes = it.votes
                            downloadStatus = songDownloaded
                            isPlayed = false
                            name = it.name
                            trackArtwork = it.albumArt
                            artist = it.artist
                        }
                    )
                }
            }
            // The table is emptied only after every row has been built, because building reads the
            // stored requests through getRequestFromId. Clearing first would turn every request
            // into a new one with played false.
            AppDatabase.getAppDatabase(context.applicationContext).requestDao().nukeTable()
            AppDatabase.getAppDatabase(context.applicationContext).requestDao()
                .insertAll(requestList)
        } else if (IOUtil.spaceAvailable(context, 0)) {
            // Reached only when the response is empty. If spaceAvailable returns false, the old
            // requests stay in place.
            AppDatabase.getAppDatabase(context.applicationContext).requestDao().nukeTable()
        }
    }

    /**
     * Applies the same merge as insertRequestListToDB to custom songs, without a played flag. A
     * stored custom song keeps its row id, and it takes the song row's status when that is
     * DOWNLOADED, otherwise its own stored status. An empty list empties the table with no other
     * condition.
     */
    fun insertCustomSongListToDB(
        requests: List<PlaylistResponse.CustomSongs>,
        context: Context
    ) {
        Util.Log(TAG, "insertCustomSongListToDB")
        if (requests.isNotEmpty()) {
            val customSongList = mutableListOf<CustomSongs>()
            requests.forEach {

                var songDownloaded = DownloadStatus.NOT_DOWNLOADED

                // This lookup must run before the nukeTable further down, for the same reason as
                // the request lookup in insertRequestListToDB.
                val cAvailable = AppDatabase.getAppDatabase(context.applicationContext).customSongsDao().getCustomSongFromId(it.id)

                val song = AppDatabase.getAppDatabase(context.applicationContext).songDao().getSong(it.songId)
                if (song != null) {
                    AppDatabase.getAppDatabase(context.applicationContext).songDao().update(
                        song.id,
                        song.downloadStatus!!,
                        Constants.TYPE_OTHER
                    )
                    songDownloaded = song.downloadStatus!!

                }



                if (cAvailable != null) {
                    //take download status from the stored custom song
                    if (songDownloaded != DownloadStatus.DOWNLOADED)
                        songDownloaded = cAvailable.downloadStatus!!

                }


                if (cAvailable != null)
                    customSongList.add(
                        CustomSongs().apply {
                            id = cAvailable.id
                            name = it.name
                            downloadStatus = songDownloaded
                            trackArtwork = it.albumArt
                            artist = it.artist
                            songId = it.songId
                            customId = it.customId
                        }
                    )
                else
                    customSongList.add(
                        CustomSongs().apply {
                            id = it.id
                            songId = it.songId
                            customId = it.customId
                            name = it.name
                            downloadStatus = DownloadStatus.NOT_DOWNLOADED
                            trackArtwork = it.albumArt
                            artist = it.artist
                        }
                    )
            }
            AppDatabase.getAppDatabase(context.applicationContext).customSongsDao().nukeTable()
            AppDatabase.getAppDatabase(context.applicationContext).customSongsDao()
                .insertAll(customSongList)
        } else {
            AppDatabase.getAppDatabase(context.applicationContext).customSongsDao().nukeTable()
        }
    }

    /**
     * Replaces every weekday-to-label row. findCurrentSlot, findSongToDownload compare
     * DayLabel.day with getDayIndex's Monday = 0 scale, so a day value outside 0 to 6 never
     * matches.
     */
    fun insertDayLabelListToDB(
        slots: List<ScheduleResponse.DayLabelList>,
        context: Context
    ) {
        Util.Log(TAG, "insertDayLabelListToDB")
        val labelList = mutableListOf<DayLabel>()
        slots.forEach {
            labelList.add(
                DayLabel().apply {
                    id = it.id
                    day = it.day
                    label = it.label
                }
            )
        }
        AppDatabase.getAppDatabase(context.applicationContext).dayLabelDao().nukeTable()
        AppDatabase.getAppDatabase(context.applicationContext).dayLabelDao().insertAll(labelList)
    }

    /**
     * Replaces every date-to-label row. The readers compare date by string equality with
     * SimpleDateFormat("yyyy-MM-dd") output, so a stored date in any other format never matches.
     */
    fun insertDateLabelListToDB(
        slots: List<ScheduleResponse.DateLabelList>,
        context: Context
    ) {
        Util.Log(TAG, "insertDateLabelListToDB")
        val labelList = mutableListOf<DateLabel>()
        slots.forEach {
            labelList.add(
                DateLabel().apply {
                    id = it.id
                    date = it.date
                    label = it.label
                }
            )
        }
        AppDatabase.getAppDatabase(context.applicationContext).dateLabelDao().nukeTable()
        AppDatabase.getAppDatabase(context.applicationContext).dateLabelDao().insertAll(labelList)
    }

    /**
     * The song id lists stored for each playlist are what findSongToPlay, findRandomSongToPlay and
     * getNotDownloadedSongList expand into candidate songs.
     */
    fun insertPlayListToDB(
        playlists: List<PlaylistResponse.PlayLists>,
        context: Context
    ) {
        Util.Log(TAG, "insertPlayListToDB")

        val playList = mutableListOf<Playlist>()
        playlists.forEach {
            playList.add(Playlist().apply {
                id = it.id
                name = it.name
                songs = it.songs
            })
        }
        AppDatabase.getAppDatabase(context.applicationContext).playlistDao().nukeTable()
        AppDatabase.getAppDatabase(context.applicationContext).playlistDao().insertAll(playList)
    }

    /**
     * The list must be non-null. The !! throws before nukeTable runs, so on a null list the old ad
     * date labels stay as they were.
     */
    fun insertAdsDateLabelListToDB(
        adsDateLableRspList: List<AdCampaignResponse.DateLabelList>?, context: Context
    ) {
        Util.Log(TAG, "insertAdsDateLabelListToDB")
        val adsDateLabelList = mutableListOf<AdsDateLabel>()
        adsDateLableRspList!!.forEach {
            adsDateLabelList.add(
                AdsDateLabel().apply {
                    id = it.id
                    date = it.date
                    adLabel = it.ad_label
                    adCampaign = it.ad_campaign
                }
            )
        }
        AppDatabase.getAppDatabase(context.applicationContext).adsDateLabelDao().nukeTable()
        AppDatabase.getAppDatabase(context.applicationContext).adsDateLabelDao()
            .insertAll(adsDateLabelList)
    }

    /**
     * findAdSlot reads the startDate and endDate stored here through Util.campaignDate. A null
     * list throws at the !! and leaves the old campaigns in place.
     */
    fun insertAdCampaign(
        adsCampaignRspList: List<AdCampaignResponse.AdCampaignList>?, context: Context
    ) {
        Util.Log(TAG, "insertAdCampaign")
        val adsCampaignList = mutableListOf<AdsCampaign>()
        adsCampaignRspList!!.forEach {
            adsCampaignList.add(
                AdsCampaign().apply {
                    id = it.id
                    name = it.name
                    startDate = it.start_date
                    endDate = it.end_date
                }
            )
        }
        AppDatabase.getAppDatabase(context.applicationContext).adsCampaignDao().nukeTable()
        AppDatabase.getAppDatabase(context.applicationContext).adsCampaignDao()
            .insertAll(adsCampaignList)
    }

    /**
     * Same pattern as the other ad label inserts: a null list throws before the table is emptied.
     */
    fun insertAdsDayLabel(
        adsDayLabelRspList: List<AdCampaignResponse.DayLabelList>?, context: Context
    ) {
        Util.Log(TAG, "insertAdsDayLabel")
        val adsDayLabelList = mutableListOf<AdsDayLabel>()
        adsDayLabelRspList!!.forEach {
            adsDayLabelList.add(
                AdsDayLabel().apply {
                    id = it.id
                    day = it.day
                    adLabel = it.ad_label
                    adCampaign = it.ad_campaign
                }
            )
        }
        AppDatabase.getAppDatabase(context.applicationContext).adsDayLabelDao().nukeTable()
        AppDatabase.getAppDatabase(context.applicationContext).adsDayLabelDao()
            .insertAll(adsDayLabelList)
    }

    /**
     * Rebuilds the ad schedule tree of labels, their slots, and each slot's ads and timed ads. The
     * ad, timing and slot tables are cleared once, before the loop, because insertSlot only
     * appends, one label at a time. Clearing inside the loop would drop the rows of earlier
     * labels. The label rows themselves are written last, after all of their slots.
     */
    fun insertAdLabel(
        adlabelResList: List<AdCampaignResponse.LabelsList>?, context: Context
    ) {
        Util.Log(TAG, "insertAdLabel")
        // The stored ads and timings are read before the tables are cleared, so insertAds and
        // insertTimings can keep their played counts and download statuses.
        val adsTimingSongsList =
            AppDatabase.getAppDatabase(context.applicationContext).adTimingDao().getAll()
                .blockingGet()
        val adsSongsList =
            AppDatabase.getAppDatabase(context.applicationContext).adsDao().getAll().blockingGet()

        AppDatabase.getAppDatabase(context.applicationContext).adsDao().nukeTable()
        AppDatabase.getAppDatabase(context.applicationContext).adTimingDao().nukeTable()
        AppDatabase.getAppDatabase(context.applicationContext).adsSlotDao().nukeTable()

        val adLabelList = mutableListOf<AdLabels>()

        // A null list throws here after the ad, timing and slot tables have already been emptied.
        // Those tables stay empty while the old label rows remain.
        adlabelResList!!.forEach {
            val adLabel = AdLabels().apply {
                id = it.id
                text = it.text
                adCampaignId = it.ad_campaign
            }

            // Both pre-clear lists are passed down unchanged, so every slot in every label matches
            // against the same snapshot.
            insertSlot(
                it?.adslot, it.ad_campaign, it.id, context, adsTimingSongsList!!, adsSongsList!!
            )
            adLabelList.add(adLabel)
        }
        AppDatabase.getAppDatabase(context.applicationContext).adLabelDao().nukeTable()
        AppDatabase.getAppDatabase(context.applicationContext).adLabelDao()
            .insertAll(adLabelList)
    }

    /**
     * Writes one label's slots. Each slot id is set before insertAds and insertTimings run, so
     * their rows carry it as slotId. findAdsSongToPlay, findAdTimingSongToPlay and
     * updateSongPlayedCountInAdsTable later filter on that slotId. The slot rows are inserted
     * after all of their ads and timings.
     */
    fun insertSlot(
        slotRespList: List<AdCampaignResponse.LabelsList.Slots>?,
        campaign_id: Int,
        adlabel_id: Int,
        context: Context,
        adsTimingSongsList: List<AdTiming>,
        adsSongsList: List<Ads>
    ) {
        Util.Log(TAG, "insertAdsDateLabelListToDB")
        val adsSlotList = mutableListOf<AdsSlot>()
        slotRespList!!.forEach {
            val adsSlot = AdsSlot().apply {
                fromTime = it.from_time
                toTime = it.to_time
            }
            adsSlot.adCampaignId = campaign_id
            adsSlot.adLabelId = adlabel_id
            adsSlot.id = it.id
            insertAds(it?.ads, campaign_id, adlabel_id, adsSlot.id, adsSongsList, context)
            insertTimings(
                it.adTimings, campaign_id, adlabel_id, adsSlot.id, adsTimingSongsList, context
            )
            adsSlotList.add(
                adsSlot
            )
        }

        AppDatabase.getAppDatabase(context.applicationContext).adsSlotDao().insertAll(adsSlotList)

    }

    /**
     * Builds the ad rows for one slot. An ad whose id Util.getAdsSongFromList finds in the
     * pre-clear list keeps its noOfSongsPlayed, and keeps its stored status unless the song row is
     * DOWNLOADED. A new ad starts with a count of 0. Null or empty input writes nothing.
     */
    fun insertAds(
        adsRspList: List<AdCampaignResponse.LabelsList.Slots.Ads>?,
        campaign_id: Int,
        adlabel_id: Int,
        slotId: Int,
        oldAdsSongList: List<Ads>,
        context: Context
    ) {
        Util.Log(TAG, "insertAdsDateLabelListToDB")
        if (adsRspList == null || adsRspList.isEmpty()) {
            return
        }
        val adsList = mutableListOf<Ads>()
        adsRspList.forEach {
            val oldCurrentPlayedList: Ads? =
                Util.getAdsSongFromList(oldAdsSongList, it.id)
            var songDownloaded = DownloadStatus.NOT_DOWNLOADED

            val song =
                AppDatabase.getAppDatabase(context.applicationContext).songDao().getSong((it.song_id))
            if (song != null) {
                // Tags the linked song row TYPE_OTHER without changing its status, as the request
                // and custom-song merges do.
                AppDatabase.getAppDatabase(context.applicationContext).songDao().update(
                    song.id,
                    song.downloadStatus!!,
                    Constants.TYPE_OTHER
                )
                songDownloaded = song.downloadStatus!!

            }


            if (oldCurrentPlayedList != null) {
                //keep download status and played count of the stored ad
                if (songDownloaded != DownloadStatus.DOWNLOADED)
                    songDownloaded = oldCurrentPlayedList.downloadStatus!!

                adsList.add(
                    Ads().apply {
                        id = it.id
                        album = it.album
                        songId = it.song_id
                        name = it.name
                        artist = it.artist
                        albumart = it.albumart
                        afterNsongs = it.after_n_songs
                        // Carrying the count over keeps an ad's progress toward afterNsongs across
                        // a resync. For example, a count of 2 with a threshold of 3 still needs
                        // one more song.
                        noOfSongsPlayed = oldCurrentPlayedList.noOfSongsPlayed
                        exact = it.exact
                        downloadStatus = songDownloaded
                        adCampaignId = campaign_id
                        adLabelId = adlabel_id
                        this.slotId = slotId
                    }
                )
            } else {
                adsList.add(
                    Ads().apply {
                        id = it.id
                        album = it.album
                        songId = it.song_id
                        name = it.name
                        artist = it.artist
                        albumart = it.albumart
                        afterNsongs = it.after_n_songs
                        noOfSongsPlayed = 0
                        exact = it.exact
                        downloadStatus = DownloadStatus.NOT_DOWNLOADED
                        adCampaignId = campaign_id
                        adLabelId = adlabel_id
                        this.slotId = slotId
                    }
                )
            }
        }
        AppDatabase.getAppDatabase(context.applicationContext).adsDao().insertAll(adsList)
    }

    /**
     * Applies the same merge to timed ads, matched through Util.getAdTimeSongFromList. A matched
     * timing keeps the stored row's id, and keeps its download status unless the song row is
     * DOWNLOADED. The list parameter is non-null, so only an empty list returns early.
     */
    fun insertTimings(
        timingsRspList: List<AdCampaignResponse.LabelsList.Slots.AdTimings>,
        campaign_id: Int,
        adlabel_id: Int,
        slotId: Int,
        oldAdTimeingSongsList: List<AdTiming>,
        context: Context
    ) {
        Util.Log(TAG, "insertAdsDateLabelListToDB")
        if (timingsRspList.isEmpty()) {
            return
        }

        val adTimeingSongsList = mutableListOf<AdTiming>()
        timingsRspList.forEach {

            val oldCurrentPlayedList: AdTiming? =
                Util.getAdTimeSongFromList(oldAdTimeingSongsList, it.id)

            var songDownloaded = DownloadStatus.NOT_DOWNLOADED

            val song =
                AppDatabase.getAppDatabase(context.applicationContext).songDao().getSong((it.song_id))
            if (song != null) {
                AppDatabase.getAppDatabase(context.applicationContext).songDao().update(
                    song.id,
                    song.downloadStatus!!,
                    Constants.TYPE_OTHER
                )
                songDownloaded = song.downloadStatus!!

            }



            if (oldCurrentPlayedList != null) {
                if (songDownloaded != DownloadStatus.DOWNLOADED)
                    songDownloaded = oldCurrentPlayedList.downloadStatus!!

                adTimeingSongsList.add(
                    AdTiming().apply {
                        id = oldCurrentPlayedList.id
                        name = it.name
                        album = it.album
                        songId = it.song_id
                        artist = it.artist
                        albumart = it.albumart
                        time = it.time
                        exact = it.exact
                        adCampaignId = campaign_id
                        adLabelId = adlabel_id
                        org_id = it.org_id
                        downloadStatus = songDownloaded
                        this.slotId = slotId
                    }
                )
            } else {
                adTimeingSongsList.add(
                    AdTiming().apply {
                        id = it.id
                        album = it.album
                        songId = it.song_id
                        name = it.name
                        artist = it.artist
                        albumart = it.albumart
                        org_id = it.org_id
                        time = it.time
                        exact = it.exact
                        adCampaignId = campaign_id
                        adLabelId = adlabel_id
                        downloadStatus = DownloadStatus.NOT_DOWNLOADED
                        this.slotId = slotId
                    }
                )
            }
        }
        AppDatabase.getAppDatabase(context.applicationContext).adTimingDao()
            .insertAll(adTimeingSongsList)

    }

    fun getDownloadableTracks(context: Context): List<Song> {
        return AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .findTracks(DownloadStatus.NOT_DOWNLOADED).blockingGet()
    }

    /**
     * Collects songs in any of three unfinished states: DOWNLOADING, PARTIALLY_DOWNLOADED and
     * ERROR_DOWNLOADING. findSongToDownload, by contrast, never picks DOWNLOADING.
     */
    fun getPartiallyDownloadedSongList(context: Context): List<Song> {
        return AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .findPartiallyDownloadedSongs(
                DownloadStatus.DOWNLOADING,
                DownloadStatus.PARTIALLY_DOWNLOADED, DownloadStatus.ERROR_DOWNLOADING
            ).blockingGet()
    }

    /**
     * Tells whether the downloader has any work left, and stops at the first query that returns
     * rows. Songs count when they are NOT_DOWNLOADED, PARTIALLY_DOWNLOADED or ERROR_DOWNLOADING.
     * Ads, timed ads, custom songs and requests count only in the first two states. So if the only
     * unfinished item is an ad in ERROR_DOWNLOADING, the result is false.
     */
    fun isDownloadableTracksPresent(context: Context): Boolean {
        var songList =
            AppDatabase.getAppDatabase(context.applicationContext).songDao()
                .findTracks(DownloadStatus.NOT_DOWNLOADED).blockingGet()
        if (songList.isNotEmpty())
            return true

        songList = AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .findTracks(DownloadStatus.PARTIALLY_DOWNLOADED).blockingGet()
        if (songList.isNotEmpty())
            return true

        songList = AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .findTracks(DownloadStatus.ERROR_DOWNLOADING).blockingGet()
        if (songList.isNotEmpty())
            return true
        else {
            var adsSongList =
                AppDatabase.getAppDatabase(context.applicationContext).adsDao()
                    .getAdsSong(DownloadStatus.NOT_DOWNLOADED)
            if (adsSongList.isNotEmpty())
                return true

            adsSongList =
                AppDatabase.getAppDatabase(context.applicationContext).adsDao()
                    .getAdsSong(DownloadStatus.PARTIALLY_DOWNLOADED)
            if (adsSongList.isNotEmpty())
                return true


            var adsTimingSongList =
                AppDatabase.getAppDatabase(context.applicationContext).adTimingDao()
                    .getAdsTimingSong(DownloadStatus.NOT_DOWNLOADED)
            if (adsTimingSongList.isNotEmpty())
                return true
            adsTimingSongList =
                AppDatabase.getAppDatabase(context.applicationContext).adTimingDao()
                    .getAdsTimingSong(DownloadStatus.PARTIALLY_DOWNLOADED)
            if (adsTimingSongList.isNotEmpty())
                return true


            val customSongList =
                AppDatabase.getAppDatabase(context.applicationContext).customSongsDao()
                    .getCustomSong(DownloadStatus.NOT_DOWNLOADED)
            if (customSongList.isNotEmpty())
                return true
            val customSongList1 =
                AppDatabase.getAppDatabase(context.applicationContext).customSongsDao()
                    .getCustomSong(DownloadStatus.PARTIALLY_DOWNLOADED)
            if (customSongList1.isNotEmpty())
                return true
            val requestSongList1 =
                AppDatabase.getAppDatabase(context.applicationContext).requestDao()
                    .getRequstedSongNotCompletedDownloaded(DownloadStatus.NOT_DOWNLOADED)
            if (requestSongList1.isNotEmpty())
                return true
            val requestSongList2 =
                AppDatabase.getAppDatabase(context.applicationContext).requestDao()
                    .getRequstedSongNotCompletedDownloaded(DownloadStatus.PARTIALLY_DOWNLOADED)
            if (requestSongList2.isNotEmpty())
                return true

        }


        return false
    }

    fun getDownloadedTracks(context: Context): List<Song> {
        return AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .findTracks(DownloadStatus.DOWNLOADED).blockingGet()
    }

    /**
     * Tags the row TYPE_SONG. The request, custom-song and ad marks tag TYPE_OTHER instead, so
     * whichever mark runs last decides the song's type.
     */
    fun markTracks(context: Context, id: Int, status: Int) {
        AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .update(id, status, Constants.TYPE_SONG)
    }

    /**
     * Updates the request and the song row by the request's songId, so both tables hold the same
     * status for that song. A null songId throws at the !!.
     */
    fun markRequestDownloaded(context: Context, request: Request, status: Int) {
        Log.d(TAG, "marking request downloaded with status $status")
        AppDatabase.getAppDatabase(context.applicationContext).requestDao()
            .updateTrackStatus(request.songId!!, status)
        AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .update(request.songId!!, status, Constants.TYPE_OTHER)
    }

    /**
     * Same pairing as markRequestDownloaded, keyed on the custom song's songId.
     */
    fun markCustomSongDownloaded(context: Context, customsong: CustomSongs, status: Int) {
        AppDatabase.getAppDatabase(context.applicationContext).customSongsDao()
            .updateTrackStatus(customsong.songId!!, status)
        AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .update(customsong.songId!!, status, Constants.TYPE_OTHER)
    }

    /**
     * One song can back an ad, a timed ad and a song row at once, so all three tables are updated
     * by songId in a single call.
     */
    fun markAdsSongDownloaded(context: Context, songId: Int, status: Int) {
        AppDatabase.getAppDatabase(context.applicationContext).adTimingDao()
            .updateTrackStatus(songId, status)
        AppDatabase.getAppDatabase(context.applicationContext).adsDao()
            .updateTrackStatus(songId, status)
        AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .update(songId, status, Constants.TYPE_OTHER)
    }

    fun markTracksPlayed(context: Context, id: Int, status: Int) {
        AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .updateTrackStatus(id, status)
    }

    fun markRequestedPlayed(context: Context, id: Int, status: Boolean) {
        AppDatabase.getAppDatabase(context.applicationContext).requestDao()
            .updateTrackStatus(id, status)
    }

    fun getSong(context: Context, id: Int): Song? {
        return AppDatabase.getAppDatabase(context.applicationContext).songDao().getSong(id)
    }

    /**
     * A missing row gives NOT_DOWNLOADED, so an unknown id looks like work still to do. A row with
     * a null status throws at the !!.
     */
    fun checkSongDownloaded(context: Context, id: Int): Int {
        val song =
            AppDatabase.getAppDatabase(context.applicationContext).songDao().getSong(id)
        return if (song != null)
            song.downloadStatus!!
        else
            DownloadStatus.NOT_DOWNLOADED
    }

    /**
     * Produces {"playlist":[{"id":..,"name":..}]}, and only id and name survive. For example,
     * playlists 3 "A" and 7 "B" give {"playlist":[{"id":3,"name":"A"},{"id":7,"name":"B"}]}, and
     * an empty list gives {"playlist":[]}. Readers look up the "playlist" key, so the key name
     * must stay as it is.
     */
    fun getPlaylistJson(playlist: List<PlaylistResponse.PlayLists>): String {

        val responseDetailsJson = JSONObject()
        val playlistArray = JSONArray()
        playlist.forEach {
            val playlistObj = JSONObject()
            playlistObj.put("id", it.id)
            playlistObj.put("name", it.name)
            playlistArray.put(playlistObj)
        }
        responseDetailsJson.put("playlist", playlistArray)
        return responseDetailsJson.toString()
    }

    /**
     * Returns the first request the DAO lists as DOWNLOADED and not played, so its order decides
     * which request plays next. With no match it returns null.
     */
    fun findRequestedSong(context: Context): Request? {

        val rList = AppDatabase.getAppDatabase(context.applicationContext).requestDao()
            .getRequstedSongPlayble(DownloadStatus.DOWNLOADED, false)
        if (rList != null)
            Log.d(TAG, "requests to be played are " + rList.size)
        if (rList.isNotEmpty()) {
            Util.Log(TAG, "requestedSong " + rList[0].name)
            return rList[0]
        }
        Util.Log(TAG, "requestedSong " + null)
        return null
    }

    /**
     * True when hourGt is at or after hour, comparing hours, then minutes, then seconds as
     * integers. For example, 13:05:00 against 13:00:00 is true by the minute clause, and 12:59:59
     * against 13:00:00 is false. Both lists need at least three numeric entries, or the indexing
     * or toInt throws.
     */
    fun timeGreaterThanEquals(hourGt: List<String>, hour: List<String>): Boolean {
        return (hourGt[0].toInt() == hour[0].toInt() && hourGt[1].toInt() == hour[1].toInt() && hourGt[2].toInt() >= hour[2].toInt())
            || (hourGt[0].toInt() == hour[0].toInt() && hourGt[1].toInt() > hour[1].toInt())
            || (hourGt[0].toInt() > hour[0].toInt())
    }

    fun findCurrentSlot(context: Context): Slots? {
        // HH runs from 00 to 23. SimpleDateFormat uses the device's default time zone, so slots
        // are matched in local time.
        val date = SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().time)

        val timePart = date.split(":")

        val c = Calendar.getInstance()
        val df = SimpleDateFormat("yyyy-MM-dd")

        var dayIndex: Int
        var dateToCompare: String
        // Before 06:00 the schedule still belongs to the previous day, so both the weekday and the
        // date step back. For example, Tuesday at 03:00 uses Monday's index and Monday's date. On
        // Sunday, DAY_OF_WEEK - 1 is 0, which getDayIndex turns into Saturday.
        if (timePart[0].toInt() in 0..5) {
            dayIndex = getDayIndex(c.get(Calendar.DAY_OF_WEEK) - 1)
            c.add(Calendar.DAY_OF_YEAR, -1)
            dateToCompare = df.format(c.time)
        } else {
            dayIndex = getDayIndex(c.get(Calendar.DAY_OF_WEEK))
            dateToCompare = df.format(c.time)
        }

        Log.d(TAG, "Looking for day slot with parameter for day $dayIndex")
        // 0 means that no label has been found. If both searches fail, findSlots(0) is still
        // queried and normally returns nothing.
        var label = 0

        // A date label for the current date supersedes the day label of the current day.
        val dateLabels = AppDatabase.getAppDatabase(context.applicationContext)
            .dateLabelDao().getAll().blockingGet()

        // forEach does not stop at a match, so if two rows have the same date, the later one in
        // list order wins.
        dateLabels.forEach {
            Log.d(
                TAG,
                "Comparing today date with all dates in database " + it.date + ", today is " + dateToCompare
            )
            if (it.date == dateToCompare) {
                //current date slot
                label = it.label!!
            }
        }

        if (label == 0) {
            val dayLabels = AppDatabase.getAppDatabase(context.applicationContext)
                .dayLabelDao().getAll().blockingGet()
            dayLabels.forEach {
                // The same last-match-wins rule applies to the weekday rows. A row with a null day
                // is skipped, but a matching row with a null label throws at the !!.
                if (it.day != null && it.day == dayIndex) {
                    label = it.label!!
                }
            }
        }

        Log.d(TAG, "Found label id from day/date query: " + label)
        val slots =
            AppDatabase.getAppDatabase(context.applicationContext).slotDao().findSlots(
                label
            ).blockingGet()

        Log.d(TAG, "Found slot length for current label " + slots.size)

        var working: Slots? = null

        // Slots are tried in DAO order, and the first one whose range contains the current time is
        // returned. A range includes its start second and excludes its end second.
        for (it in slots) {
            //HH:mm:ss
            Log.d(
                TAG,
                "Looking for right slot with from_time " + it.fromTime + ", to_time" + it.toTime
            )
            val firstTime = it.fromTime!!.split(":")
            val lastTime = it.toTime!!.split(":")
            // A slot wraps past midnight when its end hour is lower than its start hour. Only the
            // hours are compared, so a slot such as 10:30 to 10:15 takes the non-wrapping branch.
            if (lastTime[0].toInt() < firstTime[0].toInt()) {
                val zeroTime = listOf("00", "00", "00")
                val maxTime = listOf("24", "00", "00")
                // Example for a slot from 22:00:00 to 02:00:00: at 23:10:00 the first test holds
                // (after the start and before 24:00:00); at 01:30:00 the second holds (after
                // 00:00:00 and before 02:00:00); at 12:00:00 neither holds.
                if (timeGreaterThanEquals(timePart, firstTime) &&
                    !timeGreaterThanEquals(timePart, maxTime)
                ) {
                    working = it
                    break
                } else if (timeGreaterThanEquals(timePart, zeroTime) &&
                    !timeGreaterThanEquals(timePart, lastTime)
                ) {
                    working = it
                    break
                }
            } else {
                // Example: a slot from 08:00:00 to 12:00:00 matches 08:00:00 through 11:59:59 but
                // not 12:00:00.
                if (timeGreaterThanEquals(timePart, firstTime)
                    && !timeGreaterThanEquals(timePart, lastTime)
                ) {
                    working = it
                    break
                }
            }
        }
        return working
    }

    /**
     * Picks a song to play from the playlists of the slot that is active now. It expands the
     * slot's playlist ids into song ids and prefers DOWNLOADED songs that are still NEW. When none
     * are left, it resets the slot's played or in-progress downloaded songs to NEW and uses them.
     * It returns null when there is no current slot, the slot's playlist string is empty, the
     * parsed array is empty, or no song qualifies.
     */
    fun findSongToPlay(context: Context): Song? {
        var tracks: List<Song>

        var playList = ""
        val currentSlot: Slots? = findCurrentSlot(context)
        if (currentSlot != null) {
            Util.Log(TAG, "song play found slot id " + currentSlot.id + " and playlist " + currentSlot.playlist)
            playList = currentSlot.playlist!!
        } else
            Util.Log(TAG, "song play current slot returned null")

        if (!TextUtils.isEmpty(playList)) {
            Util.Log(TAG, "playlist is not empty")
            // Reads the string written by getPlaylistJson. A string without a "playlist" array
            // throws JSONException here.
            val jsonObject = JSONObject(playList)
            val newList = jsonObject.getJSONArray("playlist").toString()
            // Moshi with KotlinJsonAdapterFactory maps each array element to
            // PlaylistParseResponse.PlayLists. A new Moshi instance is built on every call.
            val type = Types.newParameterizedType(
                MutableList::class.java,
                PlaylistParseResponse.PlayLists::class.java
            )
            val adapter: JsonAdapter<List<PlaylistParseResponse.PlayLists>> =
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(type)

            val slotList: MutableList<PlaylistParseResponse.PlayLists> =
                adapter.fromJson(newList) as MutableList<PlaylistParseResponse.PlayLists>

            val songids = mutableListOf<Int>()
            if (slotList.isNotEmpty()) {

                // Song ids from all the playlists are appended without removing duplicates, so a
                // song that is in two playlists is twice as likely to be drawn. For example,
                // [10,11] and [11,12] give [10,11,11,12].
                for (item in slotList) {
                    val playlist =
                        AppDatabase.getAppDatabase(context.applicationContext).playlistDao()
                            .findPlaylist(item.id).blockingGet()
                    if (playlist?.songs != null)
                        songids.addAll((playlist.songs)!!)
                }
                var currentTrack: Song? = null
                val songlist = mutableListOf<Song>()


                // getTrack returns only songs that are DOWNLOADED and still TrackStatus.NEW. A
                // duplicated id adds its song twice here as well.
                songids.forEach {
                    currentTrack =
                        AppDatabase.getAppDatabase(context.applicationContext).songDao()
                            .getTrack(
                                DownloadStatus.DOWNLOADED,
                                TrackStatus.NEW,
                                it
                            )
                    if (currentTrack != null)
                        songlist.add(currentTrack!!)
                }

                // This branch runs only when no NEW downloaded song is left in the slot.
                // Downloaded songs that are PLAYED or IN_PROGRESS go back to NEW, so the playlist
                // starts another cycle. Songs that are not yet downloaded never take part.
                if (songlist.size == 0) {
                    songids.forEach {
                        val song =
                            AppDatabase.getAppDatabase(context.applicationContext).songDao()
                                .getSong(it)
                        if (song != null && song.downloadStatus != null && song.downloadStatus == DownloadStatus.DOWNLOADED
                            && ((song.trackStatus != null && song.trackStatus == TrackStatus.PLAYED) || (song.trackStatus != null && song.trackStatus == TrackStatus.IN_PROGRESS))
                        ) {
                            Util.Log(
                                TAG,
                                "playlist all downloaded song played mark all songs status from played  to  new " + song.name
                            )
                            AppDatabase.getAppDatabase(context.applicationContext).songDao()
                                .updateTrackStatus(it, TrackStatus.NEW)
                            songlist.add(song)
                        }
                    }
                }
                // The draw is uniform over songlist, and an empty songlist gives null.
                val nextSong = Random()
                tracks = songlist
                currentTrack = if (tracks.size != 0) tracks[nextSong.nextInt(
                    tracks.size
                )] else null
                return currentTrack

            }

            // Reached when the slot's parsed playlist array is empty.
            return null
        } else {
            Util.Log(TAG, "playlist is empty")
            return null
        }
    }

    /**
     * A picker that uses every stored playlist, whatever the slot. It makes as many random draws,
     * with replacement, as there are song ids, and returns the first drawn song that is DOWNLOADED
     * and not PLAYED. For example, 4 ids mean 4 draws, so some ids may come up twice and others
     * never. If no draw qualifies, every song is reset to NEW and null is returned, so a later
     * call can succeed.
     */
    fun findRandomSongToPlay(context: Context): Song? {
        val songIds = mutableListOf<Int>()
        val playLists =
            AppDatabase.getAppDatabase(context.applicationContext).playlistDao()
                .getAll().blockingGet()

        if (playLists == null)
            return null

        playLists.forEach {
            if (it.songs != null && it.songs!!.size > 0)
                songIds.addAll(it.songs!!)
        }
        if (songIds.size == 0)
            return null

        val nextSong = Random()
        Log.d(TAG, "foundsong in random song to play")
        if (songIds.isNotEmpty()) {
            Log.d(TAG, "foundsong in random song to play, got song list")
            for (id in songIds) {
                val song =
                    AppDatabase.getAppDatabase(context.applicationContext).songDao()
                        .getSong(songIds[nextSong.nextInt(songIds.size)])

                if (song != null && song.downloadStatus != null && song.downloadStatus == DownloadStatus.DOWNLOADED
                    && !(song.trackStatus != null && song.trackStatus == TrackStatus.PLAYED)
                ) {

                    return song

                }
            }

            AppDatabase.getAppDatabase(context.applicationContext).songDao()
                .updateAllTrackStatus(TrackStatus.NEW)
        } else {
            Log.d(TAG, "foundsong in random song to play, got empty song list")
        }


        return null
    }

    /**
     * Expands slot playlist JSON strings into distinct song ids whose song row is NOT_DOWNLOADED,
     * in the order they are first seen. Ids without a song row, or in any other status, are left
     * out. Each string must parse like getPlaylistJson's output, or JSONException is thrown.
     */
    fun getNotDownloadedSongList(
        context: Context,
        playlists: List<String>
    ): MutableList<Int> {
        val songids = mutableListOf<Int>()

        for (it in playlists) {
            val jsonObject = JSONObject(it)
            val newList = jsonObject.getJSONArray("playlist").toString()
            val type = Types.newParameterizedType(
                MutableList::class.java,
                PlaylistParseResponse.PlayLists::class.java
            )
            val adapter: JsonAdapter<List<PlaylistParseResponse.PlayLists>> =
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(type)

            val slotList: MutableList<PlaylistParseResponse.PlayLists> =
                adapter.fromJson(newList) as MutableList<PlaylistParseResponse.PlayLists>



            for (item in slotList) {
                val playlist =
                    AppDatabase.getAppDatabase(context.applicationContext)
                        .playlistDao().findPlaylist(item.id).blockingGet()
                if (playlist?.songs != null) {
                    playlist.songs!!.forEach {
                        //call song of that id and check if notdownloaded then add
                        if (!songids.contains(it)) {
                            val song =
                                AppDatabase.getAppDatabase(context.applicationContext)
                                    .songDao().getSong(it)
                            // The contains check runs before the lookup, so an id already accepted
                            // is never fetched again. An id that was rejected is looked up again
                            // each time it appears in another playlist.
                            if (song != null && song.downloadStatus != null && song.downloadStatus == DownloadStatus.NOT_DOWNLOADED)
                                songids.add(it)

                        }
                    }
                }
            }
        }
        return songids
    }

    /**
     * Chooses the next song to fetch, in falling priority: a NOT_DOWNLOADED song from the current
     * slot's playlists, then one from any slot of today's label, then any NOT_DOWNLOADED song in
     * the table, then a PARTIALLY_DOWNLOADED one, then an ERROR_DOWNLOADING one. Each tier picks
     * at random, and null means nothing is left.
     */
    fun findSongToDownload(context: Context): Song? {
        val currentCal = Calendar.getInstance()
        val date = SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().time)

        val df = SimpleDateFormat("yyyy-MM-dd")

        val c = Calendar.getInstance()

        val dateToCompare = df.format(c.time)

        val timePart = date.split(":")
        var dayIndex: Int

        // This uses the same before-06:00 rule as findCurrentSlot, but only the weekday moves
        // back. dateToCompare stays today's date and is formatted yyyy-MM-dd, as in findCurrentSlot.
        if (timePart[0].toInt() in 0..5) {
            dayIndex = getDayIndex(currentCal.get(Calendar.DAY_OF_WEEK) - 1)
        } else {
            dayIndex = getDayIndex(currentCal.get(Calendar.DAY_OF_WEEK))
        }

        var label = 0

        // A date label for the current date supersedes the day label of the current day.
        val dateLabels = AppDatabase.getAppDatabase(context.applicationContext)
            .dateLabelDao().getAll().blockingGet()


        dateLabels.forEach {
            if (it.date == dateToCompare) {
                //current date slot
                label = it.label!!
            }
        }
        if (label == 0) {
            val dayLabels = AppDatabase.getAppDatabase(context.applicationContext)
                .dayLabelDao().getAll().blockingGet()
            dayLabels.forEach {
                if (it.day != null && it.day == dayIndex) {
                    label = it.label!!
                }
            }
        }

        // These slots are read up front but used only when the current slot yields no song.
        val slots = AppDatabase.getAppDatabase(context.applicationContext).slotDao().findSlots(
            label
        ).blockingGet()


        var listsongs: MutableList<Int> = mutableListOf()

        // findCurrentSlot works out its own label, stepping the date back before 06:00, so it may
        // look at a different label than the slots read above.
        val currentSlot: Slots? = findCurrentSlot(context)

        if (currentSlot != null) {
            Util.Log(TAG, "songTodownload found slot id " + currentSlot.id)
            val playlistList = mutableListOf<String>()
            Util.Log(TAG, "songTodownload Found playlist in slot " + currentSlot.playlist)
            playlistList.add(0, currentSlot.playlist!!)
            listsongs = getNotDownloadedSongList(context, playlistList)
        }
        if (listsongs.isEmpty()) {
            val playlistList = mutableListOf<String>()

            // The playlists of every slot under the label are merged, and getNotDownloadedSongList
            // removes the duplicate ids across them.
            slots.forEach {

                Util.Log(TAG, "Adding slots to download")
                playlistList.add(it.playlist!!)

            }
            listsongs = getNotDownloadedSongList(context, playlistList)
        }

        Log.d(TAG, "size of listsongs " + listsongs.size)

        val currentTrack: Song?
        val notdownloadedTracks: List<Song>

        val nextSong = Random()

        if (listsongs.isNotEmpty()) {
            Log.d(TAG, "Getting songs to download from list")
            val nextDownloadSongId = listsongs[nextSong.nextInt(listsongs.size)]
            Log.d(TAG, "Downloading song with id: " + nextDownloadSongId)
            currentTrack =
                AppDatabase.getAppDatabase(context.applicationContext).songDao()
                    .getSong((nextDownloadSongId))
            // The !! relies on getNotDownloadedSongList keeping only ids for which getSong
            // returned a row.
            Log.d(TAG, "Downloading song with name: " + currentTrack!!.name)
            return currentTrack
        }

        //if there is no song to download from the playlists, pick a random song of the
        //organization song list that is not yet downloaded
        notdownloadedTracks =
            AppDatabase.getAppDatabase(context.applicationContext).songDao()
                .findTracks(
                    DownloadStatus.NOT_DOWNLOADED
                ).blockingGet()

        if (notdownloadedTracks == null || notdownloadedTracks.isEmpty()) {

            var partiallyDownloadedtracks =
                AppDatabase.getAppDatabase(context.applicationContext).songDao()
                    .findTracks(
                        DownloadStatus.PARTIALLY_DOWNLOADED
                    ).blockingGet()
            // ERROR_DOWNLOADING songs are tried only when no PARTIALLY_DOWNLOADED song exists.
            // Both tiers are reached only when no NOT_DOWNLOADED song exists.
            if (partiallyDownloadedtracks == null || partiallyDownloadedtracks.isEmpty()) {
                partiallyDownloadedtracks =
                    AppDatabase.getAppDatabase(context.applicationContext).songDao()
                        .findTracks(
                            DownloadStatus.ERROR_DOWNLOADING
                        ).blockingGet()
            }

            if (partiallyDownloadedtracks != null && partiallyDownloadedtracks.isNotEmpty()) {

                Util.Log(
                    TAG,
                    "songs with status PARTIALLY_DOWNLOADED size is " + partiallyDownloadedtracks.size
                )

                val nextDownloadSong = Random()
                currentTrack = if (partiallyDownloadedtracks.size != 0)
                    partiallyDownloadedtracks[nextDownloadSong.nextInt(partiallyDownloadedtracks.size)]
                else
                    null
                return currentTrack
            }
            return null

        } else {
            val index = nextSong.nextInt(
                notdownloadedTracks.size
            )
            return notdownloadedTracks[index]
        }


    }

    /**
     * Unlike the other pickers, this one is not random. It takes the first NOT_DOWNLOADED request,
     * or else the first PARTIALLY_DOWNLOADED one, in DAO order. Requests in an error state are
     * never returned.
     */
    fun getRequestToDownload(context: Context): Request? {
        val currentTrack: Request?
        var notdownloadedRequestedTracks = AppDatabase.getAppDatabase(context.applicationContext)
            .requestDao().getRequstedSongNotCompletedDownloaded(DownloadStatus.NOT_DOWNLOADED)


        if (notdownloadedRequestedTracks == null || notdownloadedRequestedTracks.isEmpty()) {

            val partiallydownloadedRequestedTracks =
                AppDatabase.getAppDatabase(context.applicationContext).requestDao()
                    .getRequstedSongNotCompletedDownloaded(DownloadStatus.PARTIALLY_DOWNLOADED)
            if (partiallydownloadedRequestedTracks != null && partiallydownloadedRequestedTracks.isNotEmpty()) {
                Util.Log(
                    TAG,
                    "requestedSong PARTIALLY_DOWNLOADED list to download " + partiallydownloadedRequestedTracks.size
                )
            }

            notdownloadedRequestedTracks = partiallydownloadedRequestedTracks


        }
        currentTrack =
            if (notdownloadedRequestedTracks.size != 0) notdownloadedRequestedTracks[0]
            else null
        return currentTrack


    }

    /**
     * Picks at random among NOT_DOWNLOADED custom songs. It falls back to PARTIALLY_DOWNLOADED
     * ones only when there are none, and null means neither list has rows.
     */
    fun getCustomSongToDownload(context: Context): CustomSongs? {
        val currentTrack: CustomSongs?


        var notdownloadedCustomSongs =
            AppDatabase.getAppDatabase(context.applicationContext).customSongsDao()
                .getCustomSong(DownloadStatus.NOT_DOWNLOADED)
        if ((notdownloadedCustomSongs == null || notdownloadedCustomSongs.isEmpty())) {
            notdownloadedCustomSongs =
                AppDatabase.getAppDatabase(context.applicationContext).customSongsDao()
                    .getCustomSong(DownloadStatus.PARTIALLY_DOWNLOADED)
            if (notdownloadedCustomSongs != null && notdownloadedCustomSongs.isNotEmpty()) {
                Util.Log(
                    TAG,
                    "customSong PARTIALLY_DOWNLOADED list to download " + notdownloadedCustomSongs.size
                )

            }

        }

        val nextDownloadCustomSong = Random()
        currentTrack = if (notdownloadedCustomSongs.size != 0)
            notdownloadedCustomSongs[nextDownloadCustomSong.nextInt(
                notdownloadedCustomSongs.size
            )]
        else
            null

        return currentTrack


    }

    /**
     * Uses the same two-tier random pick as getCustomSongToDownload, over the ads table.
     */
    fun getAdsSongToDownload(context: Context): Ads? {
        var currentTrack: Ads? = null

        var notdownloadedAdsSongs =
            AppDatabase.getAppDatabase(context.applicationContext).adsDao()
                .getAdsSong(DownloadStatus.NOT_DOWNLOADED)
        if ((notdownloadedAdsSongs == null || notdownloadedAdsSongs.isEmpty())) {
            notdownloadedAdsSongs =
                AppDatabase.getAppDatabase(context.applicationContext).adsDao().getAdsSong(
                    DownloadStatus.PARTIALLY_DOWNLOADED
                )
            if (notdownloadedAdsSongs != null && notdownloadedAdsSongs.isNotEmpty()) {
                Util.Log(
                    TAG,
                    "AdSong PARTIALLY_DOWNLOADED list to download " + notdownloadedAdsSongs.size
                )

            }
        }

        val nextDownloadSong = Random()
        currentTrack = if (notdownloadedAdsSongs.size != 0)
            notdownloadedAdsSongs[nextDownloadSong.nextInt(notdownloadedAdsSongs.size)]
        else
            null

        return currentTrack

    }

    /**
     * Uses the same two-tier random pick, over the timed-ad table.
     */
    fun getAdsTimingSongToDownload(context: Context): AdTiming? {
        var currentTrack: AdTiming? = null
        var notdownloadedAdsTimeingSongs =
            AppDatabase.getAppDatabase(context.applicationContext).adTimingDao()
                .getAdsTimingSong(DownloadStatus.NOT_DOWNLOADED)
        if ((notdownloadedAdsTimeingSongs == null || notdownloadedAdsTimeingSongs.isEmpty())) {

            notdownloadedAdsTimeingSongs =
                AppDatabase.getAppDatabase(context.applicationContext).adTimingDao()
                    .getAdsTimingSong(DownloadStatus.PARTIALLY_DOWNLOADED)
            if (notdownloadedAdsTimeingSongs != null && notdownloadedAdsTimeingSongs.isNotEmpty()) {
                Util.Log(
                    TAG,
                    "AdsTime PARTIALLY_DOWNLOADED list to download " + notdownloadedAdsTimeingSongs.size
                )

            }

        }

        val nextDownloadSong = Random()
        currentTrack =
            if (notdownloadedAdsTimeingSongs.size != 0)
                notdownloadedAdsTimeingSongs[nextDownloadSong.nextInt(
                    notdownloadedAdsTimeingSongs.size
                )]
            else
                null

        return currentTrack

    }


    /**
     * Finds the ad slot that is running now, in three steps. First, the first campaign in DAO
     * order whose dates include today, with both ends inclusive. Next, that campaign's date label
     * for today, or else its day label for the weekday. Last, the first slot of that campaign and
     * label whose time range contains now, using the same wrap rule as findCurrentSlot. Any step
     * that finds nothing returns null.
     */
    fun findAdSlot(context: Context): AdsSlot? {
        val adsCampaignsList =
            AppDatabase.getAppDatabase(context.applicationContext).adsCampaignDao()
                .getAll().blockingGet()

        if (adsCampaignsList == null || adsCampaignsList.size == 0) {
            Util.Log(TAG + " adsCampaignsList is null so ADS slot ", "" + null)

            return null
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val currentDate = Util.campaignCurrentDateString()
        val campaignCurrentDate = sdf.parse(currentDate)

        var currentCampaign: AdsCampaign? = null
        for (campaign in adsCampaignsList) {
            val campaignStartDate = Util.campaignDate(campaign.startDate, sdf)
            val campaignEndDate = Util.campaignDate(campaign.endDate, sdf)

            // after and before exclude the end dates, so the two equality checks make the range
            // inclusive. A one-day campaign whose start and end are both today matches only
            // through them.
            if ((campaignCurrentDate.after(campaignStartDate)
                        && campaignCurrentDate.before(campaignEndDate))
                || campaignCurrentDate == campaignStartDate
                || campaignCurrentDate == campaignEndDate
            ) {
                currentCampaign = campaign
                break
            }
        }

        if (currentCampaign == null) {
            Util.Log(TAG + " adsCurrentCampaign is null so ADS slot ", "" + null)
            return null
        }
        Util.Log(TAG + " adsCurrentCampaign is ", "" + currentCampaign.id)

        var adsCampaign: Int? = null
        var ads_label: Int? = null

        // currentDate is today's string even before 06:00, while the weekday fallback below steps
        // back a day at that hour.
        val adsDateLabel = AppDatabase.getAppDatabase(context.applicationContext)
            .adsDateLabelDao().findAdsDateLabel(currentCampaign.id, currentDate)

        //HH:mm:ss of the current time
        val timePart = SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().time).split(":")
        val c = Calendar.getInstance()

        if (adsDateLabel == null) {
            var dayIndex: Int
            // Uses the same early-morning rule and getDayIndex scale as findCurrentSlot.
            if (timePart[0].toInt() in 0..5) {
                dayIndex = getDayIndex(c.get(Calendar.DAY_OF_WEEK) - 1)
            } else {
                dayIndex = getDayIndex(c.get(Calendar.DAY_OF_WEEK))
            }
            val adsDayLabel =
                AppDatabase.getAppDatabase(context.applicationContext).adsDayLabelDao()
                    .findAdsDayLabel(currentCampaign.id, dayIndex)

            if (adsDayLabel == null) {
                Util.Log(TAG + " ADS slot ", "" + null)
                return null
            } else {
                adsCampaign = adsDayLabel.adCampaign
                ads_label = adsDayLabel.adLabel
                Util.Log(TAG + " adsDayLabel?.adLabel ", "" + adsDayLabel.adLabel)
            }
        } else {
            adsCampaign = adsDateLabel.adCampaign
            ads_label = adsDateLabel.adLabel
        }

        Util.Log(TAG + " adsCampaign ", "" + adsCampaign)
        Util.Log(TAG + " ads_label ", "" + ads_label)

        // The !! requires the chosen label row to carry both a campaign id and a label id.
        val adsSlots =
            AppDatabase.getAppDatabase(context.applicationContext).adsSlotDao()
                .findAdSlots(adsCampaign!!, ads_label!!)
                .blockingGet()

        var adsSlot: AdsSlot? = null

        for (slot in adsSlots) {
            Log.d(
                TAG,
                "Looking for right Ads slot with from_time " + slot.fromTime + ", to_time" + slot.toTime
            )
            val firstTime = slot.fromTime!!.split(":")
            val lastTime = slot.toTime!!.split(":")
            // Same wrap test as findCurrentSlot: an end hour below the start hour means the slot
            // spans midnight.
            if (lastTime[0].toInt() < firstTime[0].toInt()) {
                val zeroTime = listOf("00", "00", "00")
                val maxTime = listOf("24", "00", "00")

                if (timeGreaterThanEquals(
                        timePart,
                        firstTime
                    ) && !timeGreaterThanEquals(timePart, maxTime)
                ) {
                    adsSlot = slot
                    break
                } else if (timeGreaterThanEquals(
                        timePart,
                        zeroTime
                    ) && !timeGreaterThanEquals(timePart, lastTime)
                ) {
                    adsSlot = slot
                    break
                }

            } else {

                if (timeGreaterThanEquals(
                        timePart,
                        firstTime
                    ) && !timeGreaterThanEquals(timePart, lastTime)
                ) {

                    adsSlot = slot
                    break
                }
            }
        }
        if (adsSlot == null) {
            Util.Log(TAG, " adsSlot " + null)
            return null
        }

        Util.Log(TAG, " adsSlot ft " + adsSlot.fromTime + " et" + adsSlot.toTime)
        return adsSlot
    }


    /**
     * Returns the first DOWNLOADED, not-yet-played ad of the slot whose noOfSongsPlayed has
     * reached afterNsongs. For example, with afterNsongs 3, a count of 2 is skipped and a count of
     * 3 qualifies. If the first qualifying ad has no song row, it is marked played and null is
     * returned without trying later ads.
     */
    fun findAdsSongToPlay(
        context: Context,
        adsSlot: AdsSlot
    ): Ads? {
        var adsSongs =
            AppDatabase.getAppDatabase(context.applicationContext).adsDao()
                .getAdsSongsToPlay(
                    DownloadStatus.DOWNLOADED,
                    false, adsSlot.id
                )

        adsSongs.forEach {
            if (it.noOfSongsPlayed >= it.afterNsongs) {
                Util.Log(TAG, "adSong id " + it?.id + " name " + it.name)
                if (getSong(context, it.songId) != null) {
                    return it
                } else {
                    Util.Log(TAG, "mark ad status played and adSong " + null)
                    markAdSongPlayedStatus(context, it, true)
                    return null
                }


            }
        }
        Util.Log(TAG, " adSong " + null)
        return null

    }

    /**
     * Moves each DOWNLOADED ad of the slot forward by one song. An ad at or past its threshold
     * that has been played starts over: its count becomes 1 and its played flag false. Every other
     * ad's count goes up by one. For example, with afterNsongs 3, a played ad at 3 goes to 1, then
     * 2, then 3, and then findAdsSongToPlay can choose it again. An unplayed ad past its threshold
     * keeps counting and stays eligible.
     */
    fun updateSongPlayedCountInAdsTable(
        context: Context,
        adsSlot: AdsSlot
    ) {
        // Reads every ad and filters by status and slot in memory, whereas findAdsSongToPlay
        // filters in the DAO query.
        var adsSongs = AppDatabase.getAppDatabase(context.applicationContext).adsDao().getAll()
            .blockingGet()
        Util.Log(TAG, "adsSongs " + adsSongs)
        
        adsSongs.forEach {
            if (it.downloadStatus != null && it.downloadStatus == DownloadStatus.DOWNLOADED
                && it.slotId!=null && it.slotId == adsSlot.id
            ) {
                if (it.noOfSongsPlayed >= it.afterNsongs)
                    if (it.isPlayed!!) {
                        Util.Log(
                            TAG,
                            " adSong update count name " + it.name + " id " + it.id + " Played Count 1 adSong status played "
                        )
                        AppDatabase.getAppDatabase(context.applicationContext).adsDao()
                            .updateSongPlayedCount(it.id, 1)
                        AppDatabase.getAppDatabase(context.applicationContext).adsDao()
                            .updateSongPlayedStatus(it.id, false)
                    } else {
                        val count = it.noOfSongsPlayed + 1
                        Util.Log(
                            TAG,
                            " adSong update count name " + it.name + " id " + it.id + " Played Count " + count + "  adSong status not played "
                        )
                        AppDatabase.getAppDatabase(context.applicationContext).adsDao()
                            .updateSongPlayedCount(it.id, count)

                    }

                else {
                    val count = it.noOfSongsPlayed + 1
                    Util.Log(
                        TAG,
                        " adSong update count name " + it.name + " id " + it.id + " Played Count " + count + "  adSong status not played "
                    )
                    AppDatabase.getAppDatabase(context.applicationContext).adsDao()
                        .updateSongPlayedCount(it.id, count)
                }
            }
        }
    }

    /**
     * Picks the timed ad that should start while the given track plays. The track must have a file
     * and a non-zero duration. A DOWNLOADED, unplayed timing of the slot is kept when its play
     * time from Util.getAdsPlayTime lies strictly between 0 and duration seconds from now, with
     * duration compared directly with whole seconds. The earliest kept timing wins.
     */
    fun findAdTimingSongToPlay(
        context: Context,
        adsSlot: AdsSlot,
        track: Song
    ): AdTiming? {

        val mFile = IOUtil.getSongFilePath(context, track.id)
        if (!mFile.exists()) {
            return null
        }

        var adTiming: AdTiming? = null
        var slotsList: MutableList<AdTiming> = mutableListOf()
        val length = track.duration

        Util.Log(TAG, "PlayList song length  " + length + " songName " + track.name)

        if (length == 0) {
            Util.Log(TAG, "AdTiming song " + adTiming)
            return null
        }


        // Any exception while reading or timing is printed and swallowed, and the timings
        // collected before it are still used.
        try {

            val adsTiming =
                AppDatabase.getAppDatabase(context.applicationContext).adTimingDao()
                    .getAdsTimingSongToPlay(
                        DownloadStatus.DOWNLOADED,
                        false
                        ,adsSlot.id
                    )


            var playAfter = 0
            val currentTime = Util.getCurrentTime()

            // Ordering example: times of 120, 60 and 90 seconds arrive in that order. 120 gives
            // [120] and playAfter 120. Then 60 is earlier and goes to the front, giving [60,120]
            // and playAfter 60. Then 90 is appended, giving [60,120,90]. Only the first item is
            // read, and it is the earliest.
            adsTiming.forEach {
                val adsPlayTime = Util.getAdsPlayTime(it)

                val maxSeconds =
                    TimeUnit.MILLISECONDS.toSeconds(adsPlayTime.time - currentTime.time).toInt()

                if (maxSeconds > 0 && maxSeconds < length) {

                    if (playAfter == 0)
                        slotsList.add(it)
                    else {
                        if (playAfter > maxSeconds)
                            slotsList.add(0, it)
                        else
                            slotsList.add(it)
                    }
                    // playAfter is the earliest time seen so far, so the first item stays the
                    // earliest.
                    if (playAfter == 0 || maxSeconds < playAfter) playAfter = maxSeconds
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (slotsList.size > 0) {
            adTiming = slotsList[0]
            Util.Log(TAG, "AdTiming song " + adTiming.id + " name " + adTiming.name)
            // A timing whose song row is gone is marked played so later calls skip it, and this
            // call returns null.
            if (getSong(context, adTiming.songId) != null) {
                return adTiming
            } else {
                Util.Log(TAG, "mark ad status played AdTiming song " + null)
                markAdTimingSongPlayedStatus(context, adTiming, true)
                return null
            }


        }
        Util.Log(TAG, "AdTiming song " + adTiming)


        return adTiming

    }

    fun markAdTimingSongPlayedStatus(
        context: Context,
        adTimingSong: AdTiming,
        isPlayed: Boolean
    ) {

        Util.Log(
            TAG,
            "mark AdTiming Song played Status  played name " + adTimingSong.name + " id " + adTimingSong.id
        )
        AppDatabase.getAppDatabase(context.applicationContext).adTimingDao()
            .updateSongPlayedStatus(adTimingSong.id, isPlayed)
    }


    fun markAdSongPlayedStatus(context: Context, adSong: Ads, isPlayed: Boolean) {


        Util.Log(
            TAG,
            "mark adSong  Played Status  played  name " + adSong.name + " id " + adSong.id
        )
        AppDatabase.getAppDatabase(context.applicationContext).adsDao()
            .updateSongPlayedStatus(adSong.id, isPlayed)
    }

    /**
     * For every ad slot except slotId, calls the timing DAO with false and the ads DAO with 0 and
     * false, keyed by slot id. The rows of the given slot are left untouched.
     * adsSlotDao().getAll() is used here without blockingGet.
     */
    fun updateOtherSlotsSongStatus(context: Context, slotId: Int) {
        Util.Log(TAG, "update Other Slots Song Status for other then slotId $slotId")


        val oldSlots =
            AppDatabase.getAppDatabase(context.applicationContext).adsSlotDao().getAll()

        oldSlots.forEach {
            if (it.id != slotId) {
                AppDatabase.getAppDatabase(context.applicationContext).adTimingDao()
                    .updateOldSlotSongPlayedStatus(it.id, false)
                AppDatabase.getAppDatabase(context.applicationContext).adsDao()
                    .updateOtherSlotSongPlayedStatus(it.id, 0, false)
            }

        }
    }

    fun getCurrentDirectory(context: Context): SongDirectory {
        return AppDatabase.getAppDatabase(context.applicationContext).songDirectoryDao()
            .getCurrentDirectoryPath(true)
    }


    fun updateSongDirectoryIsCurrentDirectory(directory: SongDirectory, isCurrentDirectory: Boolean, context: Context) {
        AppDatabase.getAppDatabase(context.applicationContext).songDirectoryDao()
            .updateSongDirectoryIsCurrentDirectory(isCurrentDirectory,directory.id!!)
    }

    /**
     * Returns null when no current directory row exists or its path is null or empty. Otherwise it
     * returns a File for that path, whether or not the path exists on disk.
     */
    fun getCurrentSongDirectory(context: Context): File? {
        val songDirectory = AppDatabase.getAppDatabase(context.applicationContext).songDirectoryDao()
            .getCurrentDirectoryPath(true)
        return if (songDirectory != null && !songDirectory.directoryPath.isNullOrEmpty()) {
            File(songDirectory.directoryPath)
        }
        else
            null
    }


    fun deleteSongDirectory(context: Context) {
        AppDatabase.getAppDatabase(context.applicationContext).songDirectoryDao().nukeTable()
    }

    fun getSongDirectoriesFromDB(context: Context) : List<SongDirectory> {

      return  AppDatabase.getAppDatabase(context.applicationContext).songDirectoryDao().getAll().blockingGet()

    }

     /**
      * False when no selected directory row exists. Otherwise it is the inverse of isPhoneMemory,
      * which must be non-null.
      */
     fun isSelectedDirectoryIsSDCard(context: Context):Boolean
     {
        val songDirectory = AppDatabase.getAppDatabase(context.applicationContext)
            .songDirectoryDao()
            .getSelectedDirectory(true)
         return if (songDirectory != null) !songDirectory?.isPhoneMemory!! else false

     }

    fun getCustomSongsData(context: Context): List<CustomSongs> {
        return AppDatabase.getAppDatabase(context.applicationContext).customSongsDao()
            .getAll().blockingGet()

    }

    fun getDateLabelData(context: Context): List<DateLabel> {
        return AppDatabase.getAppDatabase(context.applicationContext).dateLabelDao()
            .getAll().blockingGet()

    }

    fun getDayLabelData(context: Context): List<DayLabel> {
        return AppDatabase.getAppDatabase(context.applicationContext).dayLabelDao()
            .getAll().blockingGet()

    }

    fun getPlayListData(context: Context): List<Playlist> {
        return AppDatabase.getAppDatabase(context.applicationContext).playlistDao()
            .getAll().blockingGet()

    }

    /**
     * requestDao().getAll() is returned directly without blockingGet, as adsSlotDao().getAll() is
     * in getAdsSlotData.
     */
    fun getRequestData(context: Context): List<Request> {
        return AppDatabase.getAppDatabase(context.applicationContext).requestDao()
            .getAll()

    }

    fun getSlotsData(context: Context): List<Slots> {
        return AppDatabase.getAppDatabase(context.applicationContext).slotDao()
            .getAll().blockingGet()

    }

    fun getSongsData(context: Context): List<Song> {
        return AppDatabase.getAppDatabase(context.applicationContext).songDao()
            .getAll().blockingGet()

    }



    fun getAdsLabelData(context: Context): List<AdLabels> {
        return AppDatabase.getAppDatabase(context.applicationContext).adLabelDao()
            .getAll().blockingGet()

    }


    fun getAdsData(context: Context): List<Ads> {
        return AppDatabase.getAppDatabase(context.applicationContext).adsDao()
            .getAll().blockingGet()

    }

    fun getAdsCampaignData(context: Context): List<AdsCampaign> {
        return AppDatabase.getAppDatabase(context.applicationContext).adsCampaignDao()
            .getAll().blockingGet()

    }

    fun getAdsDateLabelData(context: Context): List<AdsDateLabel> {
        return AppDatabase.getAppDatabase(context.applicationContext).adsDateLabelDao()
            .getAll().blockingGet()

    }

    fun getAdsDayLabelData(context: Context): List<AdsDayLabel> {
        return AppDatabase.getAppDatabase(context.applicationContext).adsDayLabelDao()
            .getAll().blockingGet()

    }

    fun getAdsSlotData(context: Context): List<AdsSlot> {
        return AppDatabase.getAppDatabase(context.applicationContext).adsSlotDao()
            .getAll()

    }

    fun getAdsTimingData(context: Context): List<AdTiming> {
        return AppDatabase.getAppDatabase(context.applicationContext).adTimingDao()
            .getAll().blockingGet()

    }

    // Converts a Calendar.DAY_OF_WEEK value to a Monday-based index (Monday = 0, Sunday = 6).
    fun getDayIndex(day: Int): Int {
        // Example: Monday (2) gives 0 and Saturday (7) gives 5. The value 0, which the
        // before-06:00 callers pass on a Sunday, gives 7 - 2 = 5, Saturday's index.
        val i = day - 2
        return if (i < 0) 7 - (2 - day) else i
    }


}
