/*
 * Stores reading statistics for one work by forwarding the work id and chapter stats model to
 * ReaderStatsRepository.updateReadingStatistics; it adds no checks and returns nothing.
 */
package app.author.today.reader.domain.usecases.statistics

import app.author.today.reader.domain.repository.ReaderStatsRepository
import app.author.today.reader.domain.usecases.contract.SaveReadingStatistics
import app.author.today.sync.model.ChapterStatsModel

class SaveReadingStatisticsImpl(
    private val readerStatsRepository: ReaderStatsRepository
) : SaveReadingStatistics {
    override suspend fun saveReadingStatistics(workId: Int, chapterStatsModel: ChapterStatsModel) {
        readerStatsRepository.updateReadingStatistics(workId, chapterStatsModel)
    }
}
