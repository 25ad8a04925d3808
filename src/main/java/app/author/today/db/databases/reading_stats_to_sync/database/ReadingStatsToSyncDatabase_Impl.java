/*
 * Opens and manages a SQLite database, at schema version 4, with one table,
 * `reading_stats_to_sync`, whose rows hold an autoincrement `id`, a `data` text and a `uuid` text.
 * `createOpenHelper` builds a `RoomOpenHelper` delegate that creates, drops and validates that
 * table, forwards lifecycle events to registered callbacks, and hands the result to the
 * configuration's helper factory. The invalidation tracker observes that single table. The DAO is
 * built lazily and only once, under double-checked locking. `clearAllTables` empties the table in
 * a transaction, then checkpoints and vacuums the file.
 */
package app.author.today.db.databases.reading_stats_to_sync.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.author.today.db.databases.reading_stats_to_sync.dao.ReadingStatsToSyncDao;
import app.author.today.db.databases.reading_stats_to_sync.dao.ReadingStatsToSyncDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ReadingStatsToSyncDatabase_Impl extends ReadingStatsToSyncDatabase {
  /**
   * Volatile so that a thread taking the unlocked fast path in `readingStatsToSyncDao` sees a DAO
   * another thread fully built under the lock.
   */
  private volatile ReadingStatsToSyncDao _readingStatsToSyncDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 4 is the schema version. The two strings after the delegate are the identity hash and
    // legacy hash that `RoomOpenHelper` checks against `room_master_table` on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `reading_stats_to_sync` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT NOT NULL, `uuid` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row under the fixed id, so running creation again overwrites
        // the stored hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bae36dad10c3e8050324641531103dd4')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only the data table is dropped; `room_master_table` stays and its row is overwritten
        // when the tables are created again.
        db.execSQL("DROP TABLE IF EXISTS `reading_stats_to_sync`");
        // `mCallbacks` is null when no callbacks were registered; `onCreate` and `onOpen` use the
        // same guard.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database is stored and the invalidation tracker initialised before user callbacks
        // run, so anything a callback does goes through an initialised instance.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops FTS sync triggers before migrations run; this schema declares no FTS tables, so
        // there is normally nothing to remove.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected table description and compares it with what `TableInfo.read` finds
        // on disk; any difference in columns, foreign keys or indices fails validation.
        final HashMap<String, TableInfo.Column> _columnsReadingStatsToSync = new HashMap<String, TableInfo.Column>(3);
        // The fourth argument is the primary-key position: 1 marks `id` as the only key column,
        // and 0 on the other columns means not part of the key.
        _columnsReadingStatsToSync.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsReadingStatsToSync.put("data", new TableInfo.Column("data", "TEXT", true, 0, null, 1));
        _columnsReadingStatsToSync.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadingStatsToSync = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadingStatsToSync = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadingStatsToSync = new TableInfo("reading_stats_to_sync", _columnsReadingStatsToSync, _foreignKeysReadingStatsToSync, _indicesReadingStatsToSync);
        final TableInfo _existingReadingStatsToSync = TableInfo.read(db, "reading_stats_to_sync");
        // For example, an on-disk `uuid` column declared without NOT NULL reads back as nullable,
        // the descriptions differ, and the result carries both the expected and the found
        // description.
        if (!_infoReadingStatsToSync.equals(_existingReadingStatsToSync)) {
          return new RoomOpenHelper.ValidationResult(false, "reading_stats_to_sync(app.author.today.db.databases.reading_stats_to_sync.entity.MobileEncodedDataDb).\n"
                  + " Expected:\n" + _infoReadingStatsToSync + "\n"
                  + " Found:\n" + _existingReadingStatsToSync);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bae36dad10c3e8050324641531103dd4", "52810460614bedc35f3b2db97c2a0852");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables or views, so only
    // `reading_stats_to_sync` is watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "reading_stats_to_sync");
  }

  @Override
  public ReadingStatsToSyncDao readingStatsToSyncDao() {
    // Fast path without locking once the DAO exists. The second null check inside `synchronized`
    // stops two threads that both saw null from each building a DAO.
    if (_readingStatsToSyncDao != null) {
      return _readingStatsToSyncDao;
    } else {
      synchronized(this) {
        if(_readingStatsToSyncDao == null) {
          _readingStatsToSyncDao = new ReadingStatsToSyncDao_Impl(this);
        }
        return _readingStatsToSyncDao;
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ReadingStatsToSyncDao.class, ReadingStatsToSyncDao_Impl.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // No auto-migration specs are declared, and `getAutoMigrations` likewise returns an empty
    // list.
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because the delete, checkpoint and VACUUM below block on
    // disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `reading_stats_to_sync`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in `finally`, so it happens even if the delete fails. A full WAL checkpoint copies
      // logged pages into the main file. VACUUM then compacts it, but only when no outer
      // transaction is still open, since SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
