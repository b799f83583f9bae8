/*
 * Room entity for the adscampaign table: one campaign per id, with its name and its start and end
 * dates kept as plain strings.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "adscampaign")
class AdsCampaign {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "start_date")
    var startDate: String? = null

    @ColumnInfo(name = "end_date")
    var endDate: String? = null
}
