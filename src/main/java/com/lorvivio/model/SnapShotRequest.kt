/*
 * Defines the Moshi-mapped, Parcelable model for a snapshot payload whose JSON nests everything
 * under a single "data" key. SnapShotRequest wraps one SnapShotData, and SnapShotData holds one
 * list per section: songs, playlists, schedule label maps, slots and advertising records. Each
 * nested record type maps snake_case JSON keys onto Kotlin properties through @Json, so a renamed
 * property keeps its wire name. @Parcelize generates the Parcelable code, so the whole tree can be
 * handed between Android components as a single value.
 */
package com.lorvivio.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class SnapShotRequest(
    @Json(name = "data") val data: SnapShotData
) :
    Parcelable {
    /**
     * None of the thirteen lists has a default, so building this in Kotlin needs every section,
     * even an empty one. JSON key matching is case-sensitive: the campaign list is read only from
     * "Adcampaign" with a capital A. The slots come from "slots" but are exposed as slotList.
     */
    @Parcelize
    data class SnapShotData(
        @Json(name = "customsongs") var customsongs: List<CustomSongs>,
        @Json(name = "playlist") val playlist: List<PlaylistResponse.PlayLists>,
        @Json(name = "songs") val songs: List<Song>,
        @Json(name = "datelabelmaps") val datelabelmaps: List<ScheduleResponse.DateLabelList>,
        @Json(name = "daylabelmaps") val daylabelmaps: List<ScheduleResponse.DayLabelList>,
        @Json(name = "slots") val slotList: List<Slots>,
        @Json(name = "addatelabelmaps") val adDateLabelMaps: List<AdCampaignResponse.DateLabelList>,
        @Json(name = "addaylabelmaps") val adDayLabelMaps: List<AdCampaignResponse.DayLabelList>,
        @Json(name = "Adcampaign") val adCampaign: List<AdCampaignResponse.AdCampaignList>,
        @Json(name = "adlabels") val adLabels: List<LabelsList>,
        @Json(name = "adslot") val adslot: List<AdSlots>,
        @Json(name = "ads") val ads: List<Ads>,
        @Json(name = "adTimings") val adTimings: List<AdTimings>

    ) :
        Parcelable {

        /**
         * Every field has a default, so CustomSongs() yields id 0 and empty strings. Because the
         * fields are var, equality and hash codes follow later mutation.
         */
        @Parcelize
        data class CustomSongs(
            @Json(name = "custom_id") var customId: Int = 0,
            @Json(name = "song_id") var songId: Int = 0,
            @Json(name = "id") var id: Int = 0,
            @Json(name = "song_name") var name: String = "",
            @Json(name = "artist") var artist: String = "",
            @Json(name = "download_status") var download_status: Int = 0,
            @Json(name = "song_albumart") var albumArt: String = ""
        ) : Parcelable


        /**
         * Song holds both a full album-art address and a separate thumbnail, each defaulting to
         * "".
         */
        @Parcelize
        data class Song(
            @Json(name = "id") var id: Int = 0,
            @Json(name = "duration") var duration: Int = 0,
            @Json(name = "name") var name: String = "",
            @Json(name = "albumart") var albumArt: String = "",
            @Json(name = "albumartThumbnail") var albumartThumbnail: String = "",
            @Json(name = "artist") var artist: String = "",
            @Json(name = "song_type") var song_type: Int = 0,
            @Json(name = "download_status") var download_status: Int = 0,
            @Json(name = "track_status") var track_status: Int = 0
        ) : Parcelable

        /**
         * Only occasion and playlist are nullable. Their default "" applies when the argument is
         * omitted, while an explicit null stays null. The other fields have no default and must
         * always be supplied.
         */
        @Parcelize
        data class Slots(
            @Json(name = "allow_requests") val allowRequest: Boolean,
            @Json(name = "from_time") val fromTime: String,
            @Json(name = "to_time") val toTime: String,
            @Json(name = "id") val id: Int,
            @Json(name = "occasion") val occasion: String? = "",
            @Json(name = "playlist") val playlist: String? = "",
            @Json(name = "label") val label: Int
        ) : Parcelable

        /**
         * ad_campaign has no default, so a caller must always pass it, even though id and text may
         * be omitted.
         */
        @Parcelize
        data class LabelsList(
            @Json(name = "id") val id: Int = 0,
            @Json(name = "text") val text: String = "",
            @Json(name = "ad_campaign") val ad_campaign: Int
        ) : Parcelable

        /**
         * The slot times are kept as raw strings, so comparing or ordering them is left to
         * callers.
         */
        @Parcelize
        data class AdSlots(
            @Json(name = "from_time") val from_time: String = "",
            @Json(name = "to_time") val to_time: String = "",
            @Json(name = "id") val id: Int = 0
        ) : Parcelable


        /**
         * The id here is a Long, unlike the Int ids in the song and slot types. The positional
         * fields after_n_songs and exact, and the counters is_played and no_of_songs_played, are
         * var so that they can be updated in place.
         */
        @Parcelize
        data class Ads(
            @Json(name = "album") var album: String = "",
            @Json(name = "song_id") var song_id: Int = 0,
            @Json(name = "name") var name: String = "",
            @Json(name = "artist") var artist: String = "",
            @Json(name = "albumart") var albumart: String = "",
            @Json(name = "after_n_songs") var after_n_songs: Int = 0,
            @Json(name = "exact") var exact: Boolean = false,
            @Json(name = "id") var id: Long = 0L,
            @Json(name = "download_status") var download_status: Int = 0,
            @Json(name = "slot_id") var slot_id: Int = 0,
            @Json(name = "is_played") var is_played: Boolean = false,
            @Json(name = "no_of_songs_played") var no_of_songs_played: Int = 0,
            @Json(name = "ad_campaign") var ad_campaign: Int = 0,
            @Json(name = "adlabel_id") var adlabel_id: Int = 0
        ) : Parcelable


        /**
         * AdTimings carries a single time string where Ads has after_n_songs. Like Ads, it keeps a
         * mutable is_played flag and a Long id.
         */
        @Parcelize
        data class AdTimings(
            @Json(name = "id") var id: Long = 0L,
            @Json(name = "download_status") var download_status: Int = 0,
            @Json(name = "org_id") var org_id: Int = 0,
            @Json(name = "slot_id") var slot_id: Int = 0,
            @Json(name = "song_id") var song_id: Int = 0,
            @Json(name = "name") var name: String = "",
            @Json(name = "artist") var artist: String = "",
            @Json(name = "is_played") var is_played: Boolean = false,
            @Json(name = "albumart") var albumart: String = "",
            @Json(name = "time") var time: String = "",
            @Json(name = "exact") var exact: Boolean = false,
            @Json(name = "ad_campaign") var ad_campaign: Int = 0,
            @Json(name = "adlabel_id") var adlabel_id: Int = 0
        ) : Parcelable

    }

}
