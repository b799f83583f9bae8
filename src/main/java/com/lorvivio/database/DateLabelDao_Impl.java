/*
 * Stores and reads DateLabel rows in the datelabel table through the shared RoomDatabase.
 * insertAll writes a whole list in one transaction with INSERT OR REPLACE, nukeTable empties the
 * table through a reusable shared statement, and getAll returns a Maybe whose query runs only when
 * it is subscribed. Each row is mapped back to a new DateLabel, keeping a NULL label as null and
 * reading date as text.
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

public class DateLabelDao_Impl implements DateLabelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfDateLabel;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public DateLabelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDateLabel = new EntityInsertionAdapter<DateLabel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that would break a uniqueness constraint deletes the stored row
        // and writes this one in its place, so inserting an existing label again overwrites it.
        return "INSERT OR REPLACE INTO `datelabel`(`id`,`label`,`date`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DateLabel value) {
        // id is always bound as a number; label and date bind SQL NULL when absent.
        stmt.bindLong(1, value.getId());
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLabel());
        }
        if (value.getDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDate());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM datelabel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<DateLabel> dateLabel) {
    // The whole list goes in one transaction, so a failure on any element rolls back all rows
    // written before it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDateLabel.insert(dateLabel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // Borrowed before the transaction and released in finally after endTransaction, so the shared
    // statement always goes back to its pool.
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
  public Maybe<List<DateLabel>> getAll() {
    final String _sql = "SELECT * FROM datelabel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs inside call on each subscription, not when getAll is called.
    return Maybe.fromCallable(new Callable<List<DateLabel>>() {
      @Override
      public List<DateLabel> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          // An empty table gives an empty list, still emitted as a success.
          final List<DateLabel> _result = new ArrayList<DateLabel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DateLabel _item;
            _item = new DateLabel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Integer _tmpLabel;
            // isNull keeps a NULL label as null instead of the 0 that getInt would give.
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpLabel = null;
            } else {
              _tmpLabel = _cursor.getInt(_cursorIndexOfLabel);
            }
            _item.setLabel(_tmpLabel);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is released only when this callable is finalized, because each
        // subscription reuses it.
        _statement.release();
      }
    });
  }
}
