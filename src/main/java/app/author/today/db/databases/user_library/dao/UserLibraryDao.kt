package app.author.today.db.databases.user_library.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant

@Dao
abstract class UserLibraryDao {
    @Query("SELECT * FROM user_works WHERE userId = :userId")
    abstract fun observeUserLibrary(userId: Int): Flow<List<WorkMetaInfoDb>>

    @Query("SELECT * FROM user_works WHERE userId = :userId")
    abstract suspend fun getUserWorks(userId: Int): List<WorkMetaInfoDb>

    @Query("SELECT * FROM user_works WHERE workId = :workId AND userId = :userId")
    abstract suspend fun getUserWork(workId: Int, userId: Int): WorkMetaInfoDb?

    @Query("SELECT * FROM user_works WHERE workId = :workId AND userId = :userId")
    abstract fun observeWork(workId: Int, userId: Int): Flow<WorkMetaInfoDb?>

    @Query("SELECT workId FROM user_works WHERE userId = :userId")
    abstract suspend fun getUserWorkIds(userId: Int): List<Int>

    @Query("SELECT * FROM user_works WHERE workId in (:workIds) and userId = :userId")
    protected abstract suspend fun queryWorksWithId(userId: Int, workIds: List<Int>): List<WorkMetaInfoDb>?

    // Queried in chunks of 512 ids to stay below SQLite's bind variable limit
    @Transaction
    open suspend fun getWorksWithId(userId: Int, workIds: List<Int>) =
        workIds.chunked(512).mapNotNull { queryWorksWithId(userId, it) }.flatten()

    @Query("SELECT workId FROM user_works WHERE seriesId in (:seriesIds) and userId = :userId")
    protected abstract suspend fun querySeriesWorkIds(userId: Int, seriesIds: List<Int>): List<Int>

    /**
     * Chunks of 512 series ids keep each query below the SQLite bind variable limit; results from
     * all chunks are concatenated.
     */
    @Transaction
    open suspend fun getWorkIdsBySeries(userId: Int, seriesIds: List<Int>) =
        seriesIds.chunked(512).map { querySeriesWorkIds(userId, it) }.flatten()

    /**
     * Only works present in purchased_works are returned, which narrows the requested ids further.
     */
    @Query("SELECT * FROM user_works WHERE workId in (:workIds) and userId = :userId and workId in (select workId from purchased_works)")
    protected abstract suspend fun queryPurchasedWorks(userId: Int, workIds: List<Int>): List<WorkMetaInfoDb>

    /**
     * Chunks of 512 ids keep each query below the SQLite bind variable limit; an empty list gives
     * an empty result without querying.
     */
    @Transaction
    open suspend fun getPurchasedWorks(userId: Int, workIds: List<Int>) =
        workIds.chunked(512).map { queryPurchasedWorks(userId, it) }.flatten()

    // Keeps the locally stored reading progress when it is newer than the incoming one
    @Transaction
    open suspend fun insert(work: WorkMetaInfoDb) {
        val db = getWorkInfo(work.workId, work.userId)
        // Local progress wins only when it exists and the incoming work has none or an older
        // timestamp; on equal times the incoming row is kept.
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

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun updateWork(work: WorkMetaInfoDb)

    @Transaction
    open suspend fun insert(works: List<WorkMetaInfoDb>) {
        // Grouped by user because getWorksWithId looks up existing rows for one userId at a time.
        works.groupBy { it.userId }.forEach { (userId, works) ->
            val dbWorks = getWorksWithId(userId, works.map { it.workId }).associateBy { it.workId }
            val finalWorks = works.map {
                val db = dbWorks[it.workId]
                // Same merge rule as the single-work insert: a newer local lastReadTime keeps its
                // chapter and progress.
                if (db?.lastReadTime != null && (it.lastReadTime == null || db.lastReadTime > it.lastReadTime))
                    it.copy(
                        lastReadTime = db.lastReadTime,
                        lastChapterId = db.lastChapterId,
                        lastChapterProgress = db.lastChapterProgress
                    )
                else
                    it
            }
            // REPLACE overwrites any existing row with the same key, so the merged copy is what
            // remains.
            updateWorks(finalWorks)
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun updateWorks(works: List<WorkMetaInfoDb>)

    @Transaction
    @Query("SELECT * FROM user_works WHERE userId = :userId and state != :excludeNone order by pinned desc")
    abstract suspend fun getUserLibraryForUi(
        userId: Int,
        excludeNone: WorkInLibraryStateDb = WorkInLibraryStateDb.None
    ): List<WorkMetaInfoDb>

    @Transaction
    @Query("SELECT * FROM user_works WHERE workId in (:workIds) and userId = :userId")
    protected abstract suspend fun queryUserLibrary(userId: Int, workIds: List<Int>): List<WorkMetaInfoDb>?

    @Transaction
    open suspend fun getUserLibrary(userId: Int, workIds: List<Int>) =
        workIds.chunked(512).mapNotNull { queryUserLibrary(userId, it) }.flatten()

    @Query("delete from user_works where workId in (:workIds) and userId = :userId")
    protected abstract suspend fun deleteWithIds(workIds: List<Int>, userId: Int)

    @Transaction
    open suspend fun removeWithIds(workIds: List<Int>, userId: Int) {
        // Each chunk of 512 ids is deleted separately, and the transaction makes the chunks
        // succeed or fail together.
        workIds.chunked(512).forEach { deleteWithIds(it, userId) }
    }

    @Transaction
    open suspend fun clearAndUpdate(userId: Int, works: List<WorkMetaInfoDb>) {
        // Runs in one transaction, so observers never see the library empty between the delete and
        // the insert.
        clearForUser(userId)
        insert(works)
    }

    /**
     * Strictly later than lastReadTime; rows with a null lastReadTime never match.
     */
    @Query("Select * from user_works WHERE userId = :userId and lastReadTime > :lastReadTime")
    abstract suspend fun getRecentlyRead(userId: Int, lastReadTime: Instant): List<WorkMetaInfoDb>

    @Query(
        "SELECT * FROM user_works WHERE userId = :userId" +
            " and format = :format order by pinned desc, lastReadTime desc, workId desc"
    )
    abstract suspend fun getWorksByFormat(userId: Int, format: WorkFormatDb): List<WorkMetaInfoDb>

    @Query(
        "SELECT * FROM user_works WHERE userId = :userId" +
            " and status in (:statuses) and format = :format order by pinned desc, lastReadTime desc, workId desc"
    )
    abstract suspend fun getWorksByStatusAndFormat(
        userId: Int,
        statuses: List<WorkStatusDb>,
        format: WorkFormatDb
    ): List<WorkMetaInfoDb>

    @Query("SELECT * FROM user_works WHERE workId = :workId and userId = :userId")
    abstract suspend fun getWorkInfo(workId: Int, userId: Int): WorkMetaInfoDb?

    @Query("""SELECT * FROM user_works WHERE userId = :userId AND authorId in (:authorIds) """)
    protected abstract suspend fun queryWorksByAuthors(userId: Int, authorIds: List<Int>): List<WorkMetaInfoDb>

    @Transaction
    open suspend fun getWorksByAuthors(userId: Int, authorIds: List<Int>): List<WorkMetaInfoDb> {
        // Chunks of 512 author ids keep each query below the SQLite bind variable limit.
        return authorIds.chunked(512).map { queryWorksByAuthors(userId, it) }.flatten()
    }

    /**
     * Changes only an existing row; nothing is inserted when the work is not stored for this user.
     */
    @Query("update user_works set lastReadTime = :lastReadTime, lastChapterId = :lastChapterId, lastChapterProgress = :lastChapterProgress where workId = :workId and userId = :userId")
    abstract suspend fun updateReadProgress(
        userId: Int,
        workId: Int,
        lastReadTime: Instant,
        lastChapterId: Int,
        lastChapterProgress: Double
    )

    /**
     * The redLine flag is stored in the inReadingState column.
     */
    @Query("update user_works set ttsEnable = :enableTTS, inReadingState = :redLine where workId = :workId and userId = :userId")
    abstract suspend fun updateReadSettings(
        workId: Int,
        userId: Int,
        enableTTS: Boolean,
        redLine: Boolean
    )

    /**
     * Rows whose workId appears in purchased_works survive the clear, and a later insert replaces
     * them through REPLACE.
     */
    @Query("delete from user_works where userId = :userId and workId not in (select workId from purchased_works)")
    abstract suspend fun clearForUser(userId: Int)
}
