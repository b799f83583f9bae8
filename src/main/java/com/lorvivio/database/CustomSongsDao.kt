/*
 * Room queries over the customsongs table: read all rows, or rows by song_id, custom_id or
 * download status; set the download status for one track or for every row; bulk insert; and clear
 * the table.
 */
package com.lorvivio.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface CustomSongsDao {

    /*
    return all songs
     */
    @Query("SELECT * FROM customsongs")
    fun getAll(): Maybe<List<CustomSongs>>

    /**
     * Returns a plain row, not a Maybe; if several rows share a song_id, Room returns the first.
     */
    @Query("SELECT * FROM customsongs where song_id = :songId")
    fun getCustomSongFromId(songId : Int) : CustomSongs

    @Query("SELECT * FROM customsongs where custom_id = :custom_id")
    fun getCustomSongFromCustomId(custom_id : Int) : CustomSongs

    /**
     * There is no WHERE clause, so this overwrites download_status on every row.
     */
    @Query("UPDATE customsongs SET download_status=:downloadStatus")
    fun updateAllDownloadStatus(downloadStatus: Int)

    /**
     * Matches on song_id, not on the id primary key.
     */
    @Query("UPDATE customsongs SET download_status=:downloadStatus WHERE song_id = :id")
    fun updateTrackStatus(id : Int ,downloadStatus: Int)


    /*
    returns songs with the given download status
     */
    @Query("SELECT * FROM customsongs where download_status = :downloadStatus")
    fun getCustomSong(downloadStatus: Int): List<CustomSongs>

    /*
    insert all songs
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(customSongs: List<CustomSongs>)

    /*
    empty the customsongs table
     */
    @Query("DELETE FROM customsongs")
    fun nukeTable()

}
