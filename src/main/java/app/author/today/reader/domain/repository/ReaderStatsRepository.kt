package app.author.today.reader.domain.repository

import app.author.today.core_shared_entities.entity.work.ReaderStats
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.sync.model.ChapterStatsModel

/**
 * Reading statistics kept per work for the current user.
 */
interface ReaderStatsRepository {

    suspend fun saveReaderStats(readerStats: ReaderStats): Boolean

    suspend fun loadReaderStats(): List<ReaderStats>

    /**
     * Returns null when there are no stats for this work, chapter and user.
     */
    suspend fun getReadingStats(workId: Int, chapterId: Int?, userId: Int): UserStats?

    suspend fun saveChapterStats(workId: Int, chapterReadingStatistics: ChapterStatsModel): Boolean

    /**
     * Returns null when the work has no stored stats; CheckForNewChapterImpl then asks the work
     * details.
     */
    suspend fun getReaderStatsWithChapters(workId: Int): ReaderStatsWithChaptersDb?

    suspend fun clearReaderStats(workId: Int): Boolean
}
