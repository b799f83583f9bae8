/*
 * Room entity for one row of the requests table, accessed through RequestDao, whose queries filter
 * on download_status and is_played and sort by votes and created_at.
 */
package com.lorvivio.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "requests")
class Request {
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: Int = 0

    @ColumnInfo(name = "song_id")
    var songId: Int? = 0


    @ColumnInfo(name = "votes")
    var votes: Int? = 0

    @ColumnInfo(name = "created_at")
    var createdAt: String? = ""

    @ColumnInfo(name = "is_played")
    var isPlayed: Boolean? = false

    @ColumnInfo(name = "download_status")
    var downloadStatus: Int? = null

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "artist")
    var artist: String? = null

    @ColumnInfo(name = "track_artwork")
    var trackArtwork: String? = null
}
