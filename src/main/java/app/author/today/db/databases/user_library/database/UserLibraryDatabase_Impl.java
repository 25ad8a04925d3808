/*
 * Defines and opens the on-device SQLite store for a user's library: seven tables, each keyed by a
 * user id plus a work, author or series id. When the database is opened, the RoomOpenHelper
 * delegate in createOpenHelper creates the tables on first use, drops them on destructive
 * migration, and checks after a migration that every table matches the shape it expects.
 * getAutoMigrations supplies the step-by-step upgrades from version 13 to the current version 22.
 * The DAO getters each build one DAO instance on first use and share it after that. clearAllTables
 * empties every table in a single transaction, then checkpoints and compacts the file.
 */
package app.author.today.db.databases.user_library.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao;
import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao_Impl;
import app.author.today.db.databases.user_library.dao.HideAuthorsOfflineDao;
import app.author.today.db.databases.user_library.dao.HideAuthorsOfflineDao_Impl;
import app.author.today.db.databases.user_library.dao.HideSeriesOfflineDao;
import app.author.today.db.databases.user_library.dao.HideSeriesOfflineDao_Impl;
import app.author.today.db.databases.user_library.dao.UserLibraryDao;
import app.author.today.db.databases.user_library.dao.UserLibraryDao_Impl;
import app.author.today.db.databases.user_library.dao.WorkReadTimeDao;
import app.author.today.db.databases.user_library.dao.WorkReadTimeDao_Impl;
import app.author.today.db.databases.user_library.dao.WorkToSyncDao;
import app.author.today.db.databases.user_library.dao.WorkToSyncDao_Impl;
import app.author.today.db.databases.user_library.dao.WorkWithOfflineStatusDao;
import app.author.today.db.databases.user_library.dao.WorkWithOfflineStatusDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class. It must keep three lists of the same seven tables in step: the
 * invalidation tracker, the create and drop statements, and clearAllTables. A table added to one
 * list but not to the others is then missed by change notification, by schema creation or by
 * clearing.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserLibraryDatabase_Impl extends UserLibraryDatabase {
  // DAO instances are created lazily by their getters, and all of them stay null until the first
  // call. The fields are volatile so that a thread which finds one non-null without taking the
  // lock also sees the fully built DAO.
  private volatile UserLibraryDao _userLibraryDao;

  private volatile WorkToSyncDao _workToSyncDao;

  private volatile WorkWithOfflineStatusDao _workWithOfflineStatusDao;

  private volatile AudioBooksWithDownloadSettingsDao _audioBooksWithDownloadSettingsDao;

  private volatile WorkReadTimeDao _workReadTimeDao;

  private volatile HideAuthorsOfflineDao _hideAuthorsOfflineDao;

  private volatile HideSeriesOfflineDao _hideSeriesOfflineDao;

  // Registers the seven table names whose changes the tracker watches. There are no shadow tables
  // and no views, so both maps are empty. A table missing from this list gets no change
  // notifications, so anything observing its queries would not refresh.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_library","sync_queue","works_with_offline_status","audio_books_with_download_settings","work_read_time","hidden_authors_offline","hidden_series_offline");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 22 is passed to the delegate. RoomOpenHelper compares it with the version
    // stored in the file to decide whether to create the tables, migrate them, or open the file as
    // it is.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(22) {
      // Runs only on a database with no schema yet. IF NOT EXISTS makes each statement harmless if
      // its table is already there.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // user_library holds 60 columns, one row per (userId, workId) pair through the composite
        // primary key. Three columns carry SQL defaults: collectionCount 0, format 1 and marks
        // '[]'. These defaults must match the default strings given in onValidateSchema character
        // for character, or validation of a fresh database fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_library` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `title` TEXT NOT NULL, `coverUrl` TEXT, `lastModificationTime` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `finishTime` INTEGER, `isFinished` INTEGER NOT NULL, `textLength` INTEGER NOT NULL, `textLengthLastRead` INTEGER NOT NULL, `price` REAL NOT NULL, `discount` REAL NOT NULL, `workForm` TEXT NOT NULL, `status` INTEGER NOT NULL, `authorId` INTEGER NOT NULL, `authorFIO` TEXT NOT NULL, `authorUserName` TEXT NOT NULL, `originalAuthor` TEXT, `translator` TEXT, `coAuthorId` INTEGER, `coAuthorFIO` TEXT, `coAuthorUserName` TEXT, `coAuthorConfirmed` INTEGER, `secondCoAuthorId` INTEGER, `secondCoAuthorFIO` TEXT, `secondCoAuthorUserName` TEXT, `secondCoAuthorConfirmed` INTEGER, `isPurchased` INTEGER NOT NULL, `userLikeId` INTEGER NOT NULL, `lastReadTime` INTEGER, `lastChapterId` INTEGER, `lastChapterProgress` REAL NOT NULL, `likeCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `collectionCount` INTEGER NOT NULL DEFAULT 0, `rewardCount` INTEGER NOT NULL, `addedToLibraryTime` INTEGER, `inLibraryState` INTEGER NOT NULL, `privacyDisplay` INTEGER NOT NULL, `state` INTEGER NOT NULL, `isDraft` INTEGER NOT NULL, `seriesId` INTEGER, `seriesOrder` INTEGER, `seriesTitle` TEXT, `seriesNextWorkId` INTEGER, `genreId` INTEGER, `firstSubGenreId` INTEGER, `secondSubGenreId` INTEGER, `lastSyncTime` INTEGER NOT NULL, `adultOnly` INTEGER NOT NULL, `enableRedLine` INTEGER NOT NULL, `enableTTS` INTEGER NOT NULL, `rewardsEnabled` INTEGER NOT NULL, `format` INTEGER NOT NULL DEFAULT 1, `reciter` TEXT, `afterword` TEXT, `marks` TEXT NOT NULL DEFAULT '[]', `purchaseTime` INTEGER, `likeTime` INTEGER, `markTime` INTEGER, PRIMARY KEY(`userId`, `workId`))");
        // The six tables created next all use a two-column primary key that starts with userId, so
        // each user holds at most one row per work, author or series id. Inserting a duplicate key
        // fails unless the DAO's statement says otherwise.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sync_queue` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `lastUpdateTime` INTEGER NOT NULL, `toDelete` INTEGER NOT NULL, PRIMARY KEY(`userId`, `workId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `works_with_offline_status` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `changedInLibraryOfflineStatus` INTEGER NOT NULL, `dataOfChanging` INTEGER, PRIMARY KEY(`userId`, `workId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_books_with_download_settings` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `downloadSettings` INTEGER NOT NULL, PRIMARY KEY(`userId`, `workId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `work_read_time` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `timeSec` INTEGER NOT NULL, `readCount` INTEGER NOT NULL, PRIMARY KEY(`userId`, `workId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_authors_offline` (`userId` INTEGER NOT NULL, `authorId` INTEGER NOT NULL, `hide` INTEGER NOT NULL, PRIMARY KEY(`userId`, `authorId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hidden_series_offline` (`userId` INTEGER NOT NULL, `seriesId` INTEGER NOT NULL, `hide` INTEGER NOT NULL, PRIMARY KEY(`userId`, `seriesId`))");
        // Room's bookkeeping table. INSERT OR REPLACE keeps it at a single row however often this
        // runs. The stored string must stay equal to the first string passed to RoomOpenHelper
        // after the delegate, because the two are compared when the database is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76aebcc63eeb4dd6383e725d4221104b')");
      }

      // Used for destructive migration. It drops the seven data tables but leaves
      // room_master_table in place, then tells each registered callback in list order. The null
      // check covers a database built with no callbacks.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `user_library`");
        _db.execSQL("DROP TABLE IF EXISTS `sync_queue`");
        _db.execSQL("DROP TABLE IF EXISTS `works_with_offline_status`");
        _db.execSQL("DROP TABLE IF EXISTS `audio_books_with_download_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `work_read_time`");
        _db.execSQL("DROP TABLE IF EXISTS `hidden_authors_offline`");
        _db.execSQL("DROP TABLE IF EXISTS `hidden_series_offline`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after the tables have been created. It only forwards to the registered callbacks, in
      // the order they were added.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase and the invalidation tracker are set up on this connection before the registered
      // callbacks run. As a result, the callbacks work with a database that is already stored and
      // tracked.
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

      // Runs before any migration step. It removes the FTS sync triggers so that a migration which
      // changes tables does not trip over them.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Checks the tables one at a time in a fixed order, starting with user_library and ending
      // with hidden_series_offline. For each, it builds the expected TableInfo, reads the actual
      // one from the file with TableInfo.read and compares them with equals. It returns at the
      // first mismatch, with a message naming the table and its entity class and printing both
      // Expected and Found. Only when all seven match does it return a valid result.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 60 equals the number of columns put into the map below. Each Column takes:
        // name, SQL type, not-null flag, position in the primary key (0 when the column is not
        // part of it), default value text, and origin. For example, userId is at key position 1
        // and workId at key position 2, matching PRIMARY KEY(`userId`, `workId`) in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsUserLibrary = new HashMap<String, TableInfo.Column>(60);
        _columnsUserLibrary.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("lastModificationTime", new TableInfo.Column("lastModificationTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("finishTime", new TableInfo.Column("finishTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("isFinished", new TableInfo.Column("isFinished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("textLength", new TableInfo.Column("textLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("textLengthLastRead", new TableInfo.Column("textLengthLastRead", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("discount", new TableInfo.Column("discount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("workForm", new TableInfo.Column("workForm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("authorId", new TableInfo.Column("authorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("authorFIO", new TableInfo.Column("authorFIO", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("authorUserName", new TableInfo.Column("authorUserName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("originalAuthor", new TableInfo.Column("originalAuthor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("translator", new TableInfo.Column("translator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("coAuthorId", new TableInfo.Column("coAuthorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("coAuthorFIO", new TableInfo.Column("coAuthorFIO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("coAuthorUserName", new TableInfo.Column("coAuthorUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("coAuthorConfirmed", new TableInfo.Column("coAuthorConfirmed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("secondCoAuthorId", new TableInfo.Column("secondCoAuthorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("secondCoAuthorFIO", new TableInfo.Column("secondCoAuthorFIO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("secondCoAuthorUserName", new TableInfo.Column("secondCoAuthorUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("secondCoAuthorConfirmed", new TableInfo.Column("secondCoAuthorConfirmed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("isPurchased", new TableInfo.Column("isPurchased", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("userLikeId", new TableInfo.Column("userLikeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("lastReadTime", new TableInfo.Column("lastReadTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("lastChapterId", new TableInfo.Column("lastChapterId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("lastChapterProgress", new TableInfo.Column("lastChapterProgress", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is compared as text. "0" here matches DEFAULT 0 in the CREATE statement, and
        // in the same way format expects "1" and marks expects "'[]'" with its quotes. If a
        // default is edited in one place but not the other, an existing or freshly created table
        // no longer matches.
        _columnsUserLibrary.put("collectionCount", new TableInfo.Column("collectionCount", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("rewardCount", new TableInfo.Column("rewardCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("addedToLibraryTime", new TableInfo.Column("addedToLibraryTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("inLibraryState", new TableInfo.Column("inLibraryState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("privacyDisplay", new TableInfo.Column("privacyDisplay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("isDraft", new TableInfo.Column("isDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("seriesId", new TableInfo.Column("seriesId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("seriesOrder", new TableInfo.Column("seriesOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("seriesTitle", new TableInfo.Column("seriesTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("seriesNextWorkId", new TableInfo.Column("seriesNextWorkId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("genreId", new TableInfo.Column("genreId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("firstSubGenreId", new TableInfo.Column("firstSubGenreId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("secondSubGenreId", new TableInfo.Column("secondSubGenreId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("lastSyncTime", new TableInfo.Column("lastSyncTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("adultOnly", new TableInfo.Column("adultOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("enableRedLine", new TableInfo.Column("enableRedLine", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("enableTTS", new TableInfo.Column("enableTTS", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("rewardsEnabled", new TableInfo.Column("rewardsEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("format", new TableInfo.Column("format", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("reciter", new TableInfo.Column("reciter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("afterword", new TableInfo.Column("afterword", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("marks", new TableInfo.Column("marks", "TEXT", true, 0, "'[]'", TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("purchaseTime", new TableInfo.Column("purchaseTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("likeTime", new TableInfo.Column("likeTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserLibrary.put("markTime", new TableInfo.Column("markTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // user_library declares no foreign keys and no indices, so both expected sets stay empty.
        // Adding either in the CREATE statement requires adding it here too.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserLibrary = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserLibrary = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserLibrary = new TableInfo("user_library", _columnsUserLibrary, _foreignKeysUserLibrary, _indicesUserLibrary);
        final TableInfo _existingUserLibrary = TableInfo.read(_db, "user_library");
        // TableInfo.equals compares the table name, the columns, and the foreign key and index
        // sets. Returning at this point means the tables after it are not checked at all when this
        // one fails.
        if (!_infoUserLibrary.equals(_existingUserLibrary)) {
          return new RoomOpenHelper.ValidationResult(false, "user_library(app.author.today.db.databases.user_library.entity.WorkMetaInfoDb).\n"
                  + " Expected:\n" + _infoUserLibrary + "\n"
                  + " Found:\n" + _existingUserLibrary);
        }
        // sync_queue expects four columns. userId and workId form the key at positions 1 and 2,
        // and lastUpdateTime and toDelete are both NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSyncQueue = new HashMap<String, TableInfo.Column>(4);
        _columnsSyncQueue.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncQueue.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncQueue.put("lastUpdateTime", new TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSyncQueue.put("toDelete", new TableInfo.Column("toDelete", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncQueue = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncQueue = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncQueue = new TableInfo("sync_queue", _columnsSyncQueue, _foreignKeysSyncQueue, _indicesSyncQueue);
        final TableInfo _existingSyncQueue = TableInfo.read(_db, "sync_queue");
        if (!_infoSyncQueue.equals(_existingSyncQueue)) {
          return new RoomOpenHelper.ValidationResult(false, "sync_queue(app.author.today.db.databases.user_library.entity.WorkToSyncDb).\n"
                  + " Expected:\n" + _infoSyncQueue + "\n"
                  + " Found:\n" + _existingSyncQueue);
        }
        // dataOfChanging is the only nullable column in this table (not-null flag false). That
        // matches the absence of NOT NULL on it in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsWorksWithOfflineStatus = new HashMap<String, TableInfo.Column>(4);
        _columnsWorksWithOfflineStatus.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorksWithOfflineStatus.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorksWithOfflineStatus.put("changedInLibraryOfflineStatus", new TableInfo.Column("changedInLibraryOfflineStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorksWithOfflineStatus.put("dataOfChanging", new TableInfo.Column("dataOfChanging", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorksWithOfflineStatus = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorksWithOfflineStatus = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorksWithOfflineStatus = new TableInfo("works_with_offline_status", _columnsWorksWithOfflineStatus, _foreignKeysWorksWithOfflineStatus, _indicesWorksWithOfflineStatus);
        final TableInfo _existingWorksWithOfflineStatus = TableInfo.read(_db, "works_with_offline_status");
        if (!_infoWorksWithOfflineStatus.equals(_existingWorksWithOfflineStatus)) {
          return new RoomOpenHelper.ValidationResult(false, "works_with_offline_status(app.author.today.db.databases.user_library.entity.WorkWithOfflineStatusDb).\n"
                  + " Expected:\n" + _infoWorksWithOfflineStatus + "\n"
                  + " Found:\n" + _existingWorksWithOfflineStatus);
        }
        // Three columns, with downloadSettings stored as a NOT NULL INTEGER beside the (userId,
        // workId) key.
        final HashMap<String, TableInfo.Column> _columnsAudioBooksWithDownloadSettings = new HashMap<String, TableInfo.Column>(3);
        _columnsAudioBooksWithDownloadSettings.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioBooksWithDownloadSettings.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioBooksWithDownloadSettings.put("downloadSettings", new TableInfo.Column("downloadSettings", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioBooksWithDownloadSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioBooksWithDownloadSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioBooksWithDownloadSettings = new TableInfo("audio_books_with_download_settings", _columnsAudioBooksWithDownloadSettings, _foreignKeysAudioBooksWithDownloadSettings, _indicesAudioBooksWithDownloadSettings);
        final TableInfo _existingAudioBooksWithDownloadSettings = TableInfo.read(_db, "audio_books_with_download_settings");
        if (!_infoAudioBooksWithDownloadSettings.equals(_existingAudioBooksWithDownloadSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "audio_books_with_download_settings(app.author.today.db.databases.user_library.entity.AudiobookWithDownloadSettingsDb).\n"
                  + " Expected:\n" + _infoAudioBooksWithDownloadSettings + "\n"
                  + " Found:\n" + _existingAudioBooksWithDownloadSettings);
        }
        // work_read_time has two NOT NULL integer counters, timeSec and readCount, next to the
        // composite key.
        final HashMap<String, TableInfo.Column> _columnsWorkReadTime = new HashMap<String, TableInfo.Column>(4);
        _columnsWorkReadTime.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkReadTime.put("workId", new TableInfo.Column("workId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkReadTime.put("timeSec", new TableInfo.Column("timeSec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWorkReadTime.put("readCount", new TableInfo.Column("readCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkReadTime = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWorkReadTime = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWorkReadTime = new TableInfo("work_read_time", _columnsWorkReadTime, _foreignKeysWorkReadTime, _indicesWorkReadTime);
        final TableInfo _existingWorkReadTime = TableInfo.read(_db, "work_read_time");
        if (!_infoWorkReadTime.equals(_existingWorkReadTime)) {
          return new RoomOpenHelper.ValidationResult(false, "work_read_time(app.author.today.db.databases.user_library.entity.WorkReadTimeDb).\n"
                  + " Expected:\n" + _infoWorkReadTime + "\n"
                  + " Found:\n" + _existingWorkReadTime);
        }
        // This table is keyed by (userId, authorId) instead of workId, so the second key column
        // here is authorId, at key position 2.
        final HashMap<String, TableInfo.Column> _columnsHiddenAuthorsOffline = new HashMap<String, TableInfo.Column>(3);
        _columnsHiddenAuthorsOffline.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiddenAuthorsOffline.put("authorId", new TableInfo.Column("authorId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiddenAuthorsOffline.put("hide", new TableInfo.Column("hide", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHiddenAuthorsOffline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHiddenAuthorsOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHiddenAuthorsOffline = new TableInfo("hidden_authors_offline", _columnsHiddenAuthorsOffline, _foreignKeysHiddenAuthorsOffline, _indicesHiddenAuthorsOffline);
        final TableInfo _existingHiddenAuthorsOffline = TableInfo.read(_db, "hidden_authors_offline");
        if (!_infoHiddenAuthorsOffline.equals(_existingHiddenAuthorsOffline)) {
          return new RoomOpenHelper.ValidationResult(false, "hidden_authors_offline(app.author.today.db.databases.user_library.entity.HiddenAuthorsOfflineDb).\n"
                  + " Expected:\n" + _infoHiddenAuthorsOffline + "\n"
                  + " Found:\n" + _existingHiddenAuthorsOffline);
        }
        // This table is keyed by (userId, seriesId), and it has the same shape as the hidden
        // authors table apart from that second key column.
        final HashMap<String, TableInfo.Column> _columnsHiddenSeriesOffline = new HashMap<String, TableInfo.Column>(3);
        _columnsHiddenSeriesOffline.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiddenSeriesOffline.put("seriesId", new TableInfo.Column("seriesId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHiddenSeriesOffline.put("hide", new TableInfo.Column("hide", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHiddenSeriesOffline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHiddenSeriesOffline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHiddenSeriesOffline = new TableInfo("hidden_series_offline", _columnsHiddenSeriesOffline, _foreignKeysHiddenSeriesOffline, _indicesHiddenSeriesOffline);
        final TableInfo _existingHiddenSeriesOffline = TableInfo.read(_db, "hidden_series_offline");
        if (!_infoHiddenSeriesOffline.equals(_existingHiddenSeriesOffline)) {
          return new RoomOpenHelper.ValidationResult(false, "hidden_series_offline(app.author.today.db.databases.user_library.entity.HiddenSeriesOfflineDb).\n"
                  + " Expected:\n" + _infoHiddenSeriesOffline + "\n"
                  + " Found:\n" + _existingHiddenSeriesOffline);
        }
        // This point is reached only after all seven tables have matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // There is nothing to do after a migration. The two strings passed after this delegate are
      // the expected identity values that RoomOpenHelper checks. The first must equal the value
      // written into room_master_table by createAllTables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "76aebcc63eeb4dd6383e725d4221104b", "52e5220bd34f4bee0327820454ccbba1");
    // The SQLite configuration carries only the context, the database name and the callback built
    // above. The factory supplied in the Room configuration decides which SQLiteOpenHelper
    // implementation is actually created.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Double-checked locking. The first check skips the lock once the DAO exists, and the second
  // check inside the lock stops two threads that both saw null from building two instances. Each
  // DAO receives this database, and every later call returns that same instance.
  @Override
  public AudioBooksWithDownloadSettingsDao getAudioBooksWithDownloadSettingsDao(
      ) {
    if (_audioBooksWithDownloadSettingsDao != null) {
      return _audioBooksWithDownloadSettingsDao;
    } else {
      // All DAO getters lock on this same object, so a first-time creation in one getter briefly
      // blocks a first-time creation in another.
      synchronized(this) {
        if(_audioBooksWithDownloadSettingsDao == null) {
          _audioBooksWithDownloadSettingsDao = new AudioBooksWithDownloadSettingsDao_Impl(this);
        }
        return _audioBooksWithDownloadSettingsDao;
      }
    }
  }

  @Override
  public HideAuthorsOfflineDao getHideAuthorsOfflineDao() {
    if (_hideAuthorsOfflineDao != null) {
      return _hideAuthorsOfflineDao;
    } else {
      synchronized(this) {
        if(_hideAuthorsOfflineDao == null) {
          _hideAuthorsOfflineDao = new HideAuthorsOfflineDao_Impl(this);
        }
        return _hideAuthorsOfflineDao;
      }
    }
  }

  @Override
  public HideSeriesOfflineDao getHideSeriesOfflineDao() {
    if (_hideSeriesOfflineDao != null) {
      return _hideSeriesOfflineDao;
    } else {
      synchronized(this) {
        if(_hideSeriesOfflineDao == null) {
          _hideSeriesOfflineDao = new HideSeriesOfflineDao_Impl(this);
        }
        return _hideSeriesOfflineDao;
      }
    }
  }

  @Override
  public UserLibraryDao getUserLibraryDao() {
    if (_userLibraryDao != null) {
      return _userLibraryDao;
    } else {
      synchronized(this) {
        if(_userLibraryDao == null) {
          _userLibraryDao = new UserLibraryDao_Impl(this);
        }
        return _userLibraryDao;
      }
    }
  }
  // Gives Room nine single-step upgrades, one per version from 13 up to 22. For example, a file at
  // version 15 is brought to 22 by running 15_16, 16_17 and so on through 21_22, which is seven
  // steps in order. No step here starts below 13. The autoMigrationSpecs map is not read, because
  // none of these steps needs a spec.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    ArrayList<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new UserLibraryDatabase_AutoMigration_13_14_Impl());
    _autoMigrations.add(new UserLibraryDatabase_AutoMigration_14_15_Impl());
    _autoMigrations.add(new UserLibraryDatabase_AutoMigration_15_16_Impl());
    _autoMigrations.add(new UserLibraryDatabase_AutoMigration_16_17_Impl());
    _autoMigrations.add(new UserLibraryDatabase_AutoMigration_17_18_Impl());
    _autoMigrations.add(new UserLibraryDatabase_AutoMigration_18_19_Impl());
    _autoMigrations.add(new UserLibraryDatabase_AutoMigration_19_20_Impl());
    _autoMigrations.add(new UserLibraryDatabase_AutoMigration_20_21_Impl());
    _autoMigrations.add(new UserLibraryDatabase_AutoMigration_21_22_Impl());
    return _autoMigrations;
  }

  // This set is empty, so the builder does not have to supply any AutoMigrationSpec instances for
  // the migrations listed above.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _requiredAutoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _requiredAutoMigrationSpecs;
  }

  // Maps each DAO interface to the converter classes its implementation reports needing. Room can
  // then check that every required converter was supplied when the database was built. A DAO left
  // out of this map is not checked.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserLibraryDao.class, UserLibraryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkToSyncDao.class, WorkToSyncDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkWithOfflineStatusDao.class, WorkWithOfflineStatusDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AudioBooksWithDownloadSettingsDao.class, AudioBooksWithDownloadSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WorkReadTimeDao.class, WorkReadTimeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HideAuthorsOfflineDao.class, HideAuthorsOfflineDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(HideSeriesOfflineDao.class, HideSeriesOfflineDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public WorkReadTimeDao getWorkReadTimeDao() {
    if (_workReadTimeDao != null) {
      return _workReadTimeDao;
    } else {
      synchronized(this) {
        if(_workReadTimeDao == null) {
          _workReadTimeDao = new WorkReadTimeDao_Impl(this);
        }
        return _workReadTimeDao;
      }
    }
  }

  @Override
  public WorkToSyncDao getWorkToSyncDao() {
    if (_workToSyncDao != null) {
      return _workToSyncDao;
    } else {
      synchronized(this) {
        if(_workToSyncDao == null) {
          _workToSyncDao = new WorkToSyncDao_Impl(this);
        }
        return _workToSyncDao;
      }
    }
  }

  @Override
  public WorkWithOfflineStatusDao getWorkWithOfflineStatusDao() {
    if (_workWithOfflineStatusDao != null) {
      return _workWithOfflineStatusDao;
    } else {
      synchronized(this) {
        if(_workWithOfflineStatusDao == null) {
          _workWithOfflineStatusDao = new WorkWithOfflineStatusDao_Impl(this);
        }
        return _workWithOfflineStatusDao;
      }
    }
  }

  // Deletes every row from all seven tables but keeps the tables and the schema. It asserts that
  // it is not on the main thread, because it writes to the database and compacts the file.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The seven DELETEs share one transaction, so either every table is emptied or, if a statement
    // throws, none of the deletes is committed.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_library`");
      _db.execSQL("DELETE FROM `sync_queue`");
      _db.execSQL("DELETE FROM `works_with_offline_status`");
      _db.execSQL("DELETE FROM `audio_books_with_download_settings`");
      _db.execSQL("DELETE FROM `work_read_time`");
      _db.execSQL("DELETE FROM `hidden_authors_offline`");
      _db.execSQL("DELETE FROM `hidden_series_offline`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint copies the logged changes back into the main database file. The
      // returned cursor is closed straight away because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite does not allow VACUUM inside a transaction. The file is therefore compacted only
      // when no outer transaction is still open, for example when clearAllTables was called from
      // within another transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
