/*
 * Implements HistoryDatabase on Room with one table, work_history, keyed by userId and workId.
 * createOpenHelper supplies a RoomOpenHelper delegate that creates, drops and validates that table
 * and passes lifecycle events to registered callbacks. The invalidation tracker watches the same
 * table, so observers hear about writes. historyItemDao creates a single HistoryItemDao_Impl on
 * first use, and clearAllTables empties the table and compacts the file.
 */
package app.author.today.history.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.author.today.feature_history_api.data.database.HistoryItemDao;
import app.author.today.feature_history_api.data.database.HistoryItemDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the reading history (table work_history), at schema version 2.
 */
@SuppressWarnings("unchecked")
public final class HistoryDatabase_Impl extends HistoryDatabase {
  /**
   * Volatile so the unlocked first check in historyItemDao sees an instance that another thread
   * has fully published.
   */
  private volatile HistoryItemDao _historyItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The composite primary key allows one row per user and work. coverUrl and lastReadingDate
        // are the only nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `work_history` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `title` TEXT NOT NULL, `coverUrl` TEXT, `authorsFIO` TEXT NOT NULL, `lastReadingDate` INTEGER, PRIMARY KEY(`userId`, `workId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // RoomOpenHelper compares this stored identity hash with the one passed below, so a schema
        // that changes without a version bump is detected when the database opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f3de46cf3363ea62b81d32e42f0dc28d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `work_history`");
        // Callbacks get onDestructiveMigration after the table is dropped, so they learn that the
        // stored data is gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The opened database is stored before the tracker is initialized and the callbacks run,
        // so both work on it.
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
        // Clears FTS sync triggers before migrating. This database declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The fourth argument of each Column is its position in the primary key, with 0 meaning
        // not part of the key. Here userId is 1 and workId is 2.
        final HashMap<String, TableInfo.Column> _columnsWorkHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsWorkHistory.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkHistory.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkHistory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkHistory.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkHistory.put("authorsFIO", new TableInfo.Column("authorsFIO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkHistory.put("lastReadingDate", new TableInfo.Column("lastReadingDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoWorkHistory = new TableInfo("work_history", _columnsWorkHistory, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingWorkHistory = TableInfo.read(db, "work_history");
        // A mismatch in columns, keys or indices gives a failed result whose message shows the
        // expected and the found table, and Room then refuses to open the database.
        if (!_infoWorkHistory.equals(_existingWorkHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "work_history(app.author.today.feature_history_api.data.model.HistoryItemDb).\n"
                  + " Expected:\n" + _infoWorkHistory + "\n"
                  + " Found:\n" + _existingWorkHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f3de46cf3363ea62b81d32e42f0dc28d", "4d87e1d585fd71db532de4d50b02c596");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only work_history is tracked, because there are no shadow tables and no views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "work_history");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the converters HistoryItemDao_Impl requires, so Room can check them against the
    // converters supplied to its builder.
    _typeConvertersMap.put(HistoryItemDao.class, HistoryItemDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // Both sets are empty because the database declares no auto migrations.
    return new HashSet();
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    return new ArrayList();
  }

  @Override
  public HistoryItemDao historyItemDao() {
    // Uses double-checked locking: the common path reads without a lock, and only a call that
    // finds null synchronizes, so exactly one HistoryItemDao_Impl is created.
    if (_historyItemDao != null) {
      return _historyItemDao;
    } else {
      synchronized(this) {
        if(_historyItemDao == null) {
          _historyItemDao = new HistoryItemDao_Impl(this);
        }
        return _historyItemDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, the checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `work_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the log back into the main file. VACUUM cannot run inside a
      // transaction, so it runs only when no outer transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
