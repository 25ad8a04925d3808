/*
 * Room database for the profile table at schema version 11, with six type converter classes
 * registered.
 */
package app.author.today.db.databases.profile.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.convertors.DateConverter
import app.author.today.db.convertors.IntListConverter
import app.author.today.db.convertors.StringListConverter
import app.author.today.db.databases.profile.dao.ProfileDao
import app.author.today.db.databases.profile.entity.enums.UserSexEnumConverter
import app.author.today.db.databases.profile.entity.enums.WebPushFrequencyEnumConverter
import app.author.today.db.databases.profile.entity.enums.WorkPreferencesPresetEnumConverter
import app.author.today.db.databases.profile.entity.ProfileDb

/**
 * Room compares this version with the one stored in an existing file. Any change to ProfileDb's
 * columns must raise it, and opening an older file then needs a migration or a destructive
 * fallback set on the builder.
 */
@Database(entities = [ProfileDb::class], version = 11)
@TypeConverters(
    value = [DateConverter::class, UserSexEnumConverter::class, StringListConverter::class,
        WorkPreferencesPresetEnumConverter::class, IntListConverter::class, WebPushFrequencyEnumConverter::class]
)
abstract class ProfileDatabase : RoomDatabase() {
    abstract fun profileDao(): ProfileDao
}
