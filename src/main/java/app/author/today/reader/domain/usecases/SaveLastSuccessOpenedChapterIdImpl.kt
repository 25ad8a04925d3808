package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository
import app.author.today.reader.domain.usecases.contract.SaveLastSuccessOpenedChapterId

/**
 * Реализация UseCase для сохранения ID последней успешно открытой главы при ошибке чтения.
 *
 * Сохраняет успешно открытую главу в [OnReaderErrorAvailableChaptersRepository].
 */
class SaveLastSuccessOpenedChapterIdImpl(
    private val onReaderErrorAvailableChaptersRepository: OnReaderErrorAvailableChaptersRepository
) : SaveLastSuccessOpenedChapterId {

    /**
     * Records the chapter the reader opened without error, by passing the work and chapter IDs to
     * the chapter-availability repository, so a later reader error can fall back to it.
     */
    override suspend fun saveLastSuccessOpenedChapterId(workId: Int, chapterId: Int) {
        onReaderErrorAvailableChaptersRepository.checkChapterAvailable(workId, chapterId)
    }
}
