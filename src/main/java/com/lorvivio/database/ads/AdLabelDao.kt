/*
 * Room data-access interface for the adlabels table: reads every label as a one-shot Maybe,
 * bulk-writes labels, replacing any row that shares an id, and empties the table.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface AdLabelDao {
    @Query("SELECT * From adlabels")
    fun getAll(): Maybe<List<AdLabels>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(adLabels: List<AdLabels>)

    @Query("DELETE from adlabels")
    fun nukeTable()
}
