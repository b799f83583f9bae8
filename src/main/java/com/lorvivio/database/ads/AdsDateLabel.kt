/*
 * Room entity for the adsdatelabel table, linking a campaign and a label number to a date held as
 * a string.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "adsdatelabel")
class AdsDateLabel {

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "ad_campaign")
    var adCampaign: Int? = null

    @ColumnInfo(name = "ad_label")
    var adLabel: Int? = null

    @ColumnInfo(name = "date")
    var date: String? = null
}
