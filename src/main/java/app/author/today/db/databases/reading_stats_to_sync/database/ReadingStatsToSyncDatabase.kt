/*
 * Room database at schema version 4 holding only the reading_stats_to_sync table and exposing its
 * DAO; changing MobileEncodedDataDb columns means raising this version.
 */
package app.author.today.db.databases.reading_stats_to_sync.database

import androidx.room.Database
import androidx.room.RoomDatabase

import app.author.today.db.databases.reading_stats_to_sync.dao.ReadingStatsToSyncDao
import app.author.today.db.databases.reading_stats_to_sync.entity.MobileEncodedDataDb

@Database(
    entities = [
        MobileEncodedDataDb::class
    ],
    version = 4
)
abstract class ReadingStatsToSyncDatabase : RoomDatabase() {
    abstract fun readingStatsToSyncDao(): ReadingStatsToSyncDao
}
