/*
 * Room entity for the slots table, holding a playlist, an occasion, a label, a from/to time range
 * stored as strings and whether requests are allowed; only id is non-null.
 */
package com.lorvivio.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "slots")
class Slots{

    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: Int = 0

    @ColumnInfo(name = "playList")
    var playlist: String? = null

    @ColumnInfo(name = "occasion")
    var occasion: String? = null


    @ColumnInfo(name = "allow_requests")
    var allowRequest: Boolean? = false


    @ColumnInfo(name = "label")
    var label: Int? = null

    @ColumnInfo(name = "from_time")
    var fromTime: String? = null


    @ColumnInfo(name = "to_time")
    var toTime: String? = null




}
