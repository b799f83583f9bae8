/*
 * Room access for the adsslot table. getAll returns the list directly, while findAdSlots wraps the
 * slots for one campaign and label in an RxJava Single.
 */
package com.lorvivio.database.ads

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Single

@Dao
interface AdsSlotDao {
    @Query("SELECT * from adsslot")
    fun getAll(): List<AdsSlot>

    @Query("SELECT * FROM adsslot where ad_campaign = :ad_campaign AND adlabel_id=:adlabel_id")
    fun findAdSlots(ad_campaign:Int, adlabel_id:Int): Single<List<AdsSlot>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(adsSlot: List<AdsSlot>)

    @Query("Delete from adsslot")
    fun nukeTable()
}
