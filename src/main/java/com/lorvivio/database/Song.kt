/*
 * Room entity for the song table: a caller-assigned id plus nullable type, status, artwork,
 * download status, name and artist columns.
 */
package com.lorvivio.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "song")
class Song{

    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: Int = 0

    @ColumnInfo(name = "song_type")
    var songType: Int? = null

    @ColumnInfo(name = "track_status")
    var trackStatus: Int? = null

    @ColumnInfo(name = "track_artwork")
    var trackArtwork: String? = null

    @ColumnInfo(name = "track_artwork_thumbnail")
    var trackArtwork_thumbnail: String? = null

    @ColumnInfo(name = "download_status")
    var downloadStatus: Int? = null


    /**
     * Non-null and defaults to 0, unlike the other integer columns, so an unset duration reads as
     * 0 rather than null.
     */
    @ColumnInfo(name = "duration")
    var duration: Int = 0

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "artist")
    var artist: String? = null
}
