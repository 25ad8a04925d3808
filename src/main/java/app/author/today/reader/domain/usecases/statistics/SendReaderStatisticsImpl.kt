/*
 * Implements SendReadingStatistics by calling ReaderStatsRepository.loadReaderStats with no
 * arguments; any work done and any exception thrown come from that repository.
 */
package app.author.today.reader.domain.usecases.statistics

import app.author.today.reader.domain.repository.ReaderStatsRepository
import app.author.today.reader.domain.usecases.contract.SendReadingStatistics

class SendReaderStatisticsImpl(
    private val readerStatsRepository: ReaderStatsRepository
) : SendReadingStatistics {
    override suspend fun sendReadingStatistics() {
        readerStatsRepository.loadReaderStats()
    }
}
