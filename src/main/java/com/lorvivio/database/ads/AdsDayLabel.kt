/*
 * Room entity for the adsdaylabel table, linking a campaign and a label number to a day held as an
 * integer.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "adsdaylabel")
class AdsDayLabel {

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "ad_campaign")
    var adCampaign: Int? = null

    @ColumnInfo(name = "ad_label")
    var adLabel: Int? = null

    @ColumnInfo(name = "day")
    var day: Int? = null
}
