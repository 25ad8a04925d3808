/*
 * Defines the SQLite schema for the search catalogue and opens, checks, clears and hands out
 * access to it. createOpenHelper passes a RoomOpenHelper delegate to the configured
 * SQLiteOpenHelper factory. That delegate creates the six catalogue tables plus room_master_table,
 * drops them on a destructive migration, and turns on foreign keys at each open. It also compares
 * every live table with the expected layout before the database is used. A cache-key row owns its
 * pages, its page-to-work links and its total count through ON DELETE CASCADE chains. The DAO
 * getters build each DAO lazily, at most once per database instance, under a shared lock on this
 * object.
 */
package app.author.today.search_catalogue_impl.data.database.database;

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

import app.author.today.search_catalogue_impl.data.database.dao.CatalogueCacheKeysDao;
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueCacheKeysDao_Impl;
import app.author.today.search_catalogue_impl.data.database.dao.CataloguePageWithKeysDao;
import app.author.today.search_catalogue_impl.data.database.dao.CataloguePageWithKeysDao_Impl;
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksDao;
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksDao_Impl;
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksWithPagesDao;
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksWithPagesDao_Impl;
import app.author.today.search_catalogue_impl.data.database.dao.SearchRequestModelPresetDao;
import app.author.today.search_catalogue_impl.data.database.dao.SearchRequestModelPresetDao_Impl;
import app.author.today.search_catalogue_impl.data.database.dao.TotalItemsCountDao;
import app.author.today.search_catalogue_impl.data.database.dao.TotalItemsCountDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database whose six DAO getters share one monitor (this); the volatile fields below let
 * later calls skip the lock once a DAO exists.
 */
@SuppressWarnings("unchecked")
public final class CatalogueDatabase_Impl extends CatalogueDatabase {
  /**
   * Cached DAO for cacheKeysDao(); null until first requested, then never replaced for this
   * database instance. volatile so a thread reading it outside the lock sees a fully built object.
   */
  private volatile CatalogueCacheKeysDao _catalogueCacheKeysDao;

  /**
   * Cached DAO for pageWithKeysDao(), filled once under the lock.
   */
  private volatile CataloguePageWithKeysDao _cataloguePageWithKeysDao;

  /**
   * Cached DAO for presetDao(), filled once under the lock.
   */
  private volatile SearchRequestModelPresetDao _searchRequestModelPresetDao;

  /**
   * Cached DAO for totalItemsCountDao(), filled once under the lock.
   */
  private volatile TotalItemsCountDao _totalItemsCountDao;

  /**
   * Cached DAO for worksDao(), filled once under the lock.
   */
  private volatile CatalogueWorksDao _catalogueWorksDao;

  /**
   * Cached DAO for worksWithPagesDao(), filled once under the lock.
   */
  private volatile CatalogueWorksWithPagesDao _catalogueWorksWithPagesDao;

  /**
   * Builds the open helper whose callback creates, upgrades and validates the schema; the helper
   * itself comes from config.sqliteOpenHelperFactory, so the actual SQLite implementation is
   * whatever the configuration supplies.
   */
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 9 is the schema version passed to the delegate; RoomOpenHelper compares it with the file's
    // stored version to choose between create, migrate or open. Any change to the tables below
    // needs this number and the identity hashes changed together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Root of the cache hierarchy: one row per keyId. Deleting a key here cascades into
        // catalogue_page_with_keys and catalogue_total_items_count because both reference keyId
        // with ON DELETE CASCADE.
        db.execSQL("CREATE TABLE IF NOT EXISTS `catalogue_cache_keys` (`keyId` INTEGER NOT NULL, `key` TEXT NOT NULL, PRIMARY KEY(`keyId`))");
        // One row per (userId, cacheKeyId, page), so the same page number can exist separately for
        // each user and cache key. Example: deleting keyId 5 from catalogue_cache_keys removes
        // every row here with cacheKeyId 5, whatever the user or page.
        db.execSQL("CREATE TABLE IF NOT EXISTS `catalogue_page_with_keys` (`userId` INTEGER NOT NULL, `cacheKeyId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, PRIMARY KEY(`userId`, `cacheKeyId`, `page`), FOREIGN KEY(`cacheKeyId`) REFERENCES `catalogue_cache_keys`(`keyId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Links a work to a cached page with its position (orderOnPage). Two cascades apply:
        // removing the (userId, cacheKeyId, page) row from catalogue_page_with_keys or removing
        // the work from catalogue_works deletes the link. It is created before catalogue_works
        // even though it references it; SQLite checks foreign keys on data changes, not at CREATE
        // time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `catalogue_works_with_pages` (`userId` INTEGER NOT NULL, `cacheKeyId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `orderOnPage` INTEGER NOT NULL, PRIMARY KEY(`userId`, `cacheKeyId`, `workId`, `page`), FOREIGN KEY(`userId`, `cacheKeyId`, `page`) REFERENCES `catalogue_page_with_keys`(`userId`, `cacheKeyId`, `page`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`workId`) REFERENCES `catalogue_works`(`workId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Primary key is workId alone, so the table holds at most one row per work even though
        // userId is stored. Nullable columns (annotation, coAuthor*, series*, times, subgenres,
        // coverUrl, price, discount) must stay in step with the notNull flags checked in
        // onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `catalogue_works` (`userId` INTEGER NOT NULL, `workId` INTEGER NOT NULL, `lastUpdate` INTEGER NOT NULL, `title` TEXT NOT NULL, `annotation` TEXT, `authorId` INTEGER NOT NULL, `authorFio` TEXT NOT NULL, `authorUsername` TEXT NOT NULL, `originalAuthor` TEXT, `coAuthorId` INTEGER, `coAuthorFio` TEXT, `coAuthorUsername` TEXT, `coAuthorConfirmed` INTEGER NOT NULL, `seriesId` TEXT, `seriesTitle` TEXT, `publishTime` INTEGER, `lastModificationTime` INTEGER, `finishTime` INTEGER, `isDraft` INTEGER NOT NULL, `form` TEXT NOT NULL, `genreId` INTEGER NOT NULL, `firstSubgenreId` INTEGER, `secondSubgenreId` INTEGER, `adultOnly` INTEGER NOT NULL, `tags` TEXT NOT NULL, `coverUrl` TEXT, `viewCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `reviewCount` INTEGER NOT NULL, `textLength` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `showAuthor` INTEGER NOT NULL, `price` REAL, `discount` REAL, `status` TEXT NOT NULL, `isExclusive` INTEGER NOT NULL, `format` INTEGER NOT NULL, `marks` TEXT NOT NULL, `isLiked` INTEGER NOT NULL, `inLibraryState` INTEGER NOT NULL, PRIMARY KEY(`workId`))");
        // At most one saved preset per (userId, searchMode); tag and contestId are the only
        // nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `catalogue_saved_presets` (`userId` INTEGER NOT NULL, `searchMode` TEXT NOT NULL, `selectedGenreId` INTEGER NOT NULL, `ignoredGenresIds` TEXT NOT NULL, `stateCode` TEXT NOT NULL, `formCode` TEXT NOT NULL, `formatCode` TEXT NOT NULL, `seriesCode` TEXT NOT NULL, `seriesOrderCode` TEXT NOT NULL, `dnlCode` TEXT NOT NULL, `accessCode` TEXT NOT NULL, `updCode` TEXT NOT NULL, `pubCode` TEXT NOT NULL, `lengthCode` TEXT NOT NULL, `durationCode` TEXT NOT NULL, `promoCode` TEXT NOT NULL, `sortingCode` TEXT NOT NULL, `tag` TEXT, `onlyRecommended` INTEGER NOT NULL, `onlyDiscount` INTEGER NOT NULL, `onlyExclusive` INTEGER NOT NULL, `hideFinished` TEXT NOT NULL, `contestId` INTEGER, PRIMARY KEY(`userId`, `searchMode`))");
        // One total count per (userId, cacheKeyId); it disappears with its cache key through the
        // cascade on keyId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `catalogue_total_items_count` (`userId` INTEGER NOT NULL, `cacheKeyId` INTEGER NOT NULL, `totalItemsCount` INTEGER NOT NULL, PRIMARY KEY(`userId`, `cacheKeyId`), FOREIGN KEY(`cacheKeyId`) REFERENCES `catalogue_cache_keys`(`keyId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Bookkeeping table RoomOpenHelper reads on open to confirm the stored schema identity.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity hash; the string must equal the first hash passed to
        // RoomOpenHelper below, otherwise an opened file is treated as having a different schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '65ac66c16f858db4fc2f840ab8347462')");
      }

      // Runs on a destructive migration: all six tables and their rows are lost, then each
      // registered callback is told so it can react.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF EXISTS lets this run on a file where some tables were never created without raising
        // an error.
        db.execSQL("DROP TABLE IF EXISTS `catalogue_cache_keys`");
        db.execSQL("DROP TABLE IF EXISTS `catalogue_page_with_keys`");
        db.execSQL("DROP TABLE IF EXISTS `catalogue_works_with_pages`");
        db.execSQL("DROP TABLE IF EXISTS `catalogue_works`");
        db.execSQL("DROP TABLE IF EXISTS `catalogue_saved_presets`");
        db.execSQL("DROP TABLE IF EXISTS `catalogue_total_items_count`");
        // The callback list is read into a local once, so the null check and the loop use the same
        // list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Called after the tables are first created in a new file; only forwards the event to
      // registered callbacks.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs each time the database opens, after creation or migration has finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase is assigned first so the invalidation tracker set up on the next lines and the
        // callbacks see the open database.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares change tracking on this connection so observers of the six tables are notified
        // after writes.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before migrations; drops FTS sync triggers so migrations do not trip over them.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No post-migration work is needed for this schema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each live table with the layout the entities expect, table by table, and stops at
      // the first mismatch; a false result makes the open fail with the Expected/Found text built
      // below.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table follows the same pattern: build the expected columns, foreign keys and
        // indices, read the real table, and compare with TableInfo.equals. The HashMap capacity is
        // the column count.
        final HashMap<String, TableInfo.Column> _columnsCatalogueCacheKeys = new HashMap<String, TableInfo.Column>(2);
        // Column arguments are name, SQL type, notNull, primary-key position (1-based, 0 when not
        // in the key), default value and origin. Here keyId is the sole key column, so position 1.
        _columnsCatalogueCacheKeys.put("keyId", new TableInfo.Column("keyId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueCacheKeys.put("key", new TableInfo.Column("key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatalogueCacheKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatalogueCacheKeys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatalogueCacheKeys = new TableInfo("catalogue_cache_keys", _columnsCatalogueCacheKeys, _foreignKeysCatalogueCacheKeys, _indicesCatalogueCacheKeys);
        // Reads the existing table's columns, foreign keys and indices from the database itself,
        // so a table changed by a faulty migration shows up here.
        final TableInfo _existingCatalogueCacheKeys = TableInfo.read(db, "catalogue_cache_keys");
        // Any difference returns immediately, so later tables are not checked and the message
        // names only this one.
        if (!_infoCatalogueCacheKeys.equals(_existingCatalogueCacheKeys)) {
          return new RoomOpenHelper.ValidationResult(false, "catalogue_cache_keys(app.author.today.search_catalogue_impl.data.database.entity.CatalogueCacheKeyDb).\n"
                  + " Expected:\n" + _infoCatalogueCacheKeys + "\n"
                  + " Found:\n" + _existingCatalogueCacheKeys);
        }
        // Positions encode the composite key order of createAllTables: userId 1, cacheKeyId 2,
        // page 3; lastUpdate is 0 because it is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsCataloguePageWithKeys = new HashMap<String, TableInfo.Column>(4);
        _columnsCataloguePageWithKeys.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCataloguePageWithKeys.put("cacheKeyId", new TableInfo.Column("cacheKeyId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCataloguePageWithKeys.put("page", new TableInfo.Column("page", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCataloguePageWithKeys.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCataloguePageWithKeys = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns; they must match the FOREIGN KEY clause of the CREATE
        // statement exactly.
        _foreignKeysCataloguePageWithKeys.add(new TableInfo.ForeignKey("catalogue_cache_keys", "CASCADE", "NO ACTION", Arrays.asList("cacheKeyId"), Arrays.asList("keyId")));
        final HashSet<TableInfo.Index> _indicesCataloguePageWithKeys = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCataloguePageWithKeys = new TableInfo("catalogue_page_with_keys", _columnsCataloguePageWithKeys, _foreignKeysCataloguePageWithKeys, _indicesCataloguePageWithKeys);
        final TableInfo _existingCataloguePageWithKeys = TableInfo.read(db, "catalogue_page_with_keys");
        if (!_infoCataloguePageWithKeys.equals(_existingCataloguePageWithKeys)) {
          return new RoomOpenHelper.ValidationResult(false, "catalogue_page_with_keys(app.author.today.search_catalogue_impl.data.database.entity.CataloguePageWithKeyDb).\n"
                  + " Expected:\n" + _infoCataloguePageWithKeys + "\n"
                  + " Found:\n" + _existingCataloguePageWithKeys);
        }
        // Four key columns in order userId, cacheKeyId, workId, page; orderOnPage is the only
        // non-key column.
        final HashMap<String, TableInfo.Column> _columnsCatalogueWorksWithPages = new HashMap<String, TableInfo.Column>(5);
        _columnsCatalogueWorksWithPages.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorksWithPages.put("cacheKeyId", new TableInfo.Column("cacheKeyId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorksWithPages.put("workId", new TableInfo.Column("workId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorksWithPages.put("page", new TableInfo.Column("page", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorksWithPages.put("orderOnPage", new TableInfo.Column("orderOnPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatalogueWorksWithPages = new HashSet<TableInfo.ForeignKey>(2);
        // The three-column reference must list columns in the same order on both sides, matching
        // the composite key of catalogue_page_with_keys.
        _foreignKeysCatalogueWorksWithPages.add(new TableInfo.ForeignKey("catalogue_page_with_keys", "CASCADE", "NO ACTION", Arrays.asList("userId", "cacheKeyId", "page"), Arrays.asList("userId", "cacheKeyId", "page")));
        // Second cascade: a work removed from catalogue_works takes its page links with it.
        _foreignKeysCatalogueWorksWithPages.add(new TableInfo.ForeignKey("catalogue_works", "CASCADE", "NO ACTION", Arrays.asList("workId"), Arrays.asList("workId")));
        final HashSet<TableInfo.Index> _indicesCatalogueWorksWithPages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatalogueWorksWithPages = new TableInfo("catalogue_works_with_pages", _columnsCatalogueWorksWithPages, _foreignKeysCatalogueWorksWithPages, _indicesCatalogueWorksWithPages);
        final TableInfo _existingCatalogueWorksWithPages = TableInfo.read(db, "catalogue_works_with_pages");
        if (!_infoCatalogueWorksWithPages.equals(_existingCatalogueWorksWithPages)) {
          return new RoomOpenHelper.ValidationResult(false, "catalogue_works_with_pages(app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkWithPageDb).\n"
                  + " Expected:\n" + _infoCatalogueWorksWithPages + "\n"
                  + " Found:\n" + _existingCatalogueWorksWithPages);
        }
        // Forty columns; workId is the only key column (position 1) while userId carries position
        // 0, matching PRIMARY KEY(`workId`). Each notNull flag mirrors the presence or absence of
        // NOT NULL in the CREATE statement, e.g. annotation is false because it is declared plain
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsCatalogueWorks = new HashMap<String, TableInfo.Column>(40);
        _columnsCatalogueWorks.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("workId", new TableInfo.Column("workId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("lastUpdate", new TableInfo.Column("lastUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("annotation", new TableInfo.Column("annotation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("authorId", new TableInfo.Column("authorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("authorFio", new TableInfo.Column("authorFio", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("authorUsername", new TableInfo.Column("authorUsername", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("originalAuthor", new TableInfo.Column("originalAuthor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("coAuthorId", new TableInfo.Column("coAuthorId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("coAuthorFio", new TableInfo.Column("coAuthorFio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("coAuthorUsername", new TableInfo.Column("coAuthorUsername", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("coAuthorConfirmed", new TableInfo.Column("coAuthorConfirmed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("seriesId", new TableInfo.Column("seriesId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("seriesTitle", new TableInfo.Column("seriesTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("publishTime", new TableInfo.Column("publishTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("lastModificationTime", new TableInfo.Column("lastModificationTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("finishTime", new TableInfo.Column("finishTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("isDraft", new TableInfo.Column("isDraft", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("form", new TableInfo.Column("form", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("genreId", new TableInfo.Column("genreId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("firstSubgenreId", new TableInfo.Column("firstSubgenreId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("secondSubgenreId", new TableInfo.Column("secondSubgenreId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("adultOnly", new TableInfo.Column("adultOnly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("viewCount", new TableInfo.Column("viewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("reviewCount", new TableInfo.Column("reviewCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("textLength", new TableInfo.Column("textLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("showAuthor", new TableInfo.Column("showAuthor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("price", new TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("discount", new TableInfo.Column("discount", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("isExclusive", new TableInfo.Column("isExclusive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("format", new TableInfo.Column("format", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("marks", new TableInfo.Column("marks", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("isLiked", new TableInfo.Column("isLiked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueWorks.put("inLibraryState", new TableInfo.Column("inLibraryState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // catalogue_works references no other table, so its foreign-key set is empty; only other
        // tables point at it.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatalogueWorks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatalogueWorks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatalogueWorks = new TableInfo("catalogue_works", _columnsCatalogueWorks, _foreignKeysCatalogueWorks, _indicesCatalogueWorks);
        final TableInfo _existingCatalogueWorks = TableInfo.read(db, "catalogue_works");
        if (!_infoCatalogueWorks.equals(_existingCatalogueWorks)) {
          return new RoomOpenHelper.ValidationResult(false, "catalogue_works(app.author.today.search_catalogue_impl.data.database.entity.CatalogueWorkDb).\n"
                  + " Expected:\n" + _infoCatalogueWorks + "\n"
                  + " Found:\n" + _existingCatalogueWorks);
        }
        // Twenty-three columns; key positions userId 1 and searchMode 2 match PRIMARY
        // KEY(`userId`, `searchMode`).
        final HashMap<String, TableInfo.Column> _columnsCatalogueSavedPresets = new HashMap<String, TableInfo.Column>(23);
        _columnsCatalogueSavedPresets.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("searchMode", new TableInfo.Column("searchMode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("selectedGenreId", new TableInfo.Column("selectedGenreId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("ignoredGenresIds", new TableInfo.Column("ignoredGenresIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("stateCode", new TableInfo.Column("stateCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("formCode", new TableInfo.Column("formCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("formatCode", new TableInfo.Column("formatCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("seriesCode", new TableInfo.Column("seriesCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("seriesOrderCode", new TableInfo.Column("seriesOrderCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("dnlCode", new TableInfo.Column("dnlCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("accessCode", new TableInfo.Column("accessCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("updCode", new TableInfo.Column("updCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("pubCode", new TableInfo.Column("pubCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("lengthCode", new TableInfo.Column("lengthCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("durationCode", new TableInfo.Column("durationCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("promoCode", new TableInfo.Column("promoCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("sortingCode", new TableInfo.Column("sortingCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("tag", new TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("onlyRecommended", new TableInfo.Column("onlyRecommended", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("onlyDiscount", new TableInfo.Column("onlyDiscount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("onlyExclusive", new TableInfo.Column("onlyExclusive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("hideFinished", new TableInfo.Column("hideFinished", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueSavedPresets.put("contestId", new TableInfo.Column("contestId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatalogueSavedPresets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCatalogueSavedPresets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatalogueSavedPresets = new TableInfo("catalogue_saved_presets", _columnsCatalogueSavedPresets, _foreignKeysCatalogueSavedPresets, _indicesCatalogueSavedPresets);
        final TableInfo _existingCatalogueSavedPresets = TableInfo.read(db, "catalogue_saved_presets");
        if (!_infoCatalogueSavedPresets.equals(_existingCatalogueSavedPresets)) {
          // The entity named in this message sits in a different package from the other tables'
          // entities; the text is only used for the failure report.
          return new RoomOpenHelper.ValidationResult(false, "catalogue_saved_presets(app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel).\n"
                  + " Expected:\n" + _infoCatalogueSavedPresets + "\n"
                  + " Found:\n" + _existingCatalogueSavedPresets);
        }
        // Key positions userId 1 and cacheKeyId 2; totalItemsCount is the stored value.
        final HashMap<String, TableInfo.Column> _columnsCatalogueTotalItemsCount = new HashMap<String, TableInfo.Column>(3);
        _columnsCatalogueTotalItemsCount.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueTotalItemsCount.put("cacheKeyId", new TableInfo.Column("cacheKeyId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCatalogueTotalItemsCount.put("totalItemsCount", new TableInfo.Column("totalItemsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCatalogueTotalItemsCount = new HashSet<TableInfo.ForeignKey>(1);
        // Same cascade on keyId as catalogue_page_with_keys, so a cache key and its count are
        // removed together.
        _foreignKeysCatalogueTotalItemsCount.add(new TableInfo.ForeignKey("catalogue_cache_keys", "CASCADE", "NO ACTION", Arrays.asList("cacheKeyId"), Arrays.asList("keyId")));
        final HashSet<TableInfo.Index> _indicesCatalogueTotalItemsCount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCatalogueTotalItemsCount = new TableInfo("catalogue_total_items_count", _columnsCatalogueTotalItemsCount, _foreignKeysCatalogueTotalItemsCount, _indicesCatalogueTotalItemsCount);
        final TableInfo _existingCatalogueTotalItemsCount = TableInfo.read(db, "catalogue_total_items_count");
        if (!_infoCatalogueTotalItemsCount.equals(_existingCatalogueTotalItemsCount)) {
          return new RoomOpenHelper.ValidationResult(false, "catalogue_total_items_count(app.author.today.search_catalogue_impl.data.database.entity.CatalogueTotalItemsCountForCacheKeyDb).\n"
                  + " Expected:\n" + _infoCatalogueTotalItemsCount + "\n"
                  + " Found:\n" + _existingCatalogueTotalItemsCount);
        }
        // Reached only when all six tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "65ac66c16f858db4fc2f840ab8347462", "ddf5033888ab0a5ceb97dee5408310aa");
    // The database file name and context come from the configuration; the callback built above
    // drives creation, migration, validation and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes observers can follow; this schema has no FTS shadow tables and
   * no views, so both maps are empty.
   */
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Any table added to createAllTables must also be named here, or writes to it will not notify
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "catalogue_cache_keys","catalogue_page_with_keys","catalogue_works_with_pages","catalogue_works","catalogue_saved_presets","catalogue_total_items_count");
  }

  /**
   * Deletes every row from the six tables but keeps the schema.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below are
    // blocking disk work.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction, so observers see either every table emptied or none;
      // if any DELETE throws, setTransactionSuccessful is skipped and the transaction rolls back.
      super.beginTransaction();
      // Deleting catalogue_cache_keys first also triggers the ON DELETE CASCADE rules, so its
      // dependent rows may already be gone before their own DELETE statements run.
      _db.execSQL("DELETE FROM `catalogue_cache_keys`");
      _db.execSQL("DELETE FROM `catalogue_page_with_keys`");
      _db.execSQL("DELETE FROM `catalogue_works_with_pages`");
      _db.execSQL("DELETE FROM `catalogue_works`");
      _db.execSQL("DELETE FROM `catalogue_saved_presets`");
      _db.execSQL("DELETE FROM `catalogue_total_items_count`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete failed, so the transaction is always closed before the cleanup
      // steps.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so freed pages are written back to the main file
      // before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If this call was nested inside an outer transaction, endTransaction leaves that
      // transaction open and VACUUM, which SQLite refuses inside a transaction, is skipped.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports; the DAO
   * implementations supply these lists through the static methods called below.
   */
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(CatalogueCacheKeysDao.class, CatalogueCacheKeysDao_Impl.emptyKeys());
    _typeConvertersMap.put(CataloguePageWithKeysDao.class, CataloguePageWithKeysDao_Impl.emptyPages());
    _typeConvertersMap.put(CatalogueWorksDao.class, CatalogueWorksDao_Impl.emptyWorks());
    _typeConvertersMap.put(CatalogueWorksWithPagesDao.class, CatalogueWorksWithPagesDao_Impl.emptyPages());
    _typeConvertersMap.put(SearchRequestModelPresetDao.class, SearchRequestModelPresetDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TotalItemsCountDao.class, TotalItemsCountDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are declared, so the set is empty.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are supplied; upgrades from older versions rely on whatever
    // migrations or fallback the database configuration carries.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  /**
   * Double-checked lazy creation: the volatile read avoids locking once the DAO exists, and the
   * second null check inside the lock keeps two threads from building two instances.
   */
  @Override
  public CatalogueCacheKeysDao cacheKeysDao() {
    if (_catalogueCacheKeysDao != null) {
      return _catalogueCacheKeysDao;
    } else {
      // All six getters lock on the same object, so creating one DAO briefly blocks first calls to
      // the others.
      synchronized(this) {
        if(_catalogueCacheKeysDao == null) {
          _catalogueCacheKeysDao = new CatalogueCacheKeysDao_Impl(this);
        }
        return _catalogueCacheKeysDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation as cacheKeysDao().
   */
  @Override
  public CataloguePageWithKeysDao pageWithKeysDao() {
    if (_cataloguePageWithKeysDao != null) {
      return _cataloguePageWithKeysDao;
    } else {
      synchronized(this) {
        if(_cataloguePageWithKeysDao == null) {
          _cataloguePageWithKeysDao = new CataloguePageWithKeysDao_Impl(this);
        }
        return _cataloguePageWithKeysDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation as cacheKeysDao().
   */
  @Override
  public SearchRequestModelPresetDao presetDao() {
    if (_searchRequestModelPresetDao != null) {
      return _searchRequestModelPresetDao;
    } else {
      synchronized(this) {
        if(_searchRequestModelPresetDao == null) {
          _searchRequestModelPresetDao = new SearchRequestModelPresetDao_Impl(this);
        }
        return _searchRequestModelPresetDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation as cacheKeysDao().
   */
  @Override
  public TotalItemsCountDao totalItemsCountDao() {
    if (_totalItemsCountDao != null) {
      return _totalItemsCountDao;
    } else {
      synchronized(this) {
        if(_totalItemsCountDao == null) {
          _totalItemsCountDao = new TotalItemsCountDao_Impl(this);
        }
        return _totalItemsCountDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation as cacheKeysDao().
   */
  @Override
  public CatalogueWorksDao worksDao() {
    if (_catalogueWorksDao != null) {
      return _catalogueWorksDao;
    } else {
      synchronized(this) {
        if(_catalogueWorksDao == null) {
          _catalogueWorksDao = new CatalogueWorksDao_Impl(this);
        }
        return _catalogueWorksDao;
      }
    }
  }

  /**
   * Same lazy, once-only creation as cacheKeysDao(); the DAO receives this database, so it works
   * on the same connection and invalidation tracker.
   */
  @Override
  public CatalogueWorksWithPagesDao worksWithPagesDao() {
    if (_catalogueWorksWithPagesDao != null) {
      return _catalogueWorksWithPagesDao;
    } else {
      synchronized(this) {
        if(_catalogueWorksWithPagesDao == null) {
          _catalogueWorksWithPagesDao = new CatalogueWorksWithPagesDao_Impl(this);
        }
        return _catalogueWorksWithPagesDao;
      }
    }
  }
}
