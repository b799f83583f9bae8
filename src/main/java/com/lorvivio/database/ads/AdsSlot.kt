/*
 * Room entity for the adsslot table: a time window, with its from and to times as strings, for a
 * given campaign and label, keyed by slot id.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "adsslot")
class AdsSlot {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "ad_campaign")
    var adCampaignId: Int = 0

    @ColumnInfo(name = "adlabel_id")
    var adLabelId: Int = 0

    @ColumnInfo(name = "from_time")
    var fromTime: String? = null

    @ColumnInfo(name = "to_time")
    var toTime: String? = null
}
