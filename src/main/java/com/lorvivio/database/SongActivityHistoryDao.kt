/*
 * Room DAO for SongActivityHistory: inserts rows, and reads or deletes them either all at once, by
 * id, or by matching the activity column against a caller-given string.
 */
package com.lorvivio.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface SongActivityHistoryDao {


    @Insert(onConflict = OnConflictStrategy.REPLACE)
     fun create(songActivityHistory: SongActivityHistory)

    @Query("select * from SongActivityHistory")
    fun fetchAll() : List<SongActivityHistory>

    /**
     * Returns at most 30 matching rows; with no ORDER BY, which 30 is not fixed by the query.
     */
    @Query("SELECT * FROM SongActivityHistory where  activity=:played LIMIT 30")
    fun getPlayedHistory(played:String) :List<SongActivityHistory>

    @Query("SELECT * FROM SongActivityHistory where  activity=:downloaded LIMIT 30")
    fun getDownloadedHistory(downloaded:String) :List<SongActivityHistory>

    @Query("SELECT * FROM SongActivityHistory where  activity=:deleted LIMIT 30")
    fun getdeletedFilesHistory(deleted:String) :List<SongActivityHistory>


    @Query("DELETE FROM SongActivityHistory")
    fun nukeTable()

    @Query("DELETE FROM SongActivityHistory where activity=:deleted")
    fun deleteHistoryOfDeletedFiles(deleted:String)


    @Query("DELETE FROM SongActivityHistory where activity=:played")
    fun deletePlayedHistory(played:String)


    @Query("DELETE FROM SongActivityHistory where id=:id")
    fun deleteHistoryActivity(id:Int)

}
