/*
 * Room entity for the adtiming table, where each row ties an ad campaign, label and slot to a song
 * with its display details and a time string. It also holds two flags, download_status and
 * is_played, that AdTimingDao filters on and rewrites.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "adtiming")
class AdTiming {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "ad_campaign")
    var adCampaignId: Int = 0

    @ColumnInfo(name = "song_id")
    var songId: Int = 0

    @ColumnInfo(name = "org_id")
    var org_id: Int = 0

    @ColumnInfo(name = "exact")
    var exact: Boolean = false

    @ColumnInfo(name = "adlabel_id")
    var adLabelId: Int = 0

    @ColumnInfo(name = "time")
    var time: String? = null

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "albumart")
    var albumart: String? = null

    @ColumnInfo(name = "artist")
    var artist: String? = null

    @ColumnInfo(name = "album")
    var album: String? = null

    /**
     * Null until set, and a null status never equals any value passed to the DAO's download_status
     * filters, so such rows are left out of those selects.
     */
    @ColumnInfo(name = "download_status")
    var downloadStatus: Int? = null

    @ColumnInfo(name = "slot_id")
    var slotId: Int? = 0

    @ColumnInfo(name = "is_played")
    var isPlayed: Boolean? = false
}
