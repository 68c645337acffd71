/*
 * Implements the StbDao contract against a SQLite table named stbs, where each row is a box tied
 * to a gateway MAC and located by its IP. The constructor builds one adapter or shared statement
 * per write. Each write method binds its arguments, runs its statement inside a transaction on
 * __db and commits only if nothing throws. Each read method binds its arguments up front and
 * returns a LiveData that reruns the query on the database's query executor whenever the stbs
 * table is reported as changed. All members share the one RoomDatabase passed to the constructor.
 */
package com.belridex.companion.data.local.db;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belridex.companion.data.model.Stb;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StbDao_Impl extends StbDao {
  // Database that every statement, transaction, query and invalidation observer in this class goes
  // through.
  private final RoomDatabase __db;

  // Single-row insert using INSERT OR IGNORE, so a row that hits a uniqueness conflict is skipped
  // and the stored row is left as it was.
  private final EntityInsertionAdapter __insertionAdapterOfStb;

  // List insert using INSERT OR REPLACE, so a conflicting row is removed and the new one written
  // in its place; single and bulk inserts therefore resolve conflicts in opposite ways.
  private final EntityInsertionAdapter __insertionAdapterOfStb_1;

  // Deletes a row matched on its gatewayMac and boxIP values; every other field of the passed Stb
  // is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStb;

  // Rewrites all eight columns of the row whose gatewayMac and boxIP match the passed Stb.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfStb;

  // Reusable statements for the field-level writes below. Each is acquired before use and released
  // in a finally block so it can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteStb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStbsForGateway;

  private final SharedSQLiteStatement __preparedStmtOfSetStbInUse;

  private final SharedSQLiteStatement __preparedStmtOfClearStbInUse;

  // Narrower variant of the statement above: it clears the flag for one box rather than for every
  // box on the gateway.
  private final SharedSQLiteStatement __preparedStmtOfClearStbInUse_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStbName;

  public StbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStb = new EntityInsertionAdapter<Stb>(__db) {
      @Override
      public String createQuery() {
        // Column order here fixes the placeholder indexes used in bind: 1 to 6 are strings, 7 is
        // inUse and 8 is manual.
        return "INSERT OR IGNORE INTO `stbs`(`gatewayMac`,`boxIP`,`boxMac`,`boxName`,`boxType`,`boxGuid`,`inUse`,`manual`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stb value) {
        // A null field binds SQL NULL instead of being passed to bindString, so a null value is
        // never handed to the string binder.
        if (value.getGatewayMac() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGatewayMac());
        }
        if (value.getBoxIP() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBoxIP());
        }
        if (value.getBoxMac() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBoxMac());
        }
        if (value.getBoxName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBoxName());
        }
        if (value.getBoxType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBoxType());
        }
        if (value.getBoxGuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBoxGuid());
        }
        // inUse is stored as a plain integer, not as a boolean, so any int value from getInUse is
        // written unchanged.
        stmt.bindLong(7, value.getInUse());
        final int _tmp;
        // SQLite has no boolean type, so manual is stored as 1 for true and 0 for false.
        _tmp = value.getManual() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__insertionAdapterOfStb_1 = new EntityInsertionAdapter<Stb>(__db) {
      @Override
      public String createQuery() {
        // Same columns and binding as the single-row adapter; only the conflict clause differs.
        return "INSERT OR REPLACE INTO `stbs`(`gatewayMac`,`boxIP`,`boxMac`,`boxName`,`boxType`,`boxGuid`,`inUse`,`manual`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stb value) {
        if (value.getGatewayMac() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGatewayMac());
        }
        if (value.getBoxIP() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBoxIP());
        }
        if (value.getBoxMac() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBoxMac());
        }
        if (value.getBoxName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBoxName());
        }
        if (value.getBoxType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBoxType());
        }
        if (value.getBoxGuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBoxGuid());
        }
        stmt.bindLong(7, value.getInUse());
        final int _tmp;
        _tmp = value.getManual() ? 1 : 0;
        stmt.bindLong(8, _tmp);
      }
    };
    this.__deletionAdapterOfStb = new EntityDeletionOrUpdateAdapter<Stb>(__db) {
      @Override
      public String createQuery() {
        // The two placeholders are bound from the Stb's own key fields. A Stb whose pair matches
        // no row deletes nothing and raises no error.
        return "DELETE FROM `stbs` WHERE `gatewayMac` = ? AND `boxIP` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stb value) {
        if (value.getGatewayMac() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGatewayMac());
        }
        if (value.getBoxIP() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBoxIP());
        }
      }
    };
    this.__updateAdapterOfStb = new EntityDeletionOrUpdateAdapter<Stb>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and undo its changes.
        // Placeholders 9 and 10 in the WHERE clause select the row to change.
        return "UPDATE OR ABORT `stbs` SET `gatewayMac` = ?,`boxIP` = ?,`boxMac` = ?,`boxName` = ?,`boxType` = ?,`boxGuid` = ?,`inUse` = ?,`manual` = ? WHERE `gatewayMac` = ? AND `boxIP` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Stb value) {
        if (value.getGatewayMac() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGatewayMac());
        }
        if (value.getBoxIP() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBoxIP());
        }
        if (value.getBoxMac() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBoxMac());
        }
        if (value.getBoxName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBoxName());
        }
        if (value.getBoxType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBoxType());
        }
        if (value.getBoxGuid() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBoxGuid());
        }
        stmt.bindLong(7, value.getInUse());
        final int _tmp;
        _tmp = value.getManual() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // The WHERE key is taken from the same object as the SET values, so an update always
        // writes back the key it matched and can never move a row to a new gatewayMac or boxIP.
        if (value.getGatewayMac() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGatewayMac());
        }
        if (value.getBoxIP() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBoxIP());
        }
      }
    };
    this.__preparedStmtOfDeleteStb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // boxIp here and boxIP in the table definition name the same column, because SQLite
        // matches identifiers without regard to case.
        final String _query = "DELETE FROM stbs WHERE gatewayMac = ? and boxIp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStbsForGateway = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM stbs WHERE gatewayMac = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetStbInUse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag on one box only. Other boxes on the gateway keep their current value, so
        // this call alone does not make the box the sole one in use.
        final String _query = "UPDATE stbs SET inUse = 1 WHERE gatewayMac = ? and boxIp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearStbInUse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the flag on every box of the gateway in one statement; with a null argument,
        // gatewayMac = NULL is never true and no row changes.
        final String _query = "UPDATE stbs SET inUse = 0 WHERE gatewayMac = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearStbInUse_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE stbs SET inUse = 0 WHERE gatewayMac = ? and boxIp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStbName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE stbs SET boxName = ? WHERE gatewayMac = ? and boxIp = ?";
        return _query;
      }
    };
  }

  // Runs the IGNORE insert in its own transaction. If insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the write back.
  @Override
  public void insert(final Stb stb) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStb.insert(stb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction, so either all rows are written or, if any insert
  // throws, none are. An empty list commits an empty transaction.
  @Override
  public void insert(final List<Stb> stbs) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfStb_1.insert(stbs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by the entity's key pair inside a transaction; see the deletion adapter for how the
  // key is bound.
  @Override
  public void deleteStb(final Stb stb) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfStb.handle(stb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row matched by the entity's key pair inside a transaction; no matching row means
  // nothing changes.
  @Override
  public void updateStb(final Stb stb) {
    __db.beginTransaction();
    try {
      __updateAdapterOfStb.handle(stb);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the inherited changeStbInUse in one transaction, so whatever it writes through __db is
  // committed together or rolled back together if it throws.
  @Override
  public void changeStbInUse(final String newGatewayMac, final String newBoxIP) {
    __db.beginTransaction();
    try {
      // The body of this method is the superclass's own logic. This override only adds the
      // transaction around it.
      super.changeStbInUse(newGatewayMac, newBoxIP);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteStb(final String gatewayMac, final String boxIp) {
    // The statement is acquired before the transaction begins and released in the finally block
    // after it ends, so it goes back for reuse even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStb.acquire();
    __db.beginTransaction();
    try {
      // Placeholder 1 is gatewayMac and 2 is boxIp, matching their order in the DELETE text.
      int _argIndex = 1;
      if (gatewayMac == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gatewayMac);
      }
      _argIndex = 2;
      if (boxIp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, boxIp);
      }
      // executeUpdateDelete returns the count of rows affected, which this method discards;
      // deleting a box that is not stored passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached; otherwise the delete
      // is undone.
      __db.endTransaction();
      __preparedStmtOfDeleteStb.release(_stmt);
    }
  }

  @Override
  public void deleteStbsForGateway(final String gatewayMac) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStbsForGateway.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (gatewayMac == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gatewayMac);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStbsForGateway.release(_stmt);
    }
  }

  // Sets inUse to 1 for the one row matching the gateway and IP. A pair with no stored row changes
  // nothing.
  @Override
  public void setStbInUse(final String gatewayMac, final String boxIp) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetStbInUse.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (gatewayMac == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gatewayMac);
      }
      _argIndex = 2;
      if (boxIp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, boxIp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetStbInUse.release(_stmt);
    }
  }

  // Resets inUse to 0 for every box of the gateway. It uses the shared statement with one
  // placeholder.
  @Override
  public void clearStbInUse(final String gatewayMac) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearStbInUse.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (gatewayMac == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gatewayMac);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearStbInUse.release(_stmt);
    }
  }

  // Resets inUse to 0 for the single box identified by the gateway and IP pair, through the
  // statement with two placeholders.
  @Override
  public void clearStbInUse(final String gatewayMac, final String boxIp) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearStbInUse_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (gatewayMac == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gatewayMac);
      }
      _argIndex = 2;
      if (boxIp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, boxIp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearStbInUse_1.release(_stmt);
    }
  }

  // Renames one box. The parameter order differs from the placeholder order, so binding follows
  // the SQL text, not the signature.
  @Override
  public void updateStbName(final String gatewayMac, final String boxIp, final String newName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStbName.acquire();
    __db.beginTransaction();
    try {
      // newName goes to index 1 because the SET placeholder comes before the two WHERE
      // placeholders. Swapping these indexes would write the MAC into boxName.
      int _argIndex = 1;
      // A null name writes SQL NULL into boxName for the matched row.
      if (newName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, newName);
      }
      _argIndex = 2;
      if (gatewayMac == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, gatewayMac);
      }
      _argIndex = 3;
      if (boxIp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, boxIp);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStbName.release(_stmt);
    }
  }

  // Returns a LiveData holding the row for the gateway and IP pair, or null when no such row
  // exists. The query reruns after any change to stbs.
  @Override
  public LiveData<Stb> getStb(final String gatewayMac, final String boxIp) {
    final String _sql = "SELECT * FROM stbs WHERE gatewayMac = ? and boxIp = ?";
    // The query object is bound once here and reused for every recompute. It is released only when
    // the anonymous LiveData source is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (gatewayMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayMac);
    }
    _argIndex = 2;
    if (boxIp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, boxIp);
    }
    // ComputableLiveData runs compute on the database's query executor, so the read does not
    // happen on the calling thread.
    return new ComputableLiveData<Stb>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Stb compute() {
        // The observer is created lazily on the first compute and kept in a field, so later
        // recomputes do not register it again.
        if (_observer == null) {
          // The observer watches only the stbs table, so writes to other tables do not cause a
          // recompute.
          _observer = new InvalidationTracker.Observer("stbs") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate marks the cached value stale, which leads to compute running again and
              // posting a fresh value.
              invalidate();
            }
          };
          // A weak registration lets the invalidation tracker drop the observer once this LiveData
          // source is no longer referenced elsewhere.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is closed in the finally block even if a column lookup or conversion throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // getColumnIndexOrThrow fails fast if the result set lacks a column the Stb constructor
          // needs, rather than reading from a wrong index.
          final int _cursorIndexOfGatewayMac = _cursor.getColumnIndexOrThrow("gatewayMac");
          final int _cursorIndexOfBoxIP = _cursor.getColumnIndexOrThrow("boxIP");
          final int _cursorIndexOfBoxMac = _cursor.getColumnIndexOrThrow("boxMac");
          final int _cursorIndexOfBoxName = _cursor.getColumnIndexOrThrow("boxName");
          final int _cursorIndexOfBoxType = _cursor.getColumnIndexOrThrow("boxType");
          final int _cursorIndexOfBoxGuid = _cursor.getColumnIndexOrThrow("boxGuid");
          final int _cursorIndexOfInUse = _cursor.getColumnIndexOrThrow("inUse");
          final int _cursorIndexOfManual = _cursor.getColumnIndexOrThrow("manual");
          final Stb _result;
          // Only the first row is read. If several rows matched, the rest would be ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpGatewayMac;
            _tmpGatewayMac = _cursor.getString(_cursorIndexOfGatewayMac);
            final String _tmpBoxIP;
            _tmpBoxIP = _cursor.getString(_cursorIndexOfBoxIP);
            final String _tmpBoxMac;
            _tmpBoxMac = _cursor.getString(_cursorIndexOfBoxMac);
            final String _tmpBoxName;
            _tmpBoxName = _cursor.getString(_cursorIndexOfBoxName);
            final String _tmpBoxType;
            _tmpBoxType = _cursor.getString(_cursorIndexOfBoxType);
            final String _tmpBoxGuid;
            _tmpBoxGuid = _cursor.getString(_cursorIndexOfBoxGuid);
            final int _tmpInUse;
            _tmpInUse = _cursor.getInt(_cursorIndexOfInUse);
            final boolean _tmpManual;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfManual);
            // Any nonzero stored value reads as true, so the 1/0 written by the adapters
            // round-trips; a stored 2, for example, would also give true.
            _tmpManual = _tmp != 0;
            _result = new Stb(_tmpGatewayMac,_tmpBoxIP,_tmpBoxMac,_tmpBoxName,_tmpBoxType,_tmpBoxGuid,_tmpInUse,_tmpManual);
          } else {
            // With no matching row the LiveData emits null, so observers must handle a missing
            // box.
            _result = null;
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

  // Returns the box of the gateway whose inUse is exactly 1. A row holding any other nonzero value
  // is not matched by this query.
  @Override
  public LiveData<Stb> getStbInUse(final String gatewayMac) {
    // Nothing in this query orders rows. If setStbInUse has marked several boxes, the one returned
    // is whichever SQLite yields first.
    final String _sql = "SELECT * FROM stbs WHERE gatewayMac = ? and inUse = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gatewayMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayMac);
    }
    return new ComputableLiveData<Stb>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Stb compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("stbs") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfGatewayMac = _cursor.getColumnIndexOrThrow("gatewayMac");
          final int _cursorIndexOfBoxIP = _cursor.getColumnIndexOrThrow("boxIP");
          final int _cursorIndexOfBoxMac = _cursor.getColumnIndexOrThrow("boxMac");
          final int _cursorIndexOfBoxName = _cursor.getColumnIndexOrThrow("boxName");
          final int _cursorIndexOfBoxType = _cursor.getColumnIndexOrThrow("boxType");
          final int _cursorIndexOfBoxGuid = _cursor.getColumnIndexOrThrow("boxGuid");
          final int _cursorIndexOfInUse = _cursor.getColumnIndexOrThrow("inUse");
          final int _cursorIndexOfManual = _cursor.getColumnIndexOrThrow("manual");
          final Stb _result;
          // Same row-to-Stb mapping as getStb; an empty result emits null, meaning no box is
          // currently marked in use on that gateway.
          if (_cursor.moveToFirst()) {
            final String _tmpGatewayMac;
            _tmpGatewayMac = _cursor.getString(_cursorIndexOfGatewayMac);
            final String _tmpBoxIP;
            _tmpBoxIP = _cursor.getString(_cursorIndexOfBoxIP);
            final String _tmpBoxMac;
            _tmpBoxMac = _cursor.getString(_cursorIndexOfBoxMac);
            final String _tmpBoxName;
            _tmpBoxName = _cursor.getString(_cursorIndexOfBoxName);
            final String _tmpBoxType;
            _tmpBoxType = _cursor.getString(_cursorIndexOfBoxType);
            final String _tmpBoxGuid;
            _tmpBoxGuid = _cursor.getString(_cursorIndexOfBoxGuid);
            final int _tmpInUse;
            _tmpInUse = _cursor.getInt(_cursorIndexOfInUse);
            final boolean _tmpManual;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfManual);
            _tmpManual = _tmp != 0;
            _result = new Stb(_tmpGatewayMac,_tmpBoxIP,_tmpBoxMac,_tmpBoxName,_tmpBoxType,_tmpBoxGuid,_tmpInUse,_tmpManual);
          } else {
            _result = null;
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

  // Returns every box stored for the gateway as a LiveData list that refreshes on any change to
  // stbs.
  @Override
  public LiveData<List<Stb>> getGwStbs(final String gatewayMac) {
    final String _sql = "SELECT * FROM stbs WHERE gatewayMac = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gatewayMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayMac);
    }
    return new ComputableLiveData<List<Stb>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Stb> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("stbs") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfGatewayMac = _cursor.getColumnIndexOrThrow("gatewayMac");
          final int _cursorIndexOfBoxIP = _cursor.getColumnIndexOrThrow("boxIP");
          final int _cursorIndexOfBoxMac = _cursor.getColumnIndexOrThrow("boxMac");
          final int _cursorIndexOfBoxName = _cursor.getColumnIndexOrThrow("boxName");
          final int _cursorIndexOfBoxType = _cursor.getColumnIndexOrThrow("boxType");
          final int _cursorIndexOfBoxGuid = _cursor.getColumnIndexOrThrow("boxGuid");
          final int _cursorIndexOfInUse = _cursor.getColumnIndexOrThrow("inUse");
          final int _cursorIndexOfManual = _cursor.getColumnIndexOrThrow("manual");
          // The list is sized to the cursor's row count. When nothing matches, the result is an
          // empty list, not null.
          final List<Stb> _result = new ArrayList<Stb>(_cursor.getCount());
          // moveToNext starts from before the first row, so this loop visits each row once, in the
          // order SQLite returns them.
          while(_cursor.moveToNext()) {
            final Stb _item;
            final String _tmpGatewayMac;
            _tmpGatewayMac = _cursor.getString(_cursorIndexOfGatewayMac);
            final String _tmpBoxIP;
            _tmpBoxIP = _cursor.getString(_cursorIndexOfBoxIP);
            final String _tmpBoxMac;
            _tmpBoxMac = _cursor.getString(_cursorIndexOfBoxMac);
            final String _tmpBoxName;
            _tmpBoxName = _cursor.getString(_cursorIndexOfBoxName);
            final String _tmpBoxType;
            _tmpBoxType = _cursor.getString(_cursorIndexOfBoxType);
            final String _tmpBoxGuid;
            _tmpBoxGuid = _cursor.getString(_cursorIndexOfBoxGuid);
            final int _tmpInUse;
            _tmpInUse = _cursor.getInt(_cursorIndexOfInUse);
            final boolean _tmpManual;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfManual);
            _tmpManual = _tmp != 0;
            _item = new Stb(_tmpGatewayMac,_tmpBoxIP,_tmpBoxMac,_tmpBoxName,_tmpBoxType,_tmpBoxGuid,_tmpInUse,_tmpManual);
            _result.add(_item);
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

  // Returns a LiveData count of the boxes stored for the gateway, recomputed after any change to
  // stbs.
  @Override
  public LiveData<Integer> getNumberOfStbsForGw(final String gatewayMac) {
    // COUNT always yields exactly one row, so a gateway with three boxes gives 3 and one with none
    // gives 0. A null gatewayMac matches no rows and gives 0.
    final String _sql = "SELECT COUNT(gatewayMac) FROM stbs WHERE gatewayMac = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (gatewayMac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gatewayMac);
    }
    return new ComputableLiveData<Integer>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Integer compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("stbs") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final Integer _result;
          // The moveToFirst check and the null branches guard the general single-value case; for a
          // COUNT query the first row exists and its value is not NULL.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
}
