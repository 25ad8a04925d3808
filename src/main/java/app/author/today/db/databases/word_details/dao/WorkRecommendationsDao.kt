/*
 * Keeps an ordered recommendation list per user and key work. replaceItems swaps the whole list in
 * one transaction, and loadItems reads it back sorted by order.
 */
package app.author.today.db.databases.word_details.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.author.today.db.databases.word_details.entity.WorkRecommendationDb

@Dao
abstract class WorkRecommendationsDao {
    @Transaction
    open suspend fun replaceItems(userId: Int, keyWorkId: Int, items: List<WorkRecommendationDb>) {
        // Clearing first removes stale entries that the new list lacks. If the insert throws, the
        // transaction restores them.
        deleteItems(userId, keyWorkId)
        insertItems(items)
    }

    /**
     * The order column is quoted with backticks because ORDER is an SQL keyword.
     */
    @Query(
        "SELECT * FROM work_recommendations " +
            "WHERE userId = :userId AND keyWorkId = :keyWorkId ORDER BY `order` ASC"
    )
    abstract suspend fun loadItems(userId: Int, keyWorkId: Int): List<WorkRecommendationDb>

    @Query(
        "DELETE FROM work_recommendations " +
                "WHERE userId = :userId AND keyWorkId = :keyWorkId"
    )
    abstract suspend fun deleteItems(userId: Int, keyWorkId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertItems(items: List<WorkRecommendationDb>)
}
