package app.author.today.db.databases.chapter.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.author.today.db.databases.MAX_PARTITION_SIZE
import app.author.today.db.databases.chapter.entity.ChapterDb
import app.author.today.db.shared_db_entities.ChapterInfoDb
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ChapterDao {
    /**
     * Reads only the chunkOrder 0 row, so the returned text is just the first part of a chunked
     * chapter.
     */
    @Query(
        """
            SELECT *
            FROM ChapterDb
            WHERE workId = :workId 
            AND chapterId = :chapterId
            AND userId = :userId
            AND chunkOrder = 0
            """
    )
    abstract suspend fun getChapter(workId: Int, chapterId: Int, userId: Int) : ChapterDb?

    @Transaction
    open suspend fun updateChapterChunks(chunks: List<ChapterDb>) {
        if (chunks.isEmpty()) {
            return
        }
        val firstChunk = chunks.first()
        deleteChapterChunks(
            chapterId = firstChunk.chapterId,
            workId = firstChunk.workId,
            userId = firstChunk.userId,
        )
        insertChapterChunks(chunks)
    }

    @Query("SELECT COUNT(chapterId) FROM ChapterInfoDb WHERE userId = :userId")
    abstract suspend fun getChapterInfoCount(userId: Int): Int

    @Query(
        """
SELECT * 
FROM ChapterInfoDb
WHERE workId = :workId AND userId = :userId
"""
    )
    abstract suspend fun getChapterInfos(
        workId: Int,
        userId: Int
    ): List<ChapterInfoDb>

    @Transaction
    open suspend fun getAudioChaptersInfo(workIds: List<Int>, userId: Int): List<ChapterInfoDb> {
        val chaptersInfoDb = mutableListOf<ChapterInfoDb>()
        workIds.chunked(MAX_PARTITION_SIZE).forEach { workIds ->
            chaptersInfoDb.addAll(getChapterIdsForWorks(workIds, userId))
        }
        return chaptersInfoDb
    }

    @Query(
        """
SELECT * 
FROM ChapterInfoDb
WHERE workId in (:workIds) AND userId = :userId
ORDER BY chapterId
"""
    )
    abstract fun observeChapterInfos(
        userId: Int,
        workIds: List<Int>
    ): Flow<List<ChapterInfoDb>>

    @Query(
        """
SELECT COUNT(position)
FROM ChapterInfoDb
WHERE workId = :workId AND userId = :userId
"""
    )
    abstract suspend fun getChapterCount(
        workId: Int,
        userId: Int
    ): Int

    @Transaction
    open suspend fun getAvailableChapterCount(workIds: List<Int>, userId: Int): List<ChapterInfoDb> {
        val chapterCount = mutableListOf<ChapterInfoDb>()
        workIds.chunked(MAX_PARTITION_SIZE).forEach { workIds ->
            chapterCount.addAll(getChapterInfosForWorks(workIds, userId))
        }
        return chapterCount
    }

    @Query(
        """
SELECT 
workId,
COUNT(position) as availableChapterCount
FROM ChapterInfoDb
WHERE workId in (:workIds) AND userId = :userId
GROUP BY workId
"""
    )
    protected abstract suspend fun getChapterInfosForWorks(
        workIds: List<Int>,
        userId: Int
    ): List<ChapterInfoDb>

    @Query("""
SELECT * 
FROM ChapterInfoDb
WHERE workId in (:workIds) AND userId = :userId
""")
    protected abstract suspend fun getChapterIdsForWorks(
        workIds: List<Int>,
        userId: Int
    ): List<ChapterInfoDb>

    @Query(
        """
SELECT COUNT(chunkOrder)
FROM ChapterDb
WHERE workId = :workId AND userId = :userId AND chapterId = :chapterId
"""
    )
    abstract suspend fun getChapterChunkCount(
        chapterId: Int,
        workId: Int,
        userId: Int
    ): Int

    @Query(
        """
SELECT *
FROM ChapterInfoDb
WHERE userId = :userId and workId = :workId and chapterId = :chapterId
"""
    )
    abstract suspend fun getChapterById(chapterId: Int, workId: Int, userId: Int): ChapterInfoDb?

    @Query(
        """
SELECT * 
FROM ChapterInfoDb
WHERE workId = :workId AND userId = :userId
ORDER BY chapterId
"""
    )
    abstract suspend fun getChapterInfoList(workId: Int, userId: Int): List<ChapterInfoDb>

    @Transaction
    open suspend fun insertChaptersInfo(chapters: List<ChapterInfoDb>) {
        val chaptersByWork = chapters.groupBy { it.userId to it.workId }
        chaptersByWork.forEach { chapters ->
            deleteChaptersInfo(
                workId = chapters.key.second,
                userId = chapters.key.first
            )
            insertChapterInfoRows(chapters.value)
        }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    protected abstract suspend fun insertChapterInfoRows(chapters: List<ChapterInfoDb>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    protected abstract suspend fun insertChapterChunks(
        chapterChunks: List<ChapterDb>
    )

    @Transaction
    open suspend fun removeChapters(workId: Int, chapterIds: List<Int>, userId: Int) {
        chapterIds.chunked(MAX_PARTITION_SIZE).forEach {
            removeChapterChunks(workId, it, userId)
        }
    }

    @Query("""
delete from ChapterDb
where chapterId in (:chapterIds) and workId = :workId
and userId = :userId
""")
    protected abstract suspend fun removeChapterChunks(workId: Int, chapterIds: List<Int>, userId: Int)

    @Query(
        """
select positionVersion
from ChapterInfoDb 
where chapterId = :chapterId and workId = :workId and userId = :userId
"""
    )
    /**
     * Null when no info row matches.
     */
    abstract suspend fun getChapterVersion(chapterId: Int, workId: Int, userId: Int): Int?

    @Query(
        """
select lastModificationTime
from ChapterInfoDb 
where chapterId = :chapterId and workId = :workId and userId = :userId
"""
    )
    /**
     * Null when no info row matches.
     */
    abstract suspend fun getChapterLastModified(chapterId: Int, workId: Int, userId: Int): Long?

    @Query(
        """
select chapterId
from ChapterInfoDb 
where workId = :workId and userId = :userId
"""
    )
    abstract suspend fun getChapterIds(workId: Int, userId: Int): List<Int>

    @Transaction
    open suspend fun removeChaptersExclude(workId: Int, chapterIds: List<Int>, userId: Int) {
        val chaptersDbIds = getChapterIds(workId, userId)
        // Example: stored ids {1,2,3} with chapterIds [2] removes chunks of 1 and 3.
        val difference = chaptersDbIds.toSet() - chapterIds.toSet()
        difference.chunked(MAX_PARTITION_SIZE).forEach {
            removeChapterChunks(workId, it, userId)
        }
    }

    @Query(
        """
DELETE FROM ChapterDb WHERE chapterId = :chapterId and workId = :workId and userId = :userId
"""
    )
    abstract suspend fun deleteChapterChunks(chapterId: Int, workId: Int, userId: Int)

    @Query(
        """
DELETE FROM ChapterInfoDb WHERE workId = :workId and userId = :userId
"""
    )
    protected abstract suspend fun deleteChaptersInfo(workId: Int, userId: Int)

    @Query(
        """
SELECT *
            FROM ChapterDb
            WHERE workId = :workId 
            AND userId = :userId
"""
    )
    abstract suspend fun getChapterChunksByWork(
        workId: Int,
        userId: Int
    ) : List<ChapterDb>
}
