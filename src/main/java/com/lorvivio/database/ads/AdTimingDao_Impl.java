/*
 * Stores and reads ad timing rows in the SQLite table adtiming through Room, mapping each row to
 * and from an AdTiming object. Writes go through one insertion adapter and six reusable update or
 * delete statements, all built in the constructor over the same RoomDatabase. Each write runs
 * inside its own transaction, so a failure partway leaves the table unchanged. Reads bind their
 * filter values, walk a Cursor and copy all fourteen columns into new AdTiming objects. getAll
 * defers its query into an RxJava Maybe, while the other reads run at once on the caller's thread.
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
 * The insertion adapter field is held as a raw EntityInsertionAdapter, so calling insert on it
 * with a typed list is an unchecked operation; the annotation silences that warning for the whole
 * class.
 */
@SuppressWarnings("unchecked")
public class AdTimingDao_Impl implements AdTimingDao {
    /**
     * Database shared by every statement, transaction and query in this class; all writes begin
     * and end their transactions on it.
     */
    private final RoomDatabase __db;
    /**
     * Binds AdTiming fields into the fourteen placeholders of one INSERT statement; insertAll
     * passes it the whole list in a single call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfAdTiming;
    /**
     * Each SharedSQLiteStatement below holds one fixed SQL string, compiled once and reused; a
     * method must acquire it before binding and release it afterwards so the next call can reuse
     * it.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateSongPlayedStatus;
    private final SharedSQLiteStatement __preparedStmtOfUpdateOldSlotSongPlayedStatus;
    private final SharedSQLiteStatement __preparedStmtOfUpdateTrackStatus;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAllDownloadStatus;
    private final SharedSQLiteStatement __preparedStmtOfUpdateAllPlayed;
    /**
     * Empties the adtiming table; used only by nukeTable.
     */
    private final SharedSQLiteStatement __preparedStmtOfNukeTable;

    public AdTimingDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter calls createQuery once for the SQL, then bind once per entity before running
        // the statement.
        this.__insertionAdapterOfAdTiming = new EntityInsertionAdapter<AdTiming>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes SQLite delete any existing row that clashes with the new one on
                // the key or a unique column and insert the new one, instead of failing. The
                // fourteen placeholders follow the column list in order, which the bind indexes
                // below must match.
                return "INSERT OR REPLACE INTO `adtiming`(`id`,`download_status`,`slot_id`,`album`,`song_id`,`name`,`artist`,`is_played`,`albumart`,`time`,`exact`,`ad_campaign`,`adlabel_id`,`org_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AdTiming value) {
                // id and song_id are read from primitives and always bound; the other object-typed
                // fields turn null into SQL NULL.
                stmt.bindLong(1, value.getId());
                // A null download status is stored as NULL, not 0; the filtered reads later
                // compare download_status with a bound number, and a NULL row never matches such a
                // comparison.
                if (value.getDownloadStatus() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getDownloadStatus());
                }
                if (value.getSlotId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getSlotId());
                }
                if (value.getAlbum() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAlbum());
                }
                // songId is bound directly as a number with no null branch.
                stmt.bindLong(5, value.getSongId());
                if (value.getName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getName());
                }
                if (value.getArtist() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getArtist());
                }
                // Played is a three-state Boolean stored as an integer: TRUE becomes 1, FALSE
                // becomes 0, and null becomes SQL NULL, so the reads can restore all three states.
                final Integer _tmp;
                if (value.isPlayed() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.isPlayed() ? 1 : 0;
                }
                if (_tmp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindLong(8, _tmp);
                }
                if (value.getAlbumart() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAlbumart());
                }
                if (value.getTime() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getTime());
                }
                final int _tmp_1;
                // exact is always written as 0 or 1; unlike is_played there is no NULL case, and
                // the reads turn any non-zero value back into true.
                _tmp_1 = value.getExact() ? 1 : 0;
                stmt.bindLong(11, _tmp_1);
                // The last three columns are bound as plain numbers with no null handling.
                stmt.bindLong(12, value.getAdCampaignId());
                stmt.bindLong(13, value.getAdLabelId());
                stmt.bindLong(14, value.getOrg_id());
            }
        };
        // Marks one row played or unplayed by its id; an id that matches no row changes nothing
        // and raises no error.
        this.__preparedStmtOfUpdateSongPlayedStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE adtiming SET is_played=? WHERE id = ?";
                return _query;
            }
        };
        // Matches on slot_id rather than id, so every row in the given slot gets the same played
        // flag.
        this.__preparedStmtOfUpdateOldSlotSongPlayedStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE adtiming SET is_played=? WHERE slot_id = ?";
                return _query;
            }
        };
        // Matches on song_id, so every row for that song gets the same download status, whatever
        // its slot.
        this.__preparedStmtOfUpdateTrackStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE adtiming SET download_status=? WHERE song_id = ?";
                return _query;
            }
        };
        // No WHERE clause: one call sets the download status of every row in the table.
        this.__preparedStmtOfUpdateAllDownloadStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE adtiming SET download_status=?";
                return _query;
            }
        };
        // Also unfiltered: sets is_played on every row at once.
        this.__preparedStmtOfUpdateAllPlayed = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "UPDATE adtiming SET is_played=?";
                return _query;
            }
        };
        // Deletes every row but keeps the table and its schema.
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE from adtiming";
                return _query;
            }
        };
    }

    @Override
    public void insertAll(List<AdTiming> songs) {
        // One transaction around the whole batch: if the third of three inserts throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back the first two as
        // well.
        __db.beginTransaction();
        try {
            // Runs the adapter's bind and execute once per element, in list order; an empty list
            // inserts nothing and still commits.
            __insertionAdapterOfAdTiming.insert(songs);
            __db.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; it sits in finally so
            // the transaction is closed even when an insert throws.
            __db.endTransaction();
        }
    }

    @Override
    public void updateSongPlayedStatus(long id, boolean isPlayed) {
        // Acquired before the transaction opens and released only after it ends, so the statement
        // is never handed to another call while still in use here.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSongPlayedStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            // SQLite has no boolean type; true is stored as 1 and false as 0, the same encoding
            // the reads undo with a non-zero test.
            _tmp = isPlayed ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            _stmt.bindLong(_argIndex, id);
            // Binding order matters: index 1 is the SET value and index 2 the WHERE id, following
            // the order of the placeholders in the SQL.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after endTransaction in the same finally, so the shared statement goes back
            // even when the update throws.
            __preparedStmtOfUpdateSongPlayedStatus.release(_stmt);
        }
    }

    @Override
    public void updateOldSlotSongPlayedStatus(int slot_id, boolean isPlayed) {
        // Same acquire, bind, execute, release pattern as updateSongPlayedStatus, but the second
        // value filters on slot_id.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOldSlotSongPlayedStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = isPlayed ? 1 : 0;
            _stmt.bindLong(_argIndex, _tmp);
            _argIndex = 2;
            // slot_id arrives as an int and is widened to long for binding; a row whose slot_id is
            // NULL never matches.
            _stmt.bindLong(_argIndex, slot_id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateOldSlotSongPlayedStatus.release(_stmt);
        }
    }

    @Override
    public void updateTrackStatus(int songId, int status) {
        // Index 1 takes the new status and index 2 the song id; swapping them would write the song
        // id into download_status.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrackStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, status);
            _argIndex = 2;
            // Every row sharing this song_id is updated in the one statement, so all its slots
            // stay in step.
            _stmt.bindLong(_argIndex, songId);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateTrackStatus.release(_stmt);
        }
    }

    @Override
    public void updateAllDownloadStatus(int status) {
        // Only one placeholder to bind, because the statement has no WHERE clause.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllDownloadStatus.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            _stmt.bindLong(_argIndex, status);
            // Rewrites every row; on an empty table it changes nothing and still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateAllDownloadStatus.release(_stmt);
        }
    }

    @Override
    public void updateAllPlayed(boolean isPlayed) {
        // Sets the played flag of every row at once, for example to reset all rows to 0 before a
        // new round.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllPlayed.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final int _tmp;
            _tmp = isPlayed ? 1 : 0;
            // The flag is bound as 1 or 0, so afterwards no row keeps a NULL is_played.
            _stmt.bindLong(_argIndex, _tmp);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateAllPlayed.release(_stmt);
        }
    }

    @Override
    public void nukeTable() {
        // No parameters to bind; the statement is still acquired and released so the compiled
        // DELETE is reused.
        final SupportSQLiteStatement _stmt = __preparedStmtOfNukeTable.acquire();
        __db.beginTransaction();
        try {
            // Deletes all rows inside a transaction, so a failure leaves every row in place.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfNukeTable.release(_stmt);
        }
    }

    @Override
    public Maybe<List<AdTiming>> getAll() {
        // Reads every row with no filter and no ORDER BY, so SQLite alone sets the order of the
        // list.
        final String _sql = "SELECT * from adtiming";
        // Takes a query object from Room's pool, sized for zero bound arguments; it is returned to
        // the pool only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Nothing runs here; the query executes each time the returned Maybe is subscribed, on
        // whatever thread the subscriber chooses.
        return Maybe.fromCallable(new Callable<List<AdTiming>>() {
            @Override
            public List<AdTiming> call() throws Exception {
                // The same pooled query is run afresh on every call, so each subscription sees the
                // table as it is at that moment.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once per query, before the loop; a
                    // missing column throws here before any row is read.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
                    final int _cursorIndexOfSlotId = _cursor.getColumnIndexOrThrow("slot_id");
                    final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
                    final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
                    final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("is_played");
                    final int _cursorIndexOfAlbumart = _cursor.getColumnIndexOrThrow("albumart");
                    final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
                    final int _cursorIndexOfIsExact = _cursor.getColumnIndexOrThrow("exact");
                    final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
                    final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
                    final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("org_id");
                    // Presized from the row count so the list does not grow while rows are added.
                    final List<AdTiming> _result = new ArrayList<AdTiming>(_cursor.getCount());
                    // moveToNext starts before the first row, so an empty table skips the loop and
                    // yields an empty list.
                    while (_cursor.moveToNext()) {
                        final AdTiming _item;
                        _item = new AdTiming();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final Integer _tmpDownloadStatus;
                        // The two nullable integer columns are checked with isNull first, so NULL
                        // becomes a null Integer rather than 0.
                        if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                            _tmpDownloadStatus = null;
                        } else {
                            _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                        }
                        _item.setDownloadStatus(_tmpDownloadStatus);
                        final Integer _tmpSlotId;
                        if (_cursor.isNull(_cursorIndexOfSlotId)) {
                            _tmpSlotId = null;
                        } else {
                            _tmpSlotId = _cursor.getInt(_cursorIndexOfSlotId);
                        }
                        _item.setSlotId(_tmpSlotId);
                        final String _tmpAlbum;
                        // Text columns are copied with getString and no null branch.
                        _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                        _item.setAlbum(_tmpAlbum);
                        final int _tmpSongId;
                        _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                        _item.setSongId(_tmpSongId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        _item.setName(_tmpName);
                        final String _tmpArtist;
                        _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                        _item.setArtist(_tmpArtist);
                        // Reverses the write encoding: NULL becomes null, 0 becomes false, and any
                        // other number becomes true, so a stored 2 also reads as played.
                        final Boolean _tmpPlayed;
                        final Integer _tmp;
                        if (_cursor.isNull(_cursorIndexOfPlayed)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(_cursorIndexOfPlayed);
                        }
                        if (_tmp == null) {
                            _tmpPlayed = null;
                        } else {
                            _tmpPlayed = _tmp != 0;
                        }
                        _item.setPlayed(_tmpPlayed);
                        final String _tmpAlbumart;
                        _tmpAlbumart = _cursor.getString(_cursorIndexOfAlbumart);
                        _item.setAlbumart(_tmpAlbumart);
                        final String _tmpTime;
                        _tmpTime = _cursor.getString(_cursorIndexOfTime);
                        _item.setTime(_tmpTime);
                        final boolean _tmpExact;
                        final int _tmp_1;
                        // exact has no null branch; it is read as an int and any non-zero value is
                        // true.
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExact);
                        _tmpExact = _tmp_1 != 0;
                        _item.setExact(_tmpExact);
                        final int _tmpAdCampaignId;
                        // The last three ids are read as primitive ints with no null check.
                        _tmpAdCampaignId = _cursor.getInt(_cursorIndexOfAdCampaignId);
                        _item.setAdCampaignId(_tmpAdCampaignId);
                        final int _tmpAdLabelId;
                        _tmpAdLabelId = _cursor.getInt(_cursorIndexOfAdLabelId);
                        _item.setAdLabelId(_tmpAdLabelId);
                        final int _tmpOrg_id;
                        _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
                        _item.setOrg_id(_tmpOrg_id);
                        _result.add(_item);
                    }
                    // The list is never null, so the Maybe always emits it, even when empty,
                    // instead of completing without a value.
                    return _result;
                } finally {
                    // Closes the cursor even if a column lookup or a setter throws.
                    _cursor.close();
                }
            }

            // The pooled query goes back only when the garbage collector finalizes this Callable,
            // because the query has to outlive getAll and may run on every subscription.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public List<AdTiming> getAdsTimingSong(int download_status) {
        // Returns every row with the given download status; rows whose status is NULL never match,
        // since NULL = 0 is not true in SQL.
        final String _sql = "SELECT * FROM adtiming where download_status = ?";
        // Pooled query sized for one bound argument.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Index 1 is the only placeholder, the download status to match.
        _statement.bindLong(_argIndex, download_status);
        // Runs at once on the caller's thread, unlike getAll, so a long table blocks that thread
        // until every row is copied.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            final int _cursorIndexOfSlotId = _cursor.getColumnIndexOrThrow("slot_id");
            final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
            final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("is_played");
            final int _cursorIndexOfAlbumart = _cursor.getColumnIndexOrThrow("albumart");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfIsExact = _cursor.getColumnIndexOrThrow("exact");
            final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
            final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
            final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("org_id");
            final List<AdTiming> _result = new ArrayList<AdTiming>(_cursor.getCount());
            // Each row is copied field by field exactly as in getAll, keeping the NULL-to-null
            // rules for download status, slot and played.
            while (_cursor.moveToNext()) {
                final AdTiming _item;
                _item = new AdTiming();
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
                final Integer _tmpSlotId;
                if (_cursor.isNull(_cursorIndexOfSlotId)) {
                    _tmpSlotId = null;
                } else {
                    _tmpSlotId = _cursor.getInt(_cursorIndexOfSlotId);
                }
                _item.setSlotId(_tmpSlotId);
                final String _tmpAlbum;
                _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                _item.setAlbum(_tmpAlbum);
                final int _tmpSongId;
                _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                _item.setSongId(_tmpSongId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpArtist;
                _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                _item.setArtist(_tmpArtist);
                final Boolean _tmpPlayed;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfPlayed)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfPlayed);
                }
                if (_tmp == null) {
                    _tmpPlayed = null;
                } else {
                    _tmpPlayed = _tmp != 0;
                }
                _item.setPlayed(_tmpPlayed);
                final String _tmpAlbumart;
                _tmpAlbumart = _cursor.getString(_cursorIndexOfAlbumart);
                _item.setAlbumart(_tmpAlbumart);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final boolean _tmpExact;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsExact);
                _tmpExact = _tmp_1 != 0;
                _item.setExact(_tmpExact);
                final int _tmpAdCampaignId;
                _tmpAdCampaignId = _cursor.getInt(_cursorIndexOfAdCampaignId);
                _item.setAdCampaignId(_tmpAdCampaignId);
                final int _tmpAdLabelId;
                _tmpAdLabelId = _cursor.getInt(_cursorIndexOfAdLabelId);
                _item.setAdLabelId(_tmpAdLabelId);
                final int _tmpOrg_id;
                _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
                _item.setOrg_id(_tmpOrg_id);
                _result.add(_item);
            }
            // An empty list, not null, means no row has this status.
            return _result;
        } finally {
            _cursor.close();
            // The query goes back to the pool only after the cursor is closed; it must not be used
            // again after release.
            _statement.release();
        }
    }

    @Override
    public List<AdTiming> getAdsTimingSongToPlay(int download_status, boolean is_played, int slot_id) {
        // All three conditions must hold; for example status 1, played false and slot 4 returns
        // only rows with download_status 1, is_played 0 and slot_id 4, and a row with NULL
        // is_played never matches.
        final String _sql = "SELECT * FROM adtiming where download_status = ? AND is_played=? AND slot_id=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, download_status);
        _argIndex = 2;
        final int _tmp;
        // false is bound as 0, so a caller looking for unplayed rows finds only those written as
        // 0, not those left as NULL.
        _tmp = is_played ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        _argIndex = 3;
        // Index 3 filters on slot_id; the binding order follows the three placeholders in the SQL.
        _statement.bindLong(_argIndex, slot_id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            final int _cursorIndexOfSlotId = _cursor.getColumnIndexOrThrow("slot_id");
            final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
            final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("is_played");
            final int _cursorIndexOfAlbumart = _cursor.getColumnIndexOrThrow("albumart");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfIsExact = _cursor.getColumnIndexOrThrow("exact");
            final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
            final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
            final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("org_id");
            final List<AdTiming> _result = new ArrayList<AdTiming>(_cursor.getCount());
            // Rows are mapped the same way as in the other reads; the temporaries are renamed only
            // because _tmp already holds the bound flag.
            while (_cursor.moveToNext()) {
                final AdTiming _item;
                _item = new AdTiming();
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
                final Integer _tmpSlotId;
                if (_cursor.isNull(_cursorIndexOfSlotId)) {
                    _tmpSlotId = null;
                } else {
                    _tmpSlotId = _cursor.getInt(_cursorIndexOfSlotId);
                }
                _item.setSlotId(_tmpSlotId);
                final String _tmpAlbum;
                _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                _item.setAlbum(_tmpAlbum);
                final int _tmpSongId;
                _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                _item.setSongId(_tmpSongId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpArtist;
                _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                _item.setArtist(_tmpArtist);
                final Boolean _tmpPlayed;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfPlayed)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfPlayed);
                }
                if (_tmp_1 == null) {
                    _tmpPlayed = null;
                } else {
                    _tmpPlayed = _tmp_1 != 0;
                }
                _item.setPlayed(_tmpPlayed);
                final String _tmpAlbumart;
                _tmpAlbumart = _cursor.getString(_cursorIndexOfAlbumart);
                _item.setAlbumart(_tmpAlbumart);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final boolean _tmpExact;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfIsExact);
                _tmpExact = _tmp_2 != 0;
                _item.setExact(_tmpExact);
                final int _tmpAdCampaignId;
                _tmpAdCampaignId = _cursor.getInt(_cursorIndexOfAdCampaignId);
                _item.setAdCampaignId(_tmpAdCampaignId);
                final int _tmpAdLabelId;
                _tmpAdLabelId = _cursor.getInt(_cursorIndexOfAdLabelId);
                _item.setAdLabelId(_tmpAdLabelId);
                final int _tmpOrg_id;
                _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
                _item.setOrg_id(_tmpOrg_id);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the query keeps the query from being reused
            // while its results are still open.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public AdTiming getAdTimingSong(long id) {
        // Looks up one row by id and builds at most one AdTiming from it.
        final String _sql = "SELECT * FROM adtiming WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            final int _cursorIndexOfSlotId = _cursor.getColumnIndexOrThrow("slot_id");
            final int _cursorIndexOfAlbum = _cursor.getColumnIndexOrThrow("album");
            final int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            final int _cursorIndexOfPlayed = _cursor.getColumnIndexOrThrow("is_played");
            final int _cursorIndexOfAlbumart = _cursor.getColumnIndexOrThrow("albumart");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfIsExact = _cursor.getColumnIndexOrThrow("exact");
            final int _cursorIndexOfAdCampaignId = _cursor.getColumnIndexOrThrow("ad_campaign");
            final int _cursorIndexOfAdLabelId = _cursor.getColumnIndexOrThrow("adlabel_id");
            final int _cursorIndexOfOrgId = _cursor.getColumnIndexOrThrow("org_id");
            final AdTiming _result;
            // Only the first row is read; moveToFirst returns false when the id is absent.
            if (_cursor.moveToFirst()) {
                _result = new AdTiming();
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
                final Integer _tmpSlotId;
                if (_cursor.isNull(_cursorIndexOfSlotId)) {
                    _tmpSlotId = null;
                } else {
                    _tmpSlotId = _cursor.getInt(_cursorIndexOfSlotId);
                }
                _result.setSlotId(_tmpSlotId);
                final String _tmpAlbum;
                _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
                _result.setAlbum(_tmpAlbum);
                final int _tmpSongId;
                _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                _result.setSongId(_tmpSongId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _result.setName(_tmpName);
                final String _tmpArtist;
                _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
                _result.setArtist(_tmpArtist);
                final Boolean _tmpPlayed;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfPlayed)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfPlayed);
                }
                if (_tmp == null) {
                    _tmpPlayed = null;
                } else {
                    _tmpPlayed = _tmp != 0;
                }
                _result.setPlayed(_tmpPlayed);
                final String _tmpAlbumart;
                _tmpAlbumart = _cursor.getString(_cursorIndexOfAlbumart);
                _result.setAlbumart(_tmpAlbumart);
                final String _tmpTime;
                _tmpTime = _cursor.getString(_cursorIndexOfTime);
                _result.setTime(_tmpTime);
                final boolean _tmpExact;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsExact);
                _tmpExact = _tmp_1 != 0;
                _result.setExact(_tmpExact);
                final int _tmpAdCampaignId;
                _tmpAdCampaignId = _cursor.getInt(_cursorIndexOfAdCampaignId);
                _result.setAdCampaignId(_tmpAdCampaignId);
                final int _tmpAdLabelId;
                _tmpAdLabelId = _cursor.getInt(_cursorIndexOfAdLabelId);
                _result.setAdLabelId(_tmpAdLabelId);
                final int _tmpOrg_id;
                _tmpOrg_id = _cursor.getInt(_cursorIndexOfOrgId);
                _result.setOrg_id(_tmpOrg_id);
            } else {
                // A missing id returns null rather than throwing, so callers must check the
                // result.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on both the found and not-found paths, and also when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
