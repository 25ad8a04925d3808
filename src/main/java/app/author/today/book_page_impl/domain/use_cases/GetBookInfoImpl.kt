/*
 * Loads the details of one work by delegating to the work details repository; the return type is
 * inferred from loadWorkDetails.
 */
package app.author.today.book_page_impl.domain.use_cases

import app.author.today.book_page_api.domain.repository.WorkDetailsRepository
import app.author.today.book_page_api.domain.use_case.GetBookInfo

internal class GetBookInfoImpl(workDetailsRepository: WorkDetailsRepository) : GetBookInfo {
    private val repository: WorkDetailsRepository = workDetailsRepository

    override suspend fun execute(workId: Int) = repository.loadWorkDetails(workId)
}
