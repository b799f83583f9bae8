package com.lorvivio.database

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * Data class for holding the custom songs information
 *
 * @property id reference to the row in db.
 * @property songId id of song uploaded remotely.
 * @property customId id of song uploaded by user
 * @property name name of song
 * @property artist music artist of song
 * @property trackArtwork url of the song artwork.
 * @property downloadStatus download status of song
 */
@Entity(tableName = "customsongs")
class CustomSongs() {


    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 0

    /**
     * updateTrackStatus and getCustomSongFromId match on this column, not on id.
     */
    @ColumnInfo(name = "song_id")
    var songId: Int? = 0

    @ColumnInfo(name = "custom_id")
    var customId: Int? = 0

    @ColumnInfo(name = "name")
    var name: String? = null

    @ColumnInfo(name = "track_artwork")
    var trackArtwork: String? = null

    @ColumnInfo(name = "artist")
    var artist: String? = null

    @ColumnInfo(name = "download_status")
    var downloadStatus: Int? = null


}
