package app.author.today.db.databases.word_details.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import app.author.today.db.databases.word_details.entity.ContestDb
import app.author.today.db.databases.word_details.entity.WorkWithContestDb
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ContestsDao {
    /**
     * Old links go first, so an empty list leaves the work with no contests. The contest rows
     * themselves are never deleted here.
     */
    suspend fun updateCache(userId: Int, workId: Int, contests: List<ContestDb>) {
        deleteContests(userId, workId)
        if (contests.isEmpty()) return
        insertContests(contests)
        // One link row per contest, keyed by user, contest id and work.
        val mappings = contests.map { contestDb ->
            WorkWithContestDb(userId, contestDb.contest_id, workId)
        }
        insertWorkWithContests(mappings)
    }


    @Query(
        "DELETE FROM work_with_contests " +
                "WHERE user_id = :userId AND work_id = :workId"
    )
    protected abstract suspend fun deleteContests(userId: Int, workId: Int)

    @Insert
    protected abstract suspend fun insertContests(contestsDb: List<ContestDb>)

    @Insert
    protected abstract suspend fun insertWorkWithContests(workWithContestsDb: List<WorkWithContestDb>)

    @Transaction
    @Query(
        "SELECT c.* FROM work_with_contests wwc " +
                "LEFT JOIN contests c ON wwc.contest_id = c.contest_id " +
                "WHERE wwc.user_id = :userId AND wwc.work_id = :workId"
    )
    /**
     * Re-emits when the joined tables change; LEFT JOIN keeps a link row even without a matching
     * contest.
     */
    abstract fun observeContests(userId: Int, workId: Int): Flow<List<ContestDb>>
}
