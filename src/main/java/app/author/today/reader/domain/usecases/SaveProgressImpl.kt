package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.ProgressRepository
import app.author.today.reader.domain.usecases.contract.SaveProgress

/**
 * Реализация UseCase для сохранения прогресса чтения.
 *
 * Сохраняет прогресс через [ProgressRepository].
 */
class SaveProgressImpl(
    private val progressRepository: ProgressRepository
) : SaveProgress {

    /**
     * @param workId ID произведения.
     * @param chapterId ID главы.
     * @param progress Значение прогресса.
     */
    override suspend fun saveProgress(
        workId: Int,
        chapterId: Int,
        progress: Double
    ) {
        // The progress value is stored exactly as given: this method does not clamp, round or
        // validate it, and it does not send it anywhere, which sendProgress does separately.
        progressRepository.saveProgress(
            workId = workId,
            chapterId = chapterId,
            progress = progress,
        )
    }
}
