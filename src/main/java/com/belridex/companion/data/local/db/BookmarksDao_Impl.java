/*
 * Stores, updates and deletes Bookmark rows in SQLite through Room and serves them back as
 * LiveData. The constructor prepares one insert adapter and two reusable update statements. Writes
 * bind their arguments and run on whichever thread calls them. Reads hand a bound RoomSQLiteQuery
 * to a ComputableLiveData that queries on Room's query executor. bindId and listOf hold the shared
 * read paths, and read maps one cursor row to a Bookmark by column name. Lists of ids or types
 * become SQL placeholders, one per element.
 */
package com.belridex.companion.data.local.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belridex.companion.data.model.Bookmark;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room data access for the bookmarks table. Every write runs in its own transaction, and every read
 * returns LiveData that re-queries whenever bookmarks changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarksDao_Impl extends BookmarksDao {
  // The database every statement is compiled against and every transaction runs in; reads also
  // take its query executor and invalidation tracker from here.
  private final RoomDatabase __db;

  // Builds the INSERT OR REPLACE statement and binds a Bookmark's seven columns into it; both
  // insert overloads go through it.
  private final EntityInsertionAdapter __insertionAdapterOfBookmark;

  // Compiled once and reused: acquire hands the statement out and release returns it, so each use
  // releases it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfRemoveBookmarks;

  private final SharedSQLiteStatement __preparedStmtOfSetAvailableState;

  public BookmarksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts with a stored one on a unique key replaces that
        // row instead of failing the insert.
        return "INSERT OR REPLACE INTO `bookmarks`(`id`,`title`,`titleId`,`callLetter`,`type`,`imageUrl`,`available`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bookmark value) {
        // Placeholders are 1-based and follow the column order of the INSERT; each null String
        // binds SQL NULL rather than text.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getTitleId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitleId());
        }
        if (value.getCallLetter() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCallLetter());
        }
        if (value.getType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getType());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImageUrl());
        }
        // SQLite has no boolean type, so available is stored as 1 for true and 0 for false; read
        // turns any non-zero value back into true.
        final int _tmp;
        _tmp = value.getAvailable() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__preparedStmtOfRemoveBookmarks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, id = NULL is never true, so removeBookmarks(null) deletes nothing.
        final String _query = "DELETE FROM bookmarks where id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAvailableState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the availability flag and argument 2 the id, matching the bind order in
        // setAvailableState.
        final String _query = "UPDATE bookmarks SET available = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Bookmark bookmark) {
    // setTransactionSuccessful is reached only if the insert did not throw; endTransaction in
    // finally then commits, or rolls back after a failure.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookmark.insert(bookmark);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<Bookmark> bookmarks) {
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so if one row fails, none of the list is kept.
      __insertionAdapterOfBookmark.insert(bookmarks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeBookmarks(final String id) {
    // Acquired before the transaction and released after endTransaction, so the statement goes
    // back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveBookmarks.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveBookmarks.release(_stmt);
    }
  }

  @Override
  public void setAvailableState(final String id, final boolean available) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAvailableState.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = available ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      // Updates every row with that id; an unknown id changes nothing and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAvailableState.release(_stmt);
    }
  }

  @Override
  public void removeBookmarkList(final List<String> ids) {
    // One placeholder per id, so the SQL text depends on the list size and is compiled on each
    // call instead of shared. For ids a, b, c it reads DELETE FROM bookmarks where id in (?,?,?),
    // with a, b and c bound at 1 to 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM bookmarks where id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Unlike the other writes, binding happens before the transaction begins; only the delete
    // itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Bookmark>> getBookmarks() {
    final String _sql = "SELECT * FROM bookmarks";
    // The query has no arguments, so it is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return listOf(_statement);
  }

  @Override
  public LiveData<List<Bookmark>> getBookmarks(final String... types) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same placeholder scheme as removeBookmarkList: types a and b give where type in (?,?). A
    // null entry binds NULL, which matches no row.
    _stringBuilder.append("SELECT * FROM bookmarks where type in (");
    final int _inputSize = types.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The second argument sizes the bind slots and has to equal the number of placeholders
    // appended above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (String _item : types) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return listOf(_statement);
  }

  @Override
  public LiveData<Bookmark> getBookmark(final String id) {
    final String _sql = "SELECT * FROM bookmarks where id = ?";
    final RoomSQLiteQuery _statement = bindId(_sql, id);
    return new ComputableLiveData<Bookmark>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Bookmark compute() {
        // The observer is created on the first compute and registered weakly, so it lives only
        // while this LiveData holds it; each change to bookmarks calls invalidate, which runs
        // compute again on the query executor.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("bookmarks") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Only the first row is read; with no match the LiveData gets null.
          return _cursor.moveToFirst() ? read(_cursor) : null;
        } finally {
          _cursor.close();
        }
      }

      // The query goes back to Room's pool only when this object is collected, because every
      // invalidation runs compute again against the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * True while a row with this id is stored.
   */
  @Override
  public LiveData<Boolean> isBookmark(final String id) {
    final String _sql = "SELECT * FROM bookmarks where id = ?";
    final RoomSQLiteQuery _statement = bindId(_sql, id);
    return new ComputableLiveData<Boolean>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Boolean compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("bookmarks") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // moveToFirst is true when at least one row matched; no column is read.
          return _cursor.moveToFirst();
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Acquires a one-slot query and binds id into it, or NULL for a null id; getBookmark and
  // isBookmark both use it.
  private RoomSQLiteQuery bindId(final String _sql, final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return _statement;
  }

  // Turns any bookmarks query into LiveData of all matching rows; both getBookmarks overloads use
  // it.
  private LiveData<List<Bookmark>> listOf(final RoomSQLiteQuery _statement) {
    return new ComputableLiveData<List<Bookmark>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Bookmark> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("bookmarks") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // getCount sizes the list up front; an empty result gives an empty list, not null.
          final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(read(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Columns are looked up by name for each row, so the mapping does not depend on the order SELECT
  // * returns; getColumnIndexOrThrow throws if a column is missing.
  private static Bookmark read(final Cursor _cursor) {
    return new Bookmark(
        _cursor.getString(_cursor.getColumnIndexOrThrow("id")),
        _cursor.getString(_cursor.getColumnIndexOrThrow("title")),
        _cursor.getString(_cursor.getColumnIndexOrThrow("titleId")),
        _cursor.getString(_cursor.getColumnIndexOrThrow("callLetter")),
        _cursor.getString(_cursor.getColumnIndexOrThrow("type")),
        _cursor.getString(_cursor.getColumnIndexOrThrow("imageUrl")),
        _cursor.getInt(_cursor.getColumnIndexOrThrow("available")) != 0);
  }
}
