/*
 * Room access to datelabel: read every row as a Maybe, bulk insert where a row with an existing id
 * replaces the stored one, and delete all rows.
 */
package com.lorvivio.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface DateLabelDao {

    /*
    returns all labels
     */
    @Query("SELECT * FROM datelabel")
    fun getAll(): Maybe<List<DateLabel>>

    /*
    insert date labels
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(dayLabel: List<DateLabel>)


    /*
    empty the datelabel table
     */
    @Query("DELETE FROM datelabel")
    fun nukeTable()
}
