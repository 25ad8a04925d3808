/*
 * Stores and reads a user's library rows in the Room table user_library, with every query scoped
 * to a userId. Abstract annotated methods hold the SQL. The open @Transaction wrappers split long
 * id lists into chunks, run a protected query per chunk and concatenate the results. Writes go
 * through insert and insertAll, which read the stored row first and keep its reading position when
 * that position is later. clearAndUpdate wipes one user's rows and refills them inside a single
 * transaction.
 */
package app.author.today.db.databases.user_library.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant

@Dao
abstract class UserLibraryDao {
    /**
     * The last read work of the user, re-emitted whenever the library changes.
     */
    @Query("SELECT * FROM user_library WHERE userId = :userId AND lastReadTime != -1 ORDER BY lastReadTime DESC LIMIT 1")
    abstract fun observeLastReadWork(userId: Int): Flow<WorkMetaInfoDb?>

    /**
     * Only rows flagged as purchased are returned, unlike getUserWorkIds, which returns every row
     * of the user.
     */
    @Query("SELECT * FROM user_library WHERE userId = :userId AND isPurchased = 1")
    abstract suspend fun getUserWorks(userId: Int): List<WorkMetaInfoDb>

    @Query("DELETE FROM user_library WHERE workId = :workId AND userId = :userId")
    abstract suspend fun deleteWork(workId: Int, userId: Int)

    @Query("SELECT * FROM user_library WHERE workId = :workId AND userId = :userId LIMIT 1")
    abstract fun observeWork(workId: Int, userId: Int): Flow<WorkMetaInfoDb?>

    /**
     * Despite the name, this returns whole rows for all of the user's works rather than ids.
     */
    @Query("SELECT * FROM user_library WHERE userId = :userId")
    abstract suspend fun getUserWorkIds(userId: Int): List<WorkMetaInfoDb>

    @Query("SELECT * FROM user_library WHERE userId = :userId AND workId IN (:workIds)")
    protected abstract suspend fun queryWorksWithId(userId: Int, workIds: List<Int>): List<WorkMetaInfoDb>

    // Queried in chunks of 512 ids to stay below SQLite's bind variable limit
    @Transaction
    open suspend fun getWorksWithId(userId: Int, workIds: List<Int>) =
        workIds.chunked(512).map { queryWorksWithId(userId, it) }.flatten()

    @Query("SELECT workId FROM user_library WHERE userId = :userId AND seriesId IN (:seriesIds)")
    protected abstract suspend fun querySeriesWorkIds(userId: Int, seriesIds: List<Int>): List<Int>

    /**
     * Each row has a single seriesId, so chunks of distinct series ids select disjoint rows, and
     * the flattened list holds no repeats from chunking.
     */
    @Transaction
    open suspend fun getWorkIdsBySeries(userId: Int, seriesIds: List<Int>) =
        seriesIds.chunked(512).map { querySeriesWorkIds(userId, it) }.flatten()

    @Query("SELECT workId FROM user_library WHERE userId = :userId AND workId IN (:workIds) AND isPurchased = 1")
    protected abstract suspend fun queryPurchasedWorks(userId: Int, workIds: List<Int>): List<Int>

    /**
     * The ids among [workIds] that the user bought.
     */
    @Transaction
    open suspend fun getPurchasedWorks(userId: Int, workIds: List<Int>) =
        workIds.chunked(512).map { queryPurchasedWorks(userId, it) }.flatten()

    /**
     * Keeps a newer stored reading position: when the stored row was read later than [work], its
     * last read time, chapter and progress win.
     */
    @Transaction
    open suspend fun insert(work: WorkMetaInfoDb) {
        // The stored row is fetched inside the same transaction as the write, so no other write
        // can land between the comparison and the replace.
        val db = getWorkInfo(work.workId, work.userId)
        // If the stored time is 10:00 and the incoming one is 09:00, or the incoming one is null,
        // the stored time, chapter and progress are kept. If the times are equal or the incoming
        // one is later, the incoming work is written as is.
        if (db?.lastReadTime != null && (work.lastReadTime == null || db.lastReadTime > work.lastReadTime)) {
            updateWork(
                work.copy(
                    lastReadTime = db.lastReadTime,
                    lastChapterId = db.lastChapterId,
                    lastChapterProgress = db.lastChapterProgress
                )
            )
        } else {
            updateWork(work)
        }
    }

    /**
     * REPLACE overwrites the whole conflicting row, so every column not carried over from the
     * stored row takes the incoming value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun updateWork(work: WorkMetaInfoDb)

    /**
     * The list form of [insert], with the same rule for the reading position.
     */
    @Transaction
    open suspend fun insertAll(works: List<WorkMetaInfoDb>) {
        // Works are grouped by user because getWorksWithId filters on a single userId.
        works.groupBy { it.userId }.forEach { (userId, works) ->
            val dbWorks = getWorksWithId(userId, works.map { it.workId }).associateBy { it.workId }
            val finalWorks = works.map {
                val db = dbWorks[it.workId]
                if (db?.lastReadTime != null && (it.lastReadTime == null || db.lastReadTime > it.lastReadTime))
                    it.copy(
                        lastReadTime = db.lastReadTime,
                        lastChapterId = db.lastChapterId,
                        lastChapterProgress = db.lastChapterProgress
                    )
                else
                    it
            }
            updateWorks(finalWorks)
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun updateWorks(works: List<WorkMetaInfoDb>)

    /**
     * The works shown in the library: bought, liked, marked, or in a library state other than
     * [excludeState].
     */
    @Query(
        "SELECT * FROM user_library WHERE userId = :userId AND " +
            "(isPurchased OR userLikeId != 0 OR marks != \"[]\" OR inLibraryState != :excludeState)"
    )
    /**
     * marks is compared with the text "[]", so a row counts as marked whenever its stored marks
     * column holds anything else.
     */
    abstract suspend fun getUserLibraryForUi(
        userId: Int,
        excludeState: WorkInLibraryStateDb = WorkInLibraryStateDb.None
    ): List<WorkMetaInfoDb>

    @Query("SELECT * FROM user_library WHERE userId = :userId AND workId IN (:workIds)")
    protected abstract suspend fun queryUserLibrary(userId: Int, workIds: List<Int>): List<WorkMetaInfoDb>

    @Transaction
    open suspend fun getUserLibrary(userId: Int, workIds: List<Int>) =
        workIds.chunked(512).map { queryUserLibrary(userId, it) }.flatten()

    @Query("DELETE FROM user_library WHERE workId IN (:workIds) AND userId = :userId")
    protected abstract suspend fun deleteWithIds(workIds: List<Int>, userId: Int)

    @Transaction
    open suspend fun removeWithIds(workIds: List<Int>, userId: Int) {
        // Each chunk is a separate DELETE, and the surrounding transaction makes all of the chunks
        // take effect together.
        workIds.chunked(512).forEach { deleteWithIds(it, userId) }
    }

    @Transaction
    open suspend fun clearAndUpdate(userId: Int, works: List<WorkMetaInfoDb>) {
        // Clearing runs first, so insertAll finds no stored rows and writes every work with its
        // own reading position.
        clearForUser(userId)
        insertAll(works)
    }

    /**
     * The comparison is strict, so a row read exactly at lastReadTime is left out.
     */
    @Query("SELECT * FROM user_library WHERE userId = :userId AND lastReadTime > :lastReadTime")
    abstract suspend fun getRecentlyRead(userId: Int, lastReadTime: Instant): List<WorkMetaInfoDb>

    @Query("SELECT * FROM user_library WHERE userId = :userId AND format = :format")
    abstract suspend fun getWorksByFormat(userId: Int, format: WorkFormatDb): List<WorkMetaInfoDb>

    @Query("SELECT * FROM user_library WHERE userId = :userId AND inLibraryState IN (:states) AND format = :format")
    abstract suspend fun getWorksByStatusAndFormat(
        userId: Int,
        states: List<WorkInLibraryStateDb>,
        format: WorkFormatDb
    ): List<WorkMetaInfoDb>

    /**
     * insert uses this lookup to find the stored reading position.
     */
    @Query("SELECT * FROM user_library WHERE workId = :workId AND userId = :userId LIMIT 1")
    abstract suspend fun getWorkInfo(workId: Int, userId: Int): WorkMetaInfoDb?

    @Query(
        "SELECT * FROM user_library WHERE userId = :userId AND " +
            "(authorId IN (:authorIds) OR coAuthorId IN (:authorIds) OR secondCoAuthorId IN (:authorIds))"
    )
    protected abstract suspend fun queryWorksByAuthors(userId: Int, authorIds: List<Int>): List<WorkMetaInfoDb>

    @Transaction
    open suspend fun getWorksByAuthors(userId: Int, authorIds: List<Int>): List<WorkMetaInfoDb> {
        // The author list is bound three times in the query, so 256 ids use 768 variables plus
        // userId, which is why these chunks are half the size of the others.
        return authorIds.chunked(256).map { queryWorksByAuthors(userId, it) }.flatten()
    }

    @Query(
        "UPDATE user_library SET lastReadTime = :lastReadTime, lastChapterId = :lastChapterId, " +
            "lastChapterProgress = :lastChapterProgress WHERE userId = :userId AND workId = :workId"
    )
    /**
     * This only updates an existing row: if the user has no row for workId, nothing is written.
     */
    abstract suspend fun updateReadProgress(
        userId: Int,
        workId: Int,
        lastReadTime: Instant,
        lastChapterId: Int,
        lastChapterProgress: Double
    )

    /**
     * The parameter order is workId then userId, the reverse of updateReadProgress.
     */
    @Query("UPDATE user_library SET enableRedLine = :redLine, enableTTS = :enableTTS WHERE workId = :workId AND userId = :userId")
    abstract suspend fun updateReadSettings(
        workId: Int,
        userId: Int,
        enableTTS: Boolean,
        redLine: Boolean
    )

    /**
     * clearAndUpdate calls this before refilling the table.
     */
    @Query("DELETE FROM user_library WHERE userId = :userId")
    abstract suspend fun clearForUser(userId: Int)
}
