/*
 * Declares the SQLite schema of six tables, each keyed first by userId, and wires it into Room.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and checks those tables for
 * schema version 11, then passes it to the helper factory from the configuration. When the
 * database opens, the delegate stores it and starts the invalidation tracker, which watches the
 * same six table names. Four DAO accessors build their implementations lazily on first use and all
 * share this database object. clearAllTables empties every table in one transaction and then
 * compacts the file.
 */
package app.author.today.db.databases.word_details.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.author.today.db.databases.word_details.dao.ContestsDao;
import app.author.today.db.databases.word_details.dao.ContestsDao_Impl;
import app.author.today.db.databases.word_details.dao.SeriesDao;
import app.author.today.db.databases.word_details.dao.SeriesDao_Impl;
import app.author.today.db.databases.word_details.dao.WorkDetailsDao;
import app.author.today.db.databases.word_details.dao.WorkDetailsDao_Impl;
import app.author.today.db.databases.word_details.dao.WorkRecommendationsDao;
import app.author.today.db.databases.word_details.dao.WorkRecommendationsDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WorkDetailsDatabase_Impl extends WorkDetailsDatabase {
  /**
   * Each DAO field starts null and is filled at most once by its accessor below; volatile lets the
   * unsynchronized first read in that accessor see an instance fully built by another thread.
   */
  private volatile WorkDetailsDao _workDetailsDao;

  private volatile SeriesDao _seriesDao;

  private volatile ContestsDao _contestsDao;

  private volatile WorkRecommendationsDao _workRecommendationsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 11 passed to the delegate is the schema version RoomOpenHelper compares with the on-disk
    // version to decide whether to create, migrate or open as is. The first hash string passed at
    // the end of this call is the same literal written into room_master_table below, so a stored
    // schema and this code can be matched on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The composite key (userId, workId) lets the same work be cached separately for each
        // user. Columns without NOT NULL here (annotation, freeChapterCount, linkedWorkId and
        // others) must stay nullable in onValidateSchema as well, or every open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `work_details` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `isSeriesHidden` INTEGER NOT NULL, `isAuthorHidden` INTEGER NOT NULL, `isCoAuthorHidden` INTEGER NOT NULL, `isSecondCoAuthorHidden` INTEGER NOT NULL, `inLibraryCount` INTEGER NOT NULL, `annotation` TEXT, `authorNotes` TEXT, `aTRecommendation` INTEGER NOT NULL, `adultOnly` INTEGER NOT NULL, `reviewCount` INTEGER NOT NULL, `tags` TEXT NOT NULL, `chapters` TEXT NOT NULL, `contests` TEXT NOT NULL, `galleryImages` TEXT NOT NULL, `booktrailerVideoUrl` TEXT, `isExclusive` INTEGER NOT NULL, `freeChapterCount` INTEGER, `promoFragment` INTEGER NOT NULL, `privacyDownloads` TEXT NOT NULL, `allowDownload` INTEGER NOT NULL, `downloadErrorMessage` TEXT, `linkedWorkId` INTEGER, `title` TEXT, `format` TEXT, PRIMARY KEY(`userId`, `workId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `series` (`userId` INTEGER NOT NULL, `seriesId` INTEGER NOT NULL, `seriesTitle` TEXT NOT NULL, PRIMARY KEY(`userId`, `seriesId`))");
        // The DEFAULT clauses on isExclusive, isFinished and format are part of the schema that
        // validation compares, so changing one here without the matching default string in
        // onValidateSchema makes existing databases fail to open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `series_items` (`userId` INTEGER NOT NULL, `seriesId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `seriesWorkNumber` INTEGER NOT NULL, `title` TEXT, `coverUrl` TEXT, `authors` TEXT NOT NULL, `price` REAL, `discount` REAL, `isExclusive` INTEGER NOT NULL DEFAULT 0, `isFinished` INTEGER NOT NULL DEFAULT 0, `format` TEXT NOT NULL DEFAULT '1', `status` INTEGER NOT NULL, PRIMARY KEY(`userId`, `seriesId`, `workId`))");
        // The key order is userId, workId, contestId even though contestId is declared second;
        // validation encodes this as key positions 1, 3 and 2, not as declaration order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `works_with_contests` (`userId` INTEGER NOT NULL, `contestId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, PRIMARY KEY(`userId`, `workId`, `contestId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `contests` (`userId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `title` TEXT NOT NULL, PRIMARY KEY(`userId`, `id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `work_recommendations` (`userId` INTEGER NOT NULL, `keyWorkId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `order` INTEGER NOT NULL, `title` TEXT NOT NULL, `authorFio` TEXT NOT NULL, `coAuthorFio` TEXT, `secondCoAuthorFio` TEXT, `price` REAL, `discount` REAL, `isExclusive` INTEGER NOT NULL, `isFinished` INTEGER NOT NULL, `coverUrl` TEXT, `format` TEXT NOT NULL DEFAULT '1', `status` INTEGER NOT NULL, PRIMARY KEY(`userId`, `keyWorkId`, `id`))");
        // The master table holds the schema hash that RoomOpenHelper reads back on later opens to
        // detect a schema that does not match this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one hash row, so running createAllTables
        // again after a destructive migration overwrites the hash rather than adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f4387498a8ec3efa061728d4578cd30f')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the six entity tables are dropped; room_master_table survives, and the next
        // createAllTables replaces its hash row.
        db.execSQL("DROP TABLE IF EXISTS `work_details`");
        db.execSQL("DROP TABLE IF EXISTS `series`");
        db.execSQL("DROP TABLE IF EXISTS `series_items`");
        db.execSQL("DROP TABLE IF EXISTS `works_with_contests`");
        db.execSQL("DROP TABLE IF EXISTS `contests`");
        db.execSQL("DROP TABLE IF EXISTS `work_recommendations`");
        // mCallbacks is copied to a local once so the null check and the loop use the same list.
        // Each callback is told about the destructive migration after the tables are already gone.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs only when the database file is first created, after createAllTables, so callbacks
        // can seed data into tables that already exist.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the invalidation tracker is initialised and before user
        // callbacks run, because both may issue queries through this database object.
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
        // Clears full-text-search sync triggers before a migration runs; none of the tables
        // created above are FTS tables, so there are none to recreate after migrating.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected shape of each table and compares it with what SQLite reports.
        // TableInfo.Column takes name, type, not-null flag, primary key position (0 when outside
        // the key), default value text and a source marker. For example, userId is position 1 and
        // workId position 2, matching PRIMARY KEY(userId, workId); a nullable column such as
        // annotation passes false for not-null.
        final HashMap<String, TableInfo.Column> _columnsWorkDetails = new HashMap<String, TableInfo.Column>(26);
        _columnsWorkDetails.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsWorkDetails.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, 1));
        _columnsWorkDetails.put("isSeriesHidden", new TableInfo.Column("isSeriesHidden", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("isAuthorHidden", new TableInfo.Column("isAuthorHidden", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("isCoAuthorHidden", new TableInfo.Column("isCoAuthorHidden", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("isSecondCoAuthorHidden", new TableInfo.Column("isSecondCoAuthorHidden", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("inLibraryCount", new TableInfo.Column("inLibraryCount", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("annotation", new TableInfo.Column("annotation", "TEXT", false, 0, null, 1));
        _columnsWorkDetails.put("authorNotes", new TableInfo.Column("authorNotes", "TEXT", false, 0, null, 1));
        _columnsWorkDetails.put("aTRecommendation", new TableInfo.Column("aTRecommendation", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("adultOnly", new TableInfo.Column("adultOnly", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("reviewCount", new TableInfo.Column("reviewCount", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
        _columnsWorkDetails.put("chapters", new TableInfo.Column("chapters", "TEXT", true, 0, null, 1));
        _columnsWorkDetails.put("contests", new TableInfo.Column("contests", "TEXT", true, 0, null, 1));
        _columnsWorkDetails.put("galleryImages", new TableInfo.Column("galleryImages", "TEXT", true, 0, null, 1));
        _columnsWorkDetails.put("booktrailerVideoUrl", new TableInfo.Column("booktrailerVideoUrl", "TEXT", false, 0, null, 1));
        _columnsWorkDetails.put("isExclusive", new TableInfo.Column("isExclusive", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("freeChapterCount", new TableInfo.Column("freeChapterCount", "INTEGER", false, 0, null, 1));
        _columnsWorkDetails.put("promoFragment", new TableInfo.Column("promoFragment", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("privacyDownloads", new TableInfo.Column("privacyDownloads", "TEXT", true, 0, null, 1));
        _columnsWorkDetails.put("allowDownload", new TableInfo.Column("allowDownload", "INTEGER", true, 0, null, 1));
        _columnsWorkDetails.put("downloadErrorMessage", new TableInfo.Column("downloadErrorMessage", "TEXT", false, 0, null, 1));
        _columnsWorkDetails.put("linkedWorkId", new TableInfo.Column("linkedWorkId", "INTEGER", false, 0, null, 1));
        _columnsWorkDetails.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsWorkDetails.put("format", new TableInfo.Column("format", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkDetails = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkDetails = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkDetails = new TableInfo("work_details", _columnsWorkDetails, _foreignKeysWorkDetails, _indicesWorkDetails);
        // TableInfo.read queries the live database for the columns, foreign keys and indices of
        // the named table; a missing table yields info that cannot equal the expected one.
        final TableInfo _existingWorkDetails = TableInfo.read(db, "work_details");
        // The method returns on the first mismatching table, so the failure message names only
        // that table, with its entity class and the expected and found descriptions for
        // comparison.
        if (!_infoWorkDetails.equals(_existingWorkDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "work_details(app.author.today.db.databases.word_details.entity.WorkDetailsDb).\n"
                  + " Expected:\n" + _infoWorkDetails + "\n"
                  + " Found:\n" + _existingWorkDetails);
        }
        final HashMap<String, TableInfo.Column> _columnsSeries = new HashMap<String, TableInfo.Column>(3);
        _columnsSeries.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsSeries.put("seriesId", new TableInfo.Column("seriesId", "INTEGER", true, 2, null, 1));
        _columnsSeries.put("seriesTitle", new TableInfo.Column("seriesTitle", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeries = new TableInfo("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
        final TableInfo _existingSeries = TableInfo.read(db, "series");
        if (!_infoSeries.equals(_existingSeries)) {
          return new RoomOpenHelper.ValidationResult(false, "series(app.author.today.db.databases.word_details.entity.SeriesDb).\n"
                  + " Expected:\n" + _infoSeries + "\n"
                  + " Found:\n" + _existingSeries);
        }
        final HashMap<String, TableInfo.Column> _columnsSeriesItems = new HashMap<String, TableInfo.Column>(13);
        _columnsSeriesItems.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsSeriesItems.put("seriesId", new TableInfo.Column("seriesId", "INTEGER", true, 2, null, 1));
        _columnsSeriesItems.put("workId", new TableInfo.Column("workId", "INTEGER", true, 3, null, 1));
        _columnsSeriesItems.put("seriesWorkNumber", new TableInfo.Column("seriesWorkNumber", "INTEGER", true, 0, null, 1));
        _columnsSeriesItems.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSeriesItems.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, 1));
        _columnsSeriesItems.put("authors", new TableInfo.Column("authors", "TEXT", true, 0, null, 1));
        _columnsSeriesItems.put("price", new TableInfo.Column("price", "REAL", false, 0, null, 1));
        _columnsSeriesItems.put("discount", new TableInfo.Column("discount", "REAL", false, 0, null, 1));
        // Default values are compared as the literal SQL text, so the integer default is the
        // string 0 and the text default keeps its quotes as '1', exactly as in the CREATE TABLE
        // statement.
        _columnsSeriesItems.put("isExclusive", new TableInfo.Column("isExclusive", "INTEGER", true, 0, "0", 1));
        _columnsSeriesItems.put("isFinished", new TableInfo.Column("isFinished", "INTEGER", true, 0, "0", 1));
        _columnsSeriesItems.put("format", new TableInfo.Column("format", "TEXT", true, 0, "'1'", 1));
        _columnsSeriesItems.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeriesItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeriesItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeriesItems = new TableInfo("series_items", _columnsSeriesItems, _foreignKeysSeriesItems, _indicesSeriesItems);
        final TableInfo _existingSeriesItems = TableInfo.read(db, "series_items");
        if (!_infoSeriesItems.equals(_existingSeriesItems)) {
          return new RoomOpenHelper.ValidationResult(false, "series_items(app.author.today.db.databases.word_details.entity.SeriesItemPreviewDataDb).\n"
                  + " Expected:\n" + _infoSeriesItems + "\n"
                  + " Found:\n" + _existingSeriesItems);
        }
        final HashMap<String, TableInfo.Column> _columnsWorksWithContests = new HashMap<String, TableInfo.Column>(3);
        _columnsWorksWithContests.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        // Key positions follow the PRIMARY KEY clause, not the column list: userId 1, workId 2,
        // contestId 3, even though contestId is put into the map before workId.
        _columnsWorksWithContests.put("contestId", new TableInfo.Column("contestId", "INTEGER", true, 3, null, 1));
        _columnsWorksWithContests.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorksWithContests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorksWithContests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorksWithContests = new TableInfo("works_with_contests", _columnsWorksWithContests, _foreignKeysWorksWithContests, _indicesWorksWithContests);
        final TableInfo _existingWorksWithContests = TableInfo.read(db, "works_with_contests");
        if (!_infoWorksWithContests.equals(_existingWorksWithContests)) {
          return new RoomOpenHelper.ValidationResult(false, "works_with_contests(app.author.today.db.databases.word_details.entity.WorkWithContestDb).\n"
                  + " Expected:\n" + _infoWorksWithContests + "\n"
                  + " Found:\n" + _existingWorksWithContests);
        }
        final HashMap<String, TableInfo.Column> _columnsContests = new HashMap<String, TableInfo.Column>(3);
        _columnsContests.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsContests.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, 1));
        _columnsContests.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysContests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesContests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoContests = new TableInfo("contests", _columnsContests, _foreignKeysContests, _indicesContests);
        final TableInfo _existingContests = TableInfo.read(db, "contests");
        if (!_infoContests.equals(_existingContests)) {
          return new RoomOpenHelper.ValidationResult(false, "contests(app.author.today.db.databases.word_details.entity.ContestDb).\n"
                  + " Expected:\n" + _infoContests + "\n"
                  + " Found:\n" + _existingContests);
        }
        final HashMap<String, TableInfo.Column> _columnsWorkRecommendations = new HashMap<String, TableInfo.Column>(15);
        _columnsWorkRecommendations.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
        _columnsWorkRecommendations.put("keyWorkId", new TableInfo.Column("keyWorkId", "INTEGER", true, 2, null, 1));
        _columnsWorkRecommendations.put("id", new TableInfo.Column("id", "INTEGER", true, 3, null, 1));
        _columnsWorkRecommendations.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsWorkRecommendations.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsWorkRecommendations.put("authorFio", new TableInfo.Column("authorFio", "TEXT", true, 0, null, 1));
        _columnsWorkRecommendations.put("coAuthorFio", new TableInfo.Column("coAuthorFio", "TEXT", false, 0, null, 1));
        _columnsWorkRecommendations.put("secondCoAuthorFio", new TableInfo.Column("secondCoAuthorFio", "TEXT", false, 0, null, 1));
        _columnsWorkRecommendations.put("price", new TableInfo.Column("price", "REAL", false, 0, null, 1));
        _columnsWorkRecommendations.put("discount", new TableInfo.Column("discount", "REAL", false, 0, null, 1));
        _columnsWorkRecommendations.put("isExclusive", new TableInfo.Column("isExclusive", "INTEGER", true, 0, null, 1));
        _columnsWorkRecommendations.put("isFinished", new TableInfo.Column("isFinished", "INTEGER", true, 0, null, 1));
        _columnsWorkRecommendations.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, 1));
        // Only format carries a default in this table; isExclusive and isFinished have none here,
        // unlike the same-named columns of series_items, and the CREATE statement agrees.
        _columnsWorkRecommendations.put("format", new TableInfo.Column("format", "TEXT", true, 0, "'1'", 1));
        _columnsWorkRecommendations.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkRecommendations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkRecommendations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkRecommendations = new TableInfo("work_recommendations", _columnsWorkRecommendations, _foreignKeysWorkRecommendations, _indicesWorkRecommendations);
        final TableInfo _existingWorkRecommendations = TableInfo.read(db, "work_recommendations");
        if (!_infoWorkRecommendations.equals(_existingWorkRecommendations)) {
          return new RoomOpenHelper.ValidationResult(false, "work_recommendations(app.author.today.db.databases.word_details.entity.WorkRecommendationDb).\n"
                  + " Expected:\n" + _infoWorkRecommendations + "\n"
                  + " Found:\n" + _existingWorkRecommendations);
        }
        // Reached only when all six tables matched; the message is null because there is nothing
        // to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs restoring after a migration, since onPreMigrate removes only FTS triggers
      // and no FTS tables exist in this schema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }
    }, "f4387498a8ec3efa061728d4578cd30f", "9324798a691d6226ddc498224bc9b343");
    // The file name comes from the Room configuration; the helper factory from the same
    // configuration decides how the file is actually opened.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS shadow tables and no views, so each
    // watched name is a plain table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These six names must match the tables created above; observers and DAO queries that refer to
    // a table not listed here receive no change notifications.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "work_details", "series", "series_items", "works_with_contests", "contests", "work_recommendations");
  }

  @Override
  @NonNull
  public List getAutoMigrations(@NonNull final Map autoMigrationSpecs) {
    // No automatic migrations are declared, so a version change must be covered by migrations
    // given in the configuration or by a destructive fallback.
    return new ArrayList<>();
  }

  @Override
  @NonNull
  public Set getRequiredAutoMigrationSpecs() {
    // Empty for the same reason: with no automatic migrations there are no specs Room has to be
    // given.
    return new HashSet<>();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports needing, so Room
    // can check at build time of the database object that each provided converter is present.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WorkDetailsDao.class, WorkDetailsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SeriesDao.class, SeriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContestsDao.class, ContestsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkRecommendationsDao.class, WorkRecommendationsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ContestsDao contestsDao() {
    // Double-checked locking: the first read skips the lock once the DAO exists; the second check
    // inside the lock stops two threads that both saw null from building two instances.
    if (_contestsDao != null) {
      return _contestsDao;
    } else {
      synchronized(this) {
        if(_contestsDao == null) {
          _contestsDao = new ContestsDao_Impl(this);
        }
        return _contestsDao;
      }
    }
  }

  @Override
  public SeriesDao seriesDao() {
    // Same lazy pattern as contestsDao, locking on this database object.
    if (_seriesDao != null) {
      return _seriesDao;
    } else {
      synchronized(this) {
        if(_seriesDao == null) {
          _seriesDao = new SeriesDao_Impl(this);
        }
        return _seriesDao;
      }
    }
  }

  @Override
  public WorkDetailsDao workDetailsDao() {
    // Same lazy pattern; the DAO receives this database so its queries run through the shared open
    // helper and transactions.
    if (_workDetailsDao != null) {
      return _workDetailsDao;
    } else {
      synchronized(this) {
        if(_workDetailsDao == null) {
          _workDetailsDao = new WorkDetailsDao_Impl(this);
        }
        return _workDetailsDao;
      }
    }
  }

  @Override
  public WorkRecommendationsDao workRecommendationsDao() {
    // Same lazy pattern as the other three accessors.
    if (_workRecommendationsDao != null) {
      return _workRecommendationsDao;
    } else {
      synchronized(this) {
        if(_workRecommendationsDao == null) {
          _workRecommendationsDao = new WorkRecommendationsDao_Impl(this);
        }
        return _workRecommendationsDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Deleting every row is blocking disk work, so the call is rejected on the main thread before
    // the database is touched.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes share one transaction, so either every table is emptied or, if one
      // statement throws, none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `work_details`");
      _db.execSQL("DELETE FROM `series`");
      _db.execSQL("DELETE FROM `series_items`");
      _db.execSQL("DELETE FROM `works_with_contests`");
      _db.execSQL("DELETE FROM `contests`");
      _db.execSQL("DELETE FROM `work_recommendations`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete fails, which rolls the deletes back because
      // setTransactionSuccessful was not reached.
      super.endTransaction();
      // A full write-ahead-log checkpoint moves logged pages into the main file before compaction;
      // the returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so compaction is skipped when an outer
      // transaction is still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
