/*
 * Room access to daylabel: read all rows as a Maybe, bulk insert that replaces rows whose id
 * already exists, and empty the table. Inserting the same list twice still leaves one row per id.
 */
package com.lorvivio.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface DayLabelDao {

    /*
returns all labels
 */
    @Query("SELECT * FROM daylabel")
    fun getAll(): Maybe<List<DayLabel>>

    /*
    insert day labels
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(dayLabel: List<DayLabel>)


    /*
empty the daylabel table
 */
    @Query("DELETE FROM daylabel")
    fun nukeTable()

}
