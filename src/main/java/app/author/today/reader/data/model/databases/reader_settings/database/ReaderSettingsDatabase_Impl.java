/*
 * Implements the Room database for the reader settings: one `reader_settings` table with a row per
 * user, and one `external_fonts` table with a row per font file path, both at schema version 6.
 * `createOpenHelper` wraps a `RoomOpenHelper` delegate. When the database file is opened, that
 * delegate creates or drops the tables, runs callbacks and checks the on-disk schema against the
 * expected one, column by column. The two DAO accessors each build their implementation lazily,
 * once per database instance, and share a lock on `this`. Three auto migrations cover upgrades
 * from versions 3 and 4. `clearAllTables` empties both tables in one transaction and then compacts
 * the file.
 */
package app.author.today.reader.data.model.databases.reader_settings.database;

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

import app.author.today.reader.data.model.databases.reader_settings.dao.ExternalFontsDao;
import app.author.today.reader.data.model.databases.reader_settings.dao.ExternalFontsDao_Impl;
import app.author.today.reader.data.model.databases.reader_settings.dao.ReaderSettingsDao;
import app.author.today.reader.data.model.databases.reader_settings.dao.ReaderSettingsDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class whose open helper, invalidation tracker, converter map and migration
 * list are all built from the two tables declared below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ReaderSettingsDatabase_Impl extends ReaderSettingsDatabase {
  // Cached DAO set at most once by `readerSettingsDao()`. It is `volatile` so that the unlocked
  // first read in that method sees either null or a fully constructed instance.
  private volatile ReaderSettingsDao _readerSettingsDao;

  private volatile ExternalFontsDao _externalFontsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 6 is the schema version that `RoomOpenHelper` compares against the version stored in
    // the file. It chooses between `createAllTables` for a new file and migrations for an older
    // one. The identity hash passed after the delegate must equal the value written into
    // `room_master_table` below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // `userId` is the single-column primary key, so each user has at most one settings row.
        // The `DEFAULT` clauses (orientation -1, the show flags 1, `customBarAlpha` 0.5,
        // `columnsCount` 1) must match the default strings in `onValidateSchema`, otherwise
        // validation fails on a freshly created file. The `dayMode_` and `nightMode_` columns hold
        // the same six fields twice, once per mode.
        db.execSQL("CREATE TABLE IF NOT EXISTS `reader_settings` (`userId` INTEGER NOT NULL, `readerMode` INTEGER NOT NULL, `isNight` INTEGER NOT NULL, `horizontalMargin` INTEGER NOT NULL, `lineHeight` INTEGER NOT NULL, `alignMode` TEXT NOT NULL, `isHyphenated` INTEGER NOT NULL, `fontType` TEXT NOT NULL, `fontSize` INTEGER NOT NULL, `isScreenBrightnessAuto` INTEGER NOT NULL, `screenBrightness` INTEGER NOT NULL, `brightnessGesture` INTEGER NOT NULL, `screenOffTime` INTEGER NOT NULL, `isAnimationEnabled` INTEGER NOT NULL, `useVolumeButtons` INTEGER NOT NULL, `orientation` INTEGER NOT NULL DEFAULT -1, `showSystemStatusBar` INTEGER NOT NULL, `showClock` INTEGER NOT NULL DEFAULT 1, `showBattery` INTEGER NOT NULL DEFAULT 1, `showProgress` INTEGER NOT NULL DEFAULT 1, `customBarAlpha` REAL NOT NULL DEFAULT 0.5, `topLeftTouchZone` INTEGER NOT NULL, `topCenterTouchZone` INTEGER NOT NULL, `topRightTouchZone` INTEGER NOT NULL, `centerLeftTouchZone` INTEGER NOT NULL, `centerTouchZone` INTEGER NOT NULL, `centerRightTouchZone` INTEGER NOT NULL, `bottomLeftTouchZone` INTEGER NOT NULL, `bottomCenterTouchZone` INTEGER NOT NULL, `bottomRightTouchZone` INTEGER NOT NULL, `columnsCount` INTEGER NOT NULL DEFAULT 1, `dayMode_defaultColorScheme` TEXT NOT NULL, `dayMode_isCustomColorSchemeSelected` INTEGER NOT NULL, `dayMode_customFontColorGradient` INTEGER NOT NULL, `dayMode_customFontColorFinal` INTEGER NOT NULL, `dayMode_customBackgroundColorGradient` INTEGER NOT NULL, `dayMode_customBackgroundColorFinal` INTEGER NOT NULL, `nightMode_defaultColorScheme` TEXT NOT NULL, `nightMode_isCustomColorSchemeSelected` INTEGER NOT NULL, `nightMode_customFontColorGradient` INTEGER NOT NULL, `nightMode_customFontColorFinal` INTEGER NOT NULL, `nightMode_customBackgroundColorGradient` INTEGER NOT NULL, `nightMode_customBackgroundColorFinal` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // `path` is the primary key, so the same font path can be stored only once, while
        // `visibleName` may repeat.
        db.execSQL("CREATE TABLE IF NOT EXISTS `external_fonts` (`visibleName` TEXT NOT NULL, `path` TEXT NOT NULL, PRIMARY KEY(`path`))");
        // Room's bookkeeping table keeps a single row under a fixed id. `INSERT OR REPLACE`
        // overwrites that row instead of adding a second one, so the stored hash stays in step
        // with the hash passed to `RoomOpenHelper`.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '286bbec6082bd1b92c020c25c0a70ce5')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the two entity tables are dropped. `room_master_table` is left alone and its row is
        // replaced when `createAllTables` runs again.
        db.execSQL("DROP TABLE IF EXISTS `reader_settings`");
        db.execSQL("DROP TABLE IF EXISTS `external_fonts`");
        // `mCallbacks` is read into a local once. It is null when no callbacks were registered on
        // the builder, and the loop is then skipped.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs registered `onCreate` callbacks right after the tables were created for a new file,
        // so they can seed data in the fresh schema.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database handle is stored before the invalidation tracker is set up and before user
        // callbacks run, so that both already see an open database.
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
        // Removes the FTS sync triggers before migrations run, so that migration SQL does not fire
        // them while it alters tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Builds the expected `reader_settings` shape. The capacity of 43 equals the number of
        // columns added below. Each `Column` takes name, affinity, not-null flag, primary key
        // position (1 only for `userId`, 0 otherwise) and default value as SQL text, or null when
        // there is no default.
        final HashMap<String, TableInfo.Column> _columnsReaderSettings = new HashMap<String, TableInfo.Column>(43);
        _columnsReaderSettings.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("readerMode", new TableInfo.Column("readerMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("isNight", new TableInfo.Column("isNight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("horizontalMargin", new TableInfo.Column("horizontalMargin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("lineHeight", new TableInfo.Column("lineHeight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("alignMode", new TableInfo.Column("alignMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("isHyphenated", new TableInfo.Column("isHyphenated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("fontType", new TableInfo.Column("fontType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("fontSize", new TableInfo.Column("fontSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("isScreenBrightnessAuto", new TableInfo.Column("isScreenBrightnessAuto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("screenBrightness", new TableInfo.Column("screenBrightness", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("brightnessGesture", new TableInfo.Column("brightnessGesture", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("screenOffTime", new TableInfo.Column("screenOffTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("isAnimationEnabled", new TableInfo.Column("isAnimationEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("useVolumeButtons", new TableInfo.Column("useVolumeButtons", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is given as the string "-1", matching `DEFAULT -1` in the create statement.
        // A mismatch in either place makes `equals` below fail.
        _columnsReaderSettings.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, "-1", TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("showSystemStatusBar", new TableInfo.Column("showSystemStatusBar", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("showClock", new TableInfo.Column("showClock", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("showBattery", new TableInfo.Column("showBattery", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("showProgress", new TableInfo.Column("showProgress", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("customBarAlpha", new TableInfo.Column("customBarAlpha", "REAL", true, 0, "0.5", TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("topLeftTouchZone", new TableInfo.Column("topLeftTouchZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("topCenterTouchZone", new TableInfo.Column("topCenterTouchZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("topRightTouchZone", new TableInfo.Column("topRightTouchZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("centerLeftTouchZone", new TableInfo.Column("centerLeftTouchZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("centerTouchZone", new TableInfo.Column("centerTouchZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("centerRightTouchZone", new TableInfo.Column("centerRightTouchZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("bottomLeftTouchZone", new TableInfo.Column("bottomLeftTouchZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("bottomCenterTouchZone", new TableInfo.Column("bottomCenterTouchZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("bottomRightTouchZone", new TableInfo.Column("bottomRightTouchZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("columnsCount", new TableInfo.Column("columnsCount", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("dayMode_defaultColorScheme", new TableInfo.Column("dayMode_defaultColorScheme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("dayMode_isCustomColorSchemeSelected", new TableInfo.Column("dayMode_isCustomColorSchemeSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("dayMode_customFontColorGradient", new TableInfo.Column("dayMode_customFontColorGradient", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("dayMode_customFontColorFinal", new TableInfo.Column("dayMode_customFontColorFinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("dayMode_customBackgroundColorGradient", new TableInfo.Column("dayMode_customBackgroundColorGradient", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("dayMode_customBackgroundColorFinal", new TableInfo.Column("dayMode_customBackgroundColorFinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("nightMode_defaultColorScheme", new TableInfo.Column("nightMode_defaultColorScheme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("nightMode_isCustomColorSchemeSelected", new TableInfo.Column("nightMode_isCustomColorSchemeSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("nightMode_customFontColorGradient", new TableInfo.Column("nightMode_customFontColorGradient", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("nightMode_customFontColorFinal", new TableInfo.Column("nightMode_customFontColorFinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("nightMode_customBackgroundColorGradient", new TableInfo.Column("nightMode_customBackgroundColorGradient", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReaderSettings.put("nightMode_customBackgroundColorFinal", new TableInfo.Column("nightMode_customBackgroundColorFinal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The table has no foreign keys or indices, so both sets are empty and must also be empty
        // in the file.
        final HashSet<TableInfo.ForeignKey> _foreignKeysReaderSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReaderSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReaderSettings = new TableInfo("reader_settings", _columnsReaderSettings, _foreignKeysReaderSettings, _indicesReaderSettings);
        // `TableInfo.read` inspects the table as it exists in the opened file. `equals` compares
        // columns, foreign keys and indices, and any difference, such as a missing column or a
        // changed default, produces a failed result. The message shows the expected and the found
        // description side by side.
        final TableInfo _existingReaderSettings = TableInfo.read(db, "reader_settings");
        if (!_infoReaderSettings.equals(_existingReaderSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "reader_settings(app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity).\n"
                  + " Expected:\n" + _infoReaderSettings + "\n"
                  + " Found:\n" + _existingReaderSettings);
        }
        // Expected shape of `external_fonts`: two text columns, with `path` at primary key
        // position 1.
        final HashMap<String, TableInfo.Column> _columnsExternalFonts = new HashMap<String, TableInfo.Column>(2);
        _columnsExternalFonts.put("visibleName", new TableInfo.Column("visibleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExternalFonts.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExternalFonts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExternalFonts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExternalFonts = new TableInfo("external_fonts", _columnsExternalFonts, _foreignKeysExternalFonts, _indicesExternalFonts);
        final TableInfo _existingExternalFonts = TableInfo.read(db, "external_fonts");
        // This check is reached only after `reader_settings` has already matched, so a failure
        // message names exactly one table.
        if (!_infoExternalFonts.equals(_existingExternalFonts)) {
          return new RoomOpenHelper.ValidationResult(false, "external_fonts(app.author.today.reader.data.model.databases.reader_settings.entity.ExternalFont).\n"
                  + " Expected:\n" + _infoExternalFonts + "\n"
                  + " Found:\n" + _existingExternalFonts);
        }
        // Both tables match the entity definitions, so the schema is accepted with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "286bbec6082bd1b92c020c25c0a70ce5", "168212859564a6cdda2a1ce9d5bc979f");
    // The database name comes from the builder configuration, and `_openCallback` is the
    // `RoomOpenHelper` above, so every open goes through its create, migrate and validate steps.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The configured factory decides which SQLite open helper implementation backs this database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views here, so both maps are empty. Change tracking is
    // therefore keyed only on the two table names passed last.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "reader_settings","external_fonts");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes that its generated implementation declares
    // as required, so Room can check them against the converters supplied to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ReaderSettingsDao.class, ReaderSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ExternalFontsDao.class, ExternalFontsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto migration here needs a spec class, so the set is empty. For the same reason
    // `getAutoMigrations` ignores its `autoMigrationSpecs` argument.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // These migrations give upgrade paths to version 6. A file at version 4 can go 4→5→6, and one
    // at version 3 can go 3→5→6 through the 3→5 step. The order of this list does not decide the
    // path; each migration is keyed by its start and end versions.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new ReaderSettingsDatabase_AutoMigration_4_5_Impl());
    _autoMigrations.add(new ReaderSettingsDatabase_AutoMigration_3_5_Impl());
    _autoMigrations.add(new ReaderSettingsDatabase_AutoMigration_5_6_Impl());
    return _autoMigrations;
  }

  @Override
  public ReaderSettingsDao readerSettingsDao() {
    // Fast path without locking once the DAO exists. The null check is repeated inside the lock,
    // so two threads racing here still create only one instance.
    if (_readerSettingsDao != null) {
      return _readerSettingsDao;
    } else {
      // Locks on the database object itself, the same monitor `externalFontsDao()` uses. A thread
      // building one DAO therefore briefly blocks a thread building the other.
      synchronized(this) {
        if(_readerSettingsDao == null) {
          _readerSettingsDao = new ReaderSettingsDao_Impl(this);
        }
        return _readerSettingsDao;
      }
    }
  }

  @Override
  public ExternalFontsDao externalFontsDao() {
    // Same double-checked lazy creation as `readerSettingsDao()`, backed by the volatile
    // `_externalFontsDao` field.
    if (_externalFontsDao != null) {
      return _externalFontsDao;
    } else {
      synchronized(this) {
        if(_externalFontsDao == null) {
          _externalFontsDao = new ExternalFontsDao_Impl(this);
        }
        return _externalFontsDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed on the
    // builder, because the deletes and the `VACUUM` below can be slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction through the database's own transaction methods. Either
      // both tables are emptied or, if a delete throws, neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `reader_settings`");
      _db.execSQL("DELETE FROM `external_fonts`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in `finally` after the transaction ends, even if a delete failed. It forces a full
      // WAL checkpoint so deleted pages reach the main file before compaction, and the cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses `VACUUM` inside a transaction. If a caller still holds an outer
      // transaction, compaction is skipped and only the deletes take effect.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
