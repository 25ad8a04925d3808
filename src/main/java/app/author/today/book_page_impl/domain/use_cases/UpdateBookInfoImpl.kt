/*
 * Attaches an order id, possibly null, to a work through the repository's attachOrder; the return
 * type comes from that call.
 */
package app.author.today.book_page_impl.domain.use_cases

import app.author.today.book_page_api.domain.repository.WorkDetailsRepository
import app.author.today.book_page_api.domain.use_case.UpdateBookInfo

internal class UpdateBookInfoImpl(private val workDetailsRepository: WorkDetailsRepository) :
    UpdateBookInfo {
    override suspend fun updateOrder(workId: Int, orderId: Long?) =
        workDetailsRepository.attachOrder(workId, orderId)
}
