/*
 * Room entity for the SongActivityHistory table, one row per logged activity with its type, song
 * and ad ids, client and time; SongActivityHistoryDao selects and deletes rows by the activity
 * text.
 */
package com.lorvivio.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters

@Entity(tableName = "SongActivityHistory")
@TypeConverters(GenreConverter::class)
class SongActivityHistory {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "song_type")
    var song_type: String? =null

    @ColumnInfo(name = "song_id")
    var song_id: Int? = null

    @ColumnInfo(name = "ad_id")
    var ad_id: Int? = null

    @ColumnInfo(name = "adcamp_id")
    var adcamp_id: Int = 0

    @ColumnInfo(name = "clientid")
    var clientid: Int = 0

    @ColumnInfo(name = "activity")
    var activity:String? = "played"


    @ColumnInfo(name = "activity_at")
    var activity_at:String? = null



}
