/*
 * Room access for the adsdaylabel table: read all as a Maybe, insert with replace on an id clash,
 * clear, and find one campaign's label row for a given day.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface AdsDayLabelDao {
    @Query("SELECT * FROM adsdaylabel")
    fun getAll(): Maybe<List<AdsDayLabel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(dayLabel: List<AdsDayLabel>)

    /**
     * Null when no row matches this campaign and day.
     */
    @Query("SELECT * FROM adsdaylabel where ad_campaign = :ad_campaign AND day=:day")
   fun findAdsDayLabel(ad_campaign: Int, day: Int):AdsDayLabel?

    @Query("DELETE FROM adsdaylabel")
    fun nukeTable()
}
