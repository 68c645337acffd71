/*
 * Stores Channel records in the SQLite table channels and reads them back through the RoomDatabase
 * given to the constructor. There are three write paths. The first is a reusable INSERT OR REPLACE
 * statement that binds all 33 Channel properties. The second is a shared DELETE statement that
 * empties the table. The third is an inherited list update that this class only wraps in a
 * transaction. Five read methods return LiveData whose value is recomputed on the database's query
 * executor whenever the channels table is reported changed, and one more runs a single-column
 * lookup at once on the calling thread. Each read turns SQLite integers back into nullable
 * Boolean, Integer or Long values by the rules the insert binder uses to write them, so nulls and
 * flags round-trip.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belridex.companion.data.model.ott.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements the abstract operations of ChannelsDao. Each override obtains its statement or query
 * from __db and gives it back when done. The LiveData queries are the exception: their statement
 * stays held for as long as the returned object lives, because every rerun needs it again.
 */
public final class ChannelsDao_Impl extends ChannelsDao {
  /**
   * Database that every statement is compiled against and every transaction is opened on. It also
   * supplies the invalidation tracker and the query executor that the LiveData reads depend on.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insert call. It holds both the INSERT OR
   * REPLACE text and the per-row binding, so the column list in the SQL and the index numbers used
   * in bind must always stay in step.
   */
  private final EntityInsertionAdapter __insertionAdapterOfChannel;

  /**
   * Shared holder for the statement that empties the table. Each use must pair acquire with
   * release, so the cached compiled statement can be handed out again to the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearChannels;

  /**
   * Only builds the two statement holders. The SQL text is supplied through createQuery overrides,
   * which the holders call back when a statement is actually needed, so no SQL is compiled in this
   * constructor.
   */
  public ChannelsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each Channel passed to insert is bound by this adapter into placeholders 1 to 33, in the
    // column order of the INSERT text, and then executed. The same compiled statement is rebound
    // row after row instead of being rebuilt per element.
    this.__insertionAdapterOfChannel = new EntityInsertionAdapter<Channel>(__db) {
      public String createQuery() {
        // OR REPLACE means a row that collides with an existing one on a primary-key or unique
        // constraint replaces the old row instead of failing. Inserting the same list twice
        // therefore leaves one copy of each conflicting row. The 33 column names are matched by
        // position to the 33 question marks and to the numbers used in bind.
        return "INSERT OR REPLACE INTO `channels`(`imageQuality`,`subtitled`,`catalogOrderNumber`,`description`,`hasLVs`,`presentationKey`,`inPromotion`,`minimumSubscriptionDays`,`exclusiveContent`,`language`,`interactive`,`promotionDescription`,`restartTV`,`catalogPrice`,`retentionDescription`,`productKey`,`deviceSubscription`,`friendlyUrlName`,`channelPosition`,`isLiveAnyTime`,`title`,`availableOnChannels`,`commercialKey`,`promotionPrice`,`isAdult`,`callLetter`,`isSpecialPromotion`,`region`,`id`,`parentalRating`,`thematic`,`promotionTagLine`,`stationId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Every getter may return null, so each value is tested before binding. Null becomes SQL
      // NULL, strings are bound as text, and numbers are bound as 64-bit integers. Boolean flags
      // are first turned into 1 or 0. Reordering the INSERT column list means renumbering every
      // bind call below, or values land in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Channel value) {
        // Index 1 is imageQuality, the first name in the INSERT column list. Text properties are
        // bound with the getter's value unchanged, so no trimming or case folding happens on the
        // way into the table.
        if (value.getImageQuality() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImageQuality());
        }
        // Flags go through a nullable Integer so that an unknown value stays distinct from false.
        // Null stays NULL, true becomes 1 and false becomes 0. For example, getSubtitled()
        // returning false stores 0, and the read side turns 0 back into false.
        final Integer _tmp;
        if (value.getSubtitled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getSubtitled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // catalogOrderNumber is an Integer bound through bindLong, which widens it to a long. A
        // value of 42 is stored as the integer 42 and read back later with getInt, so it comes
        // back unchanged as long as it fits an int.
        if (value.getCatalogOrderNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCatalogOrderNumber());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        final Integer _tmp_1;
        if (value.getHasLVs() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHasLVs() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_1);
        }
        if (value.getPresentationKey() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPresentationKey());
        }
        final Integer _tmp_2;
        if (value.getInPromotion() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getInPromotion() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        // minimumSubscriptionDays follows the same widen-to-long rule. For example, 30 is stored
        // as 30, and a null value stays NULL rather than collapsing to 0 days.
        if (value.getMinimumSubscriptionDays() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getMinimumSubscriptionDays());
        }
        final Integer _tmp_3;
        if (value.getExclusiveContent() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getExclusiveContent() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_3);
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLanguage());
        }
        final Integer _tmp_4;
        if (value.getInteractive() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getInteractive() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_4);
        }
        if (value.getPromotionDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPromotionDescription());
        }
        final Integer _tmp_5;
        if (value.getRestartTV() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getRestartTV() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }
        // catalogPrice is kept as text, not as a number. Whatever formatting the string carries is
        // stored exactly, and SQL never rounds it or compares it numerically.
        if (value.getCatalogPrice() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCatalogPrice());
        }
        if (value.getRetentionDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRetentionDescription());
        }
        if (value.getProductKey() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getProductKey());
        }
        final Integer _tmp_6;
        if (value.getDeviceSubscription() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getDeviceSubscription() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_6);
        }
        if (value.getFriendlyUrlName() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getFriendlyUrlName());
        }
        // channelPosition is stored as text. Both queries that filter on it compare strings, so
        // "7" and "07" are different positions.
        if (value.getChannelPosition() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getChannelPosition());
        }
        final Integer _tmp_7;
        // This getter is named isLiveAnyTime, but the same 1/0/NULL mapping applies.
        // loadChannelsWithGa later selects rows where this column equals 1, so only channels saved
        // with true appear in that list.
        if (value.isLiveAnyTime() == null) {
          _tmp_7 = null;
        } else {
          _tmp_7 = value.isLiveAnyTime() ? 1 : 0;
        }
        if (_tmp_7 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, _tmp_7);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getTitle());
        }
        if (value.getAvailableOnChannels() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getAvailableOnChannels());
        }
        if (value.getCommercialKey() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCommercialKey());
        }
        if (value.getPromotionPrice() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getPromotionPrice());
        }
        final Integer _tmp_8;
        if (value.isAdult() == null) {
          _tmp_8 = null;
        } else {
          _tmp_8 = value.isAdult() ? 1 : 0;
        }
        if (_tmp_8 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, _tmp_8);
        }
        if (value.getCallLetter() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getCallLetter());
        }
        final Integer _tmp_9;
        if (value.isSpecialPromotion() == null) {
          _tmp_9 = null;
        } else {
          _tmp_9 = value.isSpecialPromotion() ? 1 : 0;
        }
        if (_tmp_9 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, _tmp_9);
        }
        if (value.getRegion() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getRegion());
        }
        // id is a Long bound at index 29 as a 64-bit integer. A null id is written as NULL, and
        // the reading code returns it as a null Long.
        if (value.getId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.getId());
        }
        if (value.getParentalRating() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getParentalRating());
        }
        if (value.getThematic() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getThematic());
        }
        if (value.getPromotionTagLine() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getPromotionTagLine());
        }
        // stationId fills placeholder 33, the last of the 33 question marks. loadChannelBySID and
        // getChannelCallLetter both look rows up by exact equality on this value.
        if (value.getStationId() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getStationId());
        }
      }
    };
    // Holder for the unconditional delete. acquire hands back a cached compiled statement while it
    // is free, so repeated clearChannels calls do not recompile the DELETE each time.
    this.__preparedStmtOfClearChannels = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // There is no WHERE clause, so every row of channels is removed regardless of its
        // contents.
        final String _query = "DELETE FROM channels";
        return _query;
      }
    };
  }

  /**
   * Writes the whole list in one transaction: either every row is saved or, if any insert throws,
   * none are. An empty list opens and commits a transaction that writes nothing. After a commit
   * that changed channels, each active LiveData query below recomputes.
   */
  @Override
  public void insert(final List<Channel> channels) {
    // Begun before any row is bound, so all rows share a single commit instead of each insert
    // committing on its own.
    __db.beginTransaction();
    try {
      // The adapter loops over the list, binds each Channel through bind above, and executes the
      // INSERT OR REPLACE once per element in list order. When two elements conflict on a key, the
      // later one therefore wins.
      __insertionAdapterOfChannel.insert(channels);
      // Reached only when every insert returned normally. Without this mark, endTransaction rolls
      // back all rows written by this call.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both the normal and the exceptional path. It commits when the success mark was set
      // and otherwise rolls back, so an exception from any row leaves the table as it was before
      // the call.
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited updateChannelList inside one transaction. Whatever statements that
   * implementation issues are committed together, or rolled back together if it throws.
   */
  @Override
  public void updateChannelList(final List<Channel> channels) {
    __db.beginTransaction();
    try {
      // If this call reaches insert or clearChannels on this object, their beginTransaction calls
      // nest inside the one opened here. Nothing is committed until the outer endTransaction
      // below. An inner transaction that ends without being marked successful causes the whole
      // outer one to roll back.
      super.updateChannelList(channels);
      __db.setTransactionSuccessful();
    } finally {
      // Closes the outer transaction. If super.updateChannelList threw, setTransactionSuccessful
      // was skipped and everything it wrote is discarded.
      __db.endTransaction();
    }
  }

  /**
   * Removes all rows from channels inside a transaction, then returns the shared statement to its
   * holder.
   */
  @Override
  public void clearChannels() {
    // Taken before the transaction begins. If another thread already holds the cached statement,
    // acquire hands out a newly built one instead, so two concurrent calls never execute through
    // the same statement object.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChannels.acquire();
    // The transaction makes the delete commit as one unit. If the delete throws, the rollback
    // leaves every row in place.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, and that count is discarded here.
      // Clearing an already empty table simply affects zero rows and does not throw.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in the finally block, after the transaction has ended, so the cached statement
      // becomes available to the next acquire even when the delete threw.
      __preparedStmtOfClearChannels.release(_stmt);
    }
  }

  /**
   * Returns every row of channels as a LiveData list. Nothing is queried until the LiveData
   * becomes active. Then compute runs on the query executor and its result becomes the new value,
   * and each later committed change to channels makes it run again.
   */
  @Override
  public LiveData<List<Channel>> loadChannels() {
    // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
    // Callers that show channels in a set order must sort the list themselves.
    final String _sql = "SELECT * FROM channels";
    // Taken from Room's shared query pool with zero bind arguments. It is held for the lifetime of
    // the returned object, because every rerun of compute executes it again. It goes back to the
    // pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // ComputableLiveData runs compute on the executor passed here and reruns it whenever
    // invalidate is called. getLiveData at the end of this expression hands out the LiveData that
    // these computations feed.
    return new ComputableLiveData<List<Channel>>(__db.getQueryExecutor()) {
      // Created on the first compute and kept in this field afterwards. The tracker holds it only
      // weakly, so this strong reference is what keeps change notifications arriving while the
      // LiveData object is still reachable.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Channel> compute() {
        // The observer is registered once. Later reruns find the field already set and skip this
        // block, so repeated computes never stack up duplicate observers.
        if (_observer == null) {
          // Watches only the channels table, which is the one this query reads. Writes to any
          // other table in the database do not trigger a rerun.
          _observer = new InvalidationTracker.Observer("channels") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate schedules compute again on the executor. For example, after insert,
              // clearChannels or updateChannelList commits, the full list is read again from
              // scratch and becomes the LiveData's next value.
              invalidate();
            }
          };
          // A weak registration lets the tracker drop this observer once the LiveData and its
          // compute object are garbage collected. At that point notifications stop without any
          // explicit remove call.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs the SELECT on the executor thread that called compute. The cursor must be closed on
        // every path, including exceptions thrown while mapping rows, which the finally block
        // guarantees.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name rather than assumed, so the reads below work
          // whatever column order SELECT * returns. A column missing from the table makes
          // getColumnIndexOrThrow throw IllegalArgumentException, and compute fails before any
          // Channel is built.
          final int _cursorIndexOfImageQuality = _cursor.getColumnIndexOrThrow("imageQuality");
          final int _cursorIndexOfSubtitled = _cursor.getColumnIndexOrThrow("subtitled");
          final int _cursorIndexOfCatalogOrderNumber = _cursor.getColumnIndexOrThrow("catalogOrderNumber");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfHasLVs = _cursor.getColumnIndexOrThrow("hasLVs");
          final int _cursorIndexOfPresentationKey = _cursor.getColumnIndexOrThrow("presentationKey");
          final int _cursorIndexOfInPromotion = _cursor.getColumnIndexOrThrow("inPromotion");
          final int _cursorIndexOfMinimumSubscriptionDays = _cursor.getColumnIndexOrThrow("minimumSubscriptionDays");
          final int _cursorIndexOfExclusiveContent = _cursor.getColumnIndexOrThrow("exclusiveContent");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfInteractive = _cursor.getColumnIndexOrThrow("interactive");
          final int _cursorIndexOfPromotionDescription = _cursor.getColumnIndexOrThrow("promotionDescription");
          final int _cursorIndexOfRestartTV = _cursor.getColumnIndexOrThrow("restartTV");
          final int _cursorIndexOfCatalogPrice = _cursor.getColumnIndexOrThrow("catalogPrice");
          final int _cursorIndexOfRetentionDescription = _cursor.getColumnIndexOrThrow("retentionDescription");
          final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("productKey");
          final int _cursorIndexOfDeviceSubscription = _cursor.getColumnIndexOrThrow("deviceSubscription");
          final int _cursorIndexOfFriendlyUrlName = _cursor.getColumnIndexOrThrow("friendlyUrlName");
          final int _cursorIndexOfChannelPosition = _cursor.getColumnIndexOrThrow("channelPosition");
          final int _cursorIndexOfIsLiveAnyTime = _cursor.getColumnIndexOrThrow("isLiveAnyTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAvailableOnChannels = _cursor.getColumnIndexOrThrow("availableOnChannels");
          final int _cursorIndexOfCommercialKey = _cursor.getColumnIndexOrThrow("commercialKey");
          final int _cursorIndexOfPromotionPrice = _cursor.getColumnIndexOrThrow("promotionPrice");
          final int _cursorIndexOfIsAdult = _cursor.getColumnIndexOrThrow("isAdult");
          final int _cursorIndexOfCallLetter = _cursor.getColumnIndexOrThrow("callLetter");
          final int _cursorIndexOfIsSpecialPromotion = _cursor.getColumnIndexOrThrow("isSpecialPromotion");
          final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfParentalRating = _cursor.getColumnIndexOrThrow("parentalRating");
          final int _cursorIndexOfThematic = _cursor.getColumnIndexOrThrow("thematic");
          final int _cursorIndexOfPromotionTagLine = _cursor.getColumnIndexOrThrow("promotionTagLine");
          final int _cursorIndexOfStationId = _cursor.getColumnIndexOrThrow("stationId");
          // Sized to the cursor's row count, so adding every row never has to grow the array. For
          // a table holding 3 channels, the list starts with capacity 3. An empty table gives an
          // empty list, never null.
          final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
          // The cursor starts before the first row, so this loop visits each row exactly once and
          // skips the body entirely on an empty result.
          while(_cursor.moveToNext()) {
            final Channel _item;
            final String _tmpImageQuality;
            // Text columns are read with getString, which returns null for a NULL cell, so they
            // need no separate isNull test.
            _tmpImageQuality = _cursor.getString(_cursorIndexOfImageQuality);
            final Boolean _tmpSubtitled;
            final Integer _tmp;
            // Numeric columns are checked with isNull first because getInt returns 0 for a NULL
            // cell. Without the check, an unknown subtitled flag would silently read as false.
            if (_cursor.isNull(_cursorIndexOfSubtitled)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSubtitled);
            }
            if (_tmp == null) {
              _tmpSubtitled = null;
            } else {
              // Any non-zero integer reads as true. A stored 1 gives true, 0 gives false, and a
              // stored 2 would also give true.
              _tmpSubtitled = _tmp != 0;
            }
            final Integer _tmpCatalogOrderNumber;
            // catalogOrderNumber is read back with getInt as an Integer, narrowing the long that
            // bind wrote. A NULL cell stays a null Integer rather than becoming 0.
            if (_cursor.isNull(_cursorIndexOfCatalogOrderNumber)) {
              _tmpCatalogOrderNumber = null;
            } else {
              _tmpCatalogOrderNumber = _cursor.getInt(_cursorIndexOfCatalogOrderNumber);
            }
            final String _tmpDescription;
            // description goes straight from the cell to the constructor. An empty string and NULL
            // remain distinct, because getString returns "" for the first and null for the second.
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpHasLVs;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasLVs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasLVs);
            }
            if (_tmp_1 == null) {
              _tmpHasLVs = null;
            } else {
              _tmpHasLVs = _tmp_1 != 0;
            }
            final String _tmpPresentationKey;
            _tmpPresentationKey = _cursor.getString(_cursorIndexOfPresentationKey);
            final Boolean _tmpInPromotion;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfInPromotion)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfInPromotion);
            }
            if (_tmp_2 == null) {
              _tmpInPromotion = null;
            } else {
              _tmpInPromotion = _tmp_2 != 0;
            }
            final Integer _tmpMinimumSubscriptionDays;
            if (_cursor.isNull(_cursorIndexOfMinimumSubscriptionDays)) {
              _tmpMinimumSubscriptionDays = null;
            } else {
              _tmpMinimumSubscriptionDays = _cursor.getInt(_cursorIndexOfMinimumSubscriptionDays);
            }
            final Boolean _tmpExclusiveContent;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExclusiveContent)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfExclusiveContent);
            }
            if (_tmp_3 == null) {
              _tmpExclusiveContent = null;
            } else {
              _tmpExclusiveContent = _tmp_3 != 0;
            }
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final Boolean _tmpInteractive;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInteractive)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInteractive);
            }
            if (_tmp_4 == null) {
              _tmpInteractive = null;
            } else {
              _tmpInteractive = _tmp_4 != 0;
            }
            final String _tmpPromotionDescription;
            _tmpPromotionDescription = _cursor.getString(_cursorIndexOfPromotionDescription);
            final Boolean _tmpRestartTV;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRestartTV)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfRestartTV);
            }
            if (_tmp_5 == null) {
              _tmpRestartTV = null;
            } else {
              _tmpRestartTV = _tmp_5 != 0;
            }
            final String _tmpCatalogPrice;
            _tmpCatalogPrice = _cursor.getString(_cursorIndexOfCatalogPrice);
            final String _tmpRetentionDescription;
            _tmpRetentionDescription = _cursor.getString(_cursorIndexOfRetentionDescription);
            final String _tmpProductKey;
            _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            final Boolean _tmpDeviceSubscription;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDeviceSubscription)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfDeviceSubscription);
            }
            if (_tmp_6 == null) {
              _tmpDeviceSubscription = null;
            } else {
              _tmpDeviceSubscription = _tmp_6 != 0;
            }
            final String _tmpFriendlyUrlName;
            _tmpFriendlyUrlName = _cursor.getString(_cursorIndexOfFriendlyUrlName);
            final String _tmpChannelPosition;
            _tmpChannelPosition = _cursor.getString(_cursorIndexOfChannelPosition);
            final Boolean _tmpIsLiveAnyTime;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsLiveAnyTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveAnyTime);
            }
            if (_tmp_7 == null) {
              _tmpIsLiveAnyTime = null;
            } else {
              _tmpIsLiveAnyTime = _tmp_7 != 0;
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAvailableOnChannels;
            _tmpAvailableOnChannels = _cursor.getString(_cursorIndexOfAvailableOnChannels);
            final String _tmpCommercialKey;
            _tmpCommercialKey = _cursor.getString(_cursorIndexOfCommercialKey);
            final String _tmpPromotionPrice;
            _tmpPromotionPrice = _cursor.getString(_cursorIndexOfPromotionPrice);
            final Boolean _tmpIsAdult;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIsAdult)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsAdult);
            }
            if (_tmp_8 == null) {
              _tmpIsAdult = null;
            } else {
              _tmpIsAdult = _tmp_8 != 0;
            }
            final String _tmpCallLetter;
            _tmpCallLetter = _cursor.getString(_cursorIndexOfCallLetter);
            final Boolean _tmpIsSpecialPromotion;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsSpecialPromotion)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsSpecialPromotion);
            }
            if (_tmp_9 == null) {
              _tmpIsSpecialPromotion = null;
            } else {
              _tmpIsSpecialPromotion = _tmp_9 != 0;
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final Long _tmpId;
            // id is read with getLong, keeping the full 64-bit range that bindLong stored. A NULL
            // id yields a null Long instead of 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpParentalRating;
            _tmpParentalRating = _cursor.getString(_cursorIndexOfParentalRating);
            final String _tmpThematic;
            _tmpThematic = _cursor.getString(_cursorIndexOfThematic);
            final String _tmpPromotionTagLine;
            _tmpPromotionTagLine = _cursor.getString(_cursorIndexOfPromotionTagLine);
            final String _tmpStationId;
            _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
            // The arguments follow the table's column order and must match the Channel
            // constructor's parameter order. Many neighbours share a type, such as two Strings or
            // two Booleans, so swapping two of them would still compile and silently mix up
            // fields.
            _item = new Channel(_tmpImageQuality,_tmpSubtitled,_tmpCatalogOrderNumber,_tmpDescription,_tmpHasLVs,_tmpPresentationKey,_tmpInPromotion,_tmpMinimumSubscriptionDays,_tmpExclusiveContent,_tmpLanguage,_tmpInteractive,_tmpPromotionDescription,_tmpRestartTV,_tmpCatalogPrice,_tmpRetentionDescription,_tmpProductKey,_tmpDeviceSubscription,_tmpFriendlyUrlName,_tmpChannelPosition,_tmpIsLiveAnyTime,_tmpTitle,_tmpAvailableOnChannels,_tmpCommercialKey,_tmpPromotionPrice,_tmpIsAdult,_tmpCallLetter,_tmpIsSpecialPromotion,_tmpRegion,_tmpId,_tmpParentalRating,_tmpThematic,_tmpPromotionTagLine,_tmpStationId);
            _result.add(_item);
          }
          // A new list is built on each compute and posted as the next value, so observers never
          // see a previously delivered list change under them.
          return _result;
        } finally {
          // Closing the cursor frees its window memory. The query object itself stays open because
          // the next compute reuses it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query to Room only when this object is garbage collected, since any
        // rerun of compute before then still needs it.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Reactive list like loadChannels(), but restricted to rows whose isLiveAnyTime column holds
   * exactly 1.
   */
  @Override
  public LiveData<List<Channel>> loadChannelsWithGa() {
    // The literal 1 matches what bind writes for true. Rows with 0 or NULL in isLiveAnyTime are
    // left out, and no arguments need binding.
    final String _sql = "SELECT * FROM channels WHERE isLiveAnyTime = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The observer registration, column lookups and row decoding follow the same rules as in
    // loadChannels(). Only the SQL and therefore the set of rows differ.
    return new ComputableLiveData<List<Channel>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Channel> compute() {
        // Any committed change to channels reruns this filtered query, even one that touches no
        // live rows, because the tracker reports changes per table rather than per row.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("channels") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The statement has no placeholders, so every rerun executes it as-is without rebinding
        // anything.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfImageQuality = _cursor.getColumnIndexOrThrow("imageQuality");
          final int _cursorIndexOfSubtitled = _cursor.getColumnIndexOrThrow("subtitled");
          final int _cursorIndexOfCatalogOrderNumber = _cursor.getColumnIndexOrThrow("catalogOrderNumber");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfHasLVs = _cursor.getColumnIndexOrThrow("hasLVs");
          final int _cursorIndexOfPresentationKey = _cursor.getColumnIndexOrThrow("presentationKey");
          final int _cursorIndexOfInPromotion = _cursor.getColumnIndexOrThrow("inPromotion");
          final int _cursorIndexOfMinimumSubscriptionDays = _cursor.getColumnIndexOrThrow("minimumSubscriptionDays");
          final int _cursorIndexOfExclusiveContent = _cursor.getColumnIndexOrThrow("exclusiveContent");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfInteractive = _cursor.getColumnIndexOrThrow("interactive");
          final int _cursorIndexOfPromotionDescription = _cursor.getColumnIndexOrThrow("promotionDescription");
          final int _cursorIndexOfRestartTV = _cursor.getColumnIndexOrThrow("restartTV");
          final int _cursorIndexOfCatalogPrice = _cursor.getColumnIndexOrThrow("catalogPrice");
          final int _cursorIndexOfRetentionDescription = _cursor.getColumnIndexOrThrow("retentionDescription");
          final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("productKey");
          final int _cursorIndexOfDeviceSubscription = _cursor.getColumnIndexOrThrow("deviceSubscription");
          final int _cursorIndexOfFriendlyUrlName = _cursor.getColumnIndexOrThrow("friendlyUrlName");
          final int _cursorIndexOfChannelPosition = _cursor.getColumnIndexOrThrow("channelPosition");
          final int _cursorIndexOfIsLiveAnyTime = _cursor.getColumnIndexOrThrow("isLiveAnyTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAvailableOnChannels = _cursor.getColumnIndexOrThrow("availableOnChannels");
          final int _cursorIndexOfCommercialKey = _cursor.getColumnIndexOrThrow("commercialKey");
          final int _cursorIndexOfPromotionPrice = _cursor.getColumnIndexOrThrow("promotionPrice");
          final int _cursorIndexOfIsAdult = _cursor.getColumnIndexOrThrow("isAdult");
          final int _cursorIndexOfCallLetter = _cursor.getColumnIndexOrThrow("callLetter");
          final int _cursorIndexOfIsSpecialPromotion = _cursor.getColumnIndexOrThrow("isSpecialPromotion");
          final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfParentalRating = _cursor.getColumnIndexOrThrow("parentalRating");
          final int _cursorIndexOfThematic = _cursor.getColumnIndexOrThrow("thematic");
          final int _cursorIndexOfPromotionTagLine = _cursor.getColumnIndexOrThrow("promotionTagLine");
          final int _cursorIndexOfStationId = _cursor.getColumnIndexOrThrow("stationId");
          // The cursor counts only matching rows, so the capacity equals the number of live
          // channels. With none, this is an empty list.
          final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Channel _item;
            final String _tmpImageQuality;
            _tmpImageQuality = _cursor.getString(_cursorIndexOfImageQuality);
            final Boolean _tmpSubtitled;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSubtitled)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSubtitled);
            }
            if (_tmp == null) {
              _tmpSubtitled = null;
            } else {
              _tmpSubtitled = _tmp != 0;
            }
            final Integer _tmpCatalogOrderNumber;
            if (_cursor.isNull(_cursorIndexOfCatalogOrderNumber)) {
              _tmpCatalogOrderNumber = null;
            } else {
              _tmpCatalogOrderNumber = _cursor.getInt(_cursorIndexOfCatalogOrderNumber);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpHasLVs;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasLVs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasLVs);
            }
            if (_tmp_1 == null) {
              _tmpHasLVs = null;
            } else {
              _tmpHasLVs = _tmp_1 != 0;
            }
            final String _tmpPresentationKey;
            _tmpPresentationKey = _cursor.getString(_cursorIndexOfPresentationKey);
            final Boolean _tmpInPromotion;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfInPromotion)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfInPromotion);
            }
            if (_tmp_2 == null) {
              _tmpInPromotion = null;
            } else {
              _tmpInPromotion = _tmp_2 != 0;
            }
            final Integer _tmpMinimumSubscriptionDays;
            if (_cursor.isNull(_cursorIndexOfMinimumSubscriptionDays)) {
              _tmpMinimumSubscriptionDays = null;
            } else {
              _tmpMinimumSubscriptionDays = _cursor.getInt(_cursorIndexOfMinimumSubscriptionDays);
            }
            final Boolean _tmpExclusiveContent;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExclusiveContent)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfExclusiveContent);
            }
            if (_tmp_3 == null) {
              _tmpExclusiveContent = null;
            } else {
              _tmpExclusiveContent = _tmp_3 != 0;
            }
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final Boolean _tmpInteractive;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInteractive)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInteractive);
            }
            if (_tmp_4 == null) {
              _tmpInteractive = null;
            } else {
              _tmpInteractive = _tmp_4 != 0;
            }
            final String _tmpPromotionDescription;
            _tmpPromotionDescription = _cursor.getString(_cursorIndexOfPromotionDescription);
            final Boolean _tmpRestartTV;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRestartTV)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfRestartTV);
            }
            if (_tmp_5 == null) {
              _tmpRestartTV = null;
            } else {
              _tmpRestartTV = _tmp_5 != 0;
            }
            final String _tmpCatalogPrice;
            _tmpCatalogPrice = _cursor.getString(_cursorIndexOfCatalogPrice);
            final String _tmpRetentionDescription;
            _tmpRetentionDescription = _cursor.getString(_cursorIndexOfRetentionDescription);
            final String _tmpProductKey;
            _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            final Boolean _tmpDeviceSubscription;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDeviceSubscription)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfDeviceSubscription);
            }
            if (_tmp_6 == null) {
              _tmpDeviceSubscription = null;
            } else {
              _tmpDeviceSubscription = _tmp_6 != 0;
            }
            final String _tmpFriendlyUrlName;
            _tmpFriendlyUrlName = _cursor.getString(_cursorIndexOfFriendlyUrlName);
            final String _tmpChannelPosition;
            _tmpChannelPosition = _cursor.getString(_cursorIndexOfChannelPosition);
            final Boolean _tmpIsLiveAnyTime;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsLiveAnyTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveAnyTime);
            }
            if (_tmp_7 == null) {
              _tmpIsLiveAnyTime = null;
            } else {
              // The WHERE clause admits only rows holding 1 in this column, so this decode yields
              // true for every row returned by this query.
              _tmpIsLiveAnyTime = _tmp_7 != 0;
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAvailableOnChannels;
            _tmpAvailableOnChannels = _cursor.getString(_cursorIndexOfAvailableOnChannels);
            final String _tmpCommercialKey;
            _tmpCommercialKey = _cursor.getString(_cursorIndexOfCommercialKey);
            final String _tmpPromotionPrice;
            _tmpPromotionPrice = _cursor.getString(_cursorIndexOfPromotionPrice);
            final Boolean _tmpIsAdult;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIsAdult)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsAdult);
            }
            if (_tmp_8 == null) {
              _tmpIsAdult = null;
            } else {
              _tmpIsAdult = _tmp_8 != 0;
            }
            final String _tmpCallLetter;
            _tmpCallLetter = _cursor.getString(_cursorIndexOfCallLetter);
            final Boolean _tmpIsSpecialPromotion;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsSpecialPromotion)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsSpecialPromotion);
            }
            if (_tmp_9 == null) {
              _tmpIsSpecialPromotion = null;
            } else {
              _tmpIsSpecialPromotion = _tmp_9 != 0;
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpParentalRating;
            _tmpParentalRating = _cursor.getString(_cursorIndexOfParentalRating);
            final String _tmpThematic;
            _tmpThematic = _cursor.getString(_cursorIndexOfThematic);
            final String _tmpPromotionTagLine;
            _tmpPromotionTagLine = _cursor.getString(_cursorIndexOfPromotionTagLine);
            final String _tmpStationId;
            _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
            // Each Channel is built with the full set of 33 columns, so filtered results carry the
            // same data as those from the unfiltered list.
            _item = new Channel(_tmpImageQuality,_tmpSubtitled,_tmpCatalogOrderNumber,_tmpDescription,_tmpHasLVs,_tmpPresentationKey,_tmpInPromotion,_tmpMinimumSubscriptionDays,_tmpExclusiveContent,_tmpLanguage,_tmpInteractive,_tmpPromotionDescription,_tmpRestartTV,_tmpCatalogPrice,_tmpRetentionDescription,_tmpProductKey,_tmpDeviceSubscription,_tmpFriendlyUrlName,_tmpChannelPosition,_tmpIsLiveAnyTime,_tmpTitle,_tmpAvailableOnChannels,_tmpCommercialKey,_tmpPromotionPrice,_tmpIsAdult,_tmpCallLetter,_tmpIsSpecialPromotion,_tmpRegion,_tmpId,_tmpParentalRating,_tmpThematic,_tmpPromotionTagLine,_tmpStationId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing here keeps each rerun from leaking a cursor. Frequent writes to channels can
          // trigger many reruns over the life of one LiveData.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The filter-free statement is given back to the pool only when this LiveData's compute
        // object is collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Reactive list of channels whose channelPosition matches the LIKE pattern channelPos. The
   * pattern is fixed for the life of the returned LiveData.
   */
  @Override
  public LiveData<List<Channel>> loadChannels(final String channelPos) {
    // In LIKE, % stands for any run of characters and _ for any single character, and ASCII
    // letters are compared without regard to case by default. For example, "1%" matches "1", "12"
    // and "105". A pattern without wildcards behaves like = apart from case.
    final String _sql = "SELECT * FROM channels WHERE channelPosition LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions start at 1, matching the single question mark in the SQL above.
    int _argIndex = 1;
    // A null channelPos is bound as NULL. A LIKE against NULL evaluates to NULL rather than true,
    // so no rows match and the list is empty.
    if (channelPos == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelPos);
    }
    // The pattern was bound once, before this object exists, and every rerun reuses it. Getting
    // results for a different pattern means calling this method again and observing the new
    // LiveData.
    return new ComputableLiveData<List<Channel>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Channel> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("channels") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The bound pattern stays attached to the query between runs, so each invalidation
        // re-filters with the same channelPos.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfImageQuality = _cursor.getColumnIndexOrThrow("imageQuality");
          final int _cursorIndexOfSubtitled = _cursor.getColumnIndexOrThrow("subtitled");
          final int _cursorIndexOfCatalogOrderNumber = _cursor.getColumnIndexOrThrow("catalogOrderNumber");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfHasLVs = _cursor.getColumnIndexOrThrow("hasLVs");
          final int _cursorIndexOfPresentationKey = _cursor.getColumnIndexOrThrow("presentationKey");
          final int _cursorIndexOfInPromotion = _cursor.getColumnIndexOrThrow("inPromotion");
          final int _cursorIndexOfMinimumSubscriptionDays = _cursor.getColumnIndexOrThrow("minimumSubscriptionDays");
          final int _cursorIndexOfExclusiveContent = _cursor.getColumnIndexOrThrow("exclusiveContent");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfInteractive = _cursor.getColumnIndexOrThrow("interactive");
          final int _cursorIndexOfPromotionDescription = _cursor.getColumnIndexOrThrow("promotionDescription");
          final int _cursorIndexOfRestartTV = _cursor.getColumnIndexOrThrow("restartTV");
          final int _cursorIndexOfCatalogPrice = _cursor.getColumnIndexOrThrow("catalogPrice");
          final int _cursorIndexOfRetentionDescription = _cursor.getColumnIndexOrThrow("retentionDescription");
          final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("productKey");
          final int _cursorIndexOfDeviceSubscription = _cursor.getColumnIndexOrThrow("deviceSubscription");
          final int _cursorIndexOfFriendlyUrlName = _cursor.getColumnIndexOrThrow("friendlyUrlName");
          final int _cursorIndexOfChannelPosition = _cursor.getColumnIndexOrThrow("channelPosition");
          final int _cursorIndexOfIsLiveAnyTime = _cursor.getColumnIndexOrThrow("isLiveAnyTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAvailableOnChannels = _cursor.getColumnIndexOrThrow("availableOnChannels");
          final int _cursorIndexOfCommercialKey = _cursor.getColumnIndexOrThrow("commercialKey");
          final int _cursorIndexOfPromotionPrice = _cursor.getColumnIndexOrThrow("promotionPrice");
          final int _cursorIndexOfIsAdult = _cursor.getColumnIndexOrThrow("isAdult");
          final int _cursorIndexOfCallLetter = _cursor.getColumnIndexOrThrow("callLetter");
          final int _cursorIndexOfIsSpecialPromotion = _cursor.getColumnIndexOrThrow("isSpecialPromotion");
          final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfParentalRating = _cursor.getColumnIndexOrThrow("parentalRating");
          final int _cursorIndexOfThematic = _cursor.getColumnIndexOrThrow("thematic");
          final int _cursorIndexOfPromotionTagLine = _cursor.getColumnIndexOrThrow("promotionTagLine");
          final int _cursorIndexOfStationId = _cursor.getColumnIndexOrThrow("stationId");
          // Capacity equals the number of rows whose position matched the pattern. A pattern that
          // matches nothing gives an empty, non-null list.
          final List<Channel> _result = new ArrayList<Channel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Channel _item;
            final String _tmpImageQuality;
            _tmpImageQuality = _cursor.getString(_cursorIndexOfImageQuality);
            final Boolean _tmpSubtitled;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSubtitled)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSubtitled);
            }
            if (_tmp == null) {
              _tmpSubtitled = null;
            } else {
              _tmpSubtitled = _tmp != 0;
            }
            final Integer _tmpCatalogOrderNumber;
            if (_cursor.isNull(_cursorIndexOfCatalogOrderNumber)) {
              _tmpCatalogOrderNumber = null;
            } else {
              _tmpCatalogOrderNumber = _cursor.getInt(_cursorIndexOfCatalogOrderNumber);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpHasLVs;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasLVs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasLVs);
            }
            if (_tmp_1 == null) {
              _tmpHasLVs = null;
            } else {
              _tmpHasLVs = _tmp_1 != 0;
            }
            final String _tmpPresentationKey;
            _tmpPresentationKey = _cursor.getString(_cursorIndexOfPresentationKey);
            final Boolean _tmpInPromotion;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfInPromotion)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfInPromotion);
            }
            if (_tmp_2 == null) {
              _tmpInPromotion = null;
            } else {
              _tmpInPromotion = _tmp_2 != 0;
            }
            final Integer _tmpMinimumSubscriptionDays;
            if (_cursor.isNull(_cursorIndexOfMinimumSubscriptionDays)) {
              _tmpMinimumSubscriptionDays = null;
            } else {
              _tmpMinimumSubscriptionDays = _cursor.getInt(_cursorIndexOfMinimumSubscriptionDays);
            }
            final Boolean _tmpExclusiveContent;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExclusiveContent)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfExclusiveContent);
            }
            if (_tmp_3 == null) {
              _tmpExclusiveContent = null;
            } else {
              _tmpExclusiveContent = _tmp_3 != 0;
            }
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final Boolean _tmpInteractive;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInteractive)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInteractive);
            }
            if (_tmp_4 == null) {
              _tmpInteractive = null;
            } else {
              _tmpInteractive = _tmp_4 != 0;
            }
            final String _tmpPromotionDescription;
            _tmpPromotionDescription = _cursor.getString(_cursorIndexOfPromotionDescription);
            final Boolean _tmpRestartTV;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRestartTV)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfRestartTV);
            }
            if (_tmp_5 == null) {
              _tmpRestartTV = null;
            } else {
              _tmpRestartTV = _tmp_5 != 0;
            }
            final String _tmpCatalogPrice;
            _tmpCatalogPrice = _cursor.getString(_cursorIndexOfCatalogPrice);
            final String _tmpRetentionDescription;
            _tmpRetentionDescription = _cursor.getString(_cursorIndexOfRetentionDescription);
            final String _tmpProductKey;
            _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            final Boolean _tmpDeviceSubscription;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDeviceSubscription)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfDeviceSubscription);
            }
            if (_tmp_6 == null) {
              _tmpDeviceSubscription = null;
            } else {
              _tmpDeviceSubscription = _tmp_6 != 0;
            }
            final String _tmpFriendlyUrlName;
            _tmpFriendlyUrlName = _cursor.getString(_cursorIndexOfFriendlyUrlName);
            final String _tmpChannelPosition;
            // channelPosition comes back exactly as stored, even where the LIKE match ignored case
            // or used wildcards to find it.
            _tmpChannelPosition = _cursor.getString(_cursorIndexOfChannelPosition);
            final Boolean _tmpIsLiveAnyTime;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsLiveAnyTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveAnyTime);
            }
            if (_tmp_7 == null) {
              _tmpIsLiveAnyTime = null;
            } else {
              _tmpIsLiveAnyTime = _tmp_7 != 0;
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAvailableOnChannels;
            _tmpAvailableOnChannels = _cursor.getString(_cursorIndexOfAvailableOnChannels);
            final String _tmpCommercialKey;
            _tmpCommercialKey = _cursor.getString(_cursorIndexOfCommercialKey);
            final String _tmpPromotionPrice;
            _tmpPromotionPrice = _cursor.getString(_cursorIndexOfPromotionPrice);
            final Boolean _tmpIsAdult;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIsAdult)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsAdult);
            }
            if (_tmp_8 == null) {
              _tmpIsAdult = null;
            } else {
              _tmpIsAdult = _tmp_8 != 0;
            }
            final String _tmpCallLetter;
            _tmpCallLetter = _cursor.getString(_cursorIndexOfCallLetter);
            final Boolean _tmpIsSpecialPromotion;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsSpecialPromotion)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsSpecialPromotion);
            }
            if (_tmp_9 == null) {
              _tmpIsSpecialPromotion = null;
            } else {
              _tmpIsSpecialPromotion = _tmp_9 != 0;
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpParentalRating;
            _tmpParentalRating = _cursor.getString(_cursorIndexOfParentalRating);
            final String _tmpThematic;
            _tmpThematic = _cursor.getString(_cursorIndexOfThematic);
            final String _tmpPromotionTagLine;
            _tmpPromotionTagLine = _cursor.getString(_cursorIndexOfPromotionTagLine);
            final String _tmpStationId;
            _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
            _item = new Channel(_tmpImageQuality,_tmpSubtitled,_tmpCatalogOrderNumber,_tmpDescription,_tmpHasLVs,_tmpPresentationKey,_tmpInPromotion,_tmpMinimumSubscriptionDays,_tmpExclusiveContent,_tmpLanguage,_tmpInteractive,_tmpPromotionDescription,_tmpRestartTV,_tmpCatalogPrice,_tmpRetentionDescription,_tmpProductKey,_tmpDeviceSubscription,_tmpFriendlyUrlName,_tmpChannelPosition,_tmpIsLiveAnyTime,_tmpTitle,_tmpAvailableOnChannels,_tmpCommercialKey,_tmpPromotionPrice,_tmpIsAdult,_tmpCallLetter,_tmpIsSpecialPromotion,_tmpRegion,_tmpId,_tmpParentalRating,_tmpThematic,_tmpPromotionTagLine,_tmpStationId);
            _result.add(_item);
          }
          // Each rerun posts the freshly matched list, so rows inserted later whose position fits
          // the pattern show up without calling this method again.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The bound query, pattern included, is returned to the pool only on collection, because
        // reruns need both.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Reactive single Channel whose callLetter equals channelName. The value is null whenever no row
   * matches.
   */
  @Override
  public LiveData<Channel> loadChannel(final String channelName) {
    // = on text is case-sensitive under SQLite's default collation. There is no ORDER BY, so if
    // several rows share a call letter, which one LIMIT 1 returns is not fixed.
    final String _sql = "SELECT * FROM channels WHERE callLetter = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null channelName binds NULL, and callLetter = NULL is never true, so a null name always
    // produces a null value.
    if (channelName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelName);
    }
    // Typed to a single Channel rather than a list. Each rerun posts either a newly built Channel
    // or null.
    return new ComputableLiveData<Channel>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Channel compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("channels") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // At most one row comes back because of LIMIT 1. The column lookups below still cover all
        // 33 columns so the full Channel can be built.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfImageQuality = _cursor.getColumnIndexOrThrow("imageQuality");
          final int _cursorIndexOfSubtitled = _cursor.getColumnIndexOrThrow("subtitled");
          final int _cursorIndexOfCatalogOrderNumber = _cursor.getColumnIndexOrThrow("catalogOrderNumber");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfHasLVs = _cursor.getColumnIndexOrThrow("hasLVs");
          final int _cursorIndexOfPresentationKey = _cursor.getColumnIndexOrThrow("presentationKey");
          final int _cursorIndexOfInPromotion = _cursor.getColumnIndexOrThrow("inPromotion");
          final int _cursorIndexOfMinimumSubscriptionDays = _cursor.getColumnIndexOrThrow("minimumSubscriptionDays");
          final int _cursorIndexOfExclusiveContent = _cursor.getColumnIndexOrThrow("exclusiveContent");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfInteractive = _cursor.getColumnIndexOrThrow("interactive");
          final int _cursorIndexOfPromotionDescription = _cursor.getColumnIndexOrThrow("promotionDescription");
          final int _cursorIndexOfRestartTV = _cursor.getColumnIndexOrThrow("restartTV");
          final int _cursorIndexOfCatalogPrice = _cursor.getColumnIndexOrThrow("catalogPrice");
          final int _cursorIndexOfRetentionDescription = _cursor.getColumnIndexOrThrow("retentionDescription");
          final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("productKey");
          final int _cursorIndexOfDeviceSubscription = _cursor.getColumnIndexOrThrow("deviceSubscription");
          final int _cursorIndexOfFriendlyUrlName = _cursor.getColumnIndexOrThrow("friendlyUrlName");
          final int _cursorIndexOfChannelPosition = _cursor.getColumnIndexOrThrow("channelPosition");
          final int _cursorIndexOfIsLiveAnyTime = _cursor.getColumnIndexOrThrow("isLiveAnyTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAvailableOnChannels = _cursor.getColumnIndexOrThrow("availableOnChannels");
          final int _cursorIndexOfCommercialKey = _cursor.getColumnIndexOrThrow("commercialKey");
          final int _cursorIndexOfPromotionPrice = _cursor.getColumnIndexOrThrow("promotionPrice");
          final int _cursorIndexOfIsAdult = _cursor.getColumnIndexOrThrow("isAdult");
          final int _cursorIndexOfCallLetter = _cursor.getColumnIndexOrThrow("callLetter");
          final int _cursorIndexOfIsSpecialPromotion = _cursor.getColumnIndexOrThrow("isSpecialPromotion");
          final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfParentalRating = _cursor.getColumnIndexOrThrow("parentalRating");
          final int _cursorIndexOfThematic = _cursor.getColumnIndexOrThrow("thematic");
          final int _cursorIndexOfPromotionTagLine = _cursor.getColumnIndexOrThrow("promotionTagLine");
          final int _cursorIndexOfStationId = _cursor.getColumnIndexOrThrow("stationId");
          // Assigned on both branches below, which gives the method a single return point.
          final Channel _result;
          // moveToFirst returns false on an empty result. That is how a missing channel becomes a
          // null value rather than an exception.
          if(_cursor.moveToFirst()) {
            final String _tmpImageQuality;
            _tmpImageQuality = _cursor.getString(_cursorIndexOfImageQuality);
            final Boolean _tmpSubtitled;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSubtitled)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSubtitled);
            }
            if (_tmp == null) {
              _tmpSubtitled = null;
            } else {
              _tmpSubtitled = _tmp != 0;
            }
            final Integer _tmpCatalogOrderNumber;
            if (_cursor.isNull(_cursorIndexOfCatalogOrderNumber)) {
              _tmpCatalogOrderNumber = null;
            } else {
              _tmpCatalogOrderNumber = _cursor.getInt(_cursorIndexOfCatalogOrderNumber);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpHasLVs;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasLVs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasLVs);
            }
            if (_tmp_1 == null) {
              _tmpHasLVs = null;
            } else {
              _tmpHasLVs = _tmp_1 != 0;
            }
            final String _tmpPresentationKey;
            _tmpPresentationKey = _cursor.getString(_cursorIndexOfPresentationKey);
            final Boolean _tmpInPromotion;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfInPromotion)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfInPromotion);
            }
            if (_tmp_2 == null) {
              _tmpInPromotion = null;
            } else {
              _tmpInPromotion = _tmp_2 != 0;
            }
            final Integer _tmpMinimumSubscriptionDays;
            if (_cursor.isNull(_cursorIndexOfMinimumSubscriptionDays)) {
              _tmpMinimumSubscriptionDays = null;
            } else {
              _tmpMinimumSubscriptionDays = _cursor.getInt(_cursorIndexOfMinimumSubscriptionDays);
            }
            final Boolean _tmpExclusiveContent;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExclusiveContent)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfExclusiveContent);
            }
            if (_tmp_3 == null) {
              _tmpExclusiveContent = null;
            } else {
              _tmpExclusiveContent = _tmp_3 != 0;
            }
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final Boolean _tmpInteractive;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInteractive)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInteractive);
            }
            if (_tmp_4 == null) {
              _tmpInteractive = null;
            } else {
              _tmpInteractive = _tmp_4 != 0;
            }
            final String _tmpPromotionDescription;
            _tmpPromotionDescription = _cursor.getString(_cursorIndexOfPromotionDescription);
            final Boolean _tmpRestartTV;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRestartTV)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfRestartTV);
            }
            if (_tmp_5 == null) {
              _tmpRestartTV = null;
            } else {
              _tmpRestartTV = _tmp_5 != 0;
            }
            final String _tmpCatalogPrice;
            _tmpCatalogPrice = _cursor.getString(_cursorIndexOfCatalogPrice);
            final String _tmpRetentionDescription;
            _tmpRetentionDescription = _cursor.getString(_cursorIndexOfRetentionDescription);
            final String _tmpProductKey;
            _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            final Boolean _tmpDeviceSubscription;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDeviceSubscription)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfDeviceSubscription);
            }
            if (_tmp_6 == null) {
              _tmpDeviceSubscription = null;
            } else {
              _tmpDeviceSubscription = _tmp_6 != 0;
            }
            final String _tmpFriendlyUrlName;
            _tmpFriendlyUrlName = _cursor.getString(_cursorIndexOfFriendlyUrlName);
            final String _tmpChannelPosition;
            _tmpChannelPosition = _cursor.getString(_cursorIndexOfChannelPosition);
            final Boolean _tmpIsLiveAnyTime;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsLiveAnyTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveAnyTime);
            }
            if (_tmp_7 == null) {
              _tmpIsLiveAnyTime = null;
            } else {
              _tmpIsLiveAnyTime = _tmp_7 != 0;
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAvailableOnChannels;
            _tmpAvailableOnChannels = _cursor.getString(_cursorIndexOfAvailableOnChannels);
            final String _tmpCommercialKey;
            _tmpCommercialKey = _cursor.getString(_cursorIndexOfCommercialKey);
            final String _tmpPromotionPrice;
            _tmpPromotionPrice = _cursor.getString(_cursorIndexOfPromotionPrice);
            final Boolean _tmpIsAdult;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIsAdult)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsAdult);
            }
            if (_tmp_8 == null) {
              _tmpIsAdult = null;
            } else {
              _tmpIsAdult = _tmp_8 != 0;
            }
            final String _tmpCallLetter;
            // The matched call letter is read back as stored. Since the match was exact, it equals
            // channelName whenever a row was found.
            _tmpCallLetter = _cursor.getString(_cursorIndexOfCallLetter);
            final Boolean _tmpIsSpecialPromotion;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsSpecialPromotion)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsSpecialPromotion);
            }
            if (_tmp_9 == null) {
              _tmpIsSpecialPromotion = null;
            } else {
              _tmpIsSpecialPromotion = _tmp_9 != 0;
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpParentalRating;
            _tmpParentalRating = _cursor.getString(_cursorIndexOfParentalRating);
            final String _tmpThematic;
            _tmpThematic = _cursor.getString(_cursorIndexOfThematic);
            final String _tmpPromotionTagLine;
            _tmpPromotionTagLine = _cursor.getString(_cursorIndexOfPromotionTagLine);
            final String _tmpStationId;
            _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
            // Built only when a row exists; otherwise no Channel object is created for this
            // compute.
            _result = new Channel(_tmpImageQuality,_tmpSubtitled,_tmpCatalogOrderNumber,_tmpDescription,_tmpHasLVs,_tmpPresentationKey,_tmpInPromotion,_tmpMinimumSubscriptionDays,_tmpExclusiveContent,_tmpLanguage,_tmpInteractive,_tmpPromotionDescription,_tmpRestartTV,_tmpCatalogPrice,_tmpRetentionDescription,_tmpProductKey,_tmpDeviceSubscription,_tmpFriendlyUrlName,_tmpChannelPosition,_tmpIsLiveAnyTime,_tmpTitle,_tmpAvailableOnChannels,_tmpCommercialKey,_tmpPromotionPrice,_tmpIsAdult,_tmpCallLetter,_tmpIsSpecialPromotion,_tmpRegion,_tmpId,_tmpParentalRating,_tmpThematic,_tmpPromotionTagLine,_tmpStationId);
          } else {
            // No match means observers receive null. They keep receiving null after each later
            // change to channels until a row with this call letter appears.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query bound to channelName goes back to the pool only when this object is collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Reactive single Channel found by exact equality on channelPosition, or null when none matches.
   */
  @Override
  public LiveData<Channel> loadChannelByRef(final String cpRef) {
    // Unlike loadChannels(String), this uses = rather than LIKE. % and _ in cpRef are ordinary
    // characters and case matters, so "12" matches only a stored "12". Without ORDER BY,
    // duplicates resolve to an unspecified row.
    final String _sql = "SELECT * FROM channels WHERE channelPosition = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null cpRef binds NULL, which no comparison with = can satisfy, so the value is always null
    // in that case.
    if (cpRef == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cpRef);
    }
    // Recomputed whenever channels changes. A position that moves to another channel through a
    // later insert is reflected on the next run.
    return new ComputableLiveData<Channel>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Channel compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("channels") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The single bound argument, cpRef, is reused unchanged by every rerun of this compute.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfImageQuality = _cursor.getColumnIndexOrThrow("imageQuality");
          final int _cursorIndexOfSubtitled = _cursor.getColumnIndexOrThrow("subtitled");
          final int _cursorIndexOfCatalogOrderNumber = _cursor.getColumnIndexOrThrow("catalogOrderNumber");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfHasLVs = _cursor.getColumnIndexOrThrow("hasLVs");
          final int _cursorIndexOfPresentationKey = _cursor.getColumnIndexOrThrow("presentationKey");
          final int _cursorIndexOfInPromotion = _cursor.getColumnIndexOrThrow("inPromotion");
          final int _cursorIndexOfMinimumSubscriptionDays = _cursor.getColumnIndexOrThrow("minimumSubscriptionDays");
          final int _cursorIndexOfExclusiveContent = _cursor.getColumnIndexOrThrow("exclusiveContent");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfInteractive = _cursor.getColumnIndexOrThrow("interactive");
          final int _cursorIndexOfPromotionDescription = _cursor.getColumnIndexOrThrow("promotionDescription");
          final int _cursorIndexOfRestartTV = _cursor.getColumnIndexOrThrow("restartTV");
          final int _cursorIndexOfCatalogPrice = _cursor.getColumnIndexOrThrow("catalogPrice");
          final int _cursorIndexOfRetentionDescription = _cursor.getColumnIndexOrThrow("retentionDescription");
          final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("productKey");
          final int _cursorIndexOfDeviceSubscription = _cursor.getColumnIndexOrThrow("deviceSubscription");
          final int _cursorIndexOfFriendlyUrlName = _cursor.getColumnIndexOrThrow("friendlyUrlName");
          final int _cursorIndexOfChannelPosition = _cursor.getColumnIndexOrThrow("channelPosition");
          final int _cursorIndexOfIsLiveAnyTime = _cursor.getColumnIndexOrThrow("isLiveAnyTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAvailableOnChannels = _cursor.getColumnIndexOrThrow("availableOnChannels");
          final int _cursorIndexOfCommercialKey = _cursor.getColumnIndexOrThrow("commercialKey");
          final int _cursorIndexOfPromotionPrice = _cursor.getColumnIndexOrThrow("promotionPrice");
          final int _cursorIndexOfIsAdult = _cursor.getColumnIndexOrThrow("isAdult");
          final int _cursorIndexOfCallLetter = _cursor.getColumnIndexOrThrow("callLetter");
          final int _cursorIndexOfIsSpecialPromotion = _cursor.getColumnIndexOrThrow("isSpecialPromotion");
          final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfParentalRating = _cursor.getColumnIndexOrThrow("parentalRating");
          final int _cursorIndexOfThematic = _cursor.getColumnIndexOrThrow("thematic");
          final int _cursorIndexOfPromotionTagLine = _cursor.getColumnIndexOrThrow("promotionTagLine");
          final int _cursorIndexOfStationId = _cursor.getColumnIndexOrThrow("stationId");
          final Channel _result;
          // An empty cursor leaves moveToFirst false and sends the null branch below.
          if(_cursor.moveToFirst()) {
            final String _tmpImageQuality;
            _tmpImageQuality = _cursor.getString(_cursorIndexOfImageQuality);
            final Boolean _tmpSubtitled;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSubtitled)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSubtitled);
            }
            if (_tmp == null) {
              _tmpSubtitled = null;
            } else {
              _tmpSubtitled = _tmp != 0;
            }
            final Integer _tmpCatalogOrderNumber;
            if (_cursor.isNull(_cursorIndexOfCatalogOrderNumber)) {
              _tmpCatalogOrderNumber = null;
            } else {
              _tmpCatalogOrderNumber = _cursor.getInt(_cursorIndexOfCatalogOrderNumber);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpHasLVs;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasLVs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasLVs);
            }
            if (_tmp_1 == null) {
              _tmpHasLVs = null;
            } else {
              _tmpHasLVs = _tmp_1 != 0;
            }
            final String _tmpPresentationKey;
            _tmpPresentationKey = _cursor.getString(_cursorIndexOfPresentationKey);
            final Boolean _tmpInPromotion;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfInPromotion)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfInPromotion);
            }
            if (_tmp_2 == null) {
              _tmpInPromotion = null;
            } else {
              _tmpInPromotion = _tmp_2 != 0;
            }
            final Integer _tmpMinimumSubscriptionDays;
            if (_cursor.isNull(_cursorIndexOfMinimumSubscriptionDays)) {
              _tmpMinimumSubscriptionDays = null;
            } else {
              _tmpMinimumSubscriptionDays = _cursor.getInt(_cursorIndexOfMinimumSubscriptionDays);
            }
            final Boolean _tmpExclusiveContent;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExclusiveContent)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfExclusiveContent);
            }
            if (_tmp_3 == null) {
              _tmpExclusiveContent = null;
            } else {
              _tmpExclusiveContent = _tmp_3 != 0;
            }
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final Boolean _tmpInteractive;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInteractive)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInteractive);
            }
            if (_tmp_4 == null) {
              _tmpInteractive = null;
            } else {
              _tmpInteractive = _tmp_4 != 0;
            }
            final String _tmpPromotionDescription;
            _tmpPromotionDescription = _cursor.getString(_cursorIndexOfPromotionDescription);
            final Boolean _tmpRestartTV;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRestartTV)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfRestartTV);
            }
            if (_tmp_5 == null) {
              _tmpRestartTV = null;
            } else {
              _tmpRestartTV = _tmp_5 != 0;
            }
            final String _tmpCatalogPrice;
            _tmpCatalogPrice = _cursor.getString(_cursorIndexOfCatalogPrice);
            final String _tmpRetentionDescription;
            _tmpRetentionDescription = _cursor.getString(_cursorIndexOfRetentionDescription);
            final String _tmpProductKey;
            _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            final Boolean _tmpDeviceSubscription;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDeviceSubscription)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfDeviceSubscription);
            }
            if (_tmp_6 == null) {
              _tmpDeviceSubscription = null;
            } else {
              _tmpDeviceSubscription = _tmp_6 != 0;
            }
            final String _tmpFriendlyUrlName;
            _tmpFriendlyUrlName = _cursor.getString(_cursorIndexOfFriendlyUrlName);
            final String _tmpChannelPosition;
            // Read back from the row that matched, so this equals cpRef exactly whenever a Channel
            // is produced.
            _tmpChannelPosition = _cursor.getString(_cursorIndexOfChannelPosition);
            final Boolean _tmpIsLiveAnyTime;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsLiveAnyTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveAnyTime);
            }
            if (_tmp_7 == null) {
              _tmpIsLiveAnyTime = null;
            } else {
              _tmpIsLiveAnyTime = _tmp_7 != 0;
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAvailableOnChannels;
            _tmpAvailableOnChannels = _cursor.getString(_cursorIndexOfAvailableOnChannels);
            final String _tmpCommercialKey;
            _tmpCommercialKey = _cursor.getString(_cursorIndexOfCommercialKey);
            final String _tmpPromotionPrice;
            _tmpPromotionPrice = _cursor.getString(_cursorIndexOfPromotionPrice);
            final Boolean _tmpIsAdult;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIsAdult)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsAdult);
            }
            if (_tmp_8 == null) {
              _tmpIsAdult = null;
            } else {
              _tmpIsAdult = _tmp_8 != 0;
            }
            final String _tmpCallLetter;
            _tmpCallLetter = _cursor.getString(_cursorIndexOfCallLetter);
            final Boolean _tmpIsSpecialPromotion;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsSpecialPromotion)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsSpecialPromotion);
            }
            if (_tmp_9 == null) {
              _tmpIsSpecialPromotion = null;
            } else {
              _tmpIsSpecialPromotion = _tmp_9 != 0;
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpParentalRating;
            _tmpParentalRating = _cursor.getString(_cursorIndexOfParentalRating);
            final String _tmpThematic;
            _tmpThematic = _cursor.getString(_cursorIndexOfThematic);
            final String _tmpPromotionTagLine;
            _tmpPromotionTagLine = _cursor.getString(_cursorIndexOfPromotionTagLine);
            final String _tmpStationId;
            _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
            // Only the first row of the cursor is mapped. Any further matches are excluded by
            // LIMIT 1 and never reach this code.
            _result = new Channel(_tmpImageQuality,_tmpSubtitled,_tmpCatalogOrderNumber,_tmpDescription,_tmpHasLVs,_tmpPresentationKey,_tmpInPromotion,_tmpMinimumSubscriptionDays,_tmpExclusiveContent,_tmpLanguage,_tmpInteractive,_tmpPromotionDescription,_tmpRestartTV,_tmpCatalogPrice,_tmpRetentionDescription,_tmpProductKey,_tmpDeviceSubscription,_tmpFriendlyUrlName,_tmpChannelPosition,_tmpIsLiveAnyTime,_tmpTitle,_tmpAvailableOnChannels,_tmpCommercialKey,_tmpPromotionPrice,_tmpIsAdult,_tmpCallLetter,_tmpIsSpecialPromotion,_tmpRegion,_tmpId,_tmpParentalRating,_tmpThematic,_tmpPromotionTagLine,_tmpStationId);
          } else {
            // No channel at this position yields null, which observers must handle as a normal
            // value.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only on collection, because each rerun executes the same bound query.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Reactive single Channel whose stationId equals sid, or null when no row has that station
   * identifier.
   */
  @Override
  public LiveData<Channel> loadChannelBySID(final String sid) {
    // Exact text equality on stationId, limited to one row. There is no ORDER BY, so among
    // duplicates the returned row is not fixed.
    final String _sql = "SELECT * FROM channels WHERE stationId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null sid binds NULL and therefore matches nothing, so the value is always null for a null
    // sid.
    if (sid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sid);
    }
    // Every committed write to channels triggers a fresh lookup by the same sid. A station
    // inserted later appears without calling this method again.
    return new ComputableLiveData<Channel>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected Channel compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("channels") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Executes the query bound to sid on the query executor, never on the thread that called
        // loadChannelBySID.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfImageQuality = _cursor.getColumnIndexOrThrow("imageQuality");
          final int _cursorIndexOfSubtitled = _cursor.getColumnIndexOrThrow("subtitled");
          final int _cursorIndexOfCatalogOrderNumber = _cursor.getColumnIndexOrThrow("catalogOrderNumber");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfHasLVs = _cursor.getColumnIndexOrThrow("hasLVs");
          final int _cursorIndexOfPresentationKey = _cursor.getColumnIndexOrThrow("presentationKey");
          final int _cursorIndexOfInPromotion = _cursor.getColumnIndexOrThrow("inPromotion");
          final int _cursorIndexOfMinimumSubscriptionDays = _cursor.getColumnIndexOrThrow("minimumSubscriptionDays");
          final int _cursorIndexOfExclusiveContent = _cursor.getColumnIndexOrThrow("exclusiveContent");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfInteractive = _cursor.getColumnIndexOrThrow("interactive");
          final int _cursorIndexOfPromotionDescription = _cursor.getColumnIndexOrThrow("promotionDescription");
          final int _cursorIndexOfRestartTV = _cursor.getColumnIndexOrThrow("restartTV");
          final int _cursorIndexOfCatalogPrice = _cursor.getColumnIndexOrThrow("catalogPrice");
          final int _cursorIndexOfRetentionDescription = _cursor.getColumnIndexOrThrow("retentionDescription");
          final int _cursorIndexOfProductKey = _cursor.getColumnIndexOrThrow("productKey");
          final int _cursorIndexOfDeviceSubscription = _cursor.getColumnIndexOrThrow("deviceSubscription");
          final int _cursorIndexOfFriendlyUrlName = _cursor.getColumnIndexOrThrow("friendlyUrlName");
          final int _cursorIndexOfChannelPosition = _cursor.getColumnIndexOrThrow("channelPosition");
          final int _cursorIndexOfIsLiveAnyTime = _cursor.getColumnIndexOrThrow("isLiveAnyTime");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfAvailableOnChannels = _cursor.getColumnIndexOrThrow("availableOnChannels");
          final int _cursorIndexOfCommercialKey = _cursor.getColumnIndexOrThrow("commercialKey");
          final int _cursorIndexOfPromotionPrice = _cursor.getColumnIndexOrThrow("promotionPrice");
          final int _cursorIndexOfIsAdult = _cursor.getColumnIndexOrThrow("isAdult");
          final int _cursorIndexOfCallLetter = _cursor.getColumnIndexOrThrow("callLetter");
          final int _cursorIndexOfIsSpecialPromotion = _cursor.getColumnIndexOrThrow("isSpecialPromotion");
          final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfParentalRating = _cursor.getColumnIndexOrThrow("parentalRating");
          final int _cursorIndexOfThematic = _cursor.getColumnIndexOrThrow("thematic");
          final int _cursorIndexOfPromotionTagLine = _cursor.getColumnIndexOrThrow("promotionTagLine");
          final int _cursorIndexOfStationId = _cursor.getColumnIndexOrThrow("stationId");
          final Channel _result;
          // moveToFirst decides between building a Channel and posting null.
          if(_cursor.moveToFirst()) {
            final String _tmpImageQuality;
            _tmpImageQuality = _cursor.getString(_cursorIndexOfImageQuality);
            final Boolean _tmpSubtitled;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfSubtitled)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfSubtitled);
            }
            if (_tmp == null) {
              _tmpSubtitled = null;
            } else {
              _tmpSubtitled = _tmp != 0;
            }
            final Integer _tmpCatalogOrderNumber;
            if (_cursor.isNull(_cursorIndexOfCatalogOrderNumber)) {
              _tmpCatalogOrderNumber = null;
            } else {
              _tmpCatalogOrderNumber = _cursor.getInt(_cursorIndexOfCatalogOrderNumber);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpHasLVs;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasLVs)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasLVs);
            }
            if (_tmp_1 == null) {
              _tmpHasLVs = null;
            } else {
              _tmpHasLVs = _tmp_1 != 0;
            }
            final String _tmpPresentationKey;
            _tmpPresentationKey = _cursor.getString(_cursorIndexOfPresentationKey);
            final Boolean _tmpInPromotion;
            final Integer _tmp_2;
            if (_cursor.isNull(_cursorIndexOfInPromotion)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getInt(_cursorIndexOfInPromotion);
            }
            if (_tmp_2 == null) {
              _tmpInPromotion = null;
            } else {
              _tmpInPromotion = _tmp_2 != 0;
            }
            final Integer _tmpMinimumSubscriptionDays;
            if (_cursor.isNull(_cursorIndexOfMinimumSubscriptionDays)) {
              _tmpMinimumSubscriptionDays = null;
            } else {
              _tmpMinimumSubscriptionDays = _cursor.getInt(_cursorIndexOfMinimumSubscriptionDays);
            }
            final Boolean _tmpExclusiveContent;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfExclusiveContent)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfExclusiveContent);
            }
            if (_tmp_3 == null) {
              _tmpExclusiveContent = null;
            } else {
              _tmpExclusiveContent = _tmp_3 != 0;
            }
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final Boolean _tmpInteractive;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfInteractive)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfInteractive);
            }
            if (_tmp_4 == null) {
              _tmpInteractive = null;
            } else {
              _tmpInteractive = _tmp_4 != 0;
            }
            final String _tmpPromotionDescription;
            _tmpPromotionDescription = _cursor.getString(_cursorIndexOfPromotionDescription);
            final Boolean _tmpRestartTV;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfRestartTV)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfRestartTV);
            }
            if (_tmp_5 == null) {
              _tmpRestartTV = null;
            } else {
              _tmpRestartTV = _tmp_5 != 0;
            }
            final String _tmpCatalogPrice;
            _tmpCatalogPrice = _cursor.getString(_cursorIndexOfCatalogPrice);
            final String _tmpRetentionDescription;
            _tmpRetentionDescription = _cursor.getString(_cursorIndexOfRetentionDescription);
            final String _tmpProductKey;
            _tmpProductKey = _cursor.getString(_cursorIndexOfProductKey);
            final Boolean _tmpDeviceSubscription;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfDeviceSubscription)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfDeviceSubscription);
            }
            if (_tmp_6 == null) {
              _tmpDeviceSubscription = null;
            } else {
              _tmpDeviceSubscription = _tmp_6 != 0;
            }
            final String _tmpFriendlyUrlName;
            _tmpFriendlyUrlName = _cursor.getString(_cursorIndexOfFriendlyUrlName);
            final String _tmpChannelPosition;
            _tmpChannelPosition = _cursor.getString(_cursorIndexOfChannelPosition);
            final Boolean _tmpIsLiveAnyTime;
            final Integer _tmp_7;
            if (_cursor.isNull(_cursorIndexOfIsLiveAnyTime)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getInt(_cursorIndexOfIsLiveAnyTime);
            }
            if (_tmp_7 == null) {
              _tmpIsLiveAnyTime = null;
            } else {
              _tmpIsLiveAnyTime = _tmp_7 != 0;
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpAvailableOnChannels;
            _tmpAvailableOnChannels = _cursor.getString(_cursorIndexOfAvailableOnChannels);
            final String _tmpCommercialKey;
            _tmpCommercialKey = _cursor.getString(_cursorIndexOfCommercialKey);
            final String _tmpPromotionPrice;
            _tmpPromotionPrice = _cursor.getString(_cursorIndexOfPromotionPrice);
            final Boolean _tmpIsAdult;
            final Integer _tmp_8;
            if (_cursor.isNull(_cursorIndexOfIsAdult)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getInt(_cursorIndexOfIsAdult);
            }
            if (_tmp_8 == null) {
              _tmpIsAdult = null;
            } else {
              _tmpIsAdult = _tmp_8 != 0;
            }
            final String _tmpCallLetter;
            _tmpCallLetter = _cursor.getString(_cursorIndexOfCallLetter);
            final Boolean _tmpIsSpecialPromotion;
            final Integer _tmp_9;
            if (_cursor.isNull(_cursorIndexOfIsSpecialPromotion)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getInt(_cursorIndexOfIsSpecialPromotion);
            }
            if (_tmp_9 == null) {
              _tmpIsSpecialPromotion = null;
            } else {
              _tmpIsSpecialPromotion = _tmp_9 != 0;
            }
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpParentalRating;
            _tmpParentalRating = _cursor.getString(_cursorIndexOfParentalRating);
            final String _tmpThematic;
            _tmpThematic = _cursor.getString(_cursorIndexOfThematic);
            final String _tmpPromotionTagLine;
            _tmpPromotionTagLine = _cursor.getString(_cursorIndexOfPromotionTagLine);
            final String _tmpStationId;
            // stationId read back here equals sid exactly, since the row was selected by that
            // value.
            _tmpStationId = _cursor.getString(_cursorIndexOfStationId);
            _result = new Channel(_tmpImageQuality,_tmpSubtitled,_tmpCatalogOrderNumber,_tmpDescription,_tmpHasLVs,_tmpPresentationKey,_tmpInPromotion,_tmpMinimumSubscriptionDays,_tmpExclusiveContent,_tmpLanguage,_tmpInteractive,_tmpPromotionDescription,_tmpRestartTV,_tmpCatalogPrice,_tmpRetentionDescription,_tmpProductKey,_tmpDeviceSubscription,_tmpFriendlyUrlName,_tmpChannelPosition,_tmpIsLiveAnyTime,_tmpTitle,_tmpAvailableOnChannels,_tmpCommercialKey,_tmpPromotionPrice,_tmpIsAdult,_tmpCallLetter,_tmpIsSpecialPromotion,_tmpRegion,_tmpId,_tmpParentalRating,_tmpThematic,_tmpPromotionTagLine,_tmpStationId);
          } else {
            // Absent station: the LiveData holds null until a matching row is written.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the sid-bound query back to the pool once this compute object is garbage
        // collected.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Looks up one channel's call letter by stationId synchronously, on whatever thread calls it,
   * and returns the string directly instead of a LiveData.
   */
  @Override
  public String getChannelCallLetter(final String sid) {
    // Selecting just callLetter means the cursor has a single column, which is why it is read at
    // index 0 rather than looked up by name.
    final String _sql = "SELECT callLetter FROM channels WHERE stationId = ? LIMIT 1";
    // Drawn from the shared pool with room for one argument. Unlike the LiveData queries, it is
    // used once and returned at the end of this call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Bind positions start at 1, matching the single placeholder.
    int _argIndex = 1;
    // A null sid binds NULL, so no row matches and the method returns null.
    if (sid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sid);
    }
    // Blocks the calling thread until SQLite answers, because no executor is involved here.
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // With LIMIT 1 the cursor has zero or one row. An empty cursor leaves moveToFirst false.
      if(_cursor.moveToFirst()) {
        // getString returns null if the found row stores NULL in callLetter. A null result can
        // therefore mean either no such station or a station with no call letter.
        _result = _cursor.getString(0);
      } else {
        // No row for this sid: the method returns null rather than throwing.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the normal and the
      // exceptional path.
      _cursor.close();
      // Released at once because nothing reuses this query after the method returns. This keeps
      // the pooled object available to other callers.
      _statement.release();
    }
  }
}
