/*
 * Room access for the ads table. getAll wraps the full table in a Maybe, while the other reads
 * return plain lists and run synchronously on the calling thread. The updates move rows through
 * the played and download states by row id, by song or by slot.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface AdsDao {
    @Query("SELECT * from ads")
    fun getAll(): Maybe<List<Ads>>

    /**
     * Same rows as getAll, but returned directly rather than through a Maybe.
     */
    @Query("SELECT * FROM ads")
    fun getAdsSongsToUpdatePlaycount(): List<Ads>

    @Query("SELECT * FROM ads where download_status = :downloadStatus")
    fun getAdsSong(downloadStatus :Int): List<Ads>

    @Query("SELECT * FROM ads where download_status = :downloadStatus AND is_played=:is_played AND slot_id=:slot_id")
    fun getAdsSongsToPlay(downloadStatus :Int, is_played: Boolean, slot_id: Int): List<Ads>

    @Query("SELECT * FROM ads where id = :id")
    fun getAds(id :Long): Ads

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ads: List<Ads>)

    @Query("DELETE from ads")
    fun nukeTable()

    @Query("UPDATE ads SET no_of_songs_played=:count WHERE id = :id")
    fun updateSongPlayedCount(id: Long, count : Int)

    @Query("UPDATE ads SET is_played=:is_played WHERE id = :id")
    fun updateSongPlayedStatus(id: Long, is_played: Boolean)

    /**
     * Resets a whole slot at once: every row with this slot_id gets the same played flag and
     * played count.
     */
    @Query("UPDATE ads SET is_played =:is_played, no_of_songs_played = :no_of_songs_played WHERE slot_id = :slot_id")
    fun updateOtherSlotSongPlayedStatus(slot_id: Int, no_of_songs_played : Int, is_played: Boolean)

    @Query("UPDATE ads SET download_status=:downloadStatus")
    fun updateAllDownloadStatus(downloadStatus:Int)

    /**
     * Matches on song_id, not the row id, so every ad row for that song changes.
     */
    @Query("UPDATE ads SET download_status=:downloadStatus WHERE song_id = :id")
    fun updateTrackStatus(id:Int, downloadStatus :Int)
}
