/*
 * Room-backed storage for two tables, `reader_stats` and `chapter_info`, at schema version 6.
 * `createOpenHelper` wraps a delegate in a `RoomOpenHelper`, and the platform open helper calls
 * back into it when the file is created, opened, migrated or checked against the expected schema.
 * `onOpen` stores the live database and starts invalidation tracking over the same two tables
 * listed in `createInvalidationTracker`. The single DAO instance is built lazily and shared.
 * `clearAllTables` empties both tables in one transaction, then checkpoints and vacuums the file.
 */
package app.author.today.db.databases.reader_stats.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao;
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ReaderStatsDatabase_Impl extends ReaderStatsDatabase {
  /**
   * Volatile so that the unlocked first read in `readerStatsDao` sees an instance fully published
   * by the write made under the lock.
   */
  private volatile ReaderStatsDao _readerStatsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 6 passed to the delegate is the schema version the open helper compares with the version
    // stored in the file to choose between creating and migrating.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The composite key `(userId, workId)` allows one progress row per user and work; a second
        // insert with the same pair conflicts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reader_stats` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `workInLibraryState` INTEGER NOT NULL, `workLastUpdateTime` INTEGER, `lastReadTime` INTEGER, `chapterId` INTEGER NOT NULL, `userLibraryId` INTEGER, `voteId` INTEGER, `chapterTitle` TEXT NOT NULL, `chapterProgress` REAL NOT NULL, PRIMARY KEY(`userId`, `workId`))");
        // Keyed by user, work and chapter, so the same `chapterId` under another work or user is a
        // separate row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chapter_info` (`userId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `title` TEXT NOT NULL, `isDraft` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `publishTime` INTEGER, `lastModificationTime` INTEGER, `length` INTEGER NOT NULL, `isAvailable` INTEGER NOT NULL, `isAudio` INTEGER NOT NULL, PRIMARY KEY(`userId`, `workId`, `chapterId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed row 42 stores the identity hash, which must equal the first hash passed after the
        // delegate below; the open helper compares the two when opening an existing file.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bb192dc32888b233194f6364dc69b97a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Used for destructive migration: both tables are dropped, and callbacks are told only
        // after the drop.
        db.execSQL("DROP TABLE IF EXISTS `reader_stats`");
        db.execSQL("DROP TABLE IF EXISTS `chapter_info`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Only forwards to the registered callbacks; the tables themselves were already made in
        // `createAllTables`.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The database and invalidation tracker are set up before user callbacks run, so a
        // callback that queries in `onOpen` finds them ready.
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
        // Full-text-search sync triggers are removed before migration steps run, so they cannot
        // fire while tables change.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsReaderStats = new HashMap<String, TableInfo.Column>(10);
        // Column arguments are name, type, not-null, primary-key position (1-based, 0 meaning not
        // in the key), default value and created-from; `userId` 1 and `workId` 2 match `PRIMARY
        // KEY(userId, workId)`.
        _columnsReaderStats.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsReaderStats.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, 1));
        _columnsReaderStats.put("workInLibraryState", new TableInfo.Column("workInLibraryState", "INTEGER", true, 0, null, 1));
        _columnsReaderStats.put("workLastUpdateTime", new TableInfo.Column("workLastUpdateTime", "INTEGER", false, 0, null, 1));
        _columnsReaderStats.put("lastReadTime", new TableInfo.Column("lastReadTime", "INTEGER", false, 0, null, 1));
        _columnsReaderStats.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 0, null, 1));
        _columnsReaderStats.put("userLibraryId", new TableInfo.Column("userLibraryId", "INTEGER", false, 0, null, 1));
        _columnsReaderStats.put("voteId", new TableInfo.Column("voteId", "INTEGER", false, 0, null, 1));
        _columnsReaderStats.put("chapterTitle", new TableInfo.Column("chapterTitle", "TEXT", true, 0, null, 1));
        _columnsReaderStats.put("chapterProgress", new TableInfo.Column("chapterProgress", "REAL", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReaderStats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReaderStats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReaderStats = new TableInfo("reader_stats", _columnsReaderStats, _foreignKeysReaderStats, _indicesReaderStats);
        // Reads the schema actually present in the file; if it differs, the method returns failure
        // with expected and found text and never checks `chapter_info`.
        final TableInfo _existingReaderStats = TableInfo.read(db, "reader_stats");
        if (!_infoReaderStats.equals(_existingReaderStats)) {
          return new RoomOpenHelper.ValidationResult(false, "reader_stats(app.author.today.db.databases.reader_stats.entity.ReaderStatsDb).\n"
                  + " Expected:\n" + _infoReaderStats + "\n"
                  + " Found:\n" + _existingReaderStats);
        }
        final HashMap<String, TableInfo.Column> _columnsChapterInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsChapterInfo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        // Position 3 although this column is put second in the map: positions follow the key order
        // `(userId, workId, chapterId)`, not column order.
        _columnsChapterInfo.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 3, null, 1));
        _columnsChapterInfo.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, 1));
        _columnsChapterInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsChapterInfo.put("isDraft", new TableInfo.Column("isDraft", "INTEGER", true, 0, null, 1));
        _columnsChapterInfo.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, 1));
        _columnsChapterInfo.put("publishTime", new TableInfo.Column("publishTime", "INTEGER", false, 0, null, 1));
        _columnsChapterInfo.put("lastModificationTime", new TableInfo.Column("lastModificationTime", "INTEGER", false, 0, null, 1));
        _columnsChapterInfo.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, 1));
        _columnsChapterInfo.put("isAvailable", new TableInfo.Column("isAvailable", "INTEGER", true, 0, null, 1));
        _columnsChapterInfo.put("isAudio", new TableInfo.Column("isAudio", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChapterInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChapterInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChapterInfo = new TableInfo("chapter_info", _columnsChapterInfo, _foreignKeysChapterInfo, _indicesChapterInfo);
        final TableInfo _existingChapterInfo = TableInfo.read(db, "chapter_info");
        if (!_infoChapterInfo.equals(_existingChapterInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "chapter_info(app.author.today.db.shared_db_entities.ChapterInfoDb).\n"
                  + " Expected:\n" + _infoChapterInfo + "\n"
                  + " Found:\n" + _existingChapterInfo);
        }
        // Reached only when both tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bb192dc32888b233194f6364dc69b97a", "575d36447f1468b5e6681d2a3b816450");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are watched; there are no full-text-search shadow tables or views, so
    // both maps stay empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "reader_stats","chapter_info");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO to the converter classes it needs, so Room can check that they were supplied
    // when the database was built.
    _typeConvertersMap.put(ReaderStatsDao.class, ReaderStatsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  @Override
  public ReaderStatsDao readerStatsDao() {
    // Double-checked locking: the common path reads without locking, and the lock is taken only
    // until the DAO exists.
    if (_readerStatsDao != null) {
      return _readerStatsDao;
    } else {
      synchronized(this) {
        if(_readerStatsDao == null) {
          _readerStatsDao = new ReaderStatsDao_Impl(this);
        }
        return _readerStatsDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes and `VACUUM` below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `reader_stats`");
      _db.execSQL("DELETE FROM `chapter_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends: the FULL checkpoint pushes write-ahead-log pages into the
      // main file, and its cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses `VACUUM` inside a transaction, so it is skipped when a caller still holds
      // an outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
