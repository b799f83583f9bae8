/*
 * Reads and writes AdsSlot rows in the adsslot table, each a from/to time pair kept as strings and
 * tied to a campaign number and a label number. The constructor prepares an insert adapter and a
 * shared delete statement, which insertAll and nukeTable run in transactions. getAll reads every
 * row synchronously. findAdSlots returns an RxJava Single that reads the slots for one campaign
 * and label when subscribed.
 */
package com.lorvivio.database.ads;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class AdsSlotDao_Impl implements AdsSlotDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter __insertionAdapterOfAdsSlot;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public AdsSlotDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // Binds one INSERT OR REPLACE per slot. The two times become SQL NULL when null, while the
    // campaign and label ids go straight to bindLong with no null branch.
    this.__insertionAdapterOfAdsSlot = new EntityInsertionAdapter<AdsSlot>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `adsslot`(`id`,`from_time`,`to_time`,`ad_campaign`,`adlabel_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdsSlot value) {
        stmt.bindLong(1, value.getId());
        if (value.getFromTime() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFromTime());
        }
        if (value.getToTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToTime());
        }
        stmt.bindLong(4, value.getAdCampaignId());
        stmt.bindLong(5, value.getAdLabelId());
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Delete from adsslot";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<AdsSlot> adsslot) {
    // One transaction covers the list, so either every slot is written or, on an exception, none
    // are.
    db.beginTransaction();
    try {
      __insertionAdapterOfAdsSlot.insert(adsslot);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void nukeTable() {
    // The shared DELETE statement is acquired for each call and released in finally, after the
    // transaction ends, so it can be reused next time.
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
  public List<AdsSlot> getAll() {
    // Unlike findAdSlots, this runs the query at once on the calling thread. It releases the
    // statement in finally, since nothing reads it after the method returns.
    final String _sql = "SELECT * from adsslot";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFromTime = _cursor.getColumnIndexOrThrow("from_time");
      final int _cursorIndexOfToTime = _cursor.getColumnIndexOrThrow("to_time");
      final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
      // Columns are looked up by name, and ad_campaign and adlabel_id feed setAdCampaignId and
      // setAdLabelId. getColumnIndexOrThrow fails the call if either column is absent.
      final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
      final List<AdsSlot> _result = new ArrayList<AdsSlot>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdsSlot _item;
        _item = new AdsSlot();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFromTime;
        _tmpFromTime = _cursor.getString(_cursorIndexOfFromTime);
        _item.setFromTime(_tmpFromTime);
        final String _tmpToTime;
        _tmpToTime = _cursor.getString(_cursorIndexOfToTime);
        _item.setToTime(_tmpToTime);
        final int _tmpAdCampaignId;
        // Campaign and label ids are read with getInt without a NULL check. The two time strings,
        // by contrast, come back as null when the column holds NULL.
        _tmpAdCampaignId = _cursor.getInt(_cursorIndexOfAdCampaignId);
        _item.setAdCampaignId(_tmpAdCampaignId);
        final int _tmpAdLabelId;
        _tmpAdLabelId = _cursor.getInt(_cursorIndexOfAdLabelId);
        _item.setAdLabelId(_tmpAdLabelId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<List<AdsSlot>> findAdSlots(int adCampaign, int adLabelId) {
    final String _sql = "SELECT * FROM adsslot where ad_campaign = ? AND adlabel_id=?";
    // Arguments are bound now, but the query runs only on subscription. For example,
    // findAdSlots(2, 9) selects rows whose ad_campaign is 2 and adlabel_id is 9, in whatever order
    // SQLite returns them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, adCampaign);
    _argIndex = 2;
    _statement.bindLong(_argIndex, adLabelId);
    // The callable returns a list, empty when nothing matches, so the Single succeeds with a value
    // unless the query itself throws.
    return Single.fromCallable(new Callable<List<AdsSlot>>() {
      @Override
      public List<AdsSlot> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfFromTime = _cursor.getColumnIndexOrThrow("from_time");
          final int _cursorIndexOfToTime = _cursor.getColumnIndexOrThrow("to_time");
          final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
          final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
          final List<AdsSlot> _result = new ArrayList<AdsSlot>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdsSlot _item;
            _item = new AdsSlot();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpFromTime;
            _tmpFromTime = _cursor.getString(_cursorIndexOfFromTime);
            _item.setFromTime(_tmpFromTime);
            final String _tmpToTime;
            _tmpToTime = _cursor.getString(_cursorIndexOfToTime);
            _item.setToTime(_tmpToTime);
            final int _tmpAdCampaignId;
            _tmpAdCampaignId = _cursor.getInt(_cursorIndexOfAdCampaignId);
            _item.setAdCampaignId(_tmpAdCampaignId);
            final int _tmpAdLabelId;
            _tmpAdLabelId = _cursor.getInt(_cursorIndexOfAdLabelId);
            _item.setAdLabelId(_tmpAdLabelId);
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
}
