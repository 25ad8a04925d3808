/*
 * Opens and checks the single-table profile database for Room. createOpenHelper wires a
 * RoomOpenHelper delegate into the open path. That delegate builds the version-11 schema directly
 * on a fresh install. On an older file it runs the auto-migrations from getAutoMigrations and then
 * compares the migrated profile table with the expected column layout. onOpen hands the connection
 * to the base class before any listener runs, and the invalidation tracker watches profile so
 * observers learn of writes. The DAO is created lazily once per instance, and clearAllTables
 * empties profile and then compacts the file.
 */
package app.author.today.db.databases.profile.database;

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

import app.author.today.db.databases.profile.dao.ProfileDao;
import app.author.today.db.databases.profile.dao.ProfileDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete ProfileDatabase: each hook supplies schema-specific data to RoomDatabase, which holds
 * the connection, the transactions and the mCallbacks list read below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfileDatabase_Impl extends ProfileDatabase {
  // Cached DAO. It is volatile so that a thread which sees it non-null outside the lock in
  // profileDao also sees a fully built object.
  private volatile ProfileDao _profileDao;

  // RoomDatabase calls this during init. It returns the platform helper whose callback is the
  // RoomOpenHelper built here, so every open, create and upgrade of the file passes through the
  // delegate methods below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate version 11 must equal the last target in getAutoMigrations (10 to 11), or an
    // upgraded file would stop short of the version Room expects.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Fresh installs get the version-11 layout directly and skip the migrations. Each column a
        // migration adds is therefore repeated here with the same DEFAULT, so installed and
        // upgraded files end up with identical tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`time` INTEGER NOT NULL, `id` INTEGER NOT NULL, `userName` TEXT NOT NULL, `fio` TEXT NOT NULL, `email` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `backgroundUrl` TEXT NOT NULL, `status` TEXT NOT NULL, `sex` INTEGER NOT NULL, `roles` TEXT NOT NULL, `birthday` INTEGER, `lastActivity` INTEGER, `workPreferencesPreset` INTEGER NOT NULL, `ignoredGenreIds` TEXT, `selectedGenreIds` TEXT NOT NULL DEFAULT '[]', `hideDislike` INTEGER NOT NULL, `hideFinished` INTEGER NOT NULL, `isBanned` INTEGER NOT NULL, `banReason` TEXT NOT NULL, `banEnd` INTEGER, `emailConfirmed` INTEGER NOT NULL, `isDeleted` INTEGER NOT NULL, `isDisabled` INTEGER NOT NULL, `disableSeriesAfterword` INTEGER NOT NULL, `reputation` INTEGER NOT NULL DEFAULT 0, `giftsEnabled` INTEGER NOT NULL DEFAULT 1, `bellMarkAllAsRead` INTEGER NOT NULL, `bellMarkGroupNotifications` INTEGER NOT NULL, `bellOnlyUnread` INTEGER NOT NULL DEFAULT 0, `bellNewWorks` INTEGER NOT NULL, `bellNewWorksInSeries` INTEGER NOT NULL DEFAULT 0, `bellNewAudioWorks` INTEGER NOT NULL, `bellWorkUpdatesReadStatus` INTEGER NOT NULL, `bellWorkUpdatesReadLaterStatus` INTEGER NOT NULL, `bellWorkPurchases` INTEGER NOT NULL, `bellWorkDiscounts` INTEGER NOT NULL, `bellWorksInSeriesDiscounts` INTEGER NOT NULL DEFAULT 0, `bellAudioWorkDiscounts` INTEGER NOT NULL, `bellWorkFinishedReadStatus` INTEGER NOT NULL, `bellWorkFinishedReadLaterStatus` INTEGER NOT NULL, `bellCollectionUpdates` INTEGER NOT NULL, `bellNewPosts` INTEGER NOT NULL, `bellNewSubscribers` INTEGER NOT NULL, `bellNewCommentReplies` INTEGER NOT NULL, `bellNewUserAwards` INTEGER NOT NULL, `bellNewArts` INTEGER NOT NULL, `bellSeriesUpdates` INTEGER NOT NULL, `webPushFrequency` INTEGER NOT NULL, `webPushNewWorks` INTEGER NOT NULL, `webPushNewWorksInSeries` INTEGER NOT NULL DEFAULT 0, `webPushNewAudioWorks` INTEGER NOT NULL, `webPushWorkUpdatesReadStatus` INTEGER NOT NULL, `webPushWorkUpdatesReadLaterStatus` INTEGER NOT NULL, `webPushWorkPurchases` INTEGER NOT NULL, `webPushWorkDiscounts` INTEGER NOT NULL, `webPushWorksInSeriesDiscounts` INTEGER NOT NULL DEFAULT 0, `webPushAudioWorkDiscounts` INTEGER NOT NULL, `webPushWorkFinishedReadStatus` INTEGER NOT NULL, `webPushWorkFinishedReadLaterStatus` INTEGER NOT NULL, `webPushCollectionUpdates` INTEGER NOT NULL, `webPushNewPosts` INTEGER NOT NULL, `webPushNewSubscribers` INTEGER NOT NULL, `webPushNewComments` INTEGER NOT NULL, `webPushNewCommentReplies` INTEGER NOT NULL, `webPushNewUserAwards` INTEGER NOT NULL, `webPushNewArts` INTEGER NOT NULL, `webPushSeriesUpdates` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room keeps the schema identity in this one-row table; it is created next to profile so
        // that the identity row below has a place to go.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row keyed by id. The hash string must stay equal to the
        // first string passed to RoomOpenHelper below, because that string is what Room compares
        // on later opens.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8fd2bb9fa2811f7317aef4391a201645')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Only profile is dropped and room_master_table is left in place; listeners are told
        // afterwards so they can react to the lost data.
        db.execSQL("DROP TABLE IF EXISTS `profile`");
        // mCallbacks is read once into a local and checked for null, because a database built
        // without listeners may leave it null.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs once the tables exist on a brand-new file and only forwards to listeners; no seed
      // rows are inserted.
      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Order matters: the base class must hold the connection and the tracker must be
        // initialised before listeners run. Otherwise a listener that queries or observes through
        // this database would find neither ready.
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
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Clears any FTS content-sync triggers before the migration SQL runs; this schema declares
        // no FTS table, so normally there is nothing to drop.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing to restore after migrating, because this schema has no triggers or views to
      // recreate.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Compares the table as it exists on disk with the layout the entity expects. A false result
      // makes RoomOpenHelper fail the upgrade, so queries never reach a missing or mistyped
      // column.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          final SupportSQLiteDatabase db) {
        // Capacity 67 is the exact column count. Each Column gives the name, SQLite type, not-null
        // flag, primary-key position and expected default.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(67);
        _columnsProfile.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        // id is the only column with primary-key position 1, matching PRIMARY KEY(`id`); every
        // other column uses 0.
        _columnsProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsProfile.put("userName", new TableInfo.Column("userName", "TEXT", true, 0, null, 1));
        _columnsProfile.put("fio", new TableInfo.Column("fio", "TEXT", true, 0, null, 1));
        _columnsProfile.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsProfile.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, 1));
        _columnsProfile.put("backgroundUrl", new TableInfo.Column("backgroundUrl", "TEXT", true, 0, null, 1));
        _columnsProfile.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsProfile.put("sex", new TableInfo.Column("sex", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("roles", new TableInfo.Column("roles", "TEXT", true, 0, null, 1));
        // birthday, lastActivity, ignoredGenreIds and banEnd are the only nullable columns,
        // matching the four columns that lack NOT NULL in the CREATE statement.
        _columnsProfile.put("birthday", new TableInfo.Column("birthday", "INTEGER", false, 0, null, 1));
        _columnsProfile.put("lastActivity", new TableInfo.Column("lastActivity", "INTEGER", false, 0, null, 1));
        _columnsProfile.put("workPreferencesPreset", new TableInfo.Column("workPreferencesPreset", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("ignoredGenreIds", new TableInfo.Column("ignoredGenreIds", "TEXT", false, 0, null, 1));
        // Expected defaults appear only on the eight columns added by the 7→8 through 10→11
        // migrations, each equal to its DEFAULT in both the migration and CREATE TABLE; for
        // example, giftsEnabled expects 1 and reputation expects 0.
        _columnsProfile.put("selectedGenreIds", new TableInfo.Column("selectedGenreIds", "TEXT", true, 0, "'[]'", 1));
        _columnsProfile.put("hideDislike", new TableInfo.Column("hideDislike", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("hideFinished", new TableInfo.Column("hideFinished", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("isBanned", new TableInfo.Column("isBanned", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("banReason", new TableInfo.Column("banReason", "TEXT", true, 0, null, 1));
        _columnsProfile.put("banEnd", new TableInfo.Column("banEnd", "INTEGER", false, 0, null, 1));
        _columnsProfile.put("emailConfirmed", new TableInfo.Column("emailConfirmed", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("isDisabled", new TableInfo.Column("isDisabled", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("disableSeriesAfterword", new TableInfo.Column("disableSeriesAfterword", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("reputation", new TableInfo.Column("reputation", "INTEGER", true, 0, "0", 1));
        _columnsProfile.put("giftsEnabled", new TableInfo.Column("giftsEnabled", "INTEGER", true, 0, "1", 1));
        _columnsProfile.put("bellMarkAllAsRead", new TableInfo.Column("bellMarkAllAsRead", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellMarkGroupNotifications", new TableInfo.Column("bellMarkGroupNotifications", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellOnlyUnread", new TableInfo.Column("bellOnlyUnread", "INTEGER", true, 0, "0", 1));
        _columnsProfile.put("bellNewWorks", new TableInfo.Column("bellNewWorks", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellNewWorksInSeries", new TableInfo.Column("bellNewWorksInSeries", "INTEGER", true, 0, "0", 1));
        _columnsProfile.put("bellNewAudioWorks", new TableInfo.Column("bellNewAudioWorks", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellWorkUpdatesReadStatus", new TableInfo.Column("bellWorkUpdatesReadStatus", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellWorkUpdatesReadLaterStatus", new TableInfo.Column("bellWorkUpdatesReadLaterStatus", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellWorkPurchases", new TableInfo.Column("bellWorkPurchases", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellWorkDiscounts", new TableInfo.Column("bellWorkDiscounts", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellWorksInSeriesDiscounts", new TableInfo.Column("bellWorksInSeriesDiscounts", "INTEGER", true, 0, "0", 1));
        _columnsProfile.put("bellAudioWorkDiscounts", new TableInfo.Column("bellAudioWorkDiscounts", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellWorkFinishedReadStatus", new TableInfo.Column("bellWorkFinishedReadStatus", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellWorkFinishedReadLaterStatus", new TableInfo.Column("bellWorkFinishedReadLaterStatus", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellCollectionUpdates", new TableInfo.Column("bellCollectionUpdates", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellNewPosts", new TableInfo.Column("bellNewPosts", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellNewSubscribers", new TableInfo.Column("bellNewSubscribers", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellNewCommentReplies", new TableInfo.Column("bellNewCommentReplies", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellNewUserAwards", new TableInfo.Column("bellNewUserAwards", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellNewArts", new TableInfo.Column("bellNewArts", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("bellSeriesUpdates", new TableInfo.Column("bellSeriesUpdates", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushFrequency", new TableInfo.Column("webPushFrequency", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushNewWorks", new TableInfo.Column("webPushNewWorks", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushNewWorksInSeries", new TableInfo.Column("webPushNewWorksInSeries", "INTEGER", true, 0, "0", 1));
        _columnsProfile.put("webPushNewAudioWorks", new TableInfo.Column("webPushNewAudioWorks", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushWorkUpdatesReadStatus", new TableInfo.Column("webPushWorkUpdatesReadStatus", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushWorkUpdatesReadLaterStatus", new TableInfo.Column("webPushWorkUpdatesReadLaterStatus", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushWorkPurchases", new TableInfo.Column("webPushWorkPurchases", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushWorkDiscounts", new TableInfo.Column("webPushWorkDiscounts", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushWorksInSeriesDiscounts", new TableInfo.Column("webPushWorksInSeriesDiscounts", "INTEGER", true, 0, "0", 1));
        _columnsProfile.put("webPushAudioWorkDiscounts", new TableInfo.Column("webPushAudioWorkDiscounts", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushWorkFinishedReadStatus", new TableInfo.Column("webPushWorkFinishedReadStatus", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushWorkFinishedReadLaterStatus", new TableInfo.Column("webPushWorkFinishedReadLaterStatus", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushCollectionUpdates", new TableInfo.Column("webPushCollectionUpdates", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushNewPosts", new TableInfo.Column("webPushNewPosts", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushNewSubscribers", new TableInfo.Column("webPushNewSubscribers", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushNewComments", new TableInfo.Column("webPushNewComments", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushNewCommentReplies", new TableInfo.Column("webPushNewCommentReplies", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushNewUserAwards", new TableInfo.Column("webPushNewUserAwards", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushNewArts", new TableInfo.Column("webPushNewArts", "INTEGER", true, 0, null, 1));
        _columnsProfile.put("webPushSeriesUpdates", new TableInfo.Column("webPushSeriesUpdates", "INTEGER", true, 0, null, 1));
        // The expected table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProfile = new TableInfo("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        // Reads the real layout from the open file, so the comparison reflects whatever the
        // migrations actually produced.
        final TableInfo _existingProfile = TableInfo.read(db, "profile");
        if (!_infoProfile.equals(_existingProfile)) {
          // The message carries both layouts, so a failed upgrade shows exactly which column
          // differs, such as a missing default or wrong nullability.
          return new RoomOpenHelper.ValidationResult(false, "profile(app.author.today.db.databases.profile.entity.ProfileDb).\n"
                  + " Expected:\n" + _infoProfile + "\n"
                  + " Found:\n" + _existingProfile);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8fd2bb9fa2811f7317aef4391a201645", "1616ccafa538e89c051e156bca2decde");
    // config.name selects the file; the helper factory taken from the configuration decides how
    // that file is opened, with the RoomOpenHelper as its callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // There are no shadow tables or views. Only profile is tracked, so a write to it notifies the
  // observers of that table.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "profile");
  }

  // Tells RoomDatabase which converter classes ProfileDao_Impl needs, so any missing ones can be
  // reported when the database is built.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ProfileDao.class, ProfileDao_Impl.requiredConverters());
    return _typeConvertersMap;
  }

  // Empty, because none of the four auto-migrations takes a spec class.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // The specs map goes unused since no migration takes a spec. Each entry moves one version, from
  // 7→8 up to 10→11. Room chains them from the file's version, so a version-9 file runs only the
  // last two.
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    _autoMigrations.add(new ProfileDatabase_AutoMigration_7_8_Impl());
    _autoMigrations.add(new ProfileDatabase_AutoMigration_8_9_Impl());
    _autoMigrations.add(new ProfileDatabase_AutoMigration_9_10_Impl());
    _autoMigrations.add(new ProfileDatabase_AutoMigration_10_11_Impl());
    return _autoMigrations;
  }

  // Double-checked lazy creation: the unlocked read serves the common case. The second null check
  // under the lock stops two racing threads from each building a DAO for the same database.
  @Override
  public ProfileDao profileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  // Deletes every profile row and then shrinks the file; assertNotMainThread rejects calls made on
  // the main thread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the RoomDatabase transaction methods instead of the raw connection, so the base
      // class's bookkeeping runs around the delete.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `profile`");
      super.setTransactionSuccessful();
    } finally {
      // Cleanup sits in finally, so the checkpoint and compaction also run when the delete throws;
      // endTransaction rolls back unless setTransactionSuccessful was reached.
      super.endTransaction();
      // A FULL checkpoint moves the write-ahead log into the main file. The cursor is closed at
      // once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller already had one open,
      // endTransaction above leaves it active and the file is not compacted here.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
