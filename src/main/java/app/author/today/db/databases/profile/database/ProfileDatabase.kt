package app.author.today.db.databases.profile.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.databases.profile.dao.ProfileDao
import app.author.today.db.databases.profile.entity.ProfileDb

/**
 * The schema is at version 1. Changing ProfileDb requires bumping this number and supplying a
 * migration.
 */
@Database(entities = [ProfileDb::class], version = 1)
@TypeConverters(value = [Converters::class])
abstract class ProfileDatabase : RoomDatabase() {
    /**
     * Room generates the implementation.
     */
    abstract fun profileDao(): ProfileDao
}
