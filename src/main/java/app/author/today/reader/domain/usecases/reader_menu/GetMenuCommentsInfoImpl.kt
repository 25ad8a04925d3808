/*
 * Answers the reader menu's comments query by passing the work id to
 * CommentsRepository.getCommentInfo and returning its result with no mapping or caching.
 */
package app.author.today.reader.domain.usecases.reader_menu

import app.author.today.reader.domain.repository.reader_menu.CommentsRepository
import app.author.today.reader.domain.usecases.contract.GetMenuCommentsInfo

class GetMenuCommentsInfoImpl(
    private val commentRepository: CommentsRepository,
) : GetMenuCommentsInfo {
    override suspend fun getMenuCommentsInfo(workId: Int) = commentRepository.getCommentInfo(workId)
}
