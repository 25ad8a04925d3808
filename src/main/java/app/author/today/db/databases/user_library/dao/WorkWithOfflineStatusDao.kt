/*
 * Room DAO keeping each work's offline status per user in works_with_offline_status; writes
 * replace conflicting rows, reads filter by userId, and the delete targets one work.
 */
package app.author.today.db.databases.user_library.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.author.today.db.databases.user_library.entity.WorkWithOfflineStatusDb

@Dao
interface WorkWithOfflineStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(worksWithOfflineStatus: List<WorkWithOfflineStatusDb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(workWithOfflineStatus: WorkWithOfflineStatusDb)

    /**
     * Returns null when no status is stored for this work and user.
     */
    @Query("SELECT * FROM works_with_offline_status WHERE workId = :workId AND userId = :userId")
    suspend fun getOfflineStatus(workId: Int, userId: Int): WorkWithOfflineStatusDb?

    @Query("SELECT * FROM works_with_offline_status WHERE userId = :userId")
    suspend fun getAllOfflineStatuses(userId: Int): List<WorkWithOfflineStatusDb>

    /**
     * Deleting a pair that has no row changes nothing and raises no error.
     */
    @Query("DELETE FROM works_with_offline_status WHERE workId = :workId AND userId = :userId")
    suspend fun deleteByWorkAndUser(workId: Int, userId: Int)
}
