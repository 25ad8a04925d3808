/*
 * Room data access for per-user reading statistics of works and their chapter rows, kept in two
 * tables, reader_stats and chapter_info, both keyed by workId and userId. Writes and combined
 * reads go through transaction methods that pair one stats row with its chapters. The list-based
 * reads split work ids into chunks of 512 and join each chunk's results. Every query filters by
 * userId, so callers must pass the same user throughout.
 */
package app.author.today.db.databases.reader_stats.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import app.author.today.db.databases.reader_stats.entity.ReaderStatsDb
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.shared_db_entities.ChapterInfoDb

@Dao
abstract class ReaderStatsDao {

    @Insert
    abstract suspend fun insertReaderStats(readerStats: ReaderStatsDb)

    @Query("DELETE FROM chapter_info WHERE workId = :workId AND userId = :userId")
    abstract suspend fun updateReaderStats(workId: Int, userId: Int)

    @Insert
    protected abstract suspend fun insertChapters(chapters: List<ChapterInfoDb>)

    /**
     * Saves one stats row and replaces its chapters in one transaction: it inserts the stats row,
     * deletes the existing chapter rows for that work and user, then inserts the new chapters, so
     * a repeated save does not pile up duplicate chapters.
     */
    @Transaction
    open suspend fun insert(statsWithChapters: ReaderStatsWithChaptersDb) {
        val stats = statsWithChapters.statsDb
        val chapters = statsWithChapters.chapters
        insertReaderStats(stats)
        updateReaderStats(stats.workId, stats.userId)
        insertChapters(chapters)
    }

    @Transaction
    @Query("SELECT * FROM reader_stats WHERE workId = :workId AND userId = :userId LIMIT 1")
    abstract suspend fun getReaderStats(workId: Int, userId: Int): ReaderStatsDb?

    @Transaction
    open suspend fun getReaderStatsWithChapters(
        workId: Int,
        userId: Int
    ): ReaderStatsWithChaptersDb? {
        // Returns null when there is no stats row, even if chapter rows exist; otherwise the
        // chapters come back in sortOrder.
        val stats = getReaderStats(workId, userId) ?: return null

        return ReaderStatsWithChaptersDb(
            statsDb = stats,
            chapters = getChapters(listOf(workId), userId)
        )
    }

    @Query("SELECT * FROM reader_stats WHERE workId IN (:workIds) AND userId = :userId")
    protected abstract suspend fun getReaderStatsBatch(
        workIds: List<Int>,
        userId: Int
    ): List<ReaderStatsDb>

    open suspend fun getReaderStats(workIds: List<Int>, userId: Int): List<ReaderStatsDb> {
        val result = mutableListOf<ReaderStatsDb>()
        // Chunks of 512 keep each IN list under SQLite's limit on bound parameters; 1200 ids run
        // three queries of 512, 512 and 176, and an empty list runs none and returns an empty
        // result.
        workIds.chunked(512).forEach { batch ->
            result.addAll(getReaderStatsBatch(batch, userId))
        }
        return result
    }

    @Query("SELECT * FROM reader_stats WHERE workId IN (:workIds) AND userId = :userId")
    protected abstract suspend fun getReaderStatsWithChaptersBatch(
        workIds: List<Int>,
        userId: Int
    ): List<ReaderStatsDb>

    @Transaction
    open suspend fun getReaderStatsWithChaptersByWorkIds(
        workIds: List<Int>,
        userId: Int
    ): List<ReaderStatsWithChaptersDb> {
        val result = mutableListOf<ReaderStatsWithChaptersDb>()
        workIds.chunked(512).forEach { batch ->
            val stats = getReaderStatsWithChaptersBatch(batch, userId)
            // Grouping keeps the query's sortOrder within each work, and a stats row with no
            // chapters gets an empty list.
            val chapters = getChapters(batch, userId).groupBy { it.workId }
            stats.forEach { stat ->
                result.add(
                    ReaderStatsWithChaptersDb(
                        statsDb = stat,
                        chapters = chapters[stat.workId] ?: emptyList()
                    )
                )
            }
        }
        return result
    }

    @Query("SELECT * FROM chapter_info WHERE workId IN (:workIds) AND userId = :userId ORDER BY sortOrder")
    protected abstract suspend fun getChaptersBatch(
        workIds: List<Int>,
        userId: Int
    ): List<ChapterInfoDb>

    open suspend fun getChapters(workIds: List<Int>, userId: Int): List<ChapterInfoDb> {
        val result = mutableListOf<ChapterInfoDb>()
        workIds.chunked(512).forEach { batch ->
            result.addAll(getChaptersBatch(batch, userId))
        }
        return result
    }

    /**
     * Rows come back in no set order, since this query has no ORDER BY.
     */
    @Query("SELECT * FROM chapter_info WHERE workId IN (:workIds) AND userId = :userId AND NOT isAvailable")
    protected abstract suspend fun getNotAvailableChaptersBatch(
        workIds: List<Int>,
        userId: Int
    ): List<ChapterInfoDb>

    open suspend fun getNotAvailableChapters(
        workIds: List<Int>,
        userId: Int
    ): List<ChapterInfoDb> {
        val result = mutableListOf<ChapterInfoDb>()
        workIds.chunked(512).forEach { batch ->
            result.addAll(getNotAvailableChaptersBatch(batch, userId))
        }
        return result
    }

    @Query("SELECT * FROM chapter_info WHERE workId = :workId AND userId = :userId ORDER BY sortOrder")
    abstract suspend fun getWorkStats(workId: Int, userId: Int): List<ChapterInfoDb>

    /**
     * Returns the chapterId with the highest sortOrder, or null when the work has no chapter rows
     * for that user.
     */
    @Query("SELECT chapterId FROM chapter_info WHERE workId = :workId AND userId = :userId ORDER BY sortOrder DESC LIMIT 1")
    abstract suspend fun getWorkChapterStats(workId: Int, userId: Int): Int?

    @Query("DELETE FROM reader_stats WHERE workId = :workId AND userId = :userId")
    abstract suspend fun deleteReaderStats(workId: Int, userId: Int)

    @Query("DELETE FROM reader_stats WHERE userId = :userId")
    abstract suspend fun deleteByUserId(userId: Int)

    @Query("DELETE FROM chapter_info WHERE userId = :userId")
    abstract suspend fun deleteChaptersByUserId(userId: Int)

    /**
     * Removes all of a user's chapter rows and stats rows in one transaction, so neither table is
     * left half cleared.
     */
    @Transaction
    open suspend fun clear(userId: Int) {
        deleteChaptersByUserId(userId)
        deleteByUserId(userId)
    }
}
