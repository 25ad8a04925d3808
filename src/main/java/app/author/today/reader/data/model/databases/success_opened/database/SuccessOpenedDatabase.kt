/*
 * Room database holding only the SuccessOpenedEntity table and exposing its DAO. Room generates
 * the concrete subclass.
 */
package app.author.today.reader.data.model.databases.success_opened.database

import androidx.room.Database
import androidx.room.RoomDatabase
import app.author.today.reader.data.model.databases.success_opened.dao.SuccessOpenedDao
import app.author.today.reader.data.model.databases.success_opened.entity.SuccessOpenedEntity

@Database(
    entities = [
        SuccessOpenedEntity::class
    ],
    version = 2
)
abstract class SuccessOpenedDatabase: RoomDatabase() {
    abstract fun successOpenedDao(): SuccessOpenedDao
}
