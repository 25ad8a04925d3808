/*
 * Loads, reads and updates reading statistics per work, using shared entities, database rows,
 * network models and sync models in its signatures.
 */
package app.author.today.reader.domain.repository

import app.author.today.core_shared_entities.entity.work.ReaderStats
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.net.data.api.model.reader.ReaderStatsNet
import app.author.today.sync.model.ChapterStatsModel

interface ReaderStatsRepository {

    suspend fun updateTextLengthInCurrentWork(readerStats: ReaderStats)

    suspend fun loadReaderStats()

    /**
     * Returns the network model; chapterId may be null, and the caller passes userId in.
     */
    suspend fun getReadingStats(workId: Int, chapterId: Int?, userId: Int): ReaderStatsNet

    suspend fun updateReadingStatistics(workId: Int, chapterReadingStatistics: ChapterStatsModel)

    suspend fun getReaderStatsWithChapters(workId: Int): ReaderStatsWithChaptersDb?

    suspend fun updateTextLengthLastReadInCurrentWork(workId: Int)
}
