/*
 * Room DAO over sync_queue, where pending works are queued per user, looked up one at a time or
 * all together, and removed singly, by work or for a whole user.
 */
package app.author.today.db.databases.user_library.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import app.author.today.db.databases.user_library.entity.WorkToSyncDb

@Dao
interface WorkToSyncDao {

    /**
     * REPLACE strategy: a work already queued for the user is overwritten, so a deletion can
     * re-queue a work an interrupted sync left pending.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWorksToSync(worksToSync: List<WorkToSyncDb>)

    /**
     * Returns null when the work is not queued for this user.
     */
    @Query("SELECT * FROM sync_queue WHERE workId = :workId AND userId = :userId")
    suspend fun getWorkToSync(workId: Int, userId: Int): WorkToSyncDb?

    @Delete
    suspend fun deleteWorkToSync(workToSync: WorkToSyncDb)

    /**
     * Removes the queued row by its work and user columns without needing the stored entity,
     * unlike deleteWorkToSync; a missing row is a no-op.
     */
    @Query("DELETE FROM sync_queue WHERE workId = :workId AND userId = :userId")
    suspend fun deleteWorkToSyncByWork(workId: Int, userId: Int)

    @Query("DELETE FROM sync_queue WHERE userId = :userId")
    suspend fun deleteWorksToSync(userId: Int)

    @Query("SELECT * FROM sync_queue WHERE userId = :userId")
    suspend fun getWorksToSync(userId: Int): List<WorkToSyncDb>

    @Query("DELETE FROM sync_queue WHERE userId = :userId")
    suspend fun clearWorksToSync(userId: Int)

}
