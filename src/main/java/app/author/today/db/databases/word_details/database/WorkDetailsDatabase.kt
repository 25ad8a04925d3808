/*
 * Declares the Room database that stores work details, recommendations, series, series items and
 * contests, and exposes one DAO for each group of tables. Room generates the concrete subclass, so
 * callers get the DAOs from the built database instance and never create this class directly.
 * Every listed entity keys its rows by userId, so one database holds the data of several users
 * side by side.
 */
package app.author.today.db.databases.word_details.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.databases.word_details.dao.ContestsDao
import app.author.today.db.databases.word_details.dao.SeriesDao
import app.author.today.db.databases.word_details.dao.WorkDetailsDao
import app.author.today.db.databases.word_details.dao.WorkRecommendationsDao
import app.author.today.db.databases.word_details.entity.ContestDb
import app.author.today.db.databases.word_details.entity.SeriesDb
import app.author.today.db.databases.word_details.entity.SeriesItemPreviewDataDb
import app.author.today.db.databases.word_details.entity.WorkDetailsDb
import app.author.today.db.databases.word_details.entity.WorkRecommendationDb

/**
 * Room schema version 11; changing any listed entity's columns requires bumping this and supplying
 * a migration, or opening an existing database fails.
 */
@Database(
    entities = [
        WorkDetailsDb::class,
        WorkRecommendationDb::class,
        SeriesDb::class,
        SeriesItemPreviewDataDb::class,
        ContestDb::class
    ],
    version = 11
)
@TypeConverters
abstract class WorkDetailsDatabase : RoomDatabase() {
    /**
     * Room implements each abstract DAO getter in its generated subclass, so a new DAO only needs
     * another getter here.
     */
    abstract fun workDetailsDao(): WorkDetailsDao
    abstract fun workRecommendationsDao(): WorkRecommendationsDao
    abstract fun seriesDao(): SeriesDao
    abstract fun contestsDao(): ContestsDao
}
