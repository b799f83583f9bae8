/*
 * Room DAO for song_directory: finds a single directory by one of its flags, lists all directories
 * as an RxJava Maybe, bulk inserts with replace, flips the current and selected flags by id and
 * rewrites paths by storage kind.
 */
package com.lorvivio.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface SongDirectoryDao {


    @Query("SELECT * FROM song_directory where is_selected_by_user = :is_selected_by_user ")
    fun getSelectedDirectory(is_selected_by_user:Boolean) : SongDirectory

    @Query("SELECT * FROM song_directory where is_current_path = :is_current_path ")
    fun getCurrentDirectoryPath(is_current_path:Boolean?) : SongDirectory

    /**
     * The query runs when the Maybe is subscribed to, not when getAll is called.
     */
    @Query("SELECT * FROM song_directory")
    fun getAll() : Maybe<List<SongDirectory>>


    @Query("SELECT * FROM song_directory where is_phone_memory = :is_phone_memory ")
    fun getPhoneDirectory(is_phone_memory:Boolean) : SongDirectory

    /**
     * REPLACE overwrites any stored row with the same id; a row left at id 0 gets a newly
     * generated id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(songDirectories: List<SongDirectory>)


    @Query("UPDATE song_directory SET is_selected_by_user = :is_selected_by_user  WHERE id = :id")
    fun updateSongDirectoryIsSelectedByUser(is_selected_by_user: Boolean,id: Int)


    @Query("UPDATE song_directory SET is_current_path = :is_current_path  WHERE id = :id")
    fun updateSongDirectoryIsCurrentDirectory(is_current_path: Boolean,id: Int)

    /**
     * Updates every row with the given is_phone_memory value, not a single id.
     */
    @Query("UPDATE song_directory SET directory_path = :directoryPath  WHERE is_phone_memory = :is_Phone_memory")
    fun updateSDCardPath( directoryPath:String,is_Phone_memory:Boolean)


    @Query("DELETE FROM song_directory")
    fun nukeTable()

    @Delete
    fun delete(directory: SongDirectory)
}
