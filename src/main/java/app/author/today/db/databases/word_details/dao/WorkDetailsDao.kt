/*
 * Reads and writes cached work details per user. The public bulk lookups split the id list into
 * batches, run the protected IN queries for each batch and join the results.
 */
package app.author.today.db.databases.word_details.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.author.today.db.databases.word_details.entity.WorkDetailsDb
import kotlinx.coroutines.flow.Flow

@Dao
abstract class WorkDetailsDao {
    /**
     * Batches of 512 keep each IN list under SQLite's bound-parameter limit. For example, 1300 ids
     * run three separate queries of 512, 512 and 276 ids. Results are concatenated without ORDER
     * BY, so their order is not guaranteed, and an empty list runs no query and returns an empty
     * list.
     */
    suspend fun getWorkDetails(workIds: List<Int>, userId: Int): List<WorkDetailsDb> {
        return workIds
            .chunked(512)
            .map { idBatch ->
                queryWorkDetails(idBatch, userId)
            }.flatten()
    }

    /**
     * Uses the same batching as getWorkDetails but returns only the ids that already have a cached
     * row.
     */
    suspend fun getWorkDetailsIds(workIds: List<Int>, userId: Int): List<Int> {
        return workIds
            .chunked(512)
            .map { idBatch ->
                queryWorkDetailsIds(idBatch, userId)
            }.flatten()
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertWorkDetails(workDetails: WorkDetailsDb)

    @Query("SELECT * FROM work_details WHERE userId = :userId AND workId = :workId")
    abstract suspend fun getWorkDetail(workId: Int, userId: Int): WorkDetailsDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertWorkDetailsList(workDetails: List<WorkDetailsDb>)

    @Query("SELECT * FROM work_details WHERE userId = :userId AND workId IN (:workIds)")
    protected abstract suspend fun queryWorkDetails(
        workIds: List<Int>,
        userId: Int
    ): List<WorkDetailsDb>

    @Query("SELECT workId FROM work_details WHERE userId = :userId AND workId IN (:workIds)")
    protected abstract suspend fun queryWorkDetailsIds(
        workIds: List<Int>,
        userId: Int
    ): List<Int>

    @Query(
        "SELECT * FROM work_details " +
                "WHERE userId = :userId AND workId = :workId"
    )
    abstract fun observeWorkDetails(
        workId: Int,
        userId: Int
    ): Flow<WorkDetailsDb?>
}
