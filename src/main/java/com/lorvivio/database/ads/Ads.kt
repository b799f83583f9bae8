/*
 * Room entity for the ads table, one row per ad song with its campaign, label, slot and display
 * details. afterNsongs and noOfSongsPlayed hold counts, and AdsDao rewrites noOfSongsPlayed per
 * row or per slot alongside download_status and is_played.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "ads")
class Ads {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "ad_campaign")
    var adCampaignId: Int = 0

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "albumart")
    var albumart: String? = null

    @ColumnInfo(name = "artist")
    var artist: String? = null

    @ColumnInfo(name = "album")
    var album: String? = null

    @ColumnInfo(name = "song_id")
    var songId: Int = 0

    @ColumnInfo(name = "exact")
    var exact: Boolean = false

    @ColumnInfo(name = "adlabel_id")
    var adLabelId: Int = 0

    @ColumnInfo(name = "after_n_songs")
    var afterNsongs: Int = 0

    @ColumnInfo(name = "no_of_songs_played")
    var noOfSongsPlayed: Int = 0

    /**
     * Null by default, and while slot_id is null the slot filters in AdsDao never match this row.
     */
    @ColumnInfo(name = "slot_id")
    var slotId: Int? = null

    @ColumnInfo(name = "download_status")
    var downloadStatus: Int? = 0

    @ColumnInfo(name = "is_played")
    var isPlayed: Boolean? = false
}
