/*
 * Implements RequestDao over the requests table of a Room database, turning Request objects into
 * rows and rows back into Request objects. The constructor prepares one insertion adapter and four
 * reusable write statements, all tied to the same RoomDatabase. Each write method acquires its
 * statement, runs it inside a transaction, and releases it afterwards. Each read method acquires a
 * pooled query, binds its arguments, walks the cursor and maps every row column by column, then
 * closes the cursor and releases the query in a finally block. Nullable columns map to boxed
 * types, and is_played is stored as 1, 0 or NULL and read back as true, false or null.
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

public class RequestDao_Impl implements RequestDao {
    /**
     * Database that runs every statement and query in this class; it also supplies the
     * transactions that wrap each write.
     */
    private final RoomDatabase __db;
    /**
     * Writes Request rows with INSERT OR IGNORE; only insertAll uses it.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRequest;
    /**
     * Sets download_status on every row that matches a song_id; backs the int-and-int overload of
     * updateTrackStatus.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateTrackStatus;
    /**
     * Sets is_played on the row with a given id; backs the int-and-boolean overload of
     * updateTrackStatus.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateTrackStatus_1;
    /**
     * Sets download_status on every row of the table, with no WHERE clause.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateAllDownloadStatus;
    /**
     * Deletes every row of requests; backs nukeTable.
     */
    private final SharedSQLiteStatement __preparedStmtOfNukeTable;

    public RequestDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRequest = new EntityInsertionAdapter<Request>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE means a row that would break a uniqueness constraint, such as a
                // repeated key, is skipped without an error, and the stored row keeps its old
                // values. For example, inserting a Request with id 7 when id 7 already exists
                // leaves the existing row untouched.
                return "INSERT OR IGNORE INTO `requests`(`id`,`song_id`,`votes`,`created_at`,`is_played`,`download_status`,`name`,`artist`,`track_artwork`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Request value) {
                // id is always bound as a number. Each later field is bound with bindNull when its
                // getter returns null, so those columns can hold NULL.
                stmt.bindLong(1, (long)value.getId());
                if (value.getSongId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, (long)value.getSongId().intValue());
                }

                if (value.getVotes() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, (long)value.getVotes().intValue());
                }

                if (value.getCreatedAt() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCreatedAt());
                }

                // The Boolean isPlayed becomes 1, 0 or NULL, the same encoding the read methods
                // decode back into true, false or null.
                Integer _tmp;
                if (value.isPlayed() == null) {
                    _tmp = null;
                } else {
                    _tmp = value.isPlayed()?1:0;
                }

                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, (long)_tmp.intValue());
                }

                if (value.getDownloadStatus() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, (long)value.getDownloadStatus().intValue());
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

                if (value.getTrackArtwork() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTrackArtwork());
                }

            }
        };
        // acquire hands out a compiled statement for this SQL and release returns it for reuse, so
        // every acquire below is paired with a release in a finally block.
        this.__preparedStmtOfUpdateTrackStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on song_id, not on the row id, so every request row for the same song
                // gets the new status.
                return "UPDATE requests SET download_status=? WHERE song_id = ?";
            }
        };
        this.__preparedStmtOfUpdateTrackStatus_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on the row id, so at most the rows with that id change.
                return "UPDATE requests SET is_played=? WHERE id = ?";
            }
        };
        this.__preparedStmtOfUpdateAllDownloadStatus = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE requests SET download_status=?";
            }
        };
        this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM requests";
            }
        };
    }

    @Override
    public void insertAll(List<Request> requests) {
        // All rows go in under one transaction. If binding or inserting any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row from this
        // call. An empty list still opens and ends a transaction that writes nothing.
        this.__db.beginTransaction();

        try {
            this.__insertionAdapterOfRequest.insert(requests);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }

    }

    @Override
    public void updateTrackStatus(int song_id, int download_status) {
        // The statement is acquired before the transaction begins and is released only after the
        // transaction ends. Both steps sit in finally, so a failed update still hands the
        // statement back for reuse.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateTrackStatus.acquire();
        this.__db.beginTransaction();

        try {
            // Placeholder 1 is download_status and placeholder 2 is song_id, the reverse of the
            // argument order. For example, updateTrackStatus(42, 3) sets download_status to 3 on
            // every row whose song_id is 42.
            _stmt.bindLong(1, (long)download_status);
            _stmt.bindLong(2, (long)song_id);
            // The affected-row count is discarded, so callers cannot tell whether any row matched;
            // an unknown song_id changes nothing and raises no error.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateTrackStatus.release(_stmt);
        }

    }

    @Override
    public void updateTrackStatus(int id, boolean isPlayed) {
        // This overload is picked by the boolean second argument, and it matches on the row id
        // rather than on song_id.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateTrackStatus_1.acquire();
        this.__db.beginTransaction();

        try {
            // true is stored as 1 and false as 0, the same encoding the insertion adapter uses.
            int _tmp = isPlayed?1:0;
            _stmt.bindLong(1, (long)_tmp);
            _stmt.bindLong(2, (long)id);
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateTrackStatus_1.release(_stmt);
        }

    }

    @Override
    public void updateAllDownloadStatus(int download_status) {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateAllDownloadStatus.acquire();
        this.__db.beginTransaction();

        try {
            _stmt.bindLong(1, (long)download_status);
            // With no WHERE clause, every row takes the new value, including rows whose
            // download_status was NULL.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateAllDownloadStatus.release(_stmt);
        }

    }

    @Override
    public void nukeTable() {
        SupportSQLiteStatement _stmt = this.__preparedStmtOfNukeTable.acquire();
        this.__db.beginTransaction();

        try {
            // Deletes all rows in one statement inside a transaction; on an empty table it changes
            // nothing and does not fail.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfNukeTable.release(_stmt);
        }

    }

    @Override
    public List<Request> getAll() {
        String _sql = "SELECT * FROM requests";
        // Acquires a pooled query object sized for zero arguments. It must be released after the
        // cursor is closed, which the finally block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        Cursor _cursor = this.__db.query(_statement);

        List<Request> _resultList;
        try {
            // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing, and because this happens inside
            // try, the cursor is still closed.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
            int _cursorIndexOfVotes = _cursor.getColumnIndexOrThrow("votes");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfIsPlayed = _cursor.getColumnIndexOrThrow("is_played");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
            // The list is presized to the cursor's row count, so an empty table yields an empty
            // list, never null.
            List<Request> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Request _item = new Request();
                // id is read without a null check. song_id, votes, is_played and download_status
                // go through isNull first, so a NULL becomes a null Integer or Boolean instead of
                // a number.
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                Integer _tmpSongId;
                if (_cursor.isNull(_cursorIndexOfSongId)) {
                    _tmpSongId = null;
                } else {
                    _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                }

                _item.setSongId(_tmpSongId);
                Integer _tmpVotes;
                if (_cursor.isNull(_cursorIndexOfVotes)) {
                    _tmpVotes = null;
                } else {
                    _tmpVotes = _cursor.getInt(_cursorIndexOfVotes);
                }

                _item.setVotes(_tmpVotes);
                // Text columns such as created_at, name, artist and track_artwork are read
                // straight with getString.
                _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
                Integer _tmpIsPlayed;
                if (_cursor.isNull(_cursorIndexOfIsPlayed)) {
                    _tmpIsPlayed = null;
                } else {
                    _tmpIsPlayed = _cursor.getInt(_cursorIndexOfIsPlayed);
                }

                Boolean _tmp;
                if (_tmpIsPlayed == null) {
                    _tmp = null;
                } else {
                    // Any nonzero value reads as true: a stored 1 gives true, 0 gives false, and
                    // NULL gives null.
                    _tmp = _tmpIsPlayed != 0;
                }

                _item.setPlayed(_tmp);
                Integer _tmpDownloadStatus;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmpDownloadStatus = null;
                } else {
                    _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }

                _item.setDownloadStatus(_tmpDownloadStatus);
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
                _item.setTrackArtwork(_cursor.getString(_cursorIndexOfTrackArtwork));
                _result.add(_item);
            }

            _resultList = _result;
        } finally {
            // Closing the cursor and releasing the query run even when mapping throws part way
            // through the rows.
            _cursor.close();
            _statement.release();
        }

        return _resultList;
    }

    @Override
    public Request getRequestFromId(int id) {
        String _sql = "SELECT * FROM requests where id = ?";
        // One argument slot is reserved for the id bound at position 1.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long)id);
        Cursor _cursor = this.__db.query(_statement);

        Request _found;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
            int _cursorIndexOfVotes = _cursor.getColumnIndexOrThrow("votes");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfIsPlayed = _cursor.getColumnIndexOrThrow("is_played");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
            Request _result;
            // Only the first row is mapped; the id filter normally leaves one row at most.
            if (_cursor.moveToFirst()) {
                _result = new Request();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                Integer _tmpSongId;
                if (_cursor.isNull(_cursorIndexOfSongId)) {
                    _tmpSongId = null;
                } else {
                    _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                }

                _result.setSongId(_tmpSongId);
                Integer _tmpVotes;
                if (_cursor.isNull(_cursorIndexOfVotes)) {
                    _tmpVotes = null;
                } else {
                    _tmpVotes = _cursor.getInt(_cursorIndexOfVotes);
                }

                _result.setVotes(_tmpVotes);
                _result.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
                Integer _tmpIsPlayed;
                if (_cursor.isNull(_cursorIndexOfIsPlayed)) {
                    _tmpIsPlayed = null;
                } else {
                    _tmpIsPlayed = _cursor.getInt(_cursorIndexOfIsPlayed);
                }

                Boolean _tmp;
                if (_tmpIsPlayed == null) {
                    _tmp = null;
                } else {
                    _tmp = _tmpIsPlayed != 0;
                }

                _result.setPlayed(_tmp);
                Integer _tmpDownloadStatus;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmpDownloadStatus = null;
                } else {
                    _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }

                _result.setDownloadStatus(_tmpDownloadStatus);
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setArtist(_cursor.getString(_cursorIndexOfArtist));
                _result.setTrackArtwork(_cursor.getString(_cursorIndexOfTrackArtwork));
            } else {
                // When no row has this id, the method returns null rather than throwing, so
                // callers must check the result.
                _result = null;
            }

            _found = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _found;
    }

    @Override
    public List<Request> getRequstedSong(int downloadStatus) {
        // Filters on download_status with no ORDER BY, so rows come back in whatever order SQLite
        // yields them. Rows whose download_status is NULL never match, because NULL compared with
        // a value is never true.
        String _sql = "SELECT * FROM requests where download_status = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long)downloadStatus);
        Cursor _cursor = this.__db.query(_statement);

        List<Request> _resultList;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
            int _cursorIndexOfVotes = _cursor.getColumnIndexOrThrow("votes");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfIsPlayed = _cursor.getColumnIndexOrThrow("is_played");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
            // Row mapping below is the same as in getAll: one new Request per row, with nullable
            // integers boxed.
            List<Request> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Request _item = new Request();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                Integer _tmpSongId;
                if (_cursor.isNull(_cursorIndexOfSongId)) {
                    _tmpSongId = null;
                } else {
                    _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                }

                _item.setSongId(_tmpSongId);
                Integer _tmpVotes;
                if (_cursor.isNull(_cursorIndexOfVotes)) {
                    _tmpVotes = null;
                } else {
                    _tmpVotes = _cursor.getInt(_cursorIndexOfVotes);
                }

                _item.setVotes(_tmpVotes);
                _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
                Integer _tmpIsPlayed;
                if (_cursor.isNull(_cursorIndexOfIsPlayed)) {
                    _tmpIsPlayed = null;
                } else {
                    _tmpIsPlayed = _cursor.getInt(_cursorIndexOfIsPlayed);
                }

                Boolean _tmp;
                if (_tmpIsPlayed == null) {
                    _tmp = null;
                } else {
                    _tmp = _tmpIsPlayed != 0;
                }

                _item.setPlayed(_tmp);
                Integer _tmpDownloadStatus;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmpDownloadStatus = null;
                } else {
                    _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }

                _item.setDownloadStatus(_tmpDownloadStatus);
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
                _item.setTrackArtwork(_cursor.getString(_cursorIndexOfTrackArtwork));
                _result.add(_item);
            }

            _resultList = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _resultList;
    }

    @Override
    public List<Request> getRequstedSongNotCompletedDownloaded(int downloadStatus) {
        // Sorts by votes, highest first, then by created_at ascending to break ties. created_at is
        // written with bindString, so it compares as text. For example, rows (votes 2, A), (votes
        // 5, B) and (votes 5, A) come back as (5, A), (5, B), (2, A) when A sorts before B. SQLite
        // treats NULL as smaller than any value, so rows with NULL votes come last.
        String _sql = "SELECT * FROM requests where download_status = ? order by votes desc,created_at asc";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long)downloadStatus);
        Cursor _cursor = this.__db.query(_statement);

        List<Request> _resultList;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
            int _cursorIndexOfVotes = _cursor.getColumnIndexOrThrow("votes");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfIsPlayed = _cursor.getColumnIndexOrThrow("is_played");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
            // Presized to the filtered row count; when no row has this status, the result is an
            // empty list.
            List<Request> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Request _item = new Request();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                Integer _tmpSongId;
                if (_cursor.isNull(_cursorIndexOfSongId)) {
                    _tmpSongId = null;
                } else {
                    _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                }

                _item.setSongId(_tmpSongId);
                Integer _tmpVotes;
                if (_cursor.isNull(_cursorIndexOfVotes)) {
                    _tmpVotes = null;
                } else {
                    _tmpVotes = _cursor.getInt(_cursorIndexOfVotes);
                }

                _item.setVotes(_tmpVotes);
                _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
                Integer _tmpIsPlayed;
                if (_cursor.isNull(_cursorIndexOfIsPlayed)) {
                    _tmpIsPlayed = null;
                } else {
                    _tmpIsPlayed = _cursor.getInt(_cursorIndexOfIsPlayed);
                }

                Boolean _tmp;
                if (_tmpIsPlayed == null) {
                    _tmp = null;
                } else {
                    _tmp = _tmpIsPlayed != 0;
                }

                _item.setPlayed(_tmp);
                Integer _tmpDownloadStatus;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmpDownloadStatus = null;
                } else {
                    _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }

                _item.setDownloadStatus(_tmpDownloadStatus);
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
                _item.setTrackArtwork(_cursor.getString(_cursorIndexOfTrackArtwork));
                _result.add(_item);
            }

            _resultList = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _resultList;
    }

    @Override
    public List<Request> getRequstedSongPlayble(int downloadStatus, boolean isPlayed) {
        // Both conditions must hold. Rows with NULL in is_played or download_status are never
        // returned, whichever values are passed. Results use the same votes-then-created_at order
        // as getRequstedSongNotCompletedDownloaded.
        String _sql = "SELECT * FROM requests where download_status = ? AND is_played =? order by votes desc,created_at asc";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long)downloadStatus);
        _argIndex = 2;
        // isPlayed is bound as 1 or 0 to match the stored encoding; for example, false selects
        // only rows whose is_played is 0.
        _statement.bindLong(_argIndex, (long)(isPlayed?1:0));
        Cursor _cursor = this.__db.query(_statement);

        List<Request> _resultList;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
            int _cursorIndexOfVotes = _cursor.getColumnIndexOrThrow("votes");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfIsPlayed = _cursor.getColumnIndexOrThrow("is_played");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
            // Each surviving row maps to a new Request exactly as in getAll.
            List<Request> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                Request _item = new Request();
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                Integer _tmpSongId;
                if (_cursor.isNull(_cursorIndexOfSongId)) {
                    _tmpSongId = null;
                } else {
                    _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                }

                _item.setSongId(_tmpSongId);
                Integer _tmpVotes;
                if (_cursor.isNull(_cursorIndexOfVotes)) {
                    _tmpVotes = null;
                } else {
                    _tmpVotes = _cursor.getInt(_cursorIndexOfVotes);
                }

                _item.setVotes(_tmpVotes);
                _item.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
                Integer _tmpIsPlayed;
                if (_cursor.isNull(_cursorIndexOfIsPlayed)) {
                    _tmpIsPlayed = null;
                } else {
                    _tmpIsPlayed = _cursor.getInt(_cursorIndexOfIsPlayed);
                }

                Boolean _tmp;
                if (_tmpIsPlayed == null) {
                    _tmp = null;
                } else {
                    _tmp = _tmpIsPlayed != 0;
                }

                _item.setPlayed(_tmp);
                Integer _tmpDownloadStatus;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmpDownloadStatus = null;
                } else {
                    _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }

                _item.setDownloadStatus(_tmpDownloadStatus);
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setArtist(_cursor.getString(_cursorIndexOfArtist));
                _item.setTrackArtwork(_cursor.getString(_cursorIndexOfTrackArtwork));
                _result.add(_item);
            }

            _resultList = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return _resultList;
    }

    @Override
    public Request getRequstedSongFromId(int songId) {
        // If several rows share this song_id, only the first row the cursor yields is mapped, and
        // with no ORDER BY, SQLite decides which row that is.
        String _sql = "SELECT * FROM requests where song_id = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, (long)songId);
        Cursor _cursor = this.__db.query(_statement);

        Request _found;
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfSongId = _cursor.getColumnIndexOrThrow("song_id");
            int _cursorIndexOfVotes = _cursor.getColumnIndexOrThrow("votes");
            int _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("created_at");
            int _cursorIndexOfIsPlayed = _cursor.getColumnIndexOrThrow("is_played");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("download_status");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfArtist = _cursor.getColumnIndexOrThrow("artist");
            int _cursorIndexOfTrackArtwork = _cursor.getColumnIndexOrThrow("track_artwork");
            Request _result;
            // An empty cursor skips mapping and leads to a null result.
            if (_cursor.moveToFirst()) {
                _result = new Request();
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                Integer _tmpSongId;
                if (_cursor.isNull(_cursorIndexOfSongId)) {
                    _tmpSongId = null;
                } else {
                    _tmpSongId = _cursor.getInt(_cursorIndexOfSongId);
                }

                _result.setSongId(_tmpSongId);
                Integer _tmpVotes;
                if (_cursor.isNull(_cursorIndexOfVotes)) {
                    _tmpVotes = null;
                } else {
                    _tmpVotes = _cursor.getInt(_cursorIndexOfVotes);
                }

                _result.setVotes(_tmpVotes);
                _result.setCreatedAt(_cursor.getString(_cursorIndexOfCreatedAt));
                Integer _tmpIsPlayed;
                if (_cursor.isNull(_cursorIndexOfIsPlayed)) {
                    _tmpIsPlayed = null;
                } else {
                    _tmpIsPlayed = _cursor.getInt(_cursorIndexOfIsPlayed);
                }

                Boolean _tmp;
                if (_tmpIsPlayed == null) {
                    _tmp = null;
                } else {
                    _tmp = _tmpIsPlayed != 0;
                }

                _result.setPlayed(_tmp);
                Integer _tmpDownloadStatus;
                if (_cursor.isNull(_cursorIndexOfDownloadStatus)) {
                    _tmpDownloadStatus = null;
                } else {
                    _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                }

                _result.setDownloadStatus(_tmpDownloadStatus);
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setArtist(_cursor.getString(_cursorIndexOfArtist));
                _result.setTrackArtwork(_cursor.getString(_cursorIndexOfTrackArtwork));
            } else {
                // No row carries this song_id, so the method returns null.
                _result = null;
            }

            _found = _result;
        } finally {
            // The cursor is closed and the query returned to its pool whether or not a row was
            // found.
            _cursor.close();
            _statement.release();
        }

        return _found;
    }
}
