package app.author.today.history.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.feature_history_api.data.database.HistoryItemDao

@Database(
    entities = [
        HistoryItemEntity::class
    ],
    version = 2
)
/**
 * Lets Room store bookmark destination values, which it cannot persist by itself.
 */
@TypeConverters(
    value = [
        BookmarkDestinationConverter::class
    ]
)
abstract class HistoryDatabase : RoomDatabase() {

    abstract fun historyItemDao(): HistoryItemDao
}
