/*
 * Stores and queries activity history rows in the SongActivityHistory table through Room. An
 * insertion adapter writes one row per create call. Four shared DELETE statements remove rows by
 * id, by activity value or all at once, and four synchronous queries read rows back into
 * SongActivityHistory objects. Every write opens its own transaction on the calling thread and
 * acquires and releases its shared statement around it. The reads run directly on the caller's
 * thread and release their query statement once the cursor is closed. Three getters run the same
 * activity filter capped at 30 rows, and fetchAll returns every row.
 */
package com.lorvivio.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class SongActivityHistoryDao_Impl implements SongActivityHistoryDao {
  private final RoomDatabase __db;

  /**
   * Reused by every create call; it prepares the INSERT OR REPLACE text once and binds one history
   * object per insert.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSongActivityHistory;

  /**
   * Each shared statement below keeps one prepared DELETE that a method acquires, runs inside a
   * transaction and then releases. The two activity deletes carry identical SQL, so either one
   * removes every row with the given activity.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteHistoryActivity;

  private final SharedSQLiteStatement __preparedStmtOfDeletePlayedHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHistoryOfDeletedFiles;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public SongActivityHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSongActivityHistory = new EntityInsertionAdapter<SongActivityHistory>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. If id is an integer primary key, a getId() of 0
        // therefore binds NULL and lets SQLite assign a new key. A getId() of 7 binds 7 and
        // replaces any row already holding 7.
        return "INSERT OR REPLACE INTO `SongActivityHistory`(`id`,`song_id`,`clientid`,`activity`,`song_type`,`activity_at`,`ad_id`,`adcamp_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SongActivityHistory value) {
        // Placeholders follow the column list, from 1 id to 8 adcamp_id.
        stmt.bindLong(1, value.getId());
        if (value.getSong_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getSong_id());
        }
        // clientid and adcamp_id are bound with no null check. song_id and ad_id instead bind NULL
        // when absent.
        stmt.bindLong(3, value.getClientid());
        if (value.getActivity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getActivity());
        }
        if (value.getSong_type() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSong_type());
        }
        if (value.getActivity_at() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getActivity_at());
        }
        if (value.getAd_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getAd_id());
        }
        stmt.bindLong(8, value.getAdcamp_id());
      }
    };
    this.__preparedStmtOfDeleteHistoryActivity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // An id that is not present deletes nothing, and the transaction still commits.
        final String _query = "DELETE FROM SongActivityHistory where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePlayedHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose activity equals the argument, not just the first one.
        final String _query = "DELETE FROM SongActivityHistory where activity=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHistoryOfDeletedFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SongActivityHistory where activity=?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SongActivityHistory";
        return _query;
      }
    };
  }

  @Override
  public void create(SongActivityHistory history) {
    // A single insert wrapped in a transaction. If the insert throws, endTransaction runs without
    // setTransactionSuccessful and nothing from this call is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSongActivityHistory.insert(history);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHistoryActivity(int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistoryActivity.acquire();
    __db.beginTransaction();
    try {
      // The id is bound again on every call because the same prepared statement is reused across
      // calls.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement can be acquired again even when the delete
      // throws.
      __preparedStmtOfDeleteHistoryActivity.release(_stmt);
    }
  }

  @Override
  public void deletePlayedHistory(String activity) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlayedHistory.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null activity binds NULL, and activity = NULL is never true in SQL. The call then
      // deletes no rows at all, not the rows whose activity is NULL.
      if (activity == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, activity);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePlayedHistory.release(_stmt);
    }
  }

  @Override
  public void deleteHistoryOfDeletedFiles(String activity) {
    // Runs the same DELETE by activity as deletePlayedHistory, through its own shared statement.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistoryOfDeletedFiles.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (activity == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, activity);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHistoryOfDeletedFiles.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    // Deletes every row in one statement; the table and its schema stay in place.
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
  public List<SongActivityHistory> getDownloadedHistory(String Activity) {
    // There is no ORDER BY, so when more than 30 rows share this activity, SQLite decides which 30
    // come back.
    final String _sql = "SELECT * FROM SongActivityHistory where  activity=? LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the deletes, a null argument binds NULL, and the query then returns an empty list.
    if (Activity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, Activity);
    }
    // The query runs on the calling thread straight away, unlike the RxJava-wrapped queries in
    // SlotsDao_Impl.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are fetched by name once, before the loop. SELECT * must return all eight
      // of these columns, or getColumnIndexOrThrow throws.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfClientid = _cursor.getColumnIndexOrThrow("clientid");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("activity");
      final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
      final int _cursorIndexOfActivityAt = _cursor.getColumnIndexOrThrow("activity_at");
      final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("ad_id");
      final int _cursorIndexOfAdcampId = _cursor.getColumnIndexOrThrow("adcamp_id");
      // Sized from the cursor count, which the LIMIT keeps at 30 or fewer.
      final List<SongActivityHistory> _result = new ArrayList<SongActivityHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SongActivityHistory _item;
        _item = new SongActivityHistory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpSong_id;
        // song_id and ad_id are nullable, so isNull is checked first; getInt alone would turn NULL
        // into 0.
        if (_cursor.isNull(_cursorIndexOfSongId)) {
          _tmpSong_id = null;
        } else {
          _tmpSong_id = _cursor.getInt(_cursorIndexOfSongId);
        }
        _item.setSong_id(_tmpSong_id);
        final int _tmpClientid;
        // clientid and adcamp_id are read with getInt directly, so a NULL stored there comes back
        // as 0.
        _tmpClientid = _cursor.getInt(_cursorIndexOfClientid);
        _item.setClientid(_tmpClientid);
        final String _tmpActivity;
        _tmpActivity = _cursor.getString(_cursorIndexOfActivity);
        _item.setActivity(_tmpActivity);
        final String _tmpSong_type;
        _tmpSong_type = _cursor.getString(_cursorIndexOfSongType);
        _item.setSong_type(_tmpSong_type);
        final String _tmpActivity_at;
        _tmpActivity_at = _cursor.getString(_cursorIndexOfActivityAt);
        _item.setActivity_at(_tmpActivity_at);
        final Integer _tmpAd_id;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAd_id = null;
        } else {
          _tmpAd_id = _cursor.getInt(_cursorIndexOfAdId);
        }
        _item.setAd_id(_tmpAd_id);
        final int _tmpAdcamp_id;
        _tmpAdcamp_id = _cursor.getInt(_cursorIndexOfAdcampId);
        _item.setAdcamp_id(_tmpAdcamp_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and then the statement are given back in finally, even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SongActivityHistory> getPlayedHistory(String activty) {
    // Same SQL, binding, limit and mapping as getDownloadedHistory; only the argument name
    // differs.
    final String _sql = "SELECT * FROM SongActivityHistory where  activity=? LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (activty == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activty);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfClientid = _cursor.getColumnIndexOrThrow("clientid");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("activity");
      final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
      final int _cursorIndexOfActivityAt = _cursor.getColumnIndexOrThrow("activity_at");
      final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("ad_id");
      final int _cursorIndexOfAdcampId = _cursor.getColumnIndexOrThrow("adcamp_id");
      final List<SongActivityHistory> _result = new ArrayList<SongActivityHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SongActivityHistory _item;
        _item = new SongActivityHistory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpSong_id;
        if (_cursor.isNull(_cursorIndexOfSongId)) {
          _tmpSong_id = null;
        } else {
          _tmpSong_id = _cursor.getInt(_cursorIndexOfSongId);
        }
        _item.setSong_id(_tmpSong_id);
        final int _tmpClientid;
        _tmpClientid = _cursor.getInt(_cursorIndexOfClientid);
        _item.setClientid(_tmpClientid);
        final String _tmpActivity;
        _tmpActivity = _cursor.getString(_cursorIndexOfActivity);
        _item.setActivity(_tmpActivity);
        final String _tmpSong_type;
        _tmpSong_type = _cursor.getString(_cursorIndexOfSongType);
        _item.setSong_type(_tmpSong_type);
        final String _tmpActivity_at;
        _tmpActivity_at = _cursor.getString(_cursorIndexOfActivityAt);
        _item.setActivity_at(_tmpActivity_at);
        final Integer _tmpAd_id;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAd_id = null;
        } else {
          _tmpAd_id = _cursor.getInt(_cursorIndexOfAdId);
        }
        _item.setAd_id(_tmpAd_id);
        final int _tmpAdcamp_id;
        _tmpAdcamp_id = _cursor.getInt(_cursorIndexOfAdcampId);
        _item.setAdcamp_id(_tmpAdcamp_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SongActivityHistory> getdeletedFilesHistory(String activity) {
    // Identical query to getDownloadedHistory and getPlayedHistory; only the activity value passed
    // in selects the rows.
    final String _sql = "SELECT * FROM SongActivityHistory where  activity=? LIMIT 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (activity == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, activity);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfClientid = _cursor.getColumnIndexOrThrow("clientid");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("activity");
      final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
      final int _cursorIndexOfActivityAt = _cursor.getColumnIndexOrThrow("activity_at");
      final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("ad_id");
      final int _cursorIndexOfAdcampId = _cursor.getColumnIndexOrThrow("adcamp_id");
      final List<SongActivityHistory> _result = new ArrayList<SongActivityHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SongActivityHistory _item;
        _item = new SongActivityHistory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpSong_id;
        if (_cursor.isNull(_cursorIndexOfSongId)) {
          _tmpSong_id = null;
        } else {
          _tmpSong_id = _cursor.getInt(_cursorIndexOfSongId);
        }
        _item.setSong_id(_tmpSong_id);
        final int _tmpClientid;
        _tmpClientid = _cursor.getInt(_cursorIndexOfClientid);
        _item.setClientid(_tmpClientid);
        final String _tmpActivity;
        _tmpActivity = _cursor.getString(_cursorIndexOfActivity);
        _item.setActivity(_tmpActivity);
        final String _tmpSong_type;
        _tmpSong_type = _cursor.getString(_cursorIndexOfSongType);
        _item.setSong_type(_tmpSong_type);
        final String _tmpActivity_at;
        _tmpActivity_at = _cursor.getString(_cursorIndexOfActivityAt);
        _item.setActivity_at(_tmpActivity_at);
        final Integer _tmpAd_id;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAd_id = null;
        } else {
          _tmpAd_id = _cursor.getInt(_cursorIndexOfAdId);
        }
        _item.setAd_id(_tmpAd_id);
        final int _tmpAdcamp_id;
        _tmpAdcamp_id = _cursor.getInt(_cursorIndexOfAdcampId);
        _item.setAdcamp_id(_tmpAdcamp_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SongActivityHistory> fetchAll() {
    // No WHERE and no LIMIT, so every row is read into memory at once.
    final String _sql = "select * from SongActivityHistory";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfClientid = _cursor.getColumnIndexOrThrow("clientid");
      final int _cursorIndexOfActivity = _cursor.getColumnIndexOrThrow("activity");
      final int _cursorIndexOfSongType = _cursor.getColumnIndexOrThrow("song_type");
      final int _cursorIndexOfActivityAt = _cursor.getColumnIndexOrThrow("activity_at");
      final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("ad_id");
      final int _cursorIndexOfAdcampId = _cursor.getColumnIndexOrThrow("adcamp_id");
      // An empty table gives an empty list, never null.
      final List<SongActivityHistory> _result = new ArrayList<SongActivityHistory>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SongActivityHistory _item;
        _item = new SongActivityHistory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpSong_id;
        if (_cursor.isNull(_cursorIndexOfSongId)) {
          _tmpSong_id = null;
        } else {
          _tmpSong_id = _cursor.getInt(_cursorIndexOfSongId);
        }
        _item.setSong_id(_tmpSong_id);
        final int _tmpClientid;
        _tmpClientid = _cursor.getInt(_cursorIndexOfClientid);
        _item.setClientid(_tmpClientid);
        final String _tmpActivity;
        _tmpActivity = _cursor.getString(_cursorIndexOfActivity);
        _item.setActivity(_tmpActivity);
        final String _tmpSong_type;
        _tmpSong_type = _cursor.getString(_cursorIndexOfSongType);
        _item.setSong_type(_tmpSong_type);
        final String _tmpActivity_at;
        _tmpActivity_at = _cursor.getString(_cursorIndexOfActivityAt);
        _item.setActivity_at(_tmpActivity_at);
        final Integer _tmpAd_id;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAd_id = null;
        } else {
          _tmpAd_id = _cursor.getInt(_cursorIndexOfAdId);
        }
        _item.setAd_id(_tmpAd_id);
        final int _tmpAdcamp_id;
        _tmpAdcamp_id = _cursor.getInt(_cursorIndexOfAdcampId);
        _item.setAdcamp_id(_tmpAdcamp_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
