/*
 * Caches, per user and work, the contests linked to a work. Contest rows live in contests, and
 * works_with_contests maps them to the work. updateCache rewrites those mappings, while
 * observeContests streams the joined contest rows back.
 */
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
    @Transaction
    open suspend fun updateCache(userId: Int, workId: Int, contests: List<ContestDb>) {
        // Only mapping rows are removed here and stored contest rows stay. Because of
        // @Transaction, an exception in a later insert rolls this delete back too.
        deleteContests(userId, workId)
        // An empty list leaves the work with no mappings, so observeContests then emits an empty
        // list.
        if (contests.isEmpty()) return
        insertContests(contests)
        val mappings = contests.map { contestDb ->
            WorkWithContestDb(userId, contestDb.id, workId)
        }
        insertWorkWithContests(mappings)
    }


    @Query(
        "DELETE FROM works_with_contests " +
                "WHERE userId = :userId AND workId = :workId"
    )
    protected abstract suspend fun deleteContests(userId: Int, workId: Int)

    @Insert
    protected abstract suspend fun insertContests(contestsDb: List<ContestDb>)

    @Insert
    protected abstract suspend fun insertWorkWithContests(workWithContestsDb: List<WorkWithContestDb>)

    @Transaction
    @Query(
        "SELECT contests.* FROM contests INNER JOIN works_with_contests " +
                "ON works_with_contests.userId = :userId AND works_with_contests.workId = :workId " +
                "AND works_with_contests.userId = contests.userId AND works_with_contests.contestId = contests.id"
    )
    abstract fun observeContests(userId: Int, workId: Int): Flow<List<ContestDb>>
}
