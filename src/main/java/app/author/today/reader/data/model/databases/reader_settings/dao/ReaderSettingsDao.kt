/*
 * Room access to a single user's reader settings row, either observed as a Flow or read once, plus
 * an insert for new rows.
 */
package app.author.today.reader.data.model.databases.reader_settings.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ReaderSettingsDao {


    /**
     * Emits null while the user has no row, and emits again whenever the readerSettings table
     * changes.
     */
    @Query("SELECT * FROM readerSettings WHERE userId = :userId")
    fun getReaderSettingsFlow(userId: Int): Flow<ReaderSettingsEntity?>

    @Query("SELECT * FROM readerSettings WHERE userId = :userId")
    suspend fun getReaderSettings(userId: Int): ReaderSettingsEntity?

    @Insert
    suspend fun insert(readerSettingsEntity: ReaderSettingsEntity)

}
