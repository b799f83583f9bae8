/*
 * Room entity for the datelabel table, pairing an integer label with a date stored as a string,
 * keyed by id.
 */
package com.lorvivio.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "datelabel")
class DateLabel {

    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "label")
    var label: Int? = null

    @ColumnInfo(name = "date")
    var date: String? = null

}
