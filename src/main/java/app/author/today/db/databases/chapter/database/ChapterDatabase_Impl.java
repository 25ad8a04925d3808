/*
 * Sets up and checks the Room database that stores chapter texts split into chunks and the chapter
 * lists of works. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, migrates
 * and validates the two tables at schema version 3, while Room compares the identity hash kept in
 * room_master_table with the expected one on each open. getChapterDao lazily builds one DAO that
 * works through this database, and the invalidation tracker watches both tables so observing
 * queries rerun after writes. clearAllTables empties both tables in one transaction and then
 * compacts the file.
 */
package app.author.today.db.databases.chapter.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.author.today.db.databases.chapter.dao.ChapterDao;
import app.author.today.db.databases.chapter.dao.ChapterDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the downloaded chapter texts (table chapter, one row per chunk) and the
 * chapter lists of works (table chapter_info), at schema version 3.
 */
@SuppressWarnings("unchecked")
public final class ChapterDatabase_Impl extends ChapterDatabase {
  /**
   * Volatile so a DAO published by one thread under the lock is seen fully built by threads
   * reading it without the lock.
   */
  private volatile ChapterDao _chapterDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 3 is the schema version; the two strings after it are the identity hash and
    // the legacy hash that RoomOpenHelper checks against room_master_table to catch a schema that
    // changed without a version change.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // chunkOrder keeps the DEFAULT 0 that the 2 to 3 migration gives it, so a created and a
        // migrated table validate alike.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chapter` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `chunkOrder` INTEGER NOT NULL DEFAULT 0, `title` TEXT NOT NULL, `text` TEXT NOT NULL, `publishTime` INTEGER, `lastModificationTime` INTEGER NOT NULL, PRIMARY KEY(`chapterId`, `workId`, `userId`, `chunkOrder`))");
        // Key order is userId, workId, chapterId, which onValidateSchema mirrors with primary-key
        // positions 1, 2 and 3.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chapter_info` (`userId` INTEGER NOT NULL, `chapterId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `title` TEXT NOT NULL, `isDraft` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, `publishTime` INTEGER, `lastModificationTime` INTEGER, `length` INTEGER NOT NULL, `isAvailable` INTEGER NOT NULL, `isAudio` INTEGER NOT NULL, PRIMARY KEY(`userId`, `workId`, `chapterId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the identity hash passed to RoomOpenHelper below, or
        // the next open fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c15a3d30b64ed4d1bb1cf996dbf66eaa')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Runs on a destructive migration; afterwards createAllTables rebuilds both tables and
        // rewrites the hash.
        db.execSQL("DROP TABLE IF EXISTS `chapter`");
        db.execSQL("DROP TABLE IF EXISTS `chapter_info`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Callbacks learn of the destructive migration only after both tables are gone.
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // Runs only when the database file is first created, after createAllTables.
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The open connection must be stored before the invalidation tracker is initialised, since
        // the tracker sets up its bookkeeping on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            // User callbacks run last, so they see a database whose invalidation tracking is
            // already in place.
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
        final HashMap<String, TableInfo.Column> _columnsChapter = new HashMap<String, TableInfo.Column>(8);
        // Each column carries name, type affinity, not-null flag, primary-key position (0 for
        // none) and default; chapterId 1, workId 2, userId 3, chunkOrder 4 follow the key order of
        // the CREATE statement.
        _columnsChapter.put("userId", new TableInfo.Column("userId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapter.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapter.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapter.put("chunkOrder", new TableInfo.Column("chunkOrder", "INTEGER", true, 4, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsChapter.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapter.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // publishTime is the only nullable column of chapter, matching the CREATE statement where
        // it lacks NOT NULL.
        _columnsChapter.put("publishTime", new TableInfo.Column("publishTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapter.put("lastModificationTime", new TableInfo.Column("lastModificationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoChapter = new TableInfo("chapter", _columnsChapter, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // TableInfo.read takes the live table's columns, foreign keys and indices, and equals
        // needs all of them to match, defaults included, so an extra or retyped column fails
        // validation.
        final TableInfo _existingChapter = TableInfo.read(db, "chapter");
        if (!_infoChapter.equals(_existingChapter)) {
          // A false result makes Room abort the open with this expected-versus-found text naming
          // the entity class.
          return new RoomOpenHelper.ValidationResult(false, "chapter(app.author.today.db.databases.chapter.entity.ChapterDb).\n"
                  + " Expected:\n" + _infoChapter + "\n"
                  + " Found:\n" + _existingChapter);
        }
        final HashMap<String, TableInfo.Column> _columnsChapterInfo = new HashMap<String, TableInfo.Column>(11);
        _columnsChapterInfo.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterInfo.put("chapterId", new TableInfo.Column("chapterId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterInfo.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterInfo.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterInfo.put("isDraft", new TableInfo.Column("isDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterInfo.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterInfo.put("publishTime", new TableInfo.Column("publishTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // In chapter_info both times may be null, unlike chapter, where lastModificationTime is
        // required.
        _columnsChapterInfo.put("lastModificationTime", new TableInfo.Column("lastModificationTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterInfo.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterInfo.put("isAvailable", new TableInfo.Column("isAvailable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChapterInfo.put("isAudio", new TableInfo.Column("isAudio", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoChapterInfo = new TableInfo("chapter_info", _columnsChapterInfo, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingChapterInfo = TableInfo.read(db, "chapter_info");
        if (!_infoChapterInfo.equals(_existingChapterInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "chapter_info(app.author.today.db.shared_db_entities.ChapterInfoDb).\n"
                  + " Expected:\n" + _infoChapterInfo + "\n"
                  + " Found:\n" + _existingChapterInfo);
        }
        // Reached only when both tables match their expected form.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c15a3d30b64ed4d1bb1cf996dbf66eaa", "cff61dc6837c53799cdb796aa7780ca8");
    // The platform helper gets this callback and the configured file name; a null name gives an
    // in-memory database.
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
    // Only these two tables are observed; there are no views or full-text shadow tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chapter","chapter_info");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The list registered for ChapterDao comes from ChapterDao_Impl.emptyChapterList() and names
    // the type converters that DAO needs; Room checks it against the converters given to the
    // builder.
    _typeConvertersMap.put(ChapterDao.class, ChapterDao_Impl.emptyChapterList());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    return new HashSet();
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    // No auto migrations are declared, so moving between versions relies on migrations given to
    // the database builder or on a destructive fallback.
    return new ArrayList();
  }

  @Override
  public ChapterDao getChapterDao() {
    // The unlocked read serves the common case; the second check under the lock keeps two threads
    // from each building a DAO.
    if (_chapterDao != null) {
      return _chapterDao;
    } else {
      synchronized(this) {
        if(_chapterDao == null) {
          _chapterDao = new ChapterDao_Impl(this);
        }
        return _chapterDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread, because the deletes and VACUUM below block on disk.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if one fails,
      // neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chapter`");
      _db.execSQL("DELETE FROM `chapter_info`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the database file before compaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an outer
      // one; the deletes then also commit only with that outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
