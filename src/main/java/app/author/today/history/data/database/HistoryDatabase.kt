/*
 * Declares the Room database for history, with one table built from HistoryItemDb at schema
 * version 2, registers DateConverter for column type conversion, and exposes HistoryItemDao for
 * queries.
 */
package app.author.today.history.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.author.today.db.convertors.DateConverter
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.feature_history_api.data.model.HistoryItemDb

@Database(
    entities = [
        HistoryItemDb::class
    ],
    version = 2
)
@TypeConverters(
    value = [
        DateConverter::class
    ]
)
abstract class HistoryDatabase : RoomDatabase() {

    abstract fun historyItemDao(): HistoryItemDao
}
