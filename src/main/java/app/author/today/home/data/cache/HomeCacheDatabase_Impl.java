/*
 * Builds, checks and empties the SQLite store behind the home screen cache, and hands out its one
 * DAO. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates the
 * three tables and writes the schema identity into room_master_table; the helper itself comes from
 * the factory in the configuration. createInvalidationTracker watches the same three tables, so
 * observers of a table hear about writes to it. homeCacheDao builds one DAO lazily and shares it
 * with every caller, and clearAllTables empties all tables in one transaction before it
 * checkpoints and vacuums the file.
 */
package app.author.today.home.data.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the home screen cache (tables work_tile_items, notifications, cache_key), at
 * schema version 1.
 */
@SuppressWarnings("unchecked")
public final class HomeCacheDatabase_Impl extends HomeCacheDatabase {
  /**
   * Written only under the lock in homeCacheDao; volatile so that a thread reading it outside the
   * lock sees either null or a fully built DAO, never a half-published one.
   */
  private volatile HomeCacheDao _homeCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version that RoomOpenHelper compares with the
    // file's version to choose between creating the tables and migrating them; the two strings
    // after the delegate are the identity strings checked against room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The key spans five columns, so one row exists per user, preferences flag, collection,
        // slot and audio-only flag: for user 7, collection 3 and order 0, rows with isOnlyAudio 0
        // and 1 coexist, but a second row with all five values equal conflicts. `order` is
        // back-quoted because ORDER is an SQL keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS `work_tile_items` (`userId` INTEGER NOT NULL, `withPreferences` INTEGER NOT NULL, `collectionTitleId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT NOT NULL, `coverUrl` TEXT, `authorId` INTEGER NOT NULL, `authorFIO` TEXT NOT NULL, `authorUserName` TEXT NOT NULL, `originalAuthor` TEXT, `coAuthorId` INTEGER, `coAuthorFIO` TEXT, `coAuthorUserName` TEXT, `coAuthorConfirmed` INTEGER NOT NULL, `secondCoAuthorId` INTEGER, `secondCoAuthorFIO` TEXT, `secondCoAuthorUserName` TEXT, `secondCoAuthorConfirmed` INTEGER NOT NULL, `discount` REAL, `price` REAL, `lastModificationTime` INTEGER NOT NULL, `finishTime` INTEGER, `finished` INTEGER NOT NULL, `isExclusive` INTEGER NOT NULL, `format` INTEGER NOT NULL, `status` TEXT NOT NULL, `isOnlyAudio` INTEGER NOT NULL, PRIMARY KEY(`userId`, `withPreferences`, `collectionTitleId`, `order`, `isOnlyAudio`))");
        // Keyed by user, slot and audio-only flag, so each user keeps a separate ordered list for
        // each value of the flag.
        db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`userId` INTEGER NOT NULL, `order` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `link` TEXT, `type` INTEGER NOT NULL, `imageUrl` TEXT, `isOnlyAudio` INTEGER NOT NULL, PRIMARY KEY(`userId`, `order`, `isOnlyAudio`))");
        // One row per user, preferences flag and audio-only flag; a second row with the same three
        // values conflicts with the first.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cache_key` (`userId` INTEGER NOT NULL, `withPreferences` INTEGER NOT NULL, `addedTime` INTEGER NOT NULL, `onlyAudioWorks` INTEGER NOT NULL, PRIMARY KEY(`userId`, `withPreferences`, `onlyAudioWorks`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at id 42 even when the tables are built again. On
        // open, Room reads this row and compares it with the first string passed to RoomOpenHelper
        // below, so the two literals must stay equal.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '94044d12c16ae66851dc8aab6c6316f9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the three entity tables are dropped; room_master_table stays and is rewritten by
        // the next createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `work_tile_items`");
        db.execSQL("DROP TABLE IF EXISTS `notifications`");
        db.execSQL("DROP TABLE IF EXISTS `cache_key`");
        // The list is read once into a local, so the null check and the loop use the same list;
        // with no callbacks registered, nothing is notified.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Passes the new database to every registered RoomDatabase.Callback; does nothing when
        // none are registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is recorded and the invalidation tracker set up on it before the user
        // callbacks run, so a write made inside a callback is already tracked.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes FTS sync triggers before any migration runs; no table in this schema is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected shape of work_tile_items; the capacity 28 is the column count. The third Column
        // argument is NOT NULL, and the fourth is the column's position in the primary key, 0 when
        // it is not part of the key: userId 1 through isOnlyAudio 5 follows the PRIMARY KEY order
        // in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsWorkTileItems = new HashMap<String, TableInfo.Column>(28);
        _columnsWorkTileItems.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("withPreferences", new TableInfo.Column("withPreferences", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("collectionTitleId", new TableInfo.Column("collectionTitleId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("order", new TableInfo.Column("order", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 0 puts id outside the key, so the same work id may fill several rows, for
        // example in two collections.
        _columnsWorkTileItems.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("authorId", new TableInfo.Column("authorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("authorFIO", new TableInfo.Column("authorFIO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("authorUserName", new TableInfo.Column("authorUserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("originalAuthor", new TableInfo.Column("originalAuthor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("coAuthorId", new TableInfo.Column("coAuthorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("coAuthorFIO", new TableInfo.Column("coAuthorFIO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("coAuthorUserName", new TableInfo.Column("coAuthorUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("coAuthorConfirmed", new TableInfo.Column("coAuthorConfirmed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("secondCoAuthorId", new TableInfo.Column("secondCoAuthorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("secondCoAuthorFIO", new TableInfo.Column("secondCoAuthorFIO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("secondCoAuthorUserName", new TableInfo.Column("secondCoAuthorUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("secondCoAuthorConfirmed", new TableInfo.Column("secondCoAuthorConfirmed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("discount", new TableInfo.Column("discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("lastModificationTime", new TableInfo.Column("lastModificationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("finishTime", new TableInfo.Column("finishTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("isExclusive", new TableInfo.Column("isExclusive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("format", new TableInfo.Column("format", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkTileItems.put("isOnlyAudio", new TableInfo.Column("isOnlyAudio", "INTEGER", true, 5, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected. TableInfo.read describes the table as it is in
        // the file, and equals compares the names, the columns and the keys.
        final TableInfo _infoWorkTileItems = new TableInfo("work_tile_items", _columnsWorkTileItems, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWorkTileItems = TableInfo.read(db, "work_tile_items");
        // The first mismatch returns a failure holding both descriptions, and the remaining tables
        // are not checked; Room then refuses to open the database and reports this message.
        if (!_infoWorkTileItems.equals(_existingWorkTileItems)) {
          return new RoomOpenHelper.ValidationResult(false, "work_tile_items(app.author.today.home.data.cache.entity.WorkTileItemDb).\n"
                  + " Expected:\n" + _infoWorkTileItems + "\n"
                  + " Found:\n" + _existingWorkTileItems);
        }
        // The same check for notifications: 8 columns, with key positions userId 1, order 2 and
        // isOnlyAudio 3.
        final HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(8);
        _columnsNotifications.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("order", new TableInfo.Column("order", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("isOnlyAudio", new TableInfo.Column("isOnlyAudio", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingNotifications = TableInfo.read(db, "notifications");
        if (!_infoNotifications.equals(_existingNotifications)) {
          return new RoomOpenHelper.ValidationResult(false, "notifications(app.author.today.home.data.cache.entity.NotificationItemDb).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // The same check for cache_key: 4 columns, with key positions userId 1, withPreferences 2
        // and onlyAudioWorks 3, while addedTime is outside the key.
        final HashMap<String, TableInfo.Column> _columnsCacheKey = new HashMap<String, TableInfo.Column>(4);
        _columnsCacheKey.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheKey.put("withPreferences", new TableInfo.Column("withPreferences", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheKey.put("addedTime", new TableInfo.Column("addedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCacheKey.put("onlyAudioWorks", new TableInfo.Column("onlyAudioWorks", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoCacheKey = new TableInfo("cache_key", _columnsCacheKey, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCacheKey = TableInfo.read(db, "cache_key");
        if (!_infoCacheKey.equals(_existingCacheKey)) {
          return new RoomOpenHelper.ValidationResult(false, "cache_key(app.author.today.home.data.cache.entity.CacheKey).\n"
                  + " Expected:\n" + _infoCacheKey + "\n"
                  + " Found:\n" + _existingCacheKey);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "94044d12c16ae66851dc8aab6c6316f9", "e033a6394719bb6602ccce6501c34672");
    // Only the file name and the RoomOpenHelper callback are set here; a null name gives an
    // in-memory database. The concrete helper comes from whichever factory the configuration
    // carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps stay empty and the tracker watches
    // exactly the three entity tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "work_tile_items","notifications","cache_key");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists the converter classes the DAO implementation needs, so Room can check them against the
    // converters added on the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HomeCacheDao.class, HomeCacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No automatic migrations are declared, so the spec set here and the migration list below are
    // both empty.
    return new HashSet();
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    return new ArrayList();
  }

  @Override
  public HomeCacheDao homeCacheDao() {
    // Once the DAO exists it is returned without taking the lock.
    if (_homeCacheDao != null) {
      return _homeCacheDao;
    } else {
      synchronized(this) {
        // The second check under the lock means two threads that both saw null still build only
        // one HomeCacheDao_Impl.
        if(_homeCacheDao == null) {
          _homeCacheDao = new HomeCacheDao_Impl(this);
        }
        return _homeCacheDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Room refuses this call on the main thread unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a reader sees either all tables as they were
      // or all of them empty.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `work_tile_items`");
      _db.execSQL("DELETE FROM `notifications`");
      _db.execSQL("DELETE FROM `cache_key`");
      super.setTransactionSuccessful();
    } finally {
      // In finally: if a delete throws, setTransactionSuccessful is skipped and ending the
      // transaction rolls the deletes back.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file before the vacuum; the
      // cursor is closed at once because only the side effect matters. It runs even after a failed
      // delete.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so the vacuum is skipped while an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
