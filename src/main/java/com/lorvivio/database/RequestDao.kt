/*
 * Room DAO for the requests table: lookups by id or song_id, lists filtered by download_status and
 * optionally is_played, and updates to those two columns.
 */
package com.lorvivio.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface RequestDao{

    @Query("SELECT * FROM requests where id = :id")
    fun getRequestFromId(id:Int) : Request

    @Query("SELECT * FROM requests where song_id = :songId")
    fun getRequstedSongFromId(songId:Int) : Request


    @Query("SELECT * FROM requests")
    fun getAll() : List<Request>

    @Query("SELECT * FROM requests where download_status = :downloadStatus")
    fun getRequstedSong(downloadStatus: Int) : List<Request>

    /**
     * Ranks by votes, highest first, then by created_at compared as text; with votes 5, 3, 3 the 5
     * comes first and the two 3s follow in created_at order.
     */
    @Query("SELECT * FROM requests where download_status = :downloadStatus order by votes desc,created_at asc")
    fun getRequstedSongNotCompletedDownloaded(downloadStatus: Int) : List<Request>

    @Query("SELECT * FROM requests where download_status = :downloadStatus AND is_played =:isPlayed order by votes desc,created_at asc")
    fun getRequstedSongPlayble(downloadStatus: Int,isPlayed:Boolean) : List<Request>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(requests: List<Request>)

    /**
     * Matches on song_id, so every request for that song changes; the Boolean overload below
     * matches on the request id instead.
     */
    @Query("UPDATE requests SET download_status=:downloadStatus WHERE song_id = :id")
    fun updateTrackStatus(id:Int,downloadStatus:Int)

    @Query("UPDATE requests SET is_played=:isPlayed WHERE id = :id")
    fun updateTrackStatus(id:Int,isPlayed:Boolean)

    /**
     * Affects every row.
     */
    @Query("UPDATE requests SET download_status=:downloadStatus")
    fun updateAllDownloadStatus(downloadStatus:Int)



    @Query("DELETE FROM requests")
     fun nukeTable()


   }
