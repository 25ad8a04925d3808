package app.author.today.reader.domain.usecases.contract

import app.author.today.reader.domain.entity.ReaderMenuCommentInfo

/**
 * Comment info of the work shown in the reader menu.
 */
interface GetMenuCommentsInfo {
	suspend fun getMenuCommentsInfo(
		workId: Int
	): ReaderMenuCommentInfo
}
