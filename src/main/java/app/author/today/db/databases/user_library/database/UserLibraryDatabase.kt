/*
 * Declares the Room database for the user library. It lists seven entity tables and registers five
 * enum converters, each of which stores an enum field as its Int value. It exposes one DAO per
 * area through abstract getters that Room implements.
 */
package app.author.today.db.databases.user_library.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao
import app.author.today.db.databases.user_library.dao.HideAuthorsOfflineDao
import app.author.today.db.databases.user_library.dao.HideSeriesOfflineDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkReadTimeDao
import app.author.today.db.databases.user_library.dao.WorkToSyncDao
import app.author.today.db.databases.user_library.dao.WorkWithOfflineStatusDao
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.WorkToSyncDb
import app.author.today.db.databases.user_library.entity.WorkWithOfflineStatusDb
import app.author.today.db.databases.user_library.entity.AudiobookWithDownloadSettingsDb
import app.author.today.db.databases.user_library.entity.WorkReadTimeDb
import app.author.today.db.databases.user_library.entity.HiddenAuthorsOfflineDb
import app.author.today.db.databases.user_library.entity.HiddenSeriesOfflineDb
import app.author.today.db.databases.user_library.entity.enums.EntityStateConverter
import app.author.today.db.databases.user_library.entity.enums.PrivacyWorkDisplayConverter
import app.author.today.db.databases.user_library.entity.enums.WorkFormatConverter
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateConverter
import app.author.today.db.databases.user_library.entity.enums.WorkStatusConverter

/**
 * Every class listed here becomes a table. Adding, removing or changing one alters the schema, and
 * Room then requires a higher version plus a migration or a destructive fallback before an
 * existing install can open.
 */
@Database(
    entities = [
        WorkMetaInfoDb::class,
        WorkToSyncDb::class,
        WorkWithOfflineStatusDb::class,
        AudiobookWithDownloadSettingsDb::class,
        WorkReadTimeDb::class,
        HiddenAuthorsOfflineDb::class,
        HiddenSeriesOfflineDb::class,
    ],
    version = 22
)
/**
 * Converters registered at database level apply to every entity and DAO here. Each one maps an
 * enum to its Int value, and when reading an unknown stored number it returns a fixed fallback
 * entry instead of throwing.
 */
@TypeConverters(
    EntityStateConverter::class,
    PrivacyWorkDisplayConverter::class,
    WorkFormatConverter::class,
    WorkInLibraryStateConverter::class,
    WorkStatusConverter::class,
)
/**
 * Room generates the subclass. Each abstract getter returns the DAO for its tables, and calls
 * through different DAOs run against this same database.
 */
abstract class UserLibraryDatabase : RoomDatabase() {
    abstract fun getUserLibraryDao(): UserLibraryDao
    abstract fun getWorkToSyncDao(): WorkToSyncDao
    abstract fun getWorkWithOfflineStatusDao(): WorkWithOfflineStatusDao
    abstract fun getWorkReadTimeDao(): WorkReadTimeDao
    abstract fun getAudioBooksWithDownloadSettingsDao(): AudioBooksWithDownloadSettingsDao
    abstract fun getHideAuthorsOfflineDao(): HideAuthorsOfflineDao
    abstract fun getHideSeriesOfflineDao(): HideSeriesOfflineDao
}
