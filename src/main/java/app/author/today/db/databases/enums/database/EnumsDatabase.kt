/*
 * Defines a Room database of fourteen small lookup tables, one per entity class listed below.
 * Thirteen of them share one row shape: a string key, two title strings and an integer order. The
 * marks table is keyed by an integer id and also carries a list column. Room generates the
 * concrete subclass and every DAO implementation, so callers reach each table only through its
 * abstract getter. All DAOs work against this one database instance.
 */
package app.author.today.db.databases.enums.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.convertors.IntListConverter
import app.author.today.db.databases.enums.dao.AccessDao
import app.author.today.db.databases.enums.dao.DownloadDao
import app.author.today.db.databases.enums.dao.DurationDao
import app.author.today.db.databases.enums.dao.LengthDao
import app.author.today.db.databases.enums.dao.MarksDao
import app.author.today.db.databases.enums.dao.PeriodDao
import app.author.today.db.databases.enums.dao.PromoFragmentDao
import app.author.today.db.databases.enums.dao.RatingPeriodDao
import app.author.today.db.databases.enums.dao.SeriesOrderDao
import app.author.today.db.databases.enums.dao.SeriesStateDao
import app.author.today.db.databases.enums.dao.SortOrderDao
import app.author.today.db.databases.enums.dao.WorkFormDao
import app.author.today.db.databases.enums.dao.WorkFormatDao
import app.author.today.db.databases.enums.dao.WorkStateDao
import app.author.today.db.databases.enums.entity.AccessDb
import app.author.today.db.databases.enums.entity.DownloadDb
import app.author.today.db.databases.enums.entity.DurationDb
import app.author.today.db.databases.enums.entity.LengthDb
import app.author.today.db.databases.enums.entity.MarkDb
import app.author.today.db.databases.enums.entity.PeriodDb
import app.author.today.db.databases.enums.entity.PromoFragmentDb
import app.author.today.db.databases.enums.entity.RatingPeriodDb
import app.author.today.db.databases.enums.entity.SeriesOrderDb
import app.author.today.db.databases.enums.entity.SeriesStateDb
import app.author.today.db.databases.enums.entity.SortOrderDb
import app.author.today.db.databases.enums.entity.WorkFormDb
import app.author.today.db.databases.enums.entity.WorkFormatDb
import app.author.today.db.databases.enums.entity.WorkStateDb

/**
 * Room compares the schema built from these entities with the schema recorded under this version
 * number. Changing any entity's columns, table name or key without raising the version makes Room
 * refuse to open the existing database file.
 */
@Database(
    entities = [
        AccessDb::class,
        DownloadDb::class,
        DurationDb::class,
        LengthDb::class,
        MarkDb::class,
        PeriodDb::class,
        PromoFragmentDb::class,
        RatingPeriodDb::class,
        SeriesOrderDb::class,
        SeriesStateDb::class,
        SortOrderDb::class,
        WorkFormDb::class,
        WorkFormatDb::class,
        WorkStateDb::class,
    ],
    version = 4
)
/**
 * A converter registered at database level applies to every entity and DAO here. It is the only
 * converter listed, so the list column in the marks table depends on it being registered.
 */
@TypeConverters(
    value = [
        IntListConverter::class
    ]
)
/**
 * The class stays abstract because Room's annotation processor writes the subclass and the getter
 * bodies. To add a table, list its entity above, add a getter here and raise the version.
 */
abstract class EnumsDatabase : RoomDatabase() {
    abstract fun getAccessDao(): AccessDao
    abstract fun getDownloadDao(): DownloadDao
    abstract fun getDurationDao(): DurationDao
    abstract fun getLengthDao(): LengthDao
    abstract fun getMarksDao(): MarksDao
    abstract fun getPeriodDao(): PeriodDao
    abstract fun getPromoFragmentDao(): PromoFragmentDao
    abstract fun getRatingPeriodDao(): RatingPeriodDao
    abstract fun getSeriesOrderDao(): SeriesOrderDao
    abstract fun getSeriesStateDao(): SeriesStateDao
    abstract fun getSortOrderDao(): SortOrderDao
    abstract fun getWorkFormDao(): WorkFormDao
    abstract fun getWorkFormatDao(): WorkFormatDao
    abstract fun getWorkStateDao(): WorkStateDao
}
