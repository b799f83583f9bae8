/*
 * Room entity for a row of the adlabels table, holding an ad label's text and the campaign number
 * it belongs to.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "adlabels")
class AdLabels {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "ad_campaign")
    var adCampaignId: Int = 0

    @ColumnInfo(name = "text")
    var text: String? = null
}
