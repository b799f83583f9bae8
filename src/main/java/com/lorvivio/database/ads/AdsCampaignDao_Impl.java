/*
 * Reads and writes rows of the adscampaign table through Room. The constructor prepares an insert
 * adapter and a reusable delete statement on the given RoomDatabase. The two write methods run at
 * once, inside a transaction, on the caller's thread. The read is deferred inside an RxJava Maybe
 * and runs each time that Maybe is subscribed.
 */
package com.lorvivio.database.ads;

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

@SuppressWarnings("unchecked")
public class AdsCampaignDao_Impl implements AdsCampaignDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfAdsCampaign;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public AdsCampaignDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Turns each AdsCampaign into one INSERT OR REPLACE, so a row that clashes with an existing
    // row on a unique or primary key replaces that row instead of failing. A null name or date is
    // stored as SQL NULL.
    this.__insertionAdapterOfAdsCampaign = new EntityInsertionAdapter<AdsCampaign>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `adscampaign`(`id`,`name`,`start_date`,`end_date`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsCampaign value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStartDate());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEndDate());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from adscampaign";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<AdsCampaign> adscampaign) {
    // The whole list is written in one transaction. If insert throws on, say, the second of three
    // campaigns, setTransactionSuccessful is skipped and endTransaction rolls back the first one
    // too.
    db.beginTransaction();
    try {
      __insertionAdapterOfAdsCampaign.insert(adscampaign);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The delete statement is shared across calls, so it is acquired here and handed back in the
    // finally block even when the delete throws. The DELETE has no WHERE clause, so it clears
    // every row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfNukeTable.release(_stmt);
    }
  }

  @Override
  public Maybe<List<AdsCampaign>> getAll() {
    final String _sql = "SELECT * from adscampaign";
    // The query is built once here but runs only when the Maybe is subscribed, and again on every
    // later subscription. The emitted list may be empty but is never null, so the Maybe succeeds
    // rather than completing empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<AdsCampaign>>() {
      @Override
      public List<AdsCampaign> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
          final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
          final List<AdsCampaign> _result = new ArrayList<AdsCampaign>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdsCampaign _item;
            _item = new AdsCampaign();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpStartDate;
            _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
            _item.setStartDate(_tmpStartDate);
            final String _tmpEndDate;
            _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
            _item.setEndDate(_tmpEndDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement outlives any single run, so it is given back only when the callable itself
        // is finalized.
        _statement.release();
      }
    });
  }
}
