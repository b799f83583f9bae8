/*
 * Implements PlaylistDao on a Room database. The constructor builds the insertion adapter, the
 * delete-by-id adapter and the shared delete-all statement once, and each write method runs one of
 * them inside a transaction on __db. The two reads return Maybe values that map each cursor row
 * into a Playlist through the shared GenreConverter. The bound RoomSQLiteQuery behind each read is
 * released in the callable's finalize.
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes the playlist table. The songs column holds the id list as text written and read
 * by GenreConverter, as Playlist's @TypeConverters names it.
 */
@SuppressWarnings("unchecked")
public class PlaylistDao_Impl implements PlaylistDao {
  /**
   * This is the database handle behind every adapter, statement and query, and all transactions
   * begin and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPlaylist;

  private final GenreConverter __genreConverter = new GenreConverter();

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPlaylist;

  /**
   * It is compiled once and reused: acquire hands the statement out and release must hand it back,
   * as nukeTable does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public PlaylistDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPlaylist = new EntityInsertionAdapter<Playlist>(__db) {
      @Override
      public String createQuery() {
        // REPLACE: a playlist whose id is already stored overwrites that row.
        return "INSERT OR REPLACE INTO `playlist`(`id`,`name`,`songs`,`mode`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Playlist value) {
        // Placeholders are 1-based and follow the INSERT's column order: id, name, songs, mode.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final String _tmp;
        // [3, 7] is stored as ",3,7".
        _tmp = __genreConverter.writingStringFromList(value.getSongs());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        stmt.bindLong(4, value.getMode());
      }
    };
    // Only the id is bound, so the stored row with that id is deleted even if the passed
    // Playlist's other fields differ, and an absent id deletes nothing.
    this.__deletionAdapterOfPlaylist = new EntityDeletionOrUpdateAdapter<Playlist>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `playlist` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Playlist value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, every playlist row is removed.
        final String _query = "DELETE FROM playlist";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Playlist> playlists) {
    // One transaction for the whole list: a failing row rolls every row back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlaylist.insert(playlists);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Playlist playlist) {
    // If handle throws, setTransactionSuccessful is skipped and endTransaction rolls the deletion
    // back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfPlaylist.handle(playlist);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it is returned even when executeUpdateDelete throws.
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

  @Override
  public Maybe<List<Playlist>> getAll() {
    final String _sql = "SELECT * FROM playlist";
    // The query runs on each subscription; the list may be empty but is always emitted.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<Playlist>>() {
      @Override
      public List<Playlist> call() throws Exception {
        // The cursor is closed in finally, so it does not leak when getColumnIndexOrThrow finds no
        // such column and throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name, so the column order that SELECT * produces does not
          // matter.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSongs = _cursor.getColumnIndexOrThrow("songs");
          final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          // getCount sizes the list up front: three rows, for example, give a list of capacity 3,
          // filled in cursor order.
          final List<Playlist> _result = new ArrayList<Playlist>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Playlist _item;
            _item = new Playlist();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final List<Integer> _tmpSongs;
            final String _tmp;
            // The stored songs text goes back through the converter, and whatever it returns for
            // the column, a NULL included, is passed straight to setSongs.
            _tmp = _cursor.getString(_cursorIndexOfSongs);
            _tmpSongs = __genreConverter.gettingListFromString(_tmp);
            _item.setSongs(_tmpSongs);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            _item.setMode(_tmpMode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is returned to Room's pool only when this callable is garbage-collected, not
        // after each call, so repeated subscriptions reuse the same statement.
        _statement.release();
      }
    });
  }

  @Override
  public Maybe<Playlist> findPlaylist(int id) {
    final String _sql = "SELECT * FROM playlist where id = ?";
    // The single argument slot is bound when findPlaylist is called, not when the Maybe is
    // subscribed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return Maybe.fromCallable(new Callable<Playlist>() {
      @Override
      public Playlist call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSongs = _cursor.getColumnIndexOrThrow("songs");
          final int _cursorIndexOfMode = _cursor.getColumnIndexOrThrow("mode");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final Playlist _result;
          // Only the first matching row is read and any further rows are ignored.
          if(_cursor.moveToFirst()) {
            _result = new Playlist();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _result.setId(_tmpId);
            final List<Integer> _tmpSongs;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSongs);
            _tmpSongs = __genreConverter.gettingListFromString(_tmp);
            _result.setSongs(_tmpSongs);
            final int _tmpMode;
            _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            _result.setMode(_tmpMode);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
          } else {
            // Null from the callable makes the Maybe complete without a value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in getAll, the bound query is released only when this callable is finalized.
        _statement.release();
      }
    });
  }
}
