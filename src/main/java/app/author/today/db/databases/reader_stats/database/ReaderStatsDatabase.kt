package app.author.today.db.databases.reader_stats.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.convertors.DateConverter
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateConverter

import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.reader_stats.entity.ReaderStatsDb
import app.author.today.db.shared_db_entities.ChapterInfoDb

@Database(
    entities = [
        ReaderStatsDb::class,
        ChapterInfoDb::class
    ],
    version = 6
)
/**
 * Converter is registered so Room can store the non-primitive columns of ReaderStatsDb, such as
 * Instant and the library state enum.
 */
@TypeConverters(
    DateConverter::class,
    WorkInLibraryStateConverter::class,
)
/**
 * Version 6, the version its files are stored at; changing ReaderStatsDb columns needs a version
 * bump and a migration.
 */
abstract class ReaderStatsDatabase : RoomDatabase() {
    abstract fun readerStatsDao(): ReaderStatsDao
}
