/*
 * Defines the SQLite schema for three tables (`stbs`, `bookmarks`, `channels`) at schema version 5
 * and hands out the access objects for them. `createOpenHelper` wraps a RoomOpenHelper delegate
 * that creates, drops and checks the tables, then builds the platform open helper through the
 * configured factory. The delegate's `onOpen` stores the database and starts the invalidation
 * tracker, which watches the same three table names listed in `createInvalidationTracker`.
 * `clearAllTables` empties every table in one transaction. The three DAO getters each build their
 * implementation lazily, once per database instance.
 */
package com.belridex.companion.data.local.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CompanionDb_Impl extends CompanionDb {
  // Volatile so the unlocked null check in `stbDao()` sees a fully built instance published by
  // another thread; stays null until first requested.
  private volatile StbDao _stbDao;

  private volatile BookmarksDao _bookmarksDao;

  private volatile ChannelsDao _channelsDao;

  // Supplies the open helper the database uses; all table creation, validation and open hooks flow
  // through the delegate declared here.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 5 is the schema version; RoomOpenHelper checks the hash stored in room_master_table
    // against the two strings passed after this delegate when the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key means one row per (gatewayMac, boxIP) pair, so the same IP
        // under two gateways gives two rows while a repeat pair conflicts; `inUse` and `manual`
        // are INTEGER columns that hold boolean flags.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stbs` (`gatewayMac` TEXT NOT NULL, `boxIP` TEXT NOT NULL, `boxMac` TEXT NOT NULL, `boxName` TEXT NOT NULL, `boxType` TEXT NOT NULL, `boxGuid` TEXT NOT NULL, `inUse` INTEGER NOT NULL, `manual` INTEGER NOT NULL, PRIMARY KEY(`gatewayMac`, `boxIP`))");
        // Non-unique single-column indexes; each must match an entry in `validateMigration` by
        // name, uniqueness and column list.
        _db.execSQL("CREATE  INDEX `index_stbs_gatewayMac` ON `stbs` (`gatewayMac`)");
        _db.execSQL("CREATE  INDEX `index_stbs_boxIP` ON `stbs` (`boxIP`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bookmarks` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `titleId` TEXT NOT NULL, `callLetter` TEXT NOT NULL, `type` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `available` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_bookmarks_id` ON `bookmarks` (`id`)");
        // Every channel column is nullable; because `id` is an INTEGER PRIMARY KEY, SQLite treats
        // it as the rowid and assigns a value when a row is inserted with a null id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`imageQuality` TEXT, `subtitled` INTEGER, `catalogOrderNumber` INTEGER, `description` TEXT, `hasLVs` INTEGER, `presentationKey` TEXT, `inPromotion` INTEGER, `minimumSubscriptionDays` INTEGER, `exclusiveContent` INTEGER, `language` TEXT, `interactive` INTEGER, `promotionDescription` TEXT, `restartTV` INTEGER, `catalogPrice` TEXT, `retentionDescription` TEXT, `productKey` TEXT, `deviceSubscription` INTEGER, `friendlyUrlName` TEXT, `channelPosition` TEXT, `isLiveAnyTime` INTEGER, `title` TEXT, `availableOnChannels` TEXT, `commercialKey` TEXT, `promotionPrice` TEXT, `isAdult` INTEGER, `callLetter` TEXT, `isSpecialPromotion` INTEGER, `region` TEXT, `id` INTEGER, `parentalRating` TEXT, `thematic` TEXT, `promotionTagLine` TEXT, `stationId` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE  INDEX `index_channels_id` ON `channels` (`id`)");
        _db.execSQL("CREATE  INDEX `index_channels_callLetter` ON `channels` (`callLetter`)");
        _db.execSQL("CREATE  INDEX `index_channels_channelPosition` ON `channels` (`channelPosition`)");
        // Holds the schema identity; `INSERT OR REPLACE` on the fixed id 42 keeps exactly one row,
        // so re-running creation overwrites rather than duplicates it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"06d91972cbdae58736153fbb3c3e86b7\")");
      }

      // Drops only the three data tables and leaves room_master_table in place; table creation
      // afterwards rewrites its hash row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `stbs`");
        _db.execSQL("DROP TABLE IF EXISTS `bookmarks`");
        _db.execSQL("DROP TABLE IF EXISTS `channels`");
      }

      // Runs after the tables are created and only forwards the event to any callbacks registered
      // on the database; with none registered it does nothing.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // `mDatabase` is assigned before the tracker is initialised and before callbacks run, so a
      // callback that queries through the database finds it open and tracked.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Builds the expected shape of each table and compares it with the schema actually read from
      // the file after a migration. Tables are checked in order and the first mismatch throws, so
      // a broken `stbs` table hides any problem in the later two.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsStbs = new HashMap<String, TableInfo.Column>(8);
        // The last argument is the primary-key position: gatewayMac is 1 and boxIP is 2, matching
        // the key order in the CREATE statement; 0 marks a column outside the key.
        _columnsStbs.put("gatewayMac", new TableInfo.Column("gatewayMac", "TEXT", true, 1));
        _columnsStbs.put("boxIP", new TableInfo.Column("boxIP", "TEXT", true, 2));
        _columnsStbs.put("boxMac", new TableInfo.Column("boxMac", "TEXT", true, 0));
        _columnsStbs.put("boxName", new TableInfo.Column("boxName", "TEXT", true, 0));
        _columnsStbs.put("boxType", new TableInfo.Column("boxType", "TEXT", true, 0));
        _columnsStbs.put("boxGuid", new TableInfo.Column("boxGuid", "TEXT", true, 0));
        _columnsStbs.put("inUse", new TableInfo.Column("inUse", "INTEGER", true, 0));
        _columnsStbs.put("manual", new TableInfo.Column("manual", "INTEGER", true, 0));
        // An empty set is still built because TableInfo equality compares foreign keys too; an
        // unexpected foreign key in the file would fail the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysStbs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStbs = new HashSet<TableInfo.Index>(2);
        _indicesStbs.add(new TableInfo.Index("index_stbs_gatewayMac", false, Arrays.asList("gatewayMac")));
        _indicesStbs.add(new TableInfo.Index("index_stbs_boxIP", false, Arrays.asList("boxIP")));
        final TableInfo _infoStbs = new TableInfo("stbs", _columnsStbs, _foreignKeysStbs, _indicesStbs);
        final TableInfo _existingStbs = TableInfo.read(_db, "stbs");
        // Equality covers column names, types, nullability, key positions, foreign keys and
        // indexes, so changing the CREATE statement without updating these expectations makes
        // every migrated database throw here.
        if (! _infoStbs.equals(_existingStbs)) {
          throw new IllegalStateException("Migration didn't properly handle stbs(com.belridex.companion.data.model.Stb).\n"
                  + " Expected:\n" + _infoStbs + "\n"
                  + " Found:\n" + _existingStbs);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmarks = new HashMap<String, TableInfo.Column>(7);
        _columnsBookmarks.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsBookmarks.put("title", new TableInfo.Column("title", "TEXT", true, 0));
        _columnsBookmarks.put("titleId", new TableInfo.Column("titleId", "TEXT", true, 0));
        _columnsBookmarks.put("callLetter", new TableInfo.Column("callLetter", "TEXT", true, 0));
        _columnsBookmarks.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsBookmarks.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0));
        _columnsBookmarks.put("available", new TableInfo.Column("available", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarks = new HashSet<TableInfo.Index>(1);
        // Expects a separate non-unique index on `id` alongside the primary key, exactly as
        // created above.
        _indicesBookmarks.add(new TableInfo.Index("index_bookmarks_id", false, Arrays.asList("id")));
        final TableInfo _infoBookmarks = new TableInfo("bookmarks", _columnsBookmarks, _foreignKeysBookmarks, _indicesBookmarks);
        final TableInfo _existingBookmarks = TableInfo.read(_db, "bookmarks");
        if (! _infoBookmarks.equals(_existingBookmarks)) {
          throw new IllegalStateException("Migration didn't properly handle bookmarks(com.belridex.companion.data.model.Bookmark).\n"
                  + " Expected:\n" + _infoBookmarks + "\n"
                  + " Found:\n" + _existingBookmarks);
        }
        // Initial capacity 33 equals the number of channel columns put below.
        final HashMap<String, TableInfo.Column> _columnsChannels = new HashMap<String, TableInfo.Column>(33);
        _columnsChannels.put("imageQuality", new TableInfo.Column("imageQuality", "TEXT", false, 0));
        _columnsChannels.put("subtitled", new TableInfo.Column("subtitled", "INTEGER", false, 0));
        _columnsChannels.put("catalogOrderNumber", new TableInfo.Column("catalogOrderNumber", "INTEGER", false, 0));
        _columnsChannels.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsChannels.put("hasLVs", new TableInfo.Column("hasLVs", "INTEGER", false, 0));
        _columnsChannels.put("presentationKey", new TableInfo.Column("presentationKey", "TEXT", false, 0));
        _columnsChannels.put("inPromotion", new TableInfo.Column("inPromotion", "INTEGER", false, 0));
        _columnsChannels.put("minimumSubscriptionDays", new TableInfo.Column("minimumSubscriptionDays", "INTEGER", false, 0));
        _columnsChannels.put("exclusiveContent", new TableInfo.Column("exclusiveContent", "INTEGER", false, 0));
        _columnsChannels.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsChannels.put("interactive", new TableInfo.Column("interactive", "INTEGER", false, 0));
        _columnsChannels.put("promotionDescription", new TableInfo.Column("promotionDescription", "TEXT", false, 0));
        _columnsChannels.put("restartTV", new TableInfo.Column("restartTV", "INTEGER", false, 0));
        _columnsChannels.put("catalogPrice", new TableInfo.Column("catalogPrice", "TEXT", false, 0));
        _columnsChannels.put("retentionDescription", new TableInfo.Column("retentionDescription", "TEXT", false, 0));
        _columnsChannels.put("productKey", new TableInfo.Column("productKey", "TEXT", false, 0));
        _columnsChannels.put("deviceSubscription", new TableInfo.Column("deviceSubscription", "INTEGER", false, 0));
        _columnsChannels.put("friendlyUrlName", new TableInfo.Column("friendlyUrlName", "TEXT", false, 0));
        _columnsChannels.put("channelPosition", new TableInfo.Column("channelPosition", "TEXT", false, 0));
        _columnsChannels.put("isLiveAnyTime", new TableInfo.Column("isLiveAnyTime", "INTEGER", false, 0));
        _columnsChannels.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsChannels.put("availableOnChannels", new TableInfo.Column("availableOnChannels", "TEXT", false, 0));
        _columnsChannels.put("commercialKey", new TableInfo.Column("commercialKey", "TEXT", false, 0));
        _columnsChannels.put("promotionPrice", new TableInfo.Column("promotionPrice", "TEXT", false, 0));
        _columnsChannels.put("isAdult", new TableInfo.Column("isAdult", "INTEGER", false, 0));
        _columnsChannels.put("callLetter", new TableInfo.Column("callLetter", "TEXT", false, 0));
        _columnsChannels.put("isSpecialPromotion", new TableInfo.Column("isSpecialPromotion", "INTEGER", false, 0));
        _columnsChannels.put("region", new TableInfo.Column("region", "TEXT", false, 0));
        // `notNull` is false here because the CREATE statement gives `id` no NOT NULL; the key
        // position 1 marks it as the whole primary key.
        _columnsChannels.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsChannels.put("parentalRating", new TableInfo.Column("parentalRating", "TEXT", false, 0));
        _columnsChannels.put("thematic", new TableInfo.Column("thematic", "TEXT", false, 0));
        _columnsChannels.put("promotionTagLine", new TableInfo.Column("promotionTagLine", "TEXT", false, 0));
        _columnsChannels.put("stationId", new TableInfo.Column("stationId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChannels = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChannels = new HashSet<TableInfo.Index>(3);
        _indicesChannels.add(new TableInfo.Index("index_channels_id", false, Arrays.asList("id")));
        _indicesChannels.add(new TableInfo.Index("index_channels_callLetter", false, Arrays.asList("callLetter")));
        _indicesChannels.add(new TableInfo.Index("index_channels_channelPosition", false, Arrays.asList("channelPosition")));
        final TableInfo _infoChannels = new TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels);
        final TableInfo _existingChannels = TableInfo.read(_db, "channels");
        if (! _infoChannels.equals(_existingChannels)) {
          throw new IllegalStateException("Migration didn't properly handle channels(com.belridex.companion.data.model.ott.Channel).\n"
                  + " Expected:\n" + _infoChannels + "\n"
                  + " Found:\n" + _existingChannels);
        }
      }
    }, "06d91972cbdae58736153fbb3c3e86b7", "bf989c3e5715224cf36fb93b014023fd");
    // The database file name and the RoomOpenHelper callback come from the configuration; the
    // factory decides which SQLite implementation actually opens the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Change notifications are keyed by these names, so a table added to the schema but not listed
    // here would not notify observers.
    return new InvalidationTracker(this, "stbs","bookmarks","channels");
  }

  // Calling this on the main thread fails the assertion before any work is done.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `stbs`");
      _db.execSQL("DELETE FROM `bookmarks`");
      _db.execSQL("DELETE FROM `channels`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint runs after the transaction ends so the deletions are flushed from the
      // write-ahead log into the main file. VACUUM is skipped while an outer transaction is still
      // open, because SQLite refuses to VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked locking: the fast path returns the cached instance without locking. The second
  // null check under the lock stops two threads that both saw null from creating separate DAOs.
  @Override
  public StbDao stbDao() {
    if (_stbDao != null) {
      return _stbDao;
    } else {
      synchronized(this) {
        if(_stbDao == null) {
          _stbDao = new StbDao_Impl(this);
        }
        return _stbDao;
      }
    }
  }

  // Follows the same lazy, locked creation as `stbDao()`; all three getters lock on this database
  // instance.
  @Override
  public BookmarksDao bookmarksDao() {
    if (_bookmarksDao != null) {
      return _bookmarksDao;
    } else {
      synchronized(this) {
        if(_bookmarksDao == null) {
          _bookmarksDao = new BookmarksDao_Impl(this);
        }
        return _bookmarksDao;
      }
    }
  }

  // Same pattern again; each DAO receives this database, so its queries share the open helper,
  // transactions and invalidation tracker set up above.
  @Override
  public ChannelsDao channelsDao() {
    if (_channelsDao != null) {
      return _channelsDao;
    } else {
      synchronized(this) {
        if(_channelsDao == null) {
          _channelsDao = new ChannelsDao_Impl(this);
        }
        return _channelsDao;
      }
    }
  }
}
