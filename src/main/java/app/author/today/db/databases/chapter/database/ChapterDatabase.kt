/*
 * Declares the Room database at schema version 3, holding the ChapterDb and ChapterInfoDb tables,
 * with DateConverter applied to every entity and DAO in it.
 */
package app.author.today.db.databases.chapter.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.convertors.DateConverter
import app.author.today.db.databases.chapter.entity.ChapterDb
import app.author.today.db.shared_db_entities.ChapterInfoDb

@Database(
    entities = [
        ChapterDb::class,
        ChapterInfoDb::class,
    ],
    exportSchema = true,
    version = 3,
)
@TypeConverters(DateConverter::class)
abstract class ChapterDatabase : RoomDatabase() {
    abstract fun getChapterDao(): ChapterDao
}
