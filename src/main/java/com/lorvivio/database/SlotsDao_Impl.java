/*
 * Reads and writes rows of the slots table through Room. An insertion adapter maps each Slots
 * object onto seven placeholders, a shared DELETE statement empties the table, and two RxJava
 * queries map cursor rows back into Slots objects. Writes run at once inside a transaction on the
 * calling thread. getAll and findSlots only build a Maybe or Single, and the query runs each time
 * that is subscribed. Column order, names and null handling must stay in step between the insert
 * and both read loops.
 */
package com.lorvivio.database;

import android.arch.persistence.db.SupportSQLiteStatement;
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

public class SlotsDao_Impl implements SlotsDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused by every insertAll call; it prepares the INSERT OR REPLACE text
   * once and binds one Slots per row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSlots;

  /**
   * Holds one prepared DELETE that nukeTable acquires and must release after each use so it can be
   * acquired again.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public SlotsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSlots = new EntityInsertionAdapter<Slots>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with a stored row on a unique or primary key deletes
        // the stored row and writes the new one, so inserting a slot that is already present
        // overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `slots`(`id`,`label`,`allow_requests`,`from_time`,`to_time`,`playList`,`occasion`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Slots value) {
        // Placeholder numbers follow the column list above, from 1 id to 7 occasion; id is bound
        // with no null check.
        stmt.bindLong(1, value.getId());
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLabel());
        }
        final Integer _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0. A null Boolean
        // stays null, so the column holds NULL rather than a false value.
        _tmp = value.getAllowRequest() == null ? null : (value.getAllowRequest() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getFromTime() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFromTime());
        }
        if (value.getToTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getToTime());
        }
        if (value.getPlaylist() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPlaylist());
        }
        if (value.getOccasion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOccasion());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM slots";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Slots> obj) {
    // The whole list goes in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows this call already wrote. An empty list
    // commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSlots.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The statement is taken before the transaction opens and handed back in finally after
    // endTransaction, so it is released whether the delete succeeds or throws.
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
  public Maybe<List<Slots>> getAll() {
    final String _sql = "SELECT * FROM slots";
    // Acquired once here and shared by every subscription to the returned Maybe; it is released in
    // finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Nothing runs until subscription, on whatever thread the subscriber uses. An empty table
    // still yields a non-null empty list, so the Maybe emits that list rather than completing
    // empty.
    return Maybe.fromCallable(new Callable<List<Slots>>() {
      @Override
      public List<Slots> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop; a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfAllowRequest = _cursor.getColumnIndexOrThrow("allow_requests");
          final int _cursorIndexOfFromTime = _cursor.getColumnIndexOrThrow("from_time");
          final int _cursorIndexOfToTime = _cursor.getColumnIndexOrThrow("to_time");
          final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playList");
          final int _cursorIndexOfOccasion = _cursor.getColumnIndexOrThrow("occasion");
          final List<Slots> _result = new ArrayList<Slots>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Slots _item;
            _item = new Slots();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Integer _tmpLabel;
            // getInt would turn a NULL label into 0, so isNull is checked first to keep null and 0
            // apart.
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getInt(_cursorIndexOfLabel);
            }
            _item.setLabel(_tmpLabel);
            final Boolean _tmpAllowRequest;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAllowRequest)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAllowRequest);
            }
            // Any nonzero value reads as true. For example, a stored 2 comes back as true and is
            // written back as 1 on the next insert.
            _tmpAllowRequest = _tmp == null ? null : _tmp != 0;
            _item.setAllowRequest(_tmpAllowRequest);
            final String _tmpFromTime;
            // getString returns null for a NULL column, so the text columns need no isNull check.
            _tmpFromTime = _cursor.getString(_cursorIndexOfFromTime);
            _item.setFromTime(_tmpFromTime);
            final String _tmpToTime;
            _tmpToTime = _cursor.getString(_cursorIndexOfToTime);
            _item.setToTime(_tmpToTime);
            final String _tmpPlaylist;
            _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
            _item.setPlaylist(_tmpPlaylist);
            final String _tmpOccasion;
            _tmpOccasion = _cursor.getString(_cursorIndexOfOccasion);
            _item.setOccasion(_tmpOccasion);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Slots>> findSlots(int label) {
    // Rows whose label is NULL never match label = ?, because a comparison with NULL is not true
    // in SQL.
    final String _sql = "SELECT * FROM slots where label = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // label is bound now, so every later subscription queries with this same value.
    _statement.bindLong(_argIndex, label);
    // Emits the matching list, which is empty when no slot has this label, or signals an error if
    // the query or the mapping throws.
    return Single.fromCallable(new Callable<List<Slots>>() {
      @Override
      public List<Slots> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfAllowRequest = _cursor.getColumnIndexOrThrow("allow_requests");
          final int _cursorIndexOfFromTime = _cursor.getColumnIndexOrThrow("from_time");
          final int _cursorIndexOfToTime = _cursor.getColumnIndexOrThrow("to_time");
          final int _cursorIndexOfPlaylist = _cursor.getColumnIndexOrThrow("playList");
          final int _cursorIndexOfOccasion = _cursor.getColumnIndexOrThrow("occasion");
          final List<Slots> _result = new ArrayList<Slots>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Slots _item;
            _item = new Slots();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Integer _tmpLabel;
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getInt(_cursorIndexOfLabel);
            }
            _item.setLabel(_tmpLabel);
            final Boolean _tmpAllowRequest;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfAllowRequest)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfAllowRequest);
            }
            _tmpAllowRequest = _tmp == null ? null : _tmp != 0;
            _item.setAllowRequest(_tmpAllowRequest);
            final String _tmpFromTime;
            _tmpFromTime = _cursor.getString(_cursorIndexOfFromTime);
            _item.setFromTime(_tmpFromTime);
            final String _tmpToTime;
            _tmpToTime = _cursor.getString(_cursorIndexOfToTime);
            _item.setToTime(_tmpToTime);
            final String _tmpPlaylist;
            _tmpPlaylist = _cursor.getString(_cursorIndexOfPlaylist);
            _item.setPlaylist(_tmpPlaylist);
            final String _tmpOccasion;
            _tmpOccasion = _cursor.getString(_cursorIndexOfOccasion);
            _item.setOccasion(_tmpOccasion);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
