/*
 * Room DAO over two tables: chapter, which holds chapter text as chunk rows keyed by user, work
 * and chapter, and chapter_info, which holds one listing row per chapter ordered by sortOrder.
 * Writes replace whole sets inside transactions: a chapter's chunks are deleted and then
 * reinserted, and each user and work pair's info rows are deleted and then inserted. Methods that
 * take id lists split them into batches of MAX_PARTITION_SIZE, run one IN query per batch and
 * merge the results. Every query filters by userId, so one user's rows never mix with another's.
 */
package app.author.today.db.databases.chapter.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.author.today.db.databases.MAX_PARTITION_SIZE
import app.author.today.db.databases.chapter.entity.ChapterCount
import app.author.today.db.databases.chapter.entity.ChapterDb
import app.author.today.db.databases.chapter.entity.ChapterInfoWithoutTextDb
import app.author.today.db.shared_db_entities.ChapterInfoDb
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant

@Dao
abstract class ChapterDao {
    /**
     * LIMIT 1 returns one matching info row, or null when none exists.
     */
    @Query("SELECT * FROM chapter_info WHERE chapterId = :chapterId AND workId = :workId AND userId = :userId LIMIT 1")
    abstract suspend fun getChapter(workId: Int, chapterId: Int, userId: Int): ChapterInfoDb?

    /**
     * Replaces the stored chunks of the chapter the chunks belong to (all chunks are of one chapter).
     */
    @Transaction
    open suspend fun updateChapterChunks(chunks: List<ChapterDb>) {
        // An empty list changes nothing, since there is no chapter key to delete by.
        if (chunks.isEmpty()) {
            return
        }
        // The delete key is taken from the first chunk alone, so the list is expected to hold
        // chunks of one chapter, as toChunks produces.
        val firstChunk = chunks.first()
        // Deleting first drops every old chunk, so chunks left over from a longer earlier text
        // cannot survive the update and be joined into the new text.
        deleteChapterChunks(
            chapterId = firstChunk.chapterId,
            workId = firstChunk.workId,
            userId = firstChunk.userId,
        )
        insertChapterChunks(chunks)
    }

    /**
     * Removes every downloaded chapter text of the user.
     */
    @Query("DELETE FROM chapter WHERE userId = :userId")
    abstract suspend fun deleteChaptersByUser(userId: Int)

    @Query("SELECT * FROM chapter_info WHERE workId = :workId AND userId = :userId ORDER BY sortOrder")
    abstract suspend fun getChapterInfos(workId: Int, userId: Int): List<ChapterInfoDb>

    @Transaction
    open suspend fun getAudioChaptersInfo(workIds: List<Int>, userId: Int): List<ChapterInfoDb> {
        val chaptersInfoDb = mutableListOf<ChapterInfoDb>()
        // Each batch keeps its IN list bounded: 1,100 work ids run three queries of 512, 512 and
        // 76 ids. Results are appended batch by batch, so sortOrder ordering holds within each
        // batch but not across the whole list.
        workIds.chunked(MAX_PARTITION_SIZE).forEach { workIds ->
            chaptersInfoDb.addAll(getChapterIdsForWorks(workIds, userId))
        }
        return chaptersInfoDb
    }

    /**
     * The ids among [workIds] that have downloaded chapter text.
     */
    @Query("SELECT DISTINCT workId FROM chapter WHERE userId = :userId AND workId IN (:workIds)")
    abstract fun observeChapterInfos(userId: Int, workIds: List<Int>): Flow<List<Int>>

    @Query(
        "SELECT DISTINCT userId, workId, chapterId, title, publishTime, lastModificationTime " +
            "FROM chapter WHERE userId = :userId AND workId = :workId"
    )
    /**
     * DISTINCT over columns that all chunks of a chapter share collapses the chunk rows to one row
     * per chapter, as long as those chunks were written together.
     */
    abstract suspend fun getChapterCount(workId: Int, userId: Int): List<ChapterInfoWithoutTextDb>

    @Transaction
    open suspend fun getAvailableChapterCount(workIds: List<Int>, userId: Int): List<ChapterCount> {
        val chapterCount = mutableListOf<ChapterCount>()
        // Works with no stored text produce no entry, so the result can be shorter than workIds.
        workIds.chunked(MAX_PARTITION_SIZE).forEach { workIds ->
            chapterCount.addAll(getChapterInfosForWorks(workIds, userId))
        }
        return chapterCount
    }

    /**
     * COUNT(DISTINCT chapterId) counts chapters, not chunk rows: a chapter stored as three chunks
     * counts once.
     */
    @Query(
        "SELECT workId, COUNT(DISTINCT chapterId) AS chaptersCount FROM chapter " +
            "WHERE userId = :userId AND workId IN (:workIds) GROUP BY workId"
    )
    protected abstract suspend fun getChapterInfosForWorks(workIds: List<Int>, userId: Int): List<ChapterCount>

    @Query("SELECT * FROM chapter_info WHERE workId IN (:workIds) AND userId = :userId ORDER BY sortOrder")
    protected abstract suspend fun getChapterIdsForWorks(workIds: List<Int>, userId: Int): List<ChapterInfoDb>

    /**
     * The modification time of the stored chapter text, null when it is not downloaded.
     */
    @Query("SELECT lastModificationTime FROM chapter WHERE chapterId = :chapterId AND workId = :workId AND userId = :userId LIMIT 1")
    abstract suspend fun getChapterChunkCount(chapterId: Int, workId: Int, userId: Int): Instant?

    @Query("SELECT * FROM chapter WHERE chapterId = :chapterId AND workId = :workId AND userId = :userId")
    abstract suspend fun getChapterById(chapterId: Int, workId: Int, userId: Int): List<ChapterDb>

    /**
     * The id of the last chapter of the work.
     */
    @Query("SELECT chapterId FROM chapter_info WHERE workId = :workId AND userId = :userId ORDER BY sortOrder DESC LIMIT 1")
    abstract suspend fun getChapterInfoList(workId: Int, userId: Int): Int?

    @Transaction
    open suspend fun insertChaptersInfo(chapters: List<ChapterInfoDb>) {
        // Grouping by the user and work pair lets each pair's old rows be cleared before its new
        // ones go in, so chapters dropped from a work's list disappear; input with rows for works
        // 1 and 2 rewrites only those two works and leaves every other work untouched.
        val chaptersByWork = chapters.groupBy { it.userId to it.workId }
        chaptersByWork.forEach { chapters ->
            deleteChaptersInfo(
                workId = chapters.key.second,
                userId = chapters.key.first
            )
            insertChapterInfoRows(chapters.value)
        }
    }

    /**
     * With REPLACE, an inserted row whose key already exists overwrites the stored one instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertChapterInfoRows(chapters: List<ChapterInfoDb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract suspend fun insertChapterChunks(chapterChunks: List<ChapterDb>)

    @Transaction
    open suspend fun removeChapters(workId: Int, chapterIds: List<Int>, userId: Int) {
        // An empty chapterIds list runs no delete.
        chapterIds.chunked(MAX_PARTITION_SIZE).forEach {
            removeChapterChunks(workId, it, userId)
        }
    }

    @Query("DELETE FROM chapter WHERE userId = :userId AND workId = :workId AND chapterId IN (:chapterIds)")
    protected abstract suspend fun removeChapterChunks(workId: Int, chapterIds: List<Int>, userId: Int)

    /**
     * The next available chapter after [chapterId] in the work's order.
     */
    @Query(
        "SELECT chapter_info.* FROM chapter_info INNER JOIN (SELECT * FROM chapter_info " +
            "WHERE userId = :userId AND workId = :workId AND chapterId = :chapterId) as second_info " +
            "ON chapter_info.userId = second_info.userId AND chapter_info.workId = second_info.workId " +
            "AND chapter_info.isAvailable AND chapter_info.sortOrder > second_info.sortOrder " +
            "ORDER BY sortOrder LIMIT 1"
    )
    /**
     * Each info row is joined against the row of chapterId itself to compare sortOrder within the
     * same user and work. Unavailable chapters are skipped, and null is returned when chapterId
     * has no info row or no later available chapter exists.
     */
    abstract suspend fun getChapterVersion(chapterId: Int, workId: Int, userId: Int): ChapterInfoDb?

    /**
     * The previous available chapter before [chapterId] in the work's order.
     */
    @Query(
        "SELECT chapter_info.* FROM chapter_info INNER JOIN (SELECT * FROM chapter_info " +
            "WHERE userId = :userId AND workId = :workId AND chapterId = :chapterId) as second_info " +
            "ON chapter_info.userId = second_info.userId AND chapter_info.workId = second_info.workId " +
            "AND chapter_info.isAvailable AND chapter_info.sortOrder < second_info.sortOrder " +
            "ORDER BY sortOrder DESC LIMIT 1"
    )
    /**
     * This mirrors the query above with the comparison and the order reversed, returning null when
     * nothing earlier is available.
     */
    abstract suspend fun getChapterLastModified(chapterId: Int, workId: Int, userId: Int): ChapterInfoDb?

    @Query("SELECT DISTINCT chapterId FROM chapter WHERE userId = :userId AND workId = :workId")
    abstract suspend fun getChapterIds(workId: Int, userId: Int): List<Int>

    /**
     * Removes the stored chapters of the work that are not in [chapterIds].
     */
    @Transaction
    open suspend fun removeChaptersExclude(workId: Int, chapterIds: List<Int>, userId: Int) {
        val chaptersDbIds = getChapterIds(workId, userId)
        // With stored ids 1, 2, 3, 5 and kept ids 2, 3, 4 the difference is {1, 5}, and only those
        // are deleted. Kept ids with no stored text are ignored, and an empty chapterIds removes
        // every stored chapter of the work.
        val difference = chaptersDbIds.toSet() - chapterIds.toSet()
        difference.chunked(MAX_PARTITION_SIZE).forEach {
            removeChapterChunks(workId, it, userId)
        }
    }

    /**
     * This removes all chunk rows of the one chapter, whatever their chunkOrder.
     */
    @Query("DELETE FROM chapter WHERE chapterId = :chapterId AND workId = :workId AND userId = :userId")
    abstract suspend fun deleteChapterChunks(chapterId: Int, workId: Int, userId: Int)

    /**
     * Only info rows are cleared here; chapter text rows of the same work stay.
     */
    @Query("DELETE FROM chapter_info WHERE workId = :workId AND userId = :userId")
    protected abstract suspend fun deleteChaptersInfo(workId: Int, userId: Int)

    /**
     * How many chapters of the work have stored text.
     */
    @Query("SELECT COUNT(DISTINCT chapterId) FROM chapter WHERE userId = :userId AND workId = :workId")
    abstract suspend fun getChapterChunksByWork(workId: Int, userId: Int): Int
}
