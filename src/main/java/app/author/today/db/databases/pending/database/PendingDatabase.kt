/*
 * Room database holding only the pending table at schema version 1. DateConverter is its only
 * registered converter, so it must be the one that stores PendingDb.time, which is an Instant.
 */
package app.author.today.db.databases.pending.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.convertors.DateConverter
import app.author.today.db.databases.pending.dao.PendingDao
import app.author.today.db.databases.pending.entity.PendingDb

@Database(entities = [PendingDb::class], version = 1)
@TypeConverters(value = [DateConverter::class])
abstract class PendingDatabase : RoomDatabase() {
    abstract fun pendingDao(): PendingDao
}
