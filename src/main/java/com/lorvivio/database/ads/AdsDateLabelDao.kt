/*
 * Room access for the adsdatelabel table: read all, insert with replace on an id clash, clear, and
 * look up one campaign's label row for a date.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface AdsDateLabelDao {

    @Query("SELECT * from adsdatelabel")
    fun getAll(): Maybe<List<AdsDateLabel>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(dateLabel: List<AdsDateLabel>)


    /**
     * Returns null when no row matches, and the date must equal the stored string exactly.
     */
    @Query("SELECT * FROM adsdatelabel where ad_campaign = :ad_campaign AND date=:date")
    fun findAdsDateLabel(ad_campaign: Int, date: String): AdsDateLabel?

    @Query("DELETE from adsdatelabel")
    fun nukeTable()
}
