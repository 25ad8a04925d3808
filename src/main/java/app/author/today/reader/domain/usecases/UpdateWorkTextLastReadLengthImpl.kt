package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.ReaderStatsRepository
import app.author.today.reader.domain.usecases.contract.UpdateWorkTextLastReadLength

/**
 * Реализация UseCase для обновления количества прочитанного текста.
 *
 * Обновляет данные через [ReaderStatsRepository] для указанной работы.
 */
class UpdateWorkTextLastReadLengthImpl(
    private val readerStatsRepository: ReaderStatsRepository
) : UpdateWorkTextLastReadLength {

    /**
     * Updates the stored read-text length for one work by clearing that work's reader stats in the
     * repository.
     */
    override suspend fun updateWorkTextLastReadLength(workId: Int) {
        readerStatsRepository.updateTextLengthLastReadInCurrentWork(workId)
    }

}
