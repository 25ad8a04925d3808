/*
 * Opens and checks the SQLite store behind InterestingWorksDao, which holds one table,
 * interesting_works, keyed by user and work id. createOpenHelper gives RoomOpenHelper a delegate
 * at schema version 3 that creates, drops and validates that table and passes each event on to
 * registered callbacks. getAutoMigrations supplies the steps up from versions 1 and 2. The
 * invalidation tracker watches the same table, so observing DAO queries learn of writes, and
 * clearAllTables empties the table and then compacts the file.
 */
package app.author.today.you_are_interested_impl.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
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
 * Room database of the "you are interested" works (table interesting_works), at schema version 3.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class InterestingWorksDatabase_Impl extends InterestingWorksDatabase {
  // Volatile, so a DAO published by one thread inside the lock is seen fully built by threads that
  // read it without locking.
  private volatile InterestingWorksDao _interestingWorksDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares version 3 with the version stored in the file to decide whether the
    // auto-migrations below run on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The columns, nullability and DEFAULT 1 on format and status must agree with the
        // TableInfo expected in onValidateSchema, or validation fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `interesting_works` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `updatedDate` INTEGER NOT NULL, `addedDate` INTEGER NOT NULL, `title` TEXT NOT NULL, `coverUrl` TEXT, `authorFIO` TEXT NOT NULL, `coAuthorFIO` TEXT, `secondCoAuthorFIO` TEXT, `discount` REAL, `price` REAL, `finished` INTEGER NOT NULL, `shadowDelete` INTEGER NOT NULL, `format` INTEGER NOT NULL DEFAULT 1, `status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`userId`, `workId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash in the master table's single row; RoomOpenHelper reads it back
        // on open and compares it with the first hash string passed to it below.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c90115b68662ea3edfdc23f1ac6d09e7')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `interesting_works`");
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
        // The open database and its invalidation tracker are set up before user callbacks run, so
        // a callback can already go through Room.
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
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Compares the table as it exists on disk with the shape this code expects; a false result
      // makes opening fail with the Expected/Found text built below.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsInterestingWorks = new HashMap<String, TableInfo.Column>(15);
        // The fourth argument is the column's position in the primary key: userId 1, workId 2, and
        // 0 for every column outside the key.
        _columnsInterestingWorks.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("updatedDate", new TableInfo.Column("updatedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("addedDate", new TableInfo.Column("addedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("authorFIO", new TableInfo.Column("authorFIO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("coAuthorFIO", new TableInfo.Column("coAuthorFIO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("secondCoAuthorFIO", new TableInfo.Column("secondCoAuthorFIO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("discount", new TableInfo.Column("discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("shadowDelete", new TableInfo.Column("shadowDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("format", new TableInfo.Column("format", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsInterestingWorks.put("status", new TableInfo.Column("status", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoInterestingWorks = new TableInfo("interesting_works", _columnsInterestingWorks, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read takes the live table's columns, foreign keys and indices; equals then
        // fails on any column that differs in type, nullability, key position or default.
        final TableInfo _existingInterestingWorks = TableInfo.read(db, "interesting_works");
        if (!_infoInterestingWorks.equals(_existingInterestingWorks)) {
          return new RoomOpenHelper.ValidationResult(false, "interesting_works(app.author.today.you_are_interested_impl.data.db.InterestingWorkDb).\n"
                  + " Expected:\n" + _infoInterestingWorks + "\n"
                  + " Found:\n" + _existingInterestingWorks);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c90115b68662ea3edfdc23f1ac6d09e7", "ddb73e0b658faa7e1d72cfa4db1fb367");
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
    // Only interesting_works is tracked, with no FTS shadow tables and no views, so writes to it
    // are what wake observing queries.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "interesting_works");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(InterestingWorksDao.class, InterestingWorksDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet();
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    // Listed in order: a version 1 database runs 1→2 then 2→3, while a version 2 database runs
    // only 2→3.
    _autoMigrations.add(new InterestingWorksDatabase_AutoMigration_1_2_Impl());
    _autoMigrations.add(new InterestingWorksDatabase_AutoMigration_2_3_Impl());
    return _autoMigrations;
  }

  @Override
  public InterestingWorksDao getInterestingWorksDao() {
    // Fast path without locking once the DAO exists; the second check inside the lock stops two
    // racing threads from each creating one.
    if (_interestingWorksDao != null) {
      return _interestingWorksDao;
    } else {
      synchronized(this) {
        if(_interestingWorksDao == null) {
          _interestingWorksDao = new InterestingWorksDao_Impl(this);
        }
        return _interestingWorksDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete commits only if setTransactionSuccessful is reached; if the delete throws,
      // endTransaction in finally rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `interesting_works`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint writes the logged pages back into the main file before VACUUM
      // rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when clearAllTables was called
      // within an outer transaction that is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
