/*
 * Room access to per-user reading history: reads return the newest rows by lastReadingDate up to a
 * count, inserts replace the row for the same user and work, and cropToSize trims a user's
 * history.
 */
package app.author.today.feature_history_api.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.author.today.feature_history_api.data.model.HistoryItemDb
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryItemDao {

    /**
     * The Flow re-emits whenever Room sees the table change; rows with a null lastReadingDate sort
     * last under DESC.
     */
    @Transaction
    @Query("SELECT * FROM HistoryItemDb WHERE userId = :userId ORDER BY lastReadingDate DESC LIMIT :count")
    fun getHistoryFlow(userId: Int, count: Int): Flow<List<HistoryItemDb>>

    @Transaction
    @Query("SELECT * FROM HistoryItemDb WHERE userId = :userId ORDER BY lastReadingDate DESC LIMIT :count")
    suspend fun getHistory(userId: Int, count: Int = 10): List<HistoryItemDb>

    @Query("SELECT workId FROM HistoryItemDb WHERE userId = :userId ORDER BY lastReadingDate DESC LIMIT :count")
    suspend fun getHistoryIds(userId: Int, count: Int = 10): List<Int>

    @Transaction
    @Query("SELECT workId FROM work_history WHERE userId = :userId ORDER BY lastReadingDate DESC LIMIT -1 OFFSET :count - 1")
    suspend fun willCrop(userId: Int, count: Int = 10): List<Int>


    /**
     * With the (userId, workId) primary key, saving the same work again replaces its row,
     * refreshing lastReadingDate instead of adding a duplicate.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHistoryItem(historyItemMetaInfo: HistoryItemDb)

    /**
     * Removes the oldest rows beyond size: 13 rows with size 10 give LIMIT 3, deleting the three
     * earliest lastReadingDate rows; at or below size the LIMIT is 0.
     */
    @Transaction
    @Query(
        """DELETE FROM historyItemDb 
                WHERE userId = :userId AND 
                historyItemDb.workId IN (SELECT workId FROM historyItemDb WHERE userId = :userId)
                ORDER BY lastReadingDate 
                LIMIT CASE WHEN (SELECT COUNT(*) FROM historyItemDb WHERE userId = :userId) > :size 
                    THEN (SELECT COUNT(*) FROM historyItemDb WHERE userId = :userId) - :size 
                    ELSE 0 
                END"""
    )
    suspend fun cropToSize(userId: Int, size: Int = 10)

    @Query("DELETE FROM HistoryItemDb WHERE userId = :userId AND workId = :workId")
    suspend fun deleteByWorkId(userId: Int, workId: Int)

    companion object
}
