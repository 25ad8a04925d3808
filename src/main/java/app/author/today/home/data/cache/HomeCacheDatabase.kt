/*
 * Room database holding the home cache tables for work tiles, notifications and cache keys, all
 * reached through a single DAO.
 */
package app.author.today.home.data.cache

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.convertors.DateConverter
import app.author.today.db.databases.user_library.entity.enums.WorkFormatConverter
import app.author.today.home.data.cache.entity.enums.NotificationTypesConverter
import app.author.today.home.data.cache.entity.CacheKey
import app.author.today.home.data.cache.entity.NotificationItemDb
import app.author.today.home.data.cache.entity.WorkTileItemDb

/**
 * Version 1 with no auto migrations, so changing any entity schema needs a version bump plus a
 * migration or a destructive fallback.
 */
@Database(
    entities = [
        WorkTileItemDb::class, NotificationItemDb::class,
        CacheKey::class
    ],
    version = 1, autoMigrations = []
)
@TypeConverters(DateConverter::class, WorkFormatConverter::class, NotificationTypesConverter::class)
abstract class HomeCacheDatabase : RoomDatabase() {
    abstract fun homeCacheDao(): HomeCacheDao

}
