/*
 * Implements SongDao on a Room database, mapping Song objects to rows of the song table and back.
 * The constructor builds an insert adapter, a delete adapter and six reusable statements, all
 * bound to the same database. Every write method runs inside a transaction that commits only if no
 * exception escapes; the six statement-based writes also acquire their statement, bind arguments
 * in placeholder order and release it afterwards. Reads build a one-use query, walk the cursor and
 * copy each column into a new Song through its setters. getAll and the three finder methods defer
 * the query to subscription time through RxJava Maybe or Single, while getAllSongs, getTrack and
 * getSong query on the calling thread.
 */
package com.lorvivio.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Suppresses unchecked warnings because the adapter fields are declared with raw types, so passing
 * a List of Song or a Song into them is an unchecked call.
 */
@SuppressWarnings("unchecked")
public class SongDao_Impl implements SongDao {
  /**
   * The database every adapter, statement and query in this class runs against; it is also the
   * object that begins, marks and ends each transaction.
   */
  private final RoomDatabase __db;
  /**
   * Writes Song rows with insert-or-replace semantics; used only by insertAll.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSong;
  /**
   * Deletes one Song row matched by id; used only by delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSong;
  /**
   * Reusable statement that sets download_status and song_type for one id; shared statements must
   * be acquired before use and released afterwards so the next caller can reuse the compiled SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;
  /**
   * Reusable statement that sets download_status for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatus;
  /**
   * Reusable statement that sets download_status on every row, since it has no WHERE clause.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllDownloadStatus;
  /**
   * Reusable statement that sets track_status for one id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTrackStatus;
  /**
   * Reusable statement that sets track_status on every row.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllTrackStatus;
  /**
   * Reusable statement that removes every row of the song table.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;
  /**
   * Builds the adapters and shared statements once, so later calls only bind and execute; the SQL
   * text of each is supplied lazily by its createQuery override.
   */
  public SongDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insertion adapter pairs a fixed nine-column SQL string with a bind method that fills its
    // placeholders from a Song.
    this.__insertionAdapterOfSong = new EntityInsertionAdapter<Song>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a Song whose id already exists overwrites the old row instead of
        // failing. The column order here fixes the placeholder numbers used in bind below, so
        // adding or reordering a column means changing both together.
        return "INSERT OR REPLACE INTO `song`(`id`,`duration`,`name`,`song_type`,`artist`,`download_status`,`track_status`,`track_artwork`,`track_artwork_thumbnail`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Song value) {
        // Placeholder 1 is id and 2 is duration; these are bound directly without a null check,
        // unlike the boxed and String fields that follow.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDuration());
        // Each nullable field is bound as SQL NULL when absent, because the bind calls take a
        // non-null value; without the branch a missing name would fail instead of storing NULL.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // song_type is a boxed integer, so null is stored as NULL rather than being forced to 0;
        // the read paths below restore it as null.
        if (value.getSongType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSongType());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getArtist());
        }
        // download_status and track_status follow the same pattern, going to placeholders 6 and 7.
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getDownloadStatus());
        }
        if (value.getTrackStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTrackStatus());
        }
        // The artwork and thumbnail strings take placeholders 8 and 9, the last two columns in the
        // INSERT list.
        if (value.getTrackArtwork() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTrackArtwork());
        }
        if (value.getTrackArtwork_thumbnail() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTrackArtwork_thumbnail());
        }
      }
    };
    // The deletion adapter matches only on id, so the other fields of the Song passed in have no
    // effect on which row is removed.
    this.__deletionAdapterOfSong = new EntityDeletionOrUpdateAdapter<Song>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `song` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Song value) {
        // Only the id is bound; a Song whose id is not in the table deletes nothing and raises no
        // error.
        stmt.bindLong(1, value.getId());
      }
    };
    // SQL placeholders are download_status first, song_type second and id third; the matching
    // update method binds its arguments in that order, not in its parameter order.
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE song SET download_status=? , song_type=? WHERE id = ?";
        return _query;
      }
    };
    // Placeholders are download_status then id.
    this.__preparedStmtOfUpdateDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE song SET download_status=?  WHERE id = ?";
        return _query;
      }
    };
    // No WHERE clause, so executing this changes download_status on every row of the table.
    this.__preparedStmtOfUpdateAllDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE song SET download_status=?";
        return _query;
      }
    };
    // Placeholders are track_status then id.
    this.__preparedStmtOfUpdateTrackStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE song SET track_status=? WHERE id = ?";
        return _query;
      }
    };
    // No WHERE clause, so every row gets the same track_status.
    this.__preparedStmtOfUpdateAllTrackStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE song SET track_status=?";
        return _query;
      }
    };
    // Empties the table without dropping it; it takes no arguments.
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM song";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction, so either every Song is stored or, if any insert
   * throws, none of them are. An empty list commits an empty transaction.
   */
  @Override
  public void insertAll(List<Song> songs) {
    // setTransactionSuccessful is reached only after insert returns; if insert throws,
    // endTransaction in the finally block rolls back instead of committing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSong.insert(songs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals track's id, inside its own transaction.
   */
  @Override
  public void delete(Song track) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfSong.handle(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets download_status and song_type for one id. For update(7, 2, 1): placeholder 1 gets 2 as
   * download_status, placeholder 2 gets 1 as song_type, placeholder 3 gets 7 as the id.
   */
  @Override
  public void update(int mId, int mStatus, int type) {
    // The statement is acquired before the transaction starts and released in the finally block
    // after the transaction ends, so it goes back to the shared pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Bind indexes follow the placeholder order in the SQL text, which differs from the order of
      // the parameters.
      _stmt.bindLong(_argIndex, mStatus);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, type);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, mId);
      // executeUpdateDelete runs the UPDATE; if no row has this id it changes nothing and the
      // transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * Sets only download_status for one id, with downloadStatus at placeholder 1 and mId at
   * placeholder 2; the other columns keep their values.
   */
  @Override
  public void update(int mId, int downloadStatus) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, downloadStatus);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, mId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadStatus.release(_stmt);
    }
  }

  /**
   * Overwrites download_status on every row with the same value in one transaction; on an empty
   * table it changes nothing.
   */
  @Override
  public void updateAllDownloadStatus(int downloadStatus) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllDownloadStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, downloadStatus);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllDownloadStatus.release(_stmt);
    }
  }

  /**
   * Sets only track_status for one id; trackStatus goes to placeholder 1 and mId to placeholder 2.
   */
  @Override
  public void updateTrackStatus(int mId, int trackStatus) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrackStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, trackStatus);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, mId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTrackStatus.release(_stmt);
    }
  }

  /**
   * Overwrites track_status on every row with one value.
   */
  @Override
  public void updateAllTrackStatus(int trackStatus) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllTrackStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, trackStatus);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllTrackStatus.release(_stmt);
    }
  }

  /**
   * Deletes every row in one transaction; there is nothing to bind, so the statement runs as
   * acquired.
   */
  @Override
  public void nukeTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  /**
   * Returns a Maybe whose query runs each time it is subscribed, so each subscriber reads the
   * table as it is then. Because the Callable returns a list, even an empty one, the Maybe emits a
   * list rather than completing empty.
   */
  @Override
  public Maybe<List<Song>> getAll() {
    final String _sql = "SELECT * FROM Song";
    // The query has zero arguments; it is kept alive for the Callable and released only in
    // finalize below, since the Maybe may run it later or more than once.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Song>>() {
      @Override
      public List<Song> call() throws Exception {
        // Runs the query on whatever thread the subscription happens on; the cursor is closed in
        // the finally block after each run.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up once by name because SELECT * gives no fixed order;
          // getColumnIndexOrThrow throws if a column is missing, which stops the read instead of
          // filling Songs from the wrong columns.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
          final int _cursorIndexOfTrackStatus = _cursor.getColumnIndexOrThrow("track_status");
          final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
          final int _cursorIndexOfTrackArtworkThumbnail = _cursor.getColumnIndexOrThrow("track_artwork_thumbnail");
          // The list is presized to the cursor's row count so it does not regrow while rows are
          // added.
          final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Song _item;
            _item = new Song();
            final int _tmpId;
            // id and duration are read with getInt and no null check, so a NULL in either column
            // becomes 0 in the Song.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Integer _tmpSongType;
            // song_type is checked for NULL first because getInt on a NULL column yields 0, which
            // would be indistinguishable from a stored 0.
            if (_cursor.isNull(_cursorIndexOfSongType)) {
              _tmpSongType = null;
            } else {
              _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
            }
            _item.setSongType(_tmpSongType);
            final String _tmpArtist;
            // getString already returns null for a NULL column, so string fields need no isNull
            // branch.
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            _item.setArtist(_tmpArtist);
            final Integer _tmpDownloadStatus;
            // download_status and track_status get the same isNull branch as song_type, keeping
            // null and 0 apart.
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final Integer _tmpTrackStatus;
            if (_cursor.isNull(_cursorIndexOfTrackStatus)) {
              _tmpTrackStatus = null;
            } else {
              _tmpTrackStatus = _cursor.getInt(_cursorIndexOfTrackStatus);
            }
            _item.setTrackStatus(_tmpTrackStatus);
            final String _tmpTrackArtwork;
            _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
            _item.setTrackArtwork(_tmpTrackArtwork);
            final String _tmpTrackArtwork_thumbnail;
            _tmpTrackArtwork_thumbnail = _cursor.getString(_cursorIndexOfTrackArtworkThumbnail);
            _item.setTrackArtwork_thumbnail(_tmpTrackArtwork_thumbnail);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query is released when this Callable is garbage-collected rather than after
      // each call, because each new subscription reuses the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same row mapping as getAll, but runs the query immediately on the calling thread and returns a
   * list, empty when the table has no rows.
   */
  @Override
  public List<Song> getAllSongs() {
    final String _sql = "SELECT * FROM Song";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs before the try block, so if it throws the statement is not released here.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
      final int _cursorIndexOfTrackStatus = _cursor.getColumnIndexOrThrow("track_status");
      final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
      final int _cursorIndexOfTrackArtworkThumbnail = _cursor.getColumnIndexOrThrow("track_artwork_thumbnail");
      final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Song _item;
        _item = new Song();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Integer _tmpSongType;
        if (_cursor.isNull(_cursorIndexOfSongType)) {
          _tmpSongType = null;
        } else {
          _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
        }
        _item.setSongType(_tmpSongType);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _item.setDownloadStatus(_tmpDownloadStatus);
        final Integer _tmpTrackStatus;
        if (_cursor.isNull(_cursorIndexOfTrackStatus)) {
          _tmpTrackStatus = null;
        } else {
          _tmpTrackStatus = _cursor.getInt(_cursorIndexOfTrackStatus);
        }
        _item.setTrackStatus(_tmpTrackStatus);
        final String _tmpTrackArtwork;
        _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
        _item.setTrackArtwork(_tmpTrackArtwork);
        final String _tmpTrackArtwork_thumbnail;
        _tmpTrackArtwork_thumbnail = _cursor.getString(_cursorIndexOfTrackArtworkThumbnail);
        _item.setTrackArtwork_thumbnail(_tmpTrackArtwork_thumbnail);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and then the query object is returned to Room's pool; after
      // this neither may be used again.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a Single that lists the songs whose download_status equals the argument. The argument
   * is bound now, when findTracks is called, but the query runs only on subscription.
   */
  @Override
  public Single<List<Song>> findTracks(int downloadStatus) {
    final String _sql = "SELECT * FROM Song where download_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding happens outside the Callable, so every subscription to this Single reuses the same
    // value.
    _statement.bindLong(_argIndex, downloadStatus);
    return Single.fromCallable(new Callable<List<Song>>() {
      @Override
      public List<Song> call() throws Exception {
        // With no matching rows the cursor is empty and the Single emits an empty list, not an
        // error.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
          final int _cursorIndexOfTrackStatus = _cursor.getColumnIndexOrThrow("track_status");
          final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
          final int _cursorIndexOfTrackArtworkThumbnail = _cursor.getColumnIndexOrThrow("track_artwork_thumbnail");
          // Each matching row becomes one Song, in the order the database returns them; no ORDER
          // BY is given, so that order is not fixed.
          final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Song _item;
            _item = new Song();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Integer _tmpSongType;
            if (_cursor.isNull(_cursorIndexOfSongType)) {
              _tmpSongType = null;
            } else {
              _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
            }
            _item.setSongType(_tmpSongType);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            _item.setArtist(_tmpArtist);
            final Integer _tmpDownloadStatus;
            // A row whose download_status is NULL never matches the WHERE clause, so this branch
            // can only give null in the other query methods that use the same mapping.
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final Integer _tmpTrackStatus;
            if (_cursor.isNull(_cursorIndexOfTrackStatus)) {
              _tmpTrackStatus = null;
            } else {
              _tmpTrackStatus = _cursor.getInt(_cursorIndexOfTrackStatus);
            }
            _item.setTrackStatus(_tmpTrackStatus);
            final String _tmpTrackArtwork;
            _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
            _item.setTrackArtwork(_tmpTrackArtwork);
            final String _tmpTrackArtwork_thumbnail;
            _tmpTrackArtwork_thumbnail = _cursor.getString(_cursorIndexOfTrackArtworkThumbnail);
            _item.setTrackArtwork_thumbnail(_tmpTrackArtwork_thumbnail);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound query when the Callable is collected, for the same reason as in getAll.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Single of songs whose download_status equals any of the three arguments; if two
   * arguments share a value, a row still appears only once because the WHERE clause is tested once
   * per row.
   */
  @Override
  public Single<List<Song>> findPartiallyDownloadedSongs(int downloadStatus,
      int downloadStatusRetry, int downloadStatusFailure) {
    // The three conditions are joined with OR, so a row needs to match only one of them.
    final String _sql = "SELECT * FROM Song where download_status = ? OR download_status = ? OR download_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Placeholders 1 to 3 take downloadStatus, downloadStatusRetry and downloadStatusFailure in
    // that order; swapping them changes nothing since OR is symmetric.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadStatus);
    _argIndex = 2;
    _statement.bindLong(_argIndex, downloadStatusRetry);
    _argIndex = 3;
    _statement.bindLong(_argIndex, downloadStatusFailure);
    return Single.fromCallable(new Callable<List<Song>>() {
      @Override
      public List<Song> call() throws Exception {
        // As in the other finders, the query runs on the subscribing thread each time the Single
        // is subscribed.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
          final int _cursorIndexOfTrackStatus = _cursor.getColumnIndexOrThrow("track_status");
          final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
          final int _cursorIndexOfTrackArtworkThumbnail = _cursor.getColumnIndexOrThrow("track_artwork_thumbnail");
          // An empty result emits an empty list; the Single fails only if the query or a column
          // lookup throws.
          final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Song _item;
            _item = new Song();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Integer _tmpSongType;
            if (_cursor.isNull(_cursorIndexOfSongType)) {
              _tmpSongType = null;
            } else {
              _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
            }
            _item.setSongType(_tmpSongType);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            _item.setArtist(_tmpArtist);
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final Integer _tmpTrackStatus;
            if (_cursor.isNull(_cursorIndexOfTrackStatus)) {
              _tmpTrackStatus = null;
            } else {
              _tmpTrackStatus = _cursor.getInt(_cursorIndexOfTrackStatus);
            }
            _item.setTrackStatus(_tmpTrackStatus);
            final String _tmpTrackArtwork;
            _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
            _item.setTrackArtwork(_tmpTrackArtwork);
            final String _tmpTrackArtwork_thumbnail;
            _tmpTrackArtwork_thumbnail = _cursor.getString(_cursorIndexOfTrackArtworkThumbnail);
            _item.setTrackArtwork_thumbnail(_tmpTrackArtwork_thumbnail);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query once the Callable itself is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns a Single of songs matching both a download_status and a song_type. For findTracks(2,
   * 1) a row needs download_status 2 and song_type 1; a row with song_type NULL never matches.
   */
  @Override
  public Single<List<Song>> findTracks(int downloadStatus, int songType) {
    // AND requires both conditions, unlike the OR used in findPartiallyDownloadedSongs.
    final String _sql = "SELECT * FROM Song where download_status = ? AND song_type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // downloadStatus goes to placeholder 1 and songType to placeholder 2, the order in which they
    // appear in the SQL text.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadStatus);
    _argIndex = 2;
    _statement.bindLong(_argIndex, songType);
    return Single.fromCallable(new Callable<List<Song>>() {
      @Override
      public List<Song> call() throws Exception {
        // Runs on subscription, so the rows returned reflect the table at that moment, not when
        // findTracks was called.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
          final int _cursorIndexOfTrackStatus = _cursor.getColumnIndexOrThrow("track_status");
          final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
          final int _cursorIndexOfTrackArtworkThumbnail = _cursor.getColumnIndexOrThrow("track_artwork_thumbnail");
          final List<Song> _result = new ArrayList<Song>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Song _item;
            _item = new Song();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Integer _tmpSongType;
            if (_cursor.isNull(_cursorIndexOfSongType)) {
              _tmpSongType = null;
            } else {
              _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
            }
            _item.setSongType(_tmpSongType);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            _item.setArtist(_tmpArtist);
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final Integer _tmpTrackStatus;
            if (_cursor.isNull(_cursorIndexOfTrackStatus)) {
              _tmpTrackStatus = null;
            } else {
              _tmpTrackStatus = _cursor.getInt(_cursorIndexOfTrackStatus);
            }
            _item.setTrackStatus(_tmpTrackStatus);
            final String _tmpTrackArtwork;
            _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
            _item.setTrackArtwork(_tmpTrackArtwork);
            final String _tmpTrackArtwork_thumbnail;
            _tmpTrackArtwork_thumbnail = _cursor.getString(_cursorIndexOfTrackArtworkThumbnail);
            _item.setTrackArtwork_thumbnail(_tmpTrackArtwork_thumbnail);
            _result.add(_item);
          }
          // The list may be empty; it is never null.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the bound query when this Callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one song that matches a download status, a track status and an id at once; returns
   * null if no row satisfies all three, even when a row with that id exists.
   */
  @Override
  public Song getTrack(int downloadStatus, int mStatus, int id) {
    // Placeholder order is download_status, track_status, id, and the bindings below follow it:
    // downloadStatus to 1, mStatus to 2, id to 3.
    final String _sql = "SELECT * FROM Song where download_status = ? AND track_status =? AND id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadStatus);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mStatus);
    _argIndex = 3;
    _statement.bindLong(_argIndex, id);
    // Runs synchronously on the calling thread, unlike the Single-based finders.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
      final int _cursorIndexOfTrackStatus = _cursor.getColumnIndexOrThrow("track_status");
      final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
      final int _cursorIndexOfTrackArtworkThumbnail = _cursor.getColumnIndexOrThrow("track_artwork_thumbnail");
      final Song _result;
      // Only the first row is read; if several rows matched, the rest would be ignored. An empty
      // cursor sends control to the else branch and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Song();
        final int _tmpId;
        // Same column-to-setter mapping as the list methods, applied once to the single result.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Integer _tmpSongType;
        if (_cursor.isNull(_cursorIndexOfSongType)) {
          _tmpSongType = null;
        } else {
          _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
        }
        _result.setSongType(_tmpSongType);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _result.setDownloadStatus(_tmpDownloadStatus);
        final Integer _tmpTrackStatus;
        if (_cursor.isNull(_cursorIndexOfTrackStatus)) {
          _tmpTrackStatus = null;
        } else {
          _tmpTrackStatus = _cursor.getInt(_cursorIndexOfTrackStatus);
        }
        _result.setTrackStatus(_tmpTrackStatus);
        final String _tmpTrackArtwork;
        _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
        _result.setTrackArtwork(_tmpTrackArtwork);
        final String _tmpTrackArtwork_thumbnail;
        _tmpTrackArtwork_thumbnail = _cursor.getString(_cursorIndexOfTrackArtworkThumbnail);
        _result.setTrackArtwork_thumbnail(_tmpTrackArtwork_thumbnail);
      } else {
        // Callers must handle null; no exception signals that the song was not found.
        _result = null;
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query whether the lookup found a row, found none or
      // threw after the query ran.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the song with the given id on the calling thread, or null if the table has no such id.
   */
  @Override
  public Song getSong(int id) {
    final String _sql = "SELECT * FROM Song where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is the only argument, bound to placeholder 1.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
      final int _cursorIndexOfTrackStatus = _cursor.getColumnIndexOrThrow("track_status");
      final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
      final int _cursorIndexOfTrackArtworkThumbnail = _cursor.getColumnIndexOrThrow("track_artwork_thumbnail");
      final Song _result;
      // moveToFirst is false when no row matched, which leads to the null result below; any
      // further rows with the same id would be ignored.
      if(_cursor.moveToFirst()) {
        _result = new Song();
        final int _tmpId;
        // Fields are copied in the same way as in getTrack, so NULL integer columns other than id
        // and duration stay null in the Song.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Integer _tmpSongType;
        if (_cursor.isNull(_cursorIndexOfSongType)) {
          _tmpSongType = null;
        } else {
          _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
        }
        _result.setSongType(_tmpSongType);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _result.setDownloadStatus(_tmpDownloadStatus);
        final Integer _tmpTrackStatus;
        if (_cursor.isNull(_cursorIndexOfTrackStatus)) {
          _tmpTrackStatus = null;
        } else {
          _tmpTrackStatus = _cursor.getInt(_cursorIndexOfTrackStatus);
        }
        _result.setTrackStatus(_tmpTrackStatus);
        final String _tmpTrackArtwork;
        _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
        _result.setTrackArtwork(_tmpTrackArtwork);
        final String _tmpTrackArtwork_thumbnail;
        _tmpTrackArtwork_thumbnail = _cursor.getString(_cursorIndexOfTrackArtworkThumbnail);
        _result.setTrackArtwork_thumbnail(_tmpTrackArtwork_thumbnail);
      } else {
        // A missing id gives null rather than an empty Song.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns both even if the mapping
      // throws partway through.
      _cursor.close();
      _statement.release();
    }
  }
}
