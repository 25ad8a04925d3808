/*
 * Passes the lookup of a work's last available chapter id straight to the reader-error chapters
 * repository. A null result comes through unchanged, and nothing is cached here.
 */
package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository
import app.author.today.reader.domain.usecases.contract.GetLastAvailableChapterId

class GetLastAvailableChapterIdImpl(
    private val onReaderErrorAvailableChaptersRepository: OnReaderErrorAvailableChaptersRepository
) : GetLastAvailableChapterId {

    override suspend fun getLastAvailableChapterId(workId: Int): Int? {
        return onReaderErrorAvailableChaptersRepository.getLastAvailableChapterId(workId = workId)
    }
}
