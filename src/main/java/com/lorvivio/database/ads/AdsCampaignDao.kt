/*
 * Room access for the adscampaign table: all rows as a one-shot Maybe, a bulk insert that replaces
 * rows sharing an id, and a full delete.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface AdsCampaignDao {
    @Query("SELECT * from adscampaign")
    fun getAll(): Maybe<List<AdsCampaign>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(campaign: List<AdsCampaign>)

    @Query("DELETE from adscampaign")
    fun nukeTable()
}
