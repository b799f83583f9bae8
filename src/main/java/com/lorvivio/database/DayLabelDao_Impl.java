/*
 * Stores and reads DayLabel rows in the daylabel table through the shared RoomDatabase. insertAll
 * writes a whole list in one transaction with INSERT OR REPLACE, nukeTable deletes every row
 * through a reusable shared statement, and getAll returns a Maybe that queries only when
 * subscribed. Both label and day are nullable integers, and a NULL in either comes back as null,
 * not 0.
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

public class DayLabelDao_Impl implements DayLabelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDayLabel;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public DayLabelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDayLabel = new EntityInsertionAdapter<DayLabel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE drops any stored row that conflicts on a uniqueness constraint and writes the
        // new one, so re-inserting a day overwrites its label.
        return "INSERT OR REPLACE INTO `daylabel`(`id`,`label`,`day`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DayLabel value) {
        // id is always bound as a number; label and day bind SQL NULL when they are null.
        stmt.bindLong(1, value.getId());
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLabel());
        }
        if (value.getDay() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getDay());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM daylabel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<DayLabel> daylabel) {
    // One transaction for the list: either every element is written or, if any insert throws, none
    // are.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDayLabel.insert(daylabel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The shared statement is acquired before the transaction and released in finally, so it
    // returns to the pool even if the delete fails.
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
  public Maybe<List<DayLabel>> getAll() {
    final String _sql = "SELECT * FROM daylabel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Deferred query: it runs inside call each time the Maybe is subscribed.
    return Maybe.fromCallable(new Callable<List<DayLabel>>() {
      @Override
      public List<DayLabel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
          // Sized to the row count; an empty table produces an empty list, still emitted as a
          // success.
          final List<DayLabel> _result = new ArrayList<DayLabel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DayLabel _item;
            _item = new DayLabel();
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
            final Integer _tmpDay;
            // isNull keeps a NULL day as null rather than letting getInt turn it into 0.
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null;
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay);
            }
            _item.setDay(_tmpDay);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when this callable is finalized, since later
        // subscriptions still use it.
        _statement.release();
      }
    });
  }
}
