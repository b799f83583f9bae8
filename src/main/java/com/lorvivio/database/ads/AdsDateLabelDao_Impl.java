/*
 * Stores and looks up AdsDateLabel rows in the adsdatelabel table, each tying a date string to a
 * nullable label number and a nullable campaign number. The constructor prepares an insert adapter
 * and a shared delete statement, which insertAll and nukeTable use inside transactions. getAll
 * defers a full-table read into an RxJava Maybe. findAdsDateLabel runs a filtered query at once on
 * the calling thread.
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
public class AdsDateLabelDao_Impl implements AdsDateLabelDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfAdsDateLabel;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public AdsDateLabelDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Each entity becomes one INSERT OR REPLACE. The nullable Integer label and campaign are
    // unboxed into bindLong only when present; otherwise they are bound as SQL NULL.
    this.__insertionAdapterOfAdsDateLabel = new EntityInsertionAdapter<AdsDateLabel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `adsdatelabel`(`id`,`date`,`ad_label`,`ad_campaign`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsDateLabel value) {
        stmt.bindLong(1, value.getId());
        if (value.getDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDate());
        }
        if (value.getAdLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAdLabel());
        }
        if (value.getAdCampaign() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAdCampaign());
        }
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from adsdatelabel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<AdsDateLabel> adsdatelabel) {
    // One transaction covers the whole list, so a failure partway leaves the table as it was
    // before the call.
    db.beginTransaction();
    try {
      __insertionAdapterOfAdsDateLabel.insert(adsdatelabel);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The shared delete statement is acquired for each call and released in the finally block so
    // the next call can reuse it. The DELETE removes every row.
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
  public Maybe<List<AdsDateLabel>> getAll() {
    final String _sql = "SELECT * from adsdatelabel";
    // Nothing runs until the Maybe is subscribed. Each subscription reruns the query and emits a
    // new list, which is empty when the table has no rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<AdsDateLabel>>() {
      @Override
      public List<AdsDateLabel> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
          final int _cursorIndexOfAdLabel = _cursor.getColumnIndexOrThrow("ad_label");
          final int _cursorIndexOfAdCampaign = _cursor.getColumnIndexOrThrow("ad_campaign");
          final List<AdsDateLabel> _result = new ArrayList<AdsDateLabel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdsDateLabel _item;
            _item = new AdsDateLabel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            _item.setDate(_tmpDate);
            final Integer _tmpAdLabel;
            // ad_label and ad_campaign are checked for NULL first, so a stored NULL stays null in
            // the entity instead of being read as a number.
            if (_cursor.isNull(_cursorIndexOfAdLabel)) {
              _tmpAdLabel = null;
            } else {
              _tmpAdLabel = _cursor.getInt(_cursorIndexOfAdLabel);
            }
            _item.setAdLabel(_tmpAdLabel);
            final Integer _tmpAdCampaign;
            if (_cursor.isNull(_cursorIndexOfAdCampaign)) {
              _tmpAdCampaign = null;
            } else {
              _tmpAdCampaign = _cursor.getInt(_cursorIndexOfAdCampaign);
            }
            _item.setAdCampaign(_tmpAdCampaign);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every subscription reuses this statement, so it is released only when the callable is
        // finalized.
        _statement.release();
      }
    });
  }

  @Override
  public AdsDateLabel findAdsDateLabel(int adCampaignId, String date) {
    // Runs synchronously on the caller's thread, with parameters bound by position. For example,
    // findAdsDateLabel(5, a date string) binds 5 to ad_campaign and the string to date.
    final String _sql = "SELECT * FROM adsdatelabel where ad_campaign = ? AND date=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, adCampaignId);
    _argIndex = 2;
    // A null date is bound as NULL. In SQL, date=NULL is never true, so no row matches and the
    // method returns null.
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfAdLabel = _cursor.getColumnIndexOrThrow("ad_label");
      final int _cursorIndexOfAdCampaign = _cursor.getColumnIndexOrThrow("ad_campaign");
      final AdsDateLabel _result;
      // Only the first row the cursor yields is mapped. There is no ORDER BY, so when several rows
      // match, SQLite decides which one comes first. No match gives null.
      if(_cursor.moveToFirst()) {
        _result = new AdsDateLabel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDate;
        _tmpDate = _cursor.getString(_cursorIndexOfDate);
        _result.setDate(_tmpDate);
        final Integer _tmpAdLabel;
        if (_cursor.isNull(_cursorIndexOfAdLabel)) {
          _tmpAdLabel = null;
        } else {
          _tmpAdLabel = _cursor.getInt(_cursorIndexOfAdLabel);
        }
        _result.setAdLabel(_tmpAdLabel);
        final Integer _tmpAdCampaign;
        if (_cursor.isNull(_cursorIndexOfAdCampaign)) {
          _tmpAdCampaign = null;
        } else {
          _tmpAdCampaign = _cursor.getInt(_cursorIndexOfAdCampaign);
        }
        _result.setAdCampaign(_tmpAdCampaign);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are both released here, even when mapping throws, since nothing reads
      // them after the method returns.
      _cursor.close();
      _statement.release();
    }
  }
}
