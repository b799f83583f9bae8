/*
 * Room access to the playlist table: read all playlists, or one by id as a Maybe that completes
 * empty when no row matches; bulk insert; delete one playlist; and clear the table.
 */
package com.lorvivio.database

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface PlaylistDao {

    /*
    returns all playlists
     */
    @Query("SELECT * FROM playlist")
    fun getAll(): Maybe<List<Playlist>>

    /*
    returns the playlist with the given id
     */
    @Query("SELECT * FROM playlist where id = :id")
    fun findPlaylist(id: Int): Maybe<Playlist>

    /**
     * A playlist whose id already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(playlists: List<Playlist>)

    /**
     * Deletes by primary key, so only the id of the passed Playlist has to match.
     */
    @Delete
    fun delete(playlist: Playlist)

    /*
    empty the playlist table
     */
    @Query("DELETE FROM playlist")
    fun nukeTable()
}
