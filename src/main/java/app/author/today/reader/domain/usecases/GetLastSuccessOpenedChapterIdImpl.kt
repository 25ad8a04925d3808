/*
 * Returns the id of the last chapter opened successfully for a work by asking the reader-error
 * chapters repository on each call. A null result is passed on unchanged.
 */
package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository
import app.author.today.reader.domain.usecases.contract.GetLastSuccessOpenedChapterId

class GetLastSuccessOpenedChapterIdImpl(
    private val onReaderErrorAvailableChaptersRepository: OnReaderErrorAvailableChaptersRepository
) : GetLastSuccessOpenedChapterId {

    override suspend fun getLastSuccessOpenedChapterId(workId: Int): Int? {
        return onReaderErrorAvailableChaptersRepository.getLastSuccessOpenedChapterId(workId = workId)
    }
}
