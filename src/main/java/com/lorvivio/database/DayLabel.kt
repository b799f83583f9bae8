/*
 * Room entity for the daylabel table, pairing an integer label with an integer day, keyed by id.
 */
package com.lorvivio.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "daylabel")
class DayLabel {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "label")
    var label: Int? = null

    @ColumnInfo(name = "day")
    var day: Int? = null
}
