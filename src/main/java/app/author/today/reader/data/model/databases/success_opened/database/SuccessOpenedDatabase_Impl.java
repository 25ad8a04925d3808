/*
 * Builds the Room database whose only table, SuccessOpenedEntity, holds at most one chapter id for
 * each user and work pair. createOpenHelper hands RoomOpenHelper a delegate that creates, drops,
 * validates and opens the schema at version 2. When the database opens, the callback keeps the
 * live connection and starts the invalidation tracker, which watches that one table.
 * successOpenedDao makes a single DAO bound to this database on first use. clearAllTables empties
 * the table in a transaction, then checkpoints and compacts the file.
 */
package app.author.today.reader.data.model.databases.success_opened.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.author.today.reader.data.model.databases.success_opened.dao.SuccessOpenedDao;
import app.author.today.reader.data.model.databases.success_opened.dao.SuccessOpenedDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SuccessOpenedDatabase_Impl extends SuccessOpenedDatabase {
  // Cached DAO. It is volatile so that the unlocked read in successOpenedDao sees an instance
  // another thread has fully built.
  private volatile SuccessOpenedDao _successOpenedDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The schema version and the identity hash, passed once as the current hash and once as the
    // legacy hash, let RoomOpenHelper tell whether the file on disk matches this schema or must be
    // migrated.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The composite primary key allows one row per (userId, workId) pair, and chapterId is the
        // only value that is not part of the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SuccessOpenedEntity` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, PRIMARY KEY(`userId`, `workId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps room_master_table at one row, so a re-create stores the same
        // hash that RoomOpenHelper compares on later opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '235eedf8934fdd6763388dbd6344bcfb')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // This runs on a destructive migration. The registered callbacks are told only after the
        // table is gone.
        db.execSQL("DROP TABLE IF EXISTS `SuccessOpenedEntity`");
        // The callback list can be null, so each loop over it is guarded.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored and the tracker initialised before user callbacks run, so any
        // query those callbacks issue uses a ready instance the tracker can see.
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
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Any full-text-search sync triggers are dropped before migrations run; onPostMigrate has
        // nothing to restore.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The expected table is rebuilt column by column. The number after the not-null flag is
        // the column's place in the primary key, so userId is 1, workId is 2, and chapterId is 0
        // because it is not in the key. Any difference from what TableInfo.read finds, in types,
        // nullability, key order, foreign keys or indices, fails the check.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        _columns.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("SuccessOpenedEntity", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(db, "SuccessOpenedEntity");
        // A mismatch returns a failed result that carries both descriptions, and RoomOpenHelper
        // then refuses the open instead of using a table of the wrong shape.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "SuccessOpenedEntity(app.author.today.reader.data.model.databases.success_opened.entity.SuccessOpenedEntity).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "235eedf8934fdd6763388dbd6344bcfb", "235eedf8934fdd6763388dbd6344bcfb");
    // The helper comes from the configured factory and uses the caller's context and file name.
    // RoomOpenHelper is its callback, so create, upgrade and open all pass through the delegate
    // above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only SuccessOpenedEntity is tracked; there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SuccessOpenedEntity");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // This records the converters the DAO declares, so Room can check that each was supplied when
    // the database is built.
    _typeConvertersMap.put(SuccessOpenedDao.class, SuccessOpenedDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migrations: both the spec set and the migration list are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public SuccessOpenedDao successOpenedDao() {
    // Double-checked locking. Once the DAO exists, the fast path skips the lock. Inside the lock
    // the null check is repeated, so two threads racing here still build only one instance.
    if (_successOpenedDao != null) {
      return _successOpenedDao;
    } else {
      synchronized(this) {
        if(_successOpenedDao == null) {
          _successOpenedDao = new SuccessOpenedDao_Impl(this);
        }
        return _successOpenedDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete, the checkpoint and VACUUM all block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SuccessOpenedEntity`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended even if the delete throws. The WAL checkpoint then writes the log
      // back into the main file ahead of VACUUM.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open on this connection, for example when clearAllTables is called from inside
      // another transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
