package app.author.today.db.databases.word_details.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class WorkRecommendationsDao {
    /**
     * All rows for the user and source work are removed before inserting, so the stored set
     * matches the new list.
     */
    suspend fun replaceItems(userId: Int, keyWorkId: Int, items: List<Int>) {
        deleteItems(userId, keyWorkId)
        insertItems(items)
    }

    @Query(
        "SELECT * FROM work_recommendations " +
            "WHERE user_id = :userId AND source_work_id = :keyWorkId"
    )
    abstract suspend fun loadItems(userId: Int, keyWorkId: Int)

    @Query(
        "DELETE FROM work_recommendations " +
                "WHERE user_id = :userId AND source_work_id = :keyWorkId"
    )
    abstract suspend fun deleteItems(userId: Int, keyWorkId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertItems(items: List<Int>)
}
