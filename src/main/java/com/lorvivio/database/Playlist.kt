package com.lorvivio.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import android.arch.persistence.room.TypeConverters

/**
 * Data class for holding the songs and slots information
 *
 * @property id reference to the row in db.
 * @property songs list of song ids.
 * @property mode available status of song. @see [PlaylistModes]
 * @property name name of the playlist slots.
 */
@Entity(tableName = "playlist")
@TypeConverters(GenreConverter::class)
class Playlist {

    /**
     * The caller supplies this id, and insertAll replaces an existing playlist with the same id.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: Int = 0


    /**
     * Room cannot store a list in one column, so GenreConverter turns it into a single value and
     * back.
     */
    @ColumnInfo(name = "songs")
    var songs: List<Int>? = null

    @ColumnInfo(name="mode")
    var mode :Int = 0

    @ColumnInfo(name = "name")
    var name: String? = null
}
