/*
 * Defines the Room database that stores fourteen lookup tables in local SQLite. Thirteen tables
 * share one shape: a text key with title, mobileTitle and order columns. The fourteenth,
 * marks_values, is keyed by an integer id. Room calls createOpenHelper, whose delegate creates,
 * drops, validates and opens the schema at version 4, and createInvalidationTracker, whose table
 * list lets observers hear about writes to every table. Each DAO getter builds its implementation
 * on first use and caches it, and all getters lock on this instance. clearAllTables empties every
 * table in one transaction, then checkpoints the write-ahead log and vacuums the file.
 */
package app.author.today.db.databases.enums.database;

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

import app.author.today.db.databases.enums.dao.AccessDao;
import app.author.today.db.databases.enums.dao.AccessDao_Impl;
import app.author.today.db.databases.enums.dao.DownloadDao;
import app.author.today.db.databases.enums.dao.DownloadDao_Impl;
import app.author.today.db.databases.enums.dao.DurationDao;
import app.author.today.db.databases.enums.dao.DurationDao_Impl;
import app.author.today.db.databases.enums.dao.LengthDao;
import app.author.today.db.databases.enums.dao.LengthDao_Impl;
import app.author.today.db.databases.enums.dao.MarksDao;
import app.author.today.db.databases.enums.dao.MarksDao_Impl;
import app.author.today.db.databases.enums.dao.PeriodDao;
import app.author.today.db.databases.enums.dao.PeriodDao_Impl;
import app.author.today.db.databases.enums.dao.PromoFragmentDao;
import app.author.today.db.databases.enums.dao.PromoFragmentDao_Impl;
import app.author.today.db.databases.enums.dao.RatingPeriodDao;
import app.author.today.db.databases.enums.dao.RatingPeriodDao_Impl;
import app.author.today.db.databases.enums.dao.SeriesOrderDao;
import app.author.today.db.databases.enums.dao.SeriesOrderDao_Impl;
import app.author.today.db.databases.enums.dao.SeriesStateDao;
import app.author.today.db.databases.enums.dao.SeriesStateDao_Impl;
import app.author.today.db.databases.enums.dao.SortOrderDao;
import app.author.today.db.databases.enums.dao.SortOrderDao_Impl;
import app.author.today.db.databases.enums.dao.WorkFormDao;
import app.author.today.db.databases.enums.dao.WorkFormDao_Impl;
import app.author.today.db.databases.enums.dao.WorkFormatDao;
import app.author.today.db.databases.enums.dao.WorkFormatDao_Impl;
import app.author.today.db.databases.enums.dao.WorkStateDao;
import app.author.today.db.databases.enums.dao.WorkStateDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The warning suppression only silences compiler notices about raw casts and deprecated Room APIs
 * used below; it changes no runtime behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EnumsDatabase_Impl extends EnumsDatabase {

    // Each of these fourteen fields caches one DAO instance and stays null until its getter first
    // runs. They are volatile so that a thread taking the lock-free fast path in a getter sees a
    // fully constructed object, not a half-published reference. Without volatile, the
    // double-checked locking in the getters could hand out an instance whose fields another thread
    // has not finished writing.
    private volatile MarksDao marksDao;
    private volatile AccessDao accessDao;
    private volatile DownloadDao downloadDao;
    private volatile LengthDao lengthDao;
    private volatile DurationDao durationDao;
    private volatile PeriodDao periodDao;
    private volatile PromoFragmentDao promoFragmentDao;
    private volatile RatingPeriodDao ratingPeriodDao;
    private volatile SeriesStateDao seriesStateDao;
    private volatile SeriesOrderDao seriesOrderDao;
    private volatile SortOrderDao sortOrderDao;
    private volatile WorkFormDao workFormDao;
    private volatile WorkStateDao workStateDao;
    // Adding a new DAO means adding a field here, a getter below following the same locking
    // pattern, and an entry in getRequiredTypeConverters; the three places are not tied together
    // by the compiler.
    private volatile WorkFormatDao workFormatDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The map is empty because no table here is a full-text-search table, so no virtual table
        // needs mapping to a backing content table.
        final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        // No database views are declared, so no view has to be mapped to the tables it reads from.
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        // Names here must match the CREATE TABLE statements exactly. A table left out of this list
        // would still work for reads and writes, but observers of queries on it would never be
        // told to re-run. The fourteen names match the fourteen tables created below.
        return new InvalidationTracker(this, shadowTablesMap, viewTables,
                "accesses_values","downloads_values","lengths_values","durations_values",
                "periods_values","promo_fragments_values","rating_periods_values","series_states_values",
                "series_orders_values","sort_orders_values","work_forms_values","work_states_values",
                "work_formats_values","marks_values");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate is created with schema version 4. After the delegate come two hash strings.
        // RoomOpenHelper compares them against the hash stored in room_master_table to decide
        // whether the file on disk was built from this schema. If that check or a version change
        // fails without a migration path, Room falls back to the configured migration behaviour,
        // which may mean dropAllTables followed by createAllTables.
        final SupportSQLiteOpenHelper.Callback _openCallback =
                new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
                    @Override
                    public void createAllTables(SupportSQLiteDatabase db) {
                        // In this and the next twelve statements, value is the TEXT primary key.
                        // Inserting a second row with the same value conflicts, and what happens
                        // then is up to the DAO's conflict strategy. Every column is NOT NULL, so
                        // a null title or mobileTitle is rejected by SQLite.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `accesses_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `downloads_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `lengths_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `durations_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `periods_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `promo_fragments_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `rating_periods_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `series_states_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `series_orders_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `sort_orders_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `work_forms_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `work_states_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS `work_formats_values` (`value` TEXT NOT NULL, `title` TEXT NOT NULL, `mobileTitle` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`value`))");
                        // marks_values differs from the others: an INTEGER id is the key, and code
                        // and unavailableMarks are extra TEXT columns. unavailableMarks is NOT
                        // NULL, so whatever the entity holds there must be written as non-null
                        // text.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `marks_values` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `code` TEXT NOT NULL, `order` INTEGER NOT NULL, `unavailableMarks` TEXT NOT NULL, PRIMARY KEY(`id`))");
                        // room_master_table holds a single row with the schema identity hash that
                        // RoomOpenHelper checks on later opens.
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // INSERT OR REPLACE with the fixed id 42 keeps exactly one row in this
                        // table. This string must equal the first hash passed to RoomOpenHelper,
                        // or the freshly created file would fail its own identity check.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0e2fa267b83f867ed6a6c1413553254')");
                    }

                    @Override
                    public void dropAllTables(SupportSQLiteDatabase db) {
                        db.execSQL("DROP TABLE IF EXISTS `accesses_values`");
                        db.execSQL("DROP TABLE IF EXISTS `downloads_values`");
                        db.execSQL("DROP TABLE IF EXISTS `lengths_values`");
                        db.execSQL("DROP TABLE IF EXISTS `durations_values`");
                        db.execSQL("DROP TABLE IF EXISTS `periods_values`");
                        db.execSQL("DROP TABLE IF EXISTS `promo_fragments_values`");
                        db.execSQL("DROP TABLE IF EXISTS `rating_periods_values`");
                        db.execSQL("DROP TABLE IF EXISTS `series_states_values`");
                        db.execSQL("DROP TABLE IF EXISTS `series_orders_values`");
                        db.execSQL("DROP TABLE IF EXISTS `sort_orders_values`");
                        db.execSQL("DROP TABLE IF EXISTS `work_forms_values`");
                        db.execSQL("DROP TABLE IF EXISTS `work_states_values`");
                        db.execSQL("DROP TABLE IF EXISTS `work_formats_values`");
                        db.execSQL("DROP TABLE IF EXISTS `marks_values`");
                        // The callback list is read into a local once, so the null check and the
                        // loop see the same list even if the field is reassigned meanwhile.
                        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                        if (_callbacks != null) {
                            for (RoomDatabase.Callback _callback : _callbacks) {
                                // Callbacks hear about the destructive migration only after every
                                // table is gone. That lets them log or react knowing all stored
                                // lookup data was lost.
                                _callback.onDestructiveMigration(db);
                            }
                        }
                    }

                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                        if (_callbacks != null) {
                            for (RoomDatabase.Callback _callback : _callbacks) {
                                _callback.onCreate(db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(SupportSQLiteDatabase db) {
                        // mDatabase is assigned first because the invalidation tracker and later
                        // queries read the open database through it.
                        mDatabase = db;
                        // This step must come before the callbacks run. If a callback wrote to a
                        // table before the tracker's bookkeeping existed, observers would miss
                        // that write.
                        internalInitInvalidationTracker(db);
                        List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                        if (_callbacks != null) {
                            for (RoomDatabase.Callback _callback : _callbacks) {
                                // User callbacks run last, once the database is usable and
                                // tracked.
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

                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                        // Capacity 4 matches the four columns of this table shape; a different
                        // count only affects map sizing, not the comparison.
                        final HashMap<String, TableInfo.Column> _columnsAccessesValues = new HashMap<String, TableInfo.Column>(4);
                        // The Column arguments are: name, declared type, notNull, position in the
                        // primary key, and default value. A position of 1 marks value as the sole
                        // key column; 0 means the column is not part of the key.
                        _columnsAccessesValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAccessesValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAccessesValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsAccessesValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        // The expected sets of foreign keys and indices are both empty. An index
                        // or foreign key added to the table on disk would make equals fail even if
                        // the columns match.
                        final HashSet<TableInfo.ForeignKey> _foreignKeysAccessesValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesAccessesValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoAccessesValues = new TableInfo("accesses_values", _columnsAccessesValues, _foreignKeysAccessesValues, _indicesAccessesValues);
                        // If the table is missing, TableInfo.read returns a description with no
                        // columns, which never equals the expected one. A missing table is
                        // therefore reported as a mismatch, not as an exception.
                        final TableInfo _existingAccessesValues = TableInfo.read(db, "accesses_values");
                        if (!_infoAccessesValues.equals(_existingAccessesValues)) {
                            // The message names both the table and its entity class so a failure
                            // can be traced to the entity whose annotations define the expected
                            // shape.
                            return new RoomOpenHelper.ValidationResult(false, "accesses_values(app.author.today.db.databases.enums.entity.AccessDb).\n"
                                    + " Expected:\n" + _infoAccessesValues + "\n"
                                    + " Found:\n" + _existingAccessesValues);
                        }
                        // Same four-column check for downloads_values. This block is reached only
                        // if accesses_values matched.
                        final HashMap<String, TableInfo.Column> _columnsDownloadsValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsDownloadsValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsDownloadsValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsDownloadsValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsDownloadsValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadsValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesDownloadsValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoDownloadsValues = new TableInfo("downloads_values", _columnsDownloadsValues, _foreignKeysDownloadsValues, _indicesDownloadsValues);
                        final TableInfo _existingDownloadsValues = TableInfo.read(db, "downloads_values");
                        if (!_infoDownloadsValues.equals(_existingDownloadsValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "downloads_values(app.author.today.db.databases.enums.entity.DownloadDb).\n"
                                    + " Expected:\n" + _infoDownloadsValues + "\n"
                                    + " Found:\n" + _existingDownloadsValues);
                        }
                        // Same check for lengths_values; value is again the primary key at
                        // position 1.
                        final HashMap<String, TableInfo.Column> _columnsLengthsValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsLengthsValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsLengthsValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsLengthsValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsLengthsValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysLengthsValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesLengthsValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoLengthsValues = new TableInfo("lengths_values", _columnsLengthsValues, _foreignKeysLengthsValues, _indicesLengthsValues);
                        final TableInfo _existingLengthsValues = TableInfo.read(db, "lengths_values");
                        if (!_infoLengthsValues.equals(_existingLengthsValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "lengths_values(app.author.today.db.databases.enums.entity.LengthDb).\n"
                                    + " Expected:\n" + _infoLengthsValues + "\n"
                                    + " Found:\n" + _existingLengthsValues);
                        }
                        // Same check for durations_values.
                        final HashMap<String, TableInfo.Column> _columnsDurationsValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsDurationsValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsDurationsValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsDurationsValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsDurationsValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysDurationsValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesDurationsValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoDurationsValues = new TableInfo("durations_values", _columnsDurationsValues, _foreignKeysDurationsValues, _indicesDurationsValues);
                        final TableInfo _existingDurationsValues = TableInfo.read(db, "durations_values");
                        if (!_infoDurationsValues.equals(_existingDurationsValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "durations_values(app.author.today.db.databases.enums.entity.DurationDb).\n"
                                    + " Expected:\n" + _infoDurationsValues + "\n"
                                    + " Found:\n" + _existingDurationsValues);
                        }
                        // Same check for periods_values.
                        final HashMap<String, TableInfo.Column> _columnsPeriodsValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsPeriodsValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsPeriodsValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsPeriodsValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsPeriodsValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysPeriodsValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesPeriodsValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoPeriodsValues = new TableInfo("periods_values", _columnsPeriodsValues, _foreignKeysPeriodsValues, _indicesPeriodsValues);
                        final TableInfo _existingPeriodsValues = TableInfo.read(db, "periods_values");
                        if (!_infoPeriodsValues.equals(_existingPeriodsValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "periods_values(app.author.today.db.databases.enums.entity.PeriodDb).\n"
                                    + " Expected:\n" + _infoPeriodsValues + "\n"
                                    + " Found:\n" + _existingPeriodsValues);
                        }
                        // Same check for promo_fragments_values.
                        final HashMap<String, TableInfo.Column> _columnsPromoFragmentsValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsPromoFragmentsValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsPromoFragmentsValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsPromoFragmentsValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsPromoFragmentsValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysPromoFragmentsValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesPromoFragmentsValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoPromoFragmentsValues = new TableInfo("promo_fragments_values", _columnsPromoFragmentsValues, _foreignKeysPromoFragmentsValues, _indicesPromoFragmentsValues);
                        final TableInfo _existingPromoFragmentsValues = TableInfo.read(db, "promo_fragments_values");
                        if (!_infoPromoFragmentsValues.equals(_existingPromoFragmentsValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "promo_fragments_values(app.author.today.db.databases.enums.entity.PromoFragmentDb).\n"
                                    + " Expected:\n" + _infoPromoFragmentsValues + "\n"
                                    + " Found:\n" + _existingPromoFragmentsValues);
                        }
                        // Same check for rating_periods_values.
                        final HashMap<String, TableInfo.Column> _columnsRatingPeriodsValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsRatingPeriodsValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsRatingPeriodsValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsRatingPeriodsValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsRatingPeriodsValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysRatingPeriodsValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesRatingPeriodsValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoRatingPeriodsValues = new TableInfo("rating_periods_values", _columnsRatingPeriodsValues, _foreignKeysRatingPeriodsValues, _indicesRatingPeriodsValues);
                        final TableInfo _existingRatingPeriodsValues = TableInfo.read(db, "rating_periods_values");
                        if (!_infoRatingPeriodsValues.equals(_existingRatingPeriodsValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "rating_periods_values(app.author.today.db.databases.enums.entity.RatingPeriodDb).\n"
                                    + " Expected:\n" + _infoRatingPeriodsValues + "\n"
                                    + " Found:\n" + _existingRatingPeriodsValues);
                        }
                        // Same check for series_states_values.
                        final HashMap<String, TableInfo.Column> _columnsSeriesStatesValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsSeriesStatesValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsSeriesStatesValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsSeriesStatesValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsSeriesStatesValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysSeriesStatesValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesSeriesStatesValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoSeriesStatesValues = new TableInfo("series_states_values", _columnsSeriesStatesValues, _foreignKeysSeriesStatesValues, _indicesSeriesStatesValues);
                        final TableInfo _existingSeriesStatesValues = TableInfo.read(db, "series_states_values");
                        if (!_infoSeriesStatesValues.equals(_existingSeriesStatesValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "series_states_values(app.author.today.db.databases.enums.entity.SeriesStateDb).\n"
                                    + " Expected:\n" + _infoSeriesStatesValues + "\n"
                                    + " Found:\n" + _existingSeriesStatesValues);
                        }
                        // Same check for series_orders_values.
                        final HashMap<String, TableInfo.Column> _columnsSeriesOrdersValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsSeriesOrdersValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsSeriesOrdersValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsSeriesOrdersValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsSeriesOrdersValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysSeriesOrdersValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesSeriesOrdersValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoSeriesOrdersValues = new TableInfo("series_orders_values", _columnsSeriesOrdersValues, _foreignKeysSeriesOrdersValues, _indicesSeriesOrdersValues);
                        final TableInfo _existingSeriesOrdersValues = TableInfo.read(db, "series_orders_values");
                        if (!_infoSeriesOrdersValues.equals(_existingSeriesOrdersValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "series_orders_values(app.author.today.db.databases.enums.entity.SeriesOrderDb).\n"
                                    + " Expected:\n" + _infoSeriesOrdersValues + "\n"
                                    + " Found:\n" + _existingSeriesOrdersValues);
                        }
                        // Same check for sort_orders_values.
                        final HashMap<String, TableInfo.Column> _columnsSortOrdersValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsSortOrdersValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsSortOrdersValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsSortOrdersValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsSortOrdersValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysSortOrdersValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesSortOrdersValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoSortOrdersValues = new TableInfo("sort_orders_values", _columnsSortOrdersValues, _foreignKeysSortOrdersValues, _indicesSortOrdersValues);
                        final TableInfo _existingSortOrdersValues = TableInfo.read(db, "sort_orders_values");
                        if (!_infoSortOrdersValues.equals(_existingSortOrdersValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "sort_orders_values(app.author.today.db.databases.enums.entity.SortOrderDb).\n"
                                    + " Expected:\n" + _infoSortOrdersValues + "\n"
                                    + " Found:\n" + _existingSortOrdersValues);
                        }
                        // Same check for work_forms_values.
                        final HashMap<String, TableInfo.Column> _columnsWorkFormsValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsWorkFormsValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWorkFormsValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWorkFormsValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWorkFormsValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkFormsValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesWorkFormsValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoWorkFormsValues = new TableInfo("work_forms_values", _columnsWorkFormsValues, _foreignKeysWorkFormsValues, _indicesWorkFormsValues);
                        final TableInfo _existingWorkFormsValues = TableInfo.read(db, "work_forms_values");
                        if (!_infoWorkFormsValues.equals(_existingWorkFormsValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "work_forms_values(app.author.today.db.databases.enums.entity.WorkFormDb).\n"
                                    + " Expected:\n" + _infoWorkFormsValues + "\n"
                                    + " Found:\n" + _existingWorkFormsValues);
                        }
                        // Same check for work_states_values.
                        final HashMap<String, TableInfo.Column> _columnsWorkStatesValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsWorkStatesValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWorkStatesValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWorkStatesValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWorkStatesValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkStatesValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesWorkStatesValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoWorkStatesValues = new TableInfo("work_states_values", _columnsWorkStatesValues, _foreignKeysWorkStatesValues, _indicesWorkStatesValues);
                        final TableInfo _existingWorkStatesValues = TableInfo.read(db, "work_states_values");
                        if (!_infoWorkStatesValues.equals(_existingWorkStatesValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "work_states_values(app.author.today.db.databases.enums.entity.WorkStateDb).\n"
                                    + " Expected:\n" + _infoWorkStatesValues + "\n"
                                    + " Found:\n" + _existingWorkStatesValues);
                        }
                        // Same check for work_formats_values, the last of the thirteen tables
                        // keyed by text.
                        final HashMap<String, TableInfo.Column> _columnsWorkFormatsValues = new HashMap<String, TableInfo.Column>(4);
                        _columnsWorkFormatsValues.put("value", new TableInfo.Column("value", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWorkFormatsValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWorkFormatsValues.put("mobileTitle", new TableInfo.Column("mobileTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsWorkFormatsValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysWorkFormatsValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesWorkFormatsValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoWorkFormatsValues = new TableInfo("work_formats_values", _columnsWorkFormatsValues, _foreignKeysWorkFormatsValues, _indicesWorkFormatsValues);
                        final TableInfo _existingWorkFormatsValues = TableInfo.read(db, "work_formats_values");
                        if (!_infoWorkFormatsValues.equals(_existingWorkFormatsValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "work_formats_values(app.author.today.db.databases.enums.entity.WorkFormatDb).\n"
                                    + " Expected:\n" + _infoWorkFormatsValues + "\n"
                                    + " Found:\n" + _existingWorkFormatsValues);
                        }
                        // marks_values has five columns, so the map is sized 5 and the expected
                        // shape differs from the blocks above.
                        final HashMap<String, TableInfo.Column> _columnsMarksValues = new HashMap<String, TableInfo.Column>(5);
                        // id is the INTEGER primary key at position 1. A table on disk keyed by
                        // another column, or with id as TEXT, fails the comparison.
                        _columnsMarksValues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMarksValues.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMarksValues.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsMarksValues.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        // unavailableMarks is expected as TEXT NOT NULL. A nullable column of the
                        // same name on disk would not match.
                        _columnsMarksValues.put("unavailableMarks", new TableInfo.Column("unavailableMarks", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysMarksValues = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesMarksValues = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoMarksValues = new TableInfo("marks_values", _columnsMarksValues, _foreignKeysMarksValues, _indicesMarksValues);
                        final TableInfo _existingMarksValues = TableInfo.read(db, "marks_values");
                        if (!_infoMarksValues.equals(_existingMarksValues)) {
                            return new RoomOpenHelper.ValidationResult(false, "marks_values(app.author.today.db.databases.enums.entity.MarkDb).\n"
                                    + " Expected:\n" + _infoMarksValues + "\n"
                                    + " Found:\n" + _existingMarksValues);
                        }
                        // Reached only when all fourteen tables matched. The null message is not
                        // used on success.
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "c0e2fa267b83f867ed6a6c1413553254", "a9519936158c20d4464f46f7334fff3f");
        // The helper is named after the configured database name and wired to the callback built
        // above. In the Android SQLite helper, a null name means an in-memory database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the Room configuration, so which SQLite implementation backs the
        // helper is decided by whoever built that configuration. Opening does not happen here; the
        // returned helper opens lazily on its first database request.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // The helper methods differ in name across implementations (getConverterList,
        // getEmptyList, getConverters, emptyList, getRequiredConverters). Each is called as it
        // stands, so renaming one on the implementation class would break this map.
        _typeConvertersMap.put(MarksDao.class, MarksDao_Impl.getConverterList());
        _typeConvertersMap.put(AccessDao.class, AccessDao_Impl.getEmptyList());
        _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getEmptyList());
        _typeConvertersMap.put(LengthDao.class, LengthDao_Impl.getConverterList());
        _typeConvertersMap.put(DurationDao.class, DurationDao_Impl.getEmptyList());
        _typeConvertersMap.put(PeriodDao.class, PeriodDao_Impl.getConverterList());
        _typeConvertersMap.put(PromoFragmentDao.class, PromoFragmentDao_Impl.getConverters());
        _typeConvertersMap.put(RatingPeriodDao.class, RatingPeriodDao_Impl.getConverters());
        _typeConvertersMap.put(SeriesStateDao.class, SeriesStateDao_Impl.emptyList());
        _typeConvertersMap.put(SeriesOrderDao.class, SeriesOrderDao_Impl.getConverters());
        _typeConvertersMap.put(SortOrderDao.class, SortOrderDao_Impl.emptyList());
        _typeConvertersMap.put(WorkFormDao.class, WorkFormDao_Impl.emptyList());
        _typeConvertersMap.put(WorkStateDao.class, WorkStateDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(WorkFormatDao.class, WorkFormatDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public MarksDao getMarksDao() {
        if (marksDao != null) {
            return marksDao;
        } else {
            // The lock is this database object. First-time creation of any two DAOs is serialized,
            // and any other code that synchronizes on the database competes for the same lock.
            synchronized(this) {
                // This second null check is what prevents a duplicate instance when another thread
                // finished construction while this one waited for the lock.
                if(marksDao == null) {
                    // The implementation receives this database, so every DAO shares the same open
                    // helper, transactions and invalidation tracker.
                    marksDao = new MarksDao_Impl(this);
                }
                // Returning inside the lock guarantees the caller gets the field's value as set
                // under the lock.
                return marksDao;
            }
        }
    }

    @Override
    public AccessDao getAccessDao() {
        if (accessDao != null) {
            return accessDao;
        } else {
            synchronized(this) {
                if(accessDao == null) {
                    accessDao = new AccessDao_Impl(this);
                }
                return accessDao;
            }
        }
    }

    @Override
    public DownloadDao getDownloadDao() {
        if (downloadDao != null) {
            return downloadDao;
        } else {
            synchronized(this) {
                if(downloadDao == null) {
                    downloadDao = new DownloadDao_Impl(this);
                }
                return downloadDao;
            }
        }
    }

    @Override
    public LengthDao getLengthDao() {
        if (lengthDao != null) {
            return lengthDao;
        } else {
            synchronized(this) {
                if(lengthDao == null) {
                    lengthDao = new LengthDao_Impl(this);
                }
                return lengthDao;
            }
        }
    }

    @Override
    public DurationDao getDurationDao() {
        if (durationDao != null) {
            return durationDao;
        } else {
            synchronized(this) {
                if(durationDao == null) {
                    durationDao = new DurationDao_Impl(this);
                }
                return durationDao;
            }
        }
    }

    @Override
    public PeriodDao getPeriodDao() {
        if (periodDao != null) {
            return periodDao;
        } else {
            synchronized(this) {
                if(periodDao == null) {
                    periodDao = new PeriodDao_Impl(this);
                }
                return periodDao;
            }
        }
    }

    @Override
    public PromoFragmentDao getPromoFragmentDao() {
        if (promoFragmentDao != null) {
            return promoFragmentDao;
        } else {
            synchronized(this) {
                if(promoFragmentDao == null) {
                    promoFragmentDao = new PromoFragmentDao_Impl(this);
                }
                return promoFragmentDao;
            }
        }
    }

    @Override
    public RatingPeriodDao getRatingPeriodDao() {
        if (ratingPeriodDao != null) {
            return ratingPeriodDao;
        } else {
            synchronized(this) {
                if(ratingPeriodDao == null) {
                    ratingPeriodDao = new RatingPeriodDao_Impl(this);
                }
                return ratingPeriodDao;
            }
        }
    }

    @Override
    public SeriesStateDao getSeriesStateDao() {
        if (seriesStateDao != null) {
            return seriesStateDao;
        } else {
            synchronized(this) {
                if(seriesStateDao == null) {
                    seriesStateDao = new SeriesStateDao_Impl(this);
                }
                return seriesStateDao;
            }
        }
    }

    @Override
    public SeriesOrderDao getSeriesOrderDao() {
        if (seriesOrderDao != null) {
            return seriesOrderDao;
        } else {
            synchronized(this) {
                if(seriesOrderDao == null) {
                    seriesOrderDao = new SeriesOrderDao_Impl(this);
                }
                return seriesOrderDao;
            }
        }
    }

    @Override
    public SortOrderDao getSortOrderDao() {
        if (sortOrderDao != null) {
            return sortOrderDao;
        } else {
            synchronized(this) {
                if(sortOrderDao == null) {
                    sortOrderDao = new SortOrderDao_Impl(this);
                }
                return sortOrderDao;
            }
        }
    }

    @Override
    public WorkFormDao getWorkFormDao() {
        if (workFormDao != null) {
            return workFormDao;
        } else {
            synchronized(this) {
                if(workFormDao == null) {
                    workFormDao = new WorkFormDao_Impl(this);
                }
                return workFormDao;
            }
        }
    }

    @Override
    public WorkStateDao getWorkStateDao() {
        if (workStateDao != null) {
            return workStateDao;
        } else {
            synchronized(this) {
                if(workStateDao == null) {
                    workStateDao = new WorkStateDao_Impl(this);
                }
                return workStateDao;
            }
        }
    }

    @Override
    public WorkFormatDao getWorkFormatDao() {
        if (workFormatDao != null) {
            return workFormatDao;
        } else {
            synchronized(this) {
                if(workFormatDao == null) {
                    workFormatDao = new WorkFormatDao_Impl(this);
                }
                return workFormatDao;
            }
        }
    }

  @Override
  public void clearAllTables() {
    // Room throws if this runs on the Android main thread, since the deletes, checkpoint and
    // vacuum are blocking disk work.
    super.assertNotMainThread();
    // A writable connection is needed both for the deletes and for the VACUUM that follows.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes run in one transaction. If any statement throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every table back, so the tables are never left half
      // cleared.
      super.beginTransaction();
      // The delete order does not matter because no table declares foreign keys. Adding foreign
      // keys later would make this order significant.
      _db.execSQL("DELETE FROM `accesses_values`");
      _db.execSQL("DELETE FROM `downloads_values`");
      _db.execSQL("DELETE FROM `lengths_values`");
      _db.execSQL("DELETE FROM `durations_values`");
      _db.execSQL("DELETE FROM `periods_values`");
      _db.execSQL("DELETE FROM `promo_fragments_values`");
      _db.execSQL("DELETE FROM `rating_periods_values`");
      _db.execSQL("DELETE FROM `series_states_values`");
      _db.execSQL("DELETE FROM `series_orders_values`");
      _db.execSQL("DELETE FROM `sort_orders_values`");
      _db.execSQL("DELETE FROM `work_forms_values`");
      _db.execSQL("DELETE FROM `work_states_values`");
      _db.execSQL("DELETE FROM `work_formats_values`");
      // marks_values is cleared like the others; room_master_table is deliberately not in this
      // list, so the stored identity hash survives.
      _db.execSQL("DELETE FROM `marks_values`");
      // Marking success here is what makes endTransaction commit instead of roll back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even after an exception; going through the database object lets Room
      // notify the invalidation tracker of the cleared tables.
      super.endTransaction();
      // A FULL checkpoint copies pending write-ahead log pages into the main file. The returned
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If the caller wrapped this call in an outer
      // transaction, the connection is still in one here, so the vacuum is skipped instead of
      // throwing.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so the space freed by the deletes is returned to the
        // filesystem.
        _db.execSQL("VACUUM");
      }
    }
  }
}
