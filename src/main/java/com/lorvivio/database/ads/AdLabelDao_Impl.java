/*
 * Writes, clears and reads rows of the adlabels table through Room. The constructor builds two
 * reusable statements bound to the one database: an insert-or-replace adapter and a delete-all
 * statement. insertAll and nukeTable each run inside a transaction that commits only when no
 * exception escapes. getAll returns a Maybe that runs its query on each subscription and maps
 * every row into an AdLabels object.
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
public class AdLabelDao_Impl implements AdLabelDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapterOfAdLabels;

  private final SharedSQLiteStatement preparedStmtOfNukeTable;

  public AdLabelDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfAdLabels = new EntityInsertionAdapter<AdLabels>(db) {
      @Override
      public String createQuery() {
        // A row that conflicts with an existing key replaces it instead of failing the insert.
        return "INSERT OR REPLACE INTO `adlabels`(`id`,`text`,`ad_campaign`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdLabels value) {
        stmt.bindLong(1, value.getId());
        // Only text can be null, so it is bound as SQL NULL; id and campaign are bound as longs.
        if (value.getText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getText());
        }
        stmt.bindLong(3, value.getAdCampaignId());
      }
    };
    this.preparedStmtOfNukeTable = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE from adlabels";
      }
    };
  }

  public void insertAll(List<AdLabels> adLabels) {
    // One transaction covers the whole list, so if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row.
    db.beginTransaction();
    try {
      insertionAdapterOfAdLabels.insert(adLabels);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public void nukeTable() {
    // The pooled statement is released in the finally block after the transaction ends, so it goes
    // back even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfNukeTable.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtOfNukeTable.release(_stmt);
    }
  }

  public Maybe<List<AdLabels>> getAll() {
    final String _sql = "SELECT * From adlabels";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<List<AdLabels>>() {
      @Override
      public List<AdLabels> call() throws Exception {
        final Cursor _cursor = db.query(_statement);
        try {
          // getColumnIndexOrThrow fails at once if a column is missing, before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfText = _cursor.getColumnIndexOrThrow("text");
          final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
          // An empty table gives an empty list, which the Maybe still emits as a success value
          // rather than completing empty.
          final List<AdLabels> _result = new ArrayList<AdLabels>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdLabels _item;
            _item = new AdLabels();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfText);
            _item.setText(_tmpText);
            final int _tmpAdCampaignId;
            _tmpAdCampaignId = _cursor.getInt(_cursorIndexOfAdCampaignId);
            _item.setAdCampaignId(_tmpAdCampaignId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Hands the pooled query back once the callable is garbage collected.
      protected void finalize() {
        _statement.release();
      }
    });
  }

}
