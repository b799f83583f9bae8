/*
 * Declares the Room queries for the Song table. They read all songs or songs by id, download
 * status and type, update the download and track status columns, and bulk insert and delete. Room
 * supplies the implementing class.
 */
package com.lorvivio.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface SongDao {
    @Query("SELECT * FROM Song")
    Maybe<List<Song>> getAll();

    @Query("SELECT * FROM Song")
    List<Song> getAllSongs();

    @Query("SELECT * FROM Song where id = :id")
    Song getSong(int id);

    @Query("SELECT * FROM Song where download_status = :download_status")
    Single<List<Song>> findTracks(final int download_status);

    /**
     * This overload also narrows by song_type. Both findTracks forms emit an empty list when
     * nothing matches.
     */
    @Query("SELECT * FROM Song where download_status = :download_status AND song_type=:song_type")
    Single<List<Song>> findTracks(final int download_status, final int song_type);

    /**
     * A row matches if its download_status equals any one of the three values passed in.
     */
    @Query("SELECT * FROM Song where download_status = :downloading OR download_status = :partiallyDownloaded OR download_status = :errorDownloading")
    Single<List<Song>> findPartiallyDownloadedSongs(
            final int downloading,
            final int partiallyDownloaded,
            final int errorDownloading);

    /**
     * Returns one Song, or null when no row meets all three conditions.
     */
    @Query("SELECT * FROM Song where download_status = :download_status AND track_status =:trackStatus AND id =:id")
    Song getTrack(final int download_status,
                  final int trackStatus,
                  final int id);

    @Query("DELETE FROM song")
    public void nukeTable();

    /**
     * No WHERE clause, so every song's download_status is overwritten.
     */
    @Query("UPDATE song SET download_status=:download_status")
    public void updateAllDownloadStatus(final int download_status);

    @Query("UPDATE song SET download_status=:download_status  WHERE id = :id")
    void update(final int id, final int download_status);

    @Query("UPDATE song SET download_status=:download_status , song_type=:song_type WHERE id = :id")
    void update(final int id, final int download_status, final int song_type);

    /**
     * REPLACE overwrites a stored song that clashes on a key instead of failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Song> songs);

    /**
     * Room finds the row to delete by the entity's primary key.
     */
    @Delete
    void delete(Song song);

    /**
     * Like updateAllDownloadStatus, this sets the column on every row.
     */
    @Query("UPDATE song SET track_status=:track_status")
    void updateAllTrackStatus(int track_status);

    @Query("UPDATE song SET track_status=:track_status WHERE id = :id")
    void updateTrackStatus(int id, int track_status);
}
