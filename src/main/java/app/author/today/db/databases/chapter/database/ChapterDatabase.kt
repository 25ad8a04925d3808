package app.author.today.db.databases.chapter.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.chapter.entity.ChapterDb

/**
 * Version 3 pairs with migration2To3; raising it needs a new Migration, and exportSchema writes a
 * schema file for each version.
 */
@Database(
    entities = [
        ChapterDb::class,
    ],
    exportSchema = true,
    version = 3,
)
@TypeConverters
abstract class ChapterDatabase : RoomDatabase() {
    abstract fun getChapterDao(): ChapterDao
}
