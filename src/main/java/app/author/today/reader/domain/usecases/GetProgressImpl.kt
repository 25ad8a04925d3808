package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.ProgressRepository
import app.author.today.reader.domain.usecases.contract.GetProgress

/**
 * Реализация UseCase для получения прогресса чтения.
 *
 * Извлекает данные о прогрессе из [ProgressRepository].
 */
class GetProgressImpl(
    private val progressRepository: ProgressRepository
) : GetProgress {

    /**
     * @param workId ID произведения.
     * @param chapterId ID главы.
     * @return прогресс чтения главы.
     */
    override suspend fun getProgress(
        workId: Int,
        chapterId: Int
    ) = progressRepository.getChapterProgress(
        workId = workId,
        chapterId = chapterId,
    )

}
