/*
 * Reads and writes rows of the customsongs table as CustomSongs objects through the shared
 * RoomDatabase. The constructor builds one insertion adapter and three reusable write statements.
 * Each write method runs its SQL in a transaction that commits only if setTransactionSuccessful is
 * reached, and the acquired statements are handed back in a finally block. Reads build a one-off
 * RoomSQLiteQuery and copy each cursor row into a new CustomSongs field by field, mapping NULL in
 * song_id, custom_id and download_status to null rather than 0. getAll runs its query only when
 * the returned Maybe is subscribed, while the other three reads query at once on the calling
 * thread.
 */
package com.lorvivio.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CustomSongsDao_Impl implements CustomSongsDao {
  /**
   * Database that every statement, transaction and query in this class goes through; passed in by
   * the caller and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Turns a CustomSongs into one bound INSERT; insertAll reuses it for each element of the list.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCustomSongs;

  /**
   * Shared statements like this one are built once here and borrowed per call with acquire and
   * release, so their SQL is prepared only once.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTrackStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllDownloadStatus;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public CustomSongsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomSongs = new EntityInsertionAdapter<CustomSongs>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that would break a uniqueness constraint is skipped and the row
        // already stored stays as it is, with no exception, so re-inserting a known song does not
        // change its download_status.
        return "INSERT OR IGNORE INTO `customsongs`(`id`,`song_id`,`custom_id`,`download_status`,`name`,`artist`,`track_artwork`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CustomSongs value) {
        // id is a primitive getter and is always bound as a number; the six fields below are
        // nullable and bind SQL NULL when absent.
        stmt.bindLong(1, value.getId());
        if (value.getSongId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSongId());
        }
        if (value.getCustomId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCustomId());
        }
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getDownloadStatus());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getArtist());
        }
        if (value.getTrackArtwork() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTrackArtwork());
        }
      }
    };
    this.__preparedStmtOfUpdateTrackStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new status and placeholder 2 the song_id, which is why
        // updateTrackStatus binds its arguments in the opposite order to its parameter list.
        final String _query = "UPDATE customsongs SET download_status=? WHERE song_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table gets the same status.
        final String _query = "UPDATE customsongs SET download_status=?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM customsongs";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CustomSongs> customSongs) {
    // One transaction around the whole list, so a failure partway rolls back every row inserted
    // before it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCustomSongs.insert(customSongs);
      // Without this call endTransaction rolls back, so it must stay after the last write and
      // inside the try.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTrackStatus(int track_id, int status) {
    // The statement is borrowed before the transaction starts and given back in the finally block
    // below, so it returns to the shared pool even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrackStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Example: updateTrackStatus(42, 3) binds 3 to download_status and 42 to song_id, setting
      // status 3 on every row whose song_id is 42; the match is on song_id, not on the id column.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, track_id);
      // Matching no rows is not an error; the update simply changes nothing and still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is not handed to another caller while this
      // transaction is still open.
      __preparedStmtOfUpdateTrackStatus.release(_stmt);
    }
  }

  @Override
  public void updateAllDownloadStatus(int status) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllDownloadStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, status);
      // Runs over the whole table in one transaction, so either all rows get the new status or, on
      // failure, none do.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllDownloadStatus.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    __db.beginTransaction();
    try {
      // Removes all rows; the table itself stays.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public Maybe<List<CustomSongs>> getAll() {
    final String _sql = "SELECT * FROM customsongs";
    // Takes zero bind arguments because the SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing is read here; the query runs inside call each time the Maybe is subscribed, on
    // whatever thread the subscriber uses.
    return Maybe.fromCallable(new Callable<List<CustomSongs>>() {
      @Override
      public List<CustomSongs> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws if a column is missing, so a schema without any of these
          // seven columns fails before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
          final int _cursorIndexOfCustomId = _cursor.getColumnIndexOrThrow("custom_id");
          final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
          // Sized to the row count so the list does not grow while rows are added.
          final List<CustomSongs> _result = new ArrayList<CustomSongs>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CustomSongs _item;
            _item = new CustomSongs();
            final int _tmpId;
            // id is read with no NULL check and stored as a primitive int.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Integer _tmpSongId;
            // The isNull check keeps a NULL song_id as null; getInt alone would turn it into 0.
            if (_cursor.isNull(_cursorIndexOfSongId)) {
              _tmpSongId = null;
            } else {
              _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
            }
            _item.setSongId(_tmpSongId);
            final Integer _tmpCustomId;
            if (_cursor.isNull(_cursorIndexOfCustomId)) {
              _tmpCustomId = null;
            } else {
              _tmpCustomId = _cursor.getInt(_cursorIndexOfCustomId);
            }
            _item.setCustomId(_tmpCustomId);
            final Integer _tmpDownloadStatus;
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final String _tmpName;
            // Text columns are read without an isNull check and stored as getString returns them.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            _item.setArtist(_tmpArtist);
            final String _tmpTrackArtwork;
            _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
            _item.setTrackArtwork(_tmpTrackArtwork);
            _result.add(_item);
          }
          // An empty table yields an empty list, which the Maybe still emits as a success rather
          // than completing empty.
          return _result;
        } finally {
          // The cursor is closed even when reading a row throws, but the query object is kept so
          // the Maybe can be subscribed again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is handed back only when this callable is finalized, since later subscriptions
        // need it.
        _statement.release();
      }
    });
  }

  @Override
  public List<CustomSongs> getCustomSong(int status) {
    final String _sql = "SELECT * FROM customsongs where download_status = ?";
    // One bind argument for the single placeholder; the query runs at once on the calling thread.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfCustomId = _cursor.getColumnIndexOrThrow("custom_id");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
      // Returns an empty list, never null, when no row has the given status.
      final List<CustomSongs> _result = new ArrayList<CustomSongs>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CustomSongs _item;
        _item = new CustomSongs();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpSongId;
        if (_cursor.isNull(_cursorIndexOfSongId)) {
          _tmpSongId = null;
        } else {
          _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
        }
        _item.setSongId(_tmpSongId);
        final Integer _tmpCustomId;
        if (_cursor.isNull(_cursorIndexOfCustomId)) {
          _tmpCustomId = null;
        } else {
          _tmpCustomId = _cursor.getInt(_cursorIndexOfCustomId);
        }
        _item.setCustomId(_tmpCustomId);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _item.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpTrackArtwork;
        _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
        _item.setTrackArtwork(_tmpTrackArtwork);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query object is released right after use here, unlike getAll, because nothing can run
      // it again.
      _statement.release();
    }
  }

  @Override
  public CustomSongs getCustomSongFromId(int id) {
    // Looks up by song_id, the same column updateTrackStatus matches on, not by the id column.
    final String _sql = "SELECT * FROM customsongs where song_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfCustomId = _cursor.getColumnIndexOrThrow("custom_id");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
      final CustomSongs _result;
      // Only the first row is read; if several rows share the song_id, which one comes first is
      // not fixed because the SQL has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = new CustomSongs();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpSongId;
        if (_cursor.isNull(_cursorIndexOfSongId)) {
          _tmpSongId = null;
        } else {
          _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
        }
        _result.setSongId(_tmpSongId);
        final Integer _tmpCustomId;
        if (_cursor.isNull(_cursorIndexOfCustomId)) {
          _tmpCustomId = null;
        } else {
          _tmpCustomId = _cursor.getInt(_cursorIndexOfCustomId);
        }
        _result.setCustomId(_tmpCustomId);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _result.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final String _tmpTrackArtwork;
        _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
        _result.setTrackArtwork(_tmpTrackArtwork);
      } else {
        // No matching row gives null, so callers must check before use.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CustomSongs getCustomSongFromCustomId(int id) {
    // Same lookup as getCustomSongFromId but keyed on custom_id, with the same first-row-only and
    // null-if-absent rules.
    final String _sql = "SELECT * FROM customsongs where custom_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfCustomId = _cursor.getColumnIndexOrThrow("custom_id");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
      final CustomSongs _result;
      // Any further rows with the same custom_id are ignored.
      if(_cursor.moveToFirst()) {
        _result = new CustomSongs();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpSongId;
        if (_cursor.isNull(_cursorIndexOfSongId)) {
          _tmpSongId = null;
        } else {
          _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
        }
        _result.setSongId(_tmpSongId);
        final Integer _tmpCustomId;
        if (_cursor.isNull(_cursorIndexOfCustomId)) {
          _tmpCustomId = null;
        } else {
          _tmpCustomId = _cursor.getInt(_cursorIndexOfCustomId);
        }
        _result.setCustomId(_tmpCustomId);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _result.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final String _tmpTrackArtwork;
        _tmpTrackArtwork = _cursor.getString(_cursorIndexOfTrackArtwork);
        _result.setTrackArtwork(_tmpTrackArtwork);
      } else {
        // null when no row has this custom_id.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
