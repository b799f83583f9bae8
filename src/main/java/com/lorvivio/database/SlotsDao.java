/*
 * Declares Room access to the slots table: lookup by label and a full read return RxJava types,
 * insertAll replaces rows with conflicting keys, and nukeTable deletes every row.
 */
package com.lorvivio.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface SlotsDao {

    @Query("SELECT * FROM slots where label = :label")
    Single<List<Slots>> findSlots(int label);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Slots> slots);

    @Query("SELECT * FROM slots")
    Maybe<List<Slots>> getAll();

    @Query("DELETE FROM slots")
    void nukeTable();
}
