/*
 * Opens, checks and clears the Room database that holds the pending table, at schema version 1.
 * createOpenHelper passes a RoomOpenHelper delegate that creates the table, drops it on a
 * destructive migration, records the open connection and compares the live table with the expected
 * columns and key. pendingDao lazily creates one DAO bound to this database, and the invalidation
 * tracker watches the pending table so observers learn of the DAO's writes. clearAllTables deletes
 * every row and then compacts the file.
 */
package app.author.today.db.databases.pending.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.author.today.db.databases.pending.dao.PendingDao;
import app.author.today.db.databases.pending.dao.PendingDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the operations waiting to be sent to the server (table pending), at schema
 * version 1.
 */
@SuppressWarnings("unchecked")
public final class PendingDatabase_Impl extends PendingDatabase {
  /**
   * Volatile so a DAO built under the lock is seen fully built by threads reading it without the
   * lock.
   */
  private volatile PendingDao _pendingDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash given here must equal the one createAllTables writes; a mismatch without a
    // version change makes the open fail.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Key order is type, id, userId, which validation mirrors with primary-key positions 1, 2
        // and 3.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pending` (`id` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `type` TEXT NOT NULL, `data` TEXT, PRIMARY KEY(`type`, `id`, `userId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cbe752e1bc9170a6f953d216da5f0b86')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Only pending is dropped; createAllTables recreates it, and callbacks hear of the loss
        // after the drop.
        db.execSQL("DROP TABLE IF EXISTS `pending`");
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
            // Runs once, when the database file is first created.
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stored before the tracker is initialised so the tracker works on this connection; user
        // onOpen callbacks run after both.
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
        // Drops triggers that keep full-text tables in sync before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Five columns: time and type are required, data may be null, and none has a default, so a
        // live table with a default would fail equality.
        final HashMap<String, TableInfo.Column> _columnsPending = new HashMap<String, TableInfo.Column>(5);
        _columnsPending.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPending.put("userId", new TableInfo.Column("userId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPending.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPending.put("type", new TableInfo.Column("type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPending.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoPending = new TableInfo("pending", _columnsPending, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingPending = TableInfo.read(db, "pending");
        // Any difference in columns, key positions, foreign keys or indices makes Room abort the
        // open with the expected and found tables.
        if (!_infoPending.equals(_existingPending)) {
          return new RoomOpenHelper.ValidationResult(false, "pending(app.author.today.db.databases.pending.entity.PendingDb).\n"
                  + " Expected:\n" + _infoPending + "\n"
                  + " Found:\n" + _existingPending);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "cbe752e1bc9170a6f953d216da5f0b86", "aac853383ffc64d01304fb2430b25d00");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The platform helper opens the configured file with this callback; a null name gives an
    // in-memory database.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only pending is observed; there are no views or full-text shadow tables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pending");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // PendingDao needs no type converters from the builder, as its empty list states.
    _typeConvertersMap.put(PendingDao.class, PendingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet();
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // No auto migrations are declared, so any later version change relies on migrations given to
    // the database builder or on a destructive fallback.
    return new ArrayList();
  }

  @Override
  public PendingDao pendingDao() {
    // The unlocked read serves the common case; the second check under the lock keeps two threads
    // from each building a DAO.
    if (_pendingDao != null) {
      return _pendingDao;
    } else {
      synchronized(this) {
        if(_pendingDao == null) {
          _pendingDao = new PendingDao_Impl(this);
        }
        return _pendingDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread, because the delete and VACUUM block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, so a failure leaves every row in place.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `pending`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the database file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an outer
      // one, and the delete then commits only with that outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
