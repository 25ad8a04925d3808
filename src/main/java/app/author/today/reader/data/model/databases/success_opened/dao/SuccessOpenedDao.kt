/*
 * Room access to the last chapter opened without error for each user and work. The insert
 * overwrites any earlier row, and the lookup reads a single pair.
 */
package app.author.today.reader.data.model.databases.success_opened.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.reader.data.model.databases.success_opened.entity.SuccessOpenedEntity

@Dao
interface SuccessOpenedDao {
    /**
     * REPLACE makes a repeat insert for the same userId and workId overwrite the stored chapterId
     * instead of failing on the key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: SuccessOpenedEntity)

    /**
     * Returns null when no row matches the user and work pair.
     */
    @Query("SELECT * FROM SuccessOpenedEntity WHERE userId = :userId AND workId = :workId")
    suspend fun getSuccessOpenedChapterId(userId: Int, workId: Int): SuccessOpenedEntity?
}
