/*
 * Stores and looks up AdsDayLabel rows in the adsdaylabel table, where each row holds a nullable
 * day number, label number and campaign number besides its id. Writes go through an insert adapter
 * and a shared delete statement prepared in the constructor, and they run in transactions on the
 * calling thread. getAll hands back an RxJava Maybe that reads the whole table when subscribed.
 * findAdsDayLabel queries one row by campaign and day right away.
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
public class AdsDayLabelDao_Impl implements AdsDayLabelDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfAdsDayLabel;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public AdsDayLabelDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Builds one INSERT OR REPLACE per entity. Day, label and campaign are nullable Integers: each
    // is bound as SQL NULL when absent and unboxed into bindLong otherwise.
    this.__insertionAdapterOfAdsDayLabel = new EntityInsertionAdapter<AdsDayLabel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `adsdaylabel`(`id`,`day`,`ad_label`,`ad_campaign`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsDayLabel value) {
        stmt.bindLong(1, value.getId());
        if (value.getDay() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDay());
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
        final String _query = "DELETE FROM adsdaylabel";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<AdsDayLabel> adsdaylabel) {
    // All rows go in under one transaction. If the third of five inserts fails, the first two are
    // rolled back too.
    db.beginTransaction();
    try {
      __insertionAdapterOfAdsDayLabel.insert(adsdaylabel);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The statement is acquired before the transaction and released last in finally, so the shared
    // statement is returned even if the delete or the commit throws.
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
  public Maybe<List<AdsDayLabel>> getAll() {
    final String _sql = "SELECT * FROM adsdaylabel";
    // Each subscription to the Maybe reruns this query on the subscriber's thread and emits a
    // fresh list, possibly empty but never null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<AdsDayLabel>>() {
      @Override
      public List<AdsDayLabel> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
          final int _cursorIndexOfAdLabel = _cursor.getColumnIndexOrThrow("ad_label");
          final int _cursorIndexOfAdCampaign = _cursor.getColumnIndexOrThrow("ad_campaign");
          final List<AdsDayLabel> _result = new ArrayList<AdsDayLabel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdsDayLabel _item;
            _item = new AdsDayLabel();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Integer _tmpDay;
            // Checked with isNull so a NULL day is kept as null in the entity. The same pattern
            // follows for label and campaign.
            if (_cursor.isNull(_cursorIndexOfDay)) {
              _tmpDay = null;
            } else {
              _tmpDay = _cursor.getInt(_cursorIndexOfDay);
            }
            _item.setDay(_tmpDay);
            final Integer _tmpAdLabel;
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
        // The statement is shared by every subscription, so it is given back only when this
        // callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public AdsDayLabel findAdsDayLabel(int adCampaignId, int day) {
    // Both arguments are plain ints and are bound directly. For example, findAdsDayLabel(7, 3)
    // matches ad_campaign 7 and day 3. A row whose day is NULL can never be found here.
    final String _sql = "SELECT * FROM adsdaylabel where ad_campaign = ? AND day=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, adCampaignId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, day);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
      final int _cursorIndexOfAdLabel = _cursor.getColumnIndexOrThrow("ad_label");
      final int _cursorIndexOfAdCampaign = _cursor.getColumnIndexOrThrow("ad_campaign");
      final AdsDayLabel _result;
      // Only the first matching row is mapped. An empty cursor makes the method return null rather
      // than throw.
      if(_cursor.moveToFirst()) {
        _result = new AdsDayLabel();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpDay;
        if (_cursor.isNull(_cursorIndexOfDay)) {
          _tmpDay = null;
        } else {
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        }
        _result.setDay(_tmpDay);
        final Integer _tmpAdLabel;
        // Label and campaign get the same NULL-to-null mapping as in getAll.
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
      // This method is synchronous, so cursor and statement are both released before it returns,
      // including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
