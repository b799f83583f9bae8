/*
 * Implements the ads DAO on a Room database. Writes go through one insertion adapter and six
 * shared precompiled statements, each run inside its own transaction. Reads build a
 * RoomSQLiteQuery, walk the cursor and copy all fourteen columns into new Ads objects. The INSERT
 * fixes bind positions 1 to 14, while readers look columns up by name, so both must use the same
 * column names. is_played and exact are stored as 0/1 integers, and nullable columns map to boxed
 * or null Java values. getAll defers its query until the returned Maybe is subscribed; the other
 * readers query on the calling thread.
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

/**
 * AdsDao_Impl class for querying ads table
 * Using Room library to queries and commands to database
 */
public class AdsDao_Impl implements AdsDao {
  /**
   * Database that every statement, transaction and query in this class runs against; the
   * constructor passes it to each adapter and statement.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Ads rows with the 14-column INSERT OR REPLACE built in the constructor; insertAll
   * is its only user here.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAds;

  /**
   * Shared statement for updateTrackStatus: acquire() hands out the compiled statement and
   * release() returns it so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTrackStatus;

  /**
   * Shared statement with no WHERE clause, used by updateAllDownloadStatus to rewrite
   * download_status on every row.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllDownloadStatus;

  /**
   * Shared statement for updateSongPlayedCount, keyed on the row's own id column rather than
   * song_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSongPlayedCount;

  /**
   * Shared statement for updateSongPlayedStatus, also keyed on id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSongPlayedStatus;

  /**
   * Shared statement that writes is_played and no_of_songs_played together for every row in one
   * slot_id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOtherSlotSongPlayedStatus;

  /**
   * Shared statement that deletes all rows of ads; it binds no parameters.
   */
  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  /**
   * Only records the SQL text for each statement; when the SQL is compiled is left to Room's
   * adapter and statement classes.
   */
  public AdsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAds = new EntityInsertionAdapter<Ads>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that clashes with an existing row on a unique or primary key
        // replaces that row instead of failing the insert, so inserting the same ads again
        // overwrites them.
        return "INSERT OR REPLACE INTO `ads`(`id`,`download_status`,`album`,`slot_id`,`song_id`,`is_played`,`name`,`artist`,`albumart`,`no_of_songs_played`,`after_n_songs`,`exact`,`ad_campaign`,`adlabel_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Ads value) {
        // Bind positions follow the column list of the INSERT above: 1 is id, 14 is adlabel_id.
        // Adding or reordering a column means changing both the query and these indexes.
        stmt.bindLong(1, value.getId());
        // download_status is a boxed Integer, so a null becomes SQL NULL instead of causing an
        // unboxing exception.
        if (value.getDownloadStatus() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getDownloadStatus());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlbum());
        }
        if (value.getSlotId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getSlotId());
        }
        // song_id is bound from a primitive getter and is never NULL; the same holds for positions
        // 10 to 14.
        stmt.bindLong(5, value.getSongId());
        final Integer _tmp;
        // Maps the three-state Boolean to SQL: true becomes 1, false becomes 0, and null stays
        // null so column 6 gets NULL below.
        _tmp = value.isPlayed() == null ? null : (value.isPlayed() ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getName());
        }
        if (value.getArtist() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getArtist());
        }
        if (value.getAlbumart() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getAlbumart());
        }
        // Positions 10 and 11 are plain ints and bind directly as longs.
        stmt.bindLong(10, value.getNoOfSongsPlayed());
        stmt.bindLong(11, value.getAfterNsongs());
        // exact is a primitive boolean, so it is always written as 1 or 0 and never as NULL.
        stmt.bindLong(12, value.getExact() ? 1 : 0);
        // The getter is getAdCampaignId, but its value goes into the ad_campaign column.
        stmt.bindLong(13, value.getAdCampaignId());
        stmt.bindLong(14, value.getAdLabelId());
      }
    };
    this.__preparedStmtOfUpdateTrackStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ads SET download_status=? WHERE song_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllDownloadStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ads SET download_status=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSongPlayedCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ads SET no_of_songs_played=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSongPlayedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ads SET is_played=? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOtherSlotSongPlayedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ads SET is_played =?, no_of_songs_played = ? WHERE slot_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from ads";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<Ads> ads) {
    // One transaction covers the whole list: if any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row inserted so far. An empty list commits
    // without writing anything.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAds.insert(ads);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTrackStatus(int songId, int downloadStatus) {
    // The statement is taken before the transaction opens and released in the finally block only
    // after endTransaction, so it is returned to the pool even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrackStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Parameter 1 is the new download_status and parameter 2 is the song_id filter, which
      // matches the order of the ? marks in the SQL. Swapping them would match rows on the wrong
      // value.
      _stmt.bindLong(_argIndex, downloadStatus);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, songId);
      // Changes every row whose song_id equals songId. No matching row is not an error, and the
      // affected-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTrackStatus.release(_stmt);
    }
  }

  @Override
  public void updateAllDownloadStatus(int downloadStatus) {
    // Same acquire, transaction and release pattern as updateTrackStatus, with a single parameter.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllDownloadStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, downloadStatus);
      // With no WHERE clause, every row in ads gets the same download_status. On an empty table
      // this does nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllDownloadStatus.release(_stmt);
    }
  }

  @Override
  public void updateSongPlayedCount(long id, int played) {
    // Changes no_of_songs_played for the one row whose id matches; an unknown id changes nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSongPlayedCount.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int count is widened to a long for binding. For example, played 4 and id 12 bind as
      // (4, 12), giving SET no_of_songs_played=4 WHERE id=12.
      _stmt.bindLong(_argIndex, played);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSongPlayedCount.release(_stmt);
    }
  }

  @Override
  public void updateSongPlayedStatus(long id, boolean isPlayed) {
    // Sets the is_played flag for the row with the given id, within its own transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSongPlayedStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. This
      // matches the encoding used in the insertion adapter and getAdsSongsToPlay.
      _tmp = isPlayed ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSongPlayedStatus.release(_stmt);
    }
  }

  @Override
  public void updateOtherSlotSongPlayedStatus(int slotId, int playedCount, boolean isPlayed) {
    // One UPDATE writes both is_played and no_of_songs_played for every row in the slot, so the
    // two columns change together.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOtherSlotSongPlayedStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isPlayed ? 1 : 0;
      // The bind order is flag, count, slot, following the three ? marks. For example, slotId 3,
      // playedCount 0 and isPlayed false bind as (0, 0, 3).
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, playedCount);
      _argIndex = 3;
      // slot_id = ? never matches rows whose slot_id is NULL, so those rows are left unchanged.
      _stmt.bindLong(_argIndex, slotId);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOtherSlotSongPlayedStatus.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    // Deletes every row in ads inside a transaction. If the delete throws, the transaction is not
    // marked successful and is rolled back.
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
  public Maybe<List<Ads>> getAll() {
    // The query and its pooled RoomSQLiteQuery are prepared when getAll is called, but the
    // database is only read when the Maybe is subscribed and runs the callable.
    final String _sql = "SELECT * from ads";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable always returns a list, possibly empty, and never null, so the Maybe emits one
    // list instead of completing empty. An exception from the query becomes an onError.
    return Maybe.fromCallable(new Callable<List<Ads>>() {
      @Override
      public List<Ads> call() throws Exception {
        // Each subscription runs the query again on the subscriber's thread, so resubscribing
        // reads the table's current rows.
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so a
          // schema without one of these fourteen names fails here before any row is read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
          final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
          final int _cursorIndexOfSlotId = _cursor.getColumnIndexOrThrow("slot_id");
          final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
          final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("is_played");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
          final int _cursorIndexOfAlbumart = _cursor.getColumnIndexOrThrow("albumart");
          final int _cursorIndexOfNoOfSongsPlayed = _cursor.getColumnIndexOrThrow("no_of_songs_played");
          final int _cursorIndexOfAfterNsongs = _cursor.getColumnIndexOrThrow("after_n_songs");
          final int _cursorIndexOfExact = _cursor.getColumnIndexOrThrow("exact");
          final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
          final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
          // getCount only sizes the list up front; the loop below adds the rows.
          final List<Ads> _result = new ArrayList<Ads>(_cursor.getCount());
          // moveToNext starts before the first row, so this visits every row exactly once and
          // skips the body when the result is empty.
          while(_cursor.moveToNext()) {
            final Ads _item;
            _item = new Ads();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final Integer _tmpDownloadStatus;
            // isNull is checked first because the column is read with getInt, which cannot return
            // null.
            if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
              _tmpDownloadStatus = null;
            } else {
              _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
            }
            _item.setDownloadStatus(_tmpDownloadStatus);
            final String _tmpAlbum;
            // getString returns null for a NULL column, so album, name, artist and albumart need
            // no isNull check.
            _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
            _item.setAlbum(_tmpAlbum);
            final Integer _tmpSlotId;
            if (_cursor.isNull(_cursorIndexOfSlotId)) {
              _tmpSlotId = null;
            } else {
              _tmpSlotId = _cursor.getInt(_cursorIndexOfSlotId);
            }
            _item.setSlotId(_tmpSlotId);
            final int _tmpSongId;
            // song_id is read straight into an int, with no NULL check.
            _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
            _item.setSongId(_tmpSongId);
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfPlayed)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfPlayed);
            }
            final Boolean _tmpPlayed;
            // Turns the stored integer back into a three-state Boolean: NULL gives null, 0 gives
            // false, and any other value gives true (so 1 and also 2 give true).
            _tmpPlayed = _tmp == null ? null : _tmp != 0;
            _item.setPlayed(_tmpPlayed);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpArtist;
            _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
            _item.setArtist(_tmpArtist);
            final String _tmpAlbumart;
            _tmpAlbumart = _cursor.getString(_cursorIndexOfAlbumart);
            _item.setAlbumart(_tmpAlbumart);
            final int _tmpNoOfSongsPlayed;
            _tmpNoOfSongsPlayed = _cursor.getInt(_cursorIndexOfNoOfSongsPlayed);
            _item.setNoOfSongsPlayed(_tmpNoOfSongsPlayed);
            final int _tmpAfterNsongs;
            _tmpAfterNsongs = _cursor.getInt(_cursorIndexOfAfterNsongs);
            _item.setAfterNsongs(_tmpAfterNsongs);
            final boolean _tmpExact;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfExact);
            // exact is read without a NULL check, so any nonzero value gives true and 0 gives
            // false.
            _tmpExact = _tmp_1 != 0;
            _item.setExact(_tmpExact);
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
          // The cursor is closed even if mapping a row throws; the pooled statement itself is not
          // released here.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable object is finalized by the garbage
        // collector, not when the query finishes.
        _statement.release();
      }
    });
  }

  /**
   * Runs synchronously on the calling thread and returns every row whose download_status equals
   * the argument.
   */
  @Override
  public List<Ads> getAdsSong(int downloadStatus) {
    final String _sql = "SELECT * FROM ads where download_status = ?";
    // The second argument to acquire is the number of parameters, 1 here, matching the single ? in
    // the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Rows whose download_status is NULL never satisfy download_status = ?, so they are never
    // returned.
    _statement.bindLong(_argIndex, downloadStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfSlotId = _cursor.getColumnIndexOrThrow("slot_id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("is_played");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbumart = _cursor.getColumnIndexOrThrow("albumart");
      final int _cursorIndexOfNoOfSongsPlayed = _cursor.getColumnIndexOrThrow("no_of_songs_played");
      final int _cursorIndexOfAfterNsongs = _cursor.getColumnIndexOrThrow("after_n_songs");
      final int _cursorIndexOfExact = _cursor.getColumnIndexOrThrow("exact");
      final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
      final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
      // Each row is mapped the same way as in getAll; an empty result gives an empty list, not
      // null.
      final List<Ads> _result = new ArrayList<Ads>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ads _item;
        _item = new Ads();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _item.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final Integer _tmpSlotId;
        if (_cursor.isNull(_cursorIndexOfSlotId)) {
          _tmpSlotId = null;
        } else {
          _tmpSlotId = _cursor.getInt(_cursorIndexOfSlotId);
        }
        _item.setSlotId(_tmpSlotId);
        final int _tmpSongId;
        _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
        _item.setSongId(_tmpSongId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPlayed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPlayed);
        }
        final Boolean _tmpPlayed;
        _tmpPlayed = _tmp == null ? null : _tmp != 0;
        _item.setPlayed(_tmpPlayed);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbumart;
        _tmpAlbumart = _cursor.getString(_cursorIndexOfAlbumart);
        _item.setAlbumart(_tmpAlbumart);
        final int _tmpNoOfSongsPlayed;
        _tmpNoOfSongsPlayed = _cursor.getInt(_cursorIndexOfNoOfSongsPlayed);
        _item.setNoOfSongsPlayed(_tmpNoOfSongsPlayed);
        final int _tmpAfterNsongs;
        _tmpAfterNsongs = _cursor.getInt(_cursorIndexOfAfterNsongs);
        _item.setAfterNsongs(_tmpAfterNsongs);
        final boolean _tmpExact;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfExact);
        _tmpExact = _tmp_1 != 0;
        _item.setExact(_tmpExact);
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
      // Both the cursor and the pooled query are released in finally, so they are freed whether
      // mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows that match all three filters at once: download status, played flag and slot.
   */
  @Override
  public List<Ads> getAdsSongsToPlay(int downloadStatus, boolean isPlayed, int slotId) {
    final String _sql = "SELECT * FROM ads where download_status = ? AND is_played=? AND slot_id=?";
    // There are three parameters, bound in the same order as the ? marks in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadStatus);
    _argIndex = 2;
    final int _tmp;
    // The played filter is encoded as 1 or 0 like the stored flag. Rows with a NULL is_played
    // match neither true nor false, so they are never returned.
    _tmp = isPlayed ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    // For example, downloadStatus 2, isPlayed false and slotId 5 bind as (2, 0, 5). A row with
    // slot_id NULL cannot match.
    _statement.bindLong(_argIndex, slotId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfSlotId = _cursor.getColumnIndexOrThrow("slot_id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("is_played");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbumart = _cursor.getColumnIndexOrThrow("albumart");
      final int _cursorIndexOfNoOfSongsPlayed = _cursor.getColumnIndexOrThrow("no_of_songs_played");
      final int _cursorIndexOfAfterNsongs = _cursor.getColumnIndexOrThrow("after_n_songs");
      final int _cursorIndexOfExact = _cursor.getColumnIndexOrThrow("exact");
      final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
      final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
      final List<Ads> _result = new ArrayList<Ads>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ads _item;
        _item = new Ads();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _item.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final Integer _tmpSlotId;
        if (_cursor.isNull(_cursorIndexOfSlotId)) {
          _tmpSlotId = null;
        } else {
          _tmpSlotId = _cursor.getInt(_cursorIndexOfSlotId);
        }
        _item.setSlotId(_tmpSlotId);
        final int _tmpSongId;
        _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
        _item.setSongId(_tmpSongId);
        // The variable is named _tmp_1 here because _tmp already holds the encoded filter bound
        // above.
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPlayed)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPlayed);
        }
        final Boolean _tmpPlayed;
        // Same three-state decoding as in getAll: NULL gives null, 0 gives false, and any other
        // value gives true.
        _tmpPlayed = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setPlayed(_tmpPlayed);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbumart;
        _tmpAlbumart = _cursor.getString(_cursorIndexOfAlbumart);
        _item.setAlbumart(_tmpAlbumart);
        final int _tmpNoOfSongsPlayed;
        _tmpNoOfSongsPlayed = _cursor.getInt(_cursorIndexOfNoOfSongsPlayed);
        _item.setNoOfSongsPlayed(_tmpNoOfSongsPlayed);
        final int _tmpAfterNsongs;
        _tmpAfterNsongs = _cursor.getInt(_cursorIndexOfAfterNsongs);
        _item.setAfterNsongs(_tmpAfterNsongs);
        final boolean _tmpExact;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfExact);
        _tmpExact = _tmp_2 != 0;
        _item.setExact(_tmpExact);
        final int _tmpAdCampaignId;
        _tmpAdCampaignId = _cursor.getInt(_cursorIndexOfAdCampaignId);
        _item.setAdCampaignId(_tmpAdCampaignId);
        final int _tmpAdLabelId;
        _tmpAdLabelId = _cursor.getInt(_cursorIndexOfAdLabelId);
        _item.setAdLabelId(_tmpAdLabelId);
        _result.add(_item);
      }
      // Returned in the order SQLite produces, since the query has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the name, this method applies no filter: it runs the same SELECT * as getAll, but
   * synchronously on the calling thread.
   */
  @Override
  public List<Ads> getAdsSongsToUpdatePlaycount() {
    final String _sql = "SELECT * FROM ads";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfSlotId = _cursor.getColumnIndexOrThrow("slot_id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("is_played");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbumart = _cursor.getColumnIndexOrThrow("albumart");
      final int _cursorIndexOfNoOfSongsPlayed = _cursor.getColumnIndexOrThrow("no_of_songs_played");
      final int _cursorIndexOfAfterNsongs = _cursor.getColumnIndexOrThrow("after_n_songs");
      final int _cursorIndexOfExact = _cursor.getColumnIndexOrThrow("exact");
      final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
      final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
      // Every row in the table is mapped into the list, with the same null handling as the other
      // readers.
      final List<Ads> _result = new ArrayList<Ads>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Ads _item;
        _item = new Ads();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _item.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _item.setAlbum(_tmpAlbum);
        final Integer _tmpSlotId;
        if (_cursor.isNull(_cursorIndexOfSlotId)) {
          _tmpSlotId = null;
        } else {
          _tmpSlotId = _cursor.getInt(_cursorIndexOfSlotId);
        }
        _item.setSlotId(_tmpSlotId);
        final int _tmpSongId;
        _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
        _item.setSongId(_tmpSongId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPlayed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPlayed);
        }
        final Boolean _tmpPlayed;
        _tmpPlayed = _tmp == null ? null : _tmp != 0;
        _item.setPlayed(_tmpPlayed);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _item.setArtist(_tmpArtist);
        final String _tmpAlbumart;
        _tmpAlbumart = _cursor.getString(_cursorIndexOfAlbumart);
        _item.setAlbumart(_tmpAlbumart);
        final int _tmpNoOfSongsPlayed;
        _tmpNoOfSongsPlayed = _cursor.getInt(_cursorIndexOfNoOfSongsPlayed);
        _item.setNoOfSongsPlayed(_tmpNoOfSongsPlayed);
        final int _tmpAfterNsongs;
        _tmpAfterNsongs = _cursor.getInt(_cursorIndexOfAfterNsongs);
        _item.setAfterNsongs(_tmpAfterNsongs);
        final boolean _tmpExact;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfExact);
        _tmpExact = _tmp_1 != 0;
        _item.setExact(_tmpExact);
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
      // The pooled query is returned here, unlike in getAll, because the cursor has been fully
      // read before the method returns.
      _statement.release();
    }
  }

  /**
   * Looks up one row by its id and returns it, or null when no row has that id.
   */
  @Override
  public Ads getAds(long id) {
    final String _sql = "SELECT * FROM ads where id = ?";
    // Only the id parameter is bound, at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
      final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
      final int _cursorIndexOfSlotId = _cursor.getColumnIndexOrThrow("slot_id");
      final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
      final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("is_played");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
      final int _cursorIndexOfAlbumart = _cursor.getColumnIndexOrThrow("albumart");
      final int _cursorIndexOfNoOfSongsPlayed = _cursor.getColumnIndexOrThrow("no_of_songs_played");
      final int _cursorIndexOfAfterNsongs = _cursor.getColumnIndexOrThrow("after_n_songs");
      final int _cursorIndexOfExact = _cursor.getColumnIndexOrThrow("exact");
      final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
      final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
      final Ads _result;
      // moveToFirst returns false on an empty result, which leads to the null branch. If more than
      // one row matched, only the first would be mapped.
      if(_cursor.moveToFirst()) {
        _result = new Ads();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final Integer _tmpDownloadStatus;
        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
          _tmpDownloadStatus = null;
        } else {
          _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        }
        _result.setDownloadStatus(_tmpDownloadStatus);
        final String _tmpAlbum;
        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        _result.setAlbum(_tmpAlbum);
        final Integer _tmpSlotId;
        if (_cursor.isNull(_cursorIndexOfSlotId)) {
          _tmpSlotId = null;
        } else {
          _tmpSlotId = _cursor.getInt(_cursorIndexOfSlotId);
        }
        _result.setSlotId(_tmpSlotId);
        final int _tmpSongId;
        _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
        _result.setSongId(_tmpSongId);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfPlayed)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfPlayed);
        }
        final Boolean _tmpPlayed;
        _tmpPlayed = _tmp == null ? null : _tmp != 0;
        _result.setPlayed(_tmpPlayed);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpArtist;
        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        _result.setArtist(_tmpArtist);
        final String _tmpAlbumart;
        _tmpAlbumart = _cursor.getString(_cursorIndexOfAlbumart);
        _result.setAlbumart(_tmpAlbumart);
        final int _tmpNoOfSongsPlayed;
        _tmpNoOfSongsPlayed = _cursor.getInt(_cursorIndexOfNoOfSongsPlayed);
        _result.setNoOfSongsPlayed(_tmpNoOfSongsPlayed);
        final int _tmpAfterNsongs;
        _tmpAfterNsongs = _cursor.getInt(_cursorIndexOfAfterNsongs);
        _result.setAfterNsongs(_tmpAfterNsongs);
        final boolean _tmpExact;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfExact);
        _tmpExact = _tmp_1 != 0;
        _result.setExact(_tmpExact);
        final int _tmpAdCampaignId;
        _tmpAdCampaignId = _cursor.getInt(_cursorIndexOfAdCampaignId);
        _result.setAdCampaignId(_tmpAdCampaignId);
        final int _tmpAdLabelId;
        _tmpAdLabelId = _cursor.getInt(_cursorIndexOfAdLabelId);
        _result.setAdLabelId(_tmpAdLabelId);
      } else {
        // Callers must check for null, because a missing id is reported this way rather than by
        // throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and statement are released on both the found and not-found paths, and when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
