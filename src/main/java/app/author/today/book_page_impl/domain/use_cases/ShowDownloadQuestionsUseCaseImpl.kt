/*
 * Maps the download questions onto the work details repository: loading suspends while settings
 * are loaded, and dismissing clears the repository cache.
 */
package app.author.today.book_page_impl.domain.use_cases

import app.author.today.book_page_api.domain.repository.WorkDetailsRepository
import app.author.today.book_page_impl.domain.use_cases.contract.ShowDownloadQuestionsUseCase

internal class ShowDownloadQuestionsUseCaseImpl(
    private val repository: WorkDetailsRepository,
) : ShowDownloadQuestionsUseCase {

    override suspend fun loadDownloadQuestions() {
        repository.loadSettings()
    }

    /**
     * Not suspending, so clearCache runs directly on the caller's thread.
     */
    override fun dismissDownloadQuestions() {
        repository.clearCache()
    }
}
