package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository
import app.author.today.reader.domain.usecases.contract.GetPrevChapterId

/**
 * Реализация UseCase для получения ID предыдущей главы.
 *
 * Запрашивает ID главы у [OnReaderErrorAvailableChaptersRepository].
 */
class GetPrevChapterIdImpl(
    private val onReaderErrorAvailableChaptersRepository: OnReaderErrorAvailableChaptersRepository,
) : GetPrevChapterId {

    /**
     * Возвращает ID предыдущей главы относительно текущей.
     */
    override suspend fun getPrevChapterId(
        workId: Int,
        currentChapterId: Int,
    ) = onReaderErrorAvailableChaptersRepository.getPrevChapterId(
        workId = workId,
        currentChapterId = currentChapterId,
    )

}
