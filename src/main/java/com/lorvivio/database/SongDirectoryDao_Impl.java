/*
 * Stores SongDirectory rows in the song_directory table through a Room RoomDatabase. On write,
 * each entity field becomes a statement parameter; on read, each row is rebuilt into a new
 * SongDirectory. The constructor builds one insertion adapter, one deletion adapter and four
 * shared statements. Every write method borrows one of these and runs in its own transaction,
 * which commits only when setTransactionSuccessful is reached. getAll defers its query into an
 * RxJava Maybe, while the three single-row lookups query at once and return the first match or
 * null. Booleans are written as 1 or 0 and read back as true for any nonzero value.
 */
package com.lorvivio.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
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
 * The adapter fields below are declared with raw types, so the calls made on them with
 * SongDirectory values are unchecked; the suppression covers those calls.
 */
@SuppressWarnings("unchecked")
public class SongDirectoryDao_Impl implements SongDirectoryDao {
  /**
   * Database that every transaction, adapter and query in this class goes through.
   */
  private final RoomDatabase __db;

  /**
   * Built in the constructor as an EntityInsertionAdapter<SongDirectory>; insertAll is its only
   * user.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSongDirectory;

  /**
   * Built as an EntityDeletionOrUpdateAdapter<SongDirectory> that deletes by id; delete is its
   * only user.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfSongDirectory;

  /**
   * Each shared statement is taken with acquire and handed back with release in a finally block,
   * so the compiled statement can be reused by later calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSongDirectoryIsSelectedByUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSongDirectoryIsCurrentDirectory;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSDCardPath;

  private final SharedSQLiteStatement __preparedStmtOfNukeTable;

  public SongDirectoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSongDirectory = new EntityInsertionAdapter<SongDirectory>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, leaving the key to the table's own rules, while
        // any other id is written as given; OR REPLACE then overwrites an existing row that
        // clashes on a unique key instead of failing.
        return "INSERT OR REPLACE INTO `song_directory`(`id`,`name`,`free_space`,`directory_path`,`is_phone_memory`,`is_selected_by_user`,`is_current_path`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SongDirectory value) {
        // Parameter indexes follow the column list above: 1 id, 2 name, 3 free_space, 4
        // directory_path, 5 to 7 the three flags.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // free space is a nullable Long, so null is bound as SQL NULL rather than unboxed, which
        // would throw a NullPointerException.
        if (value.getFreeSpace() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFreeSpace());
        }
        if (value.getDirectoryPath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDirectoryPath());
        }
        final int _tmp;
        // Flags are stored as integers; for example isPhoneMemory true binds 1 and false binds 0.
        _tmp = value.isPhoneMemory() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isSelectedByUser() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isCurrentPath() ? 1 : 0;
        stmt.bindLong(7, _tmp_2);
      }
    };
    this.__deletionAdapterOfSongDirectory = new EntityDeletionOrUpdateAdapter<SongDirectory>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so an entity whose other fields are out of date still removes
        // its row, and an id with no row deletes nothing.
        return "DELETE FROM `song_directory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SongDirectory value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfUpdateSongDirectoryIsSelectedByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the flag as 1 or 0, parameter 2 the row id.
        final String _query = "UPDATE song_directory SET is_selected_by_user = ?  WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSongDirectoryIsCurrentDirectory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE song_directory SET is_current_path = ?  WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSDCardPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on the phone-memory flag, not on id, so every row with that flag value gets the
        // new path; for example passing false rewrites the path of all rows stored with
        // is_phone_memory 0.
        final String _query = "UPDATE song_directory SET directory_path = ?  WHERE is_phone_memory = ?";
        return _query;
      }
    };
    this.__preparedStmtOfNukeTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed.
        final String _query = "DELETE FROM song_directory";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<SongDirectory> songDirectories) {
    // The whole list is inserted in one transaction: if any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back the rows already written. An empty list commits an
    // empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSongDirectory.insert(songDirectories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(SongDirectory songDirectory) {
    __db.beginTransaction();
    try {
      // handle binds the entity's id into the delete statement and runs it once.
      __deletionAdapterOfSongDirectory.handle(songDirectory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateSongDirectoryIsSelectedByUser(boolean isSelectedByUser, int id) {
    // The statement is acquired before the transaction and released in the finally block after
    // endTransaction, so it is returned even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSongDirectoryIsSelectedByUser.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      // true is bound as 1, false as 0.
      _tmp = isSelectedByUser ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      // The count of changed rows is discarded, so an id that matches no row changes nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSongDirectoryIsSelectedByUser.release(_stmt);
    }
  }

  @Override
  public void updateSongDirectoryIsCurrentDirectory(boolean isCurrentPath, int id) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSongDirectoryIsCurrentDirectory.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = isCurrentPath ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSongDirectoryIsCurrentDirectory.release(_stmt);
    }
  }

  @Override
  public void updateSDCardPath(String directoryPath, boolean phoneMemory) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSDCardPath.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null path is stored as NULL in every matching row.
      if (directoryPath == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, directoryPath);
      }
      _argIndex = 2;
      final int _tmp;
      _tmp = phoneMemory ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSDCardPath.release(_stmt);
    }
  }

  @Override
  public void nukeTable() {
    // Runs the table-wide delete under the same acquire, transaction and release pattern as the
    // update methods.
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
  public Maybe<List<SongDirectory>> getAll() {
    final String _sql = "SELECT * FROM song_directory";
    // The query has no parameters, hence an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // fromCallable defers the query until subscription and runs it on whatever thread subscribes.
    // Because the callable always returns a list, the Maybe emits a list, possibly empty, rather
    // than completing without a value.
    return Maybe.fromCallable(new Callable<List<SongDirectory>>() {
      @Override
      public List<SongDirectory> call() throws Exception {
        // Each subscription runs the query again with the same statement object.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
          // throws if a column is missing from the result.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfFreeSpace = _cursor.getColumnIndexOrThrow("free_space");
          final int _cursorIndexOfDirectoryPath = _cursor.getColumnIndexOrThrow("directory_path");
          final int _cursorIndexOfPhoneMemory = _cursor.getColumnIndexOrThrow("is_phone_memory");
          final int _cursorIndexOfIsSelectedByUser = _cursor.getColumnIndexOrThrow("is_selected_by_user");
          final int _cursorIndexOfCurrentPath = _cursor.getColumnIndexOrThrow("is_current_path");
          // Sized from the row count, so adding rows does not grow the list.
          final List<SongDirectory> _result = new ArrayList<SongDirectory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SongDirectory _item;
            _item = new SongDirectory();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final Long _tmpFreeSpace;
            // Checked with isNull first so that a stored NULL stays null instead of being read as
            // a number.
            if (_cursor.isNull(_cursorIndexOfFreeSpace)) {
              _tmpFreeSpace = null;
            } else {
              _tmpFreeSpace = _cursor.getLong(_cursorIndexOfFreeSpace);
            }
            _item.setFreeSpace(_tmpFreeSpace);
            final String _tmpDirectoryPath;
            _tmpDirectoryPath = _cursor.getString(_cursorIndexOfDirectoryPath);
            _item.setDirectoryPath(_tmpDirectoryPath);
            final boolean _tmpPhoneMemory;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfPhoneMemory);
            // Any nonzero stored value reads as true; 0 reads as false.
            _tmpPhoneMemory = _tmp != 0;
            _item.setPhoneMemory(_tmpPhoneMemory);
            final boolean _tmpIsSelectedByUser;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelectedByUser);
            _tmpIsSelectedByUser = _tmp_1 != 0;
            _item.setSelectedByUser(_tmpIsSelectedByUser);
            final boolean _tmpCurrentPath;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfCurrentPath);
            _tmpCurrentPath = _tmp_2 != 0;
            _item.setCurrentPath(_tmpCurrentPath);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public SongDirectory getCurrentDirectoryPath(Boolean isCurrentPath) {
    final String _sql = "SELECT * FROM song_directory where is_current_path = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Integer _tmp;
    if (isCurrentPath == null) {
      _tmp = null;
    } else {
      _tmp = isCurrentPath ? 1 : 0;
    }
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Unlike getAll, the query runs right away on the calling thread.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfFreeSpace = _cursor.getColumnIndexOrThrow("free_space");
      final int _cursorIndexOfDirectoryPath = _cursor.getColumnIndexOrThrow("directory_path");
      final int _cursorIndexOfPhoneMemory = _cursor.getColumnIndexOrThrow("is_phone_memory");
      final int _cursorIndexOfIsSelectedByUser = _cursor.getColumnIndexOrThrow("is_selected_by_user");
      final int _cursorIndexOfCurrentPath = _cursor.getColumnIndexOrThrow("is_current_path");
      final SongDirectory _result;
      // Only the first row is mapped; any further matching rows are ignored, and with no ORDER BY
      // the order in which rows come back is up to SQLite. An empty result gives null.
      if(_cursor.moveToFirst()) {
        _result = new SongDirectory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Long _tmpFreeSpace;
        if (_cursor.isNull(_cursorIndexOfFreeSpace)) {
          _tmpFreeSpace = null;
        } else {
          _tmpFreeSpace = _cursor.getLong(_cursorIndexOfFreeSpace);
        }
        _result.setFreeSpace(_tmpFreeSpace);
        final String _tmpDirectoryPath;
        _tmpDirectoryPath = _cursor.getString(_cursorIndexOfDirectoryPath);
        _result.setDirectoryPath(_tmpDirectoryPath);
        final boolean _tmpPhoneMemory;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPhoneMemory);
        _tmpPhoneMemory = _tmp_1 != 0;
        _result.setPhoneMemory(_tmpPhoneMemory);
        final boolean _tmpIsSelectedByUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelectedByUser);
        _tmpIsSelectedByUser = _tmp_2 != 0;
        _result.setSelectedByUser(_tmpIsSelectedByUser);
        final boolean _tmpCurrentPath;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentPath);
        _tmpCurrentPath = _tmp_3 != 0;
        _result.setCurrentPath(_tmpCurrentPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released right after the cursor closes, because this method does not keep
      // it for a later run.
      _statement.release();
    }
  }

  @Override
  public SongDirectory getSelectedDirectory(boolean isSelectedByUser) {
    final String _sql = "SELECT * FROM song_directory where is_selected_by_user = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isSelectedByUser ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfFreeSpace = _cursor.getColumnIndexOrThrow("free_space");
      final int _cursorIndexOfDirectoryPath = _cursor.getColumnIndexOrThrow("directory_path");
      final int _cursorIndexOfPhoneMemory = _cursor.getColumnIndexOrThrow("is_phone_memory");
      final int _cursorIndexOfIsSelectedByUser = _cursor.getColumnIndexOrThrow("is_selected_by_user");
      final int _cursorIndexOfCurrentPath = _cursor.getColumnIndexOrThrow("is_current_path");
      final SongDirectory _result;
      // Returns the first row whose is_selected_by_user equals the bound value, or null when none
      // does.
      if(_cursor.moveToFirst()) {
        _result = new SongDirectory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Long _tmpFreeSpace;
        if (_cursor.isNull(_cursorIndexOfFreeSpace)) {
          _tmpFreeSpace = null;
        } else {
          _tmpFreeSpace = _cursor.getLong(_cursorIndexOfFreeSpace);
        }
        _result.setFreeSpace(_tmpFreeSpace);
        final String _tmpDirectoryPath;
        _tmpDirectoryPath = _cursor.getString(_cursorIndexOfDirectoryPath);
        _result.setDirectoryPath(_tmpDirectoryPath);
        final boolean _tmpPhoneMemory;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPhoneMemory);
        _tmpPhoneMemory = _tmp_1 != 0;
        _result.setPhoneMemory(_tmpPhoneMemory);
        final boolean _tmpIsSelectedByUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelectedByUser);
        _tmpIsSelectedByUser = _tmp_2 != 0;
        _result.setSelectedByUser(_tmpIsSelectedByUser);
        final boolean _tmpCurrentPath;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentPath);
        _tmpCurrentPath = _tmp_3 != 0;
        _result.setCurrentPath(_tmpCurrentPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SongDirectory getPhoneDirectory(boolean isPhoneMemory) {
    final String _sql = "SELECT * FROM song_directory where is_phone_memory = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isPhoneMemory ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfFreeSpace = _cursor.getColumnIndexOrThrow("free_space");
      final int _cursorIndexOfDirectoryPath = _cursor.getColumnIndexOrThrow("directory_path");
      final int _cursorIndexOfPhoneMemory = _cursor.getColumnIndexOrThrow("is_phone_memory");
      final int _cursorIndexOfIsSelectedByUser = _cursor.getColumnIndexOrThrow("is_selected_by_user");
      final int _cursorIndexOfCurrentPath = _cursor.getColumnIndexOrThrow("is_current_path");
      final SongDirectory _result;
      // If several rows share the flag value, only the first one returned is mapped; none gives
      // null.
      if(_cursor.moveToFirst()) {
        _result = new SongDirectory();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Long _tmpFreeSpace;
        if (_cursor.isNull(_cursorIndexOfFreeSpace)) {
          _tmpFreeSpace = null;
        } else {
          _tmpFreeSpace = _cursor.getLong(_cursorIndexOfFreeSpace);
        }
        _result.setFreeSpace(_tmpFreeSpace);
        final String _tmpDirectoryPath;
        _tmpDirectoryPath = _cursor.getString(_cursorIndexOfDirectoryPath);
        _result.setDirectoryPath(_tmpDirectoryPath);
        final boolean _tmpPhoneMemory;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPhoneMemory);
        _tmpPhoneMemory = _tmp_1 != 0;
        _result.setPhoneMemory(_tmpPhoneMemory);
        final boolean _tmpIsSelectedByUser;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelectedByUser);
        _tmpIsSelectedByUser = _tmp_2 != 0;
        _result.setSelectedByUser(_tmpIsSelectedByUser);
        final boolean _tmpCurrentPath;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentPath);
        _tmpCurrentPath = _tmp_3 != 0;
        _result.setCurrentPath(_tmpCurrentPath);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and statement are both given back in finally, even when a column lookup or row
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
