/*
 * Room access for the adtiming table. getAll returns a one-shot Maybe of every row, while the
 * other reads return plain lists filtered by download status, played flag and slot, and run
 * synchronously on the calling thread. Inserts replace rows by id, and the updates change flags
 * across the whole table, for one song, for one row or for one slot.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface AdTimingDao {
    @Query("SELECT * from adtiming")
    fun getAll(): Maybe<List<AdTiming>>

    @Query("SELECT * FROM adtiming where download_status = :downloadStatus")
    fun getAdsTimingSong(downloadStatus :Int): List<AdTiming>

    @Query("SELECT * FROM adtiming WHERE id = :id")
    fun getAdTimingSong(id :Long): AdTiming

    /**
     * Picks the rows in one slot that still need playing; all three conditions must match, so a
     * row whose slot_id or is_played is null is never returned.
     */
    @Query("SELECT * FROM adtiming where download_status = :downloadStatus AND is_played=:is_played AND slot_id=:slot_id")
    fun getAdsTimingSongToPlay(downloadStatus :Int, is_played: Boolean, slot_id: Int): List<AdTiming>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(adTiming: List<AdTiming>)

    @Query("DELETE from adtiming")
    fun nukeTable()

    @Query("UPDATE adtiming SET is_played=:is_played")
    fun updateAllPlayed(is_played:Boolean)

    @Query("UPDATE adtiming SET download_status=:downloadStatus")
    fun updateAllDownloadStatus(downloadStatus:Int)

    /**
     * Matches on song_id, not the row id, so every timing row for that song gets the new status.
     */
    @Query("UPDATE adtiming SET download_status=:downloadStatus WHERE song_id = :song_id")
    fun updateTrackStatus(song_id:Int, downloadStatus :Int)

    @Query("UPDATE adtiming SET is_played=:is_played WHERE id = :id")
    fun updateSongPlayedStatus(id: Long, is_played: Boolean)

    @Query("UPDATE adtiming SET is_played=:is_played WHERE slot_id = :slot_id")
    fun updateOldSlotSongPlayedStatus(slot_id: Int, is_played: Boolean)
}
