package app.author.today.reader.domain.usecases.contract

/**
 * Null is allowed when there is no comment count to show.
 */
interface GetMenuCommentsInfo {
	suspend fun getMenuCommentsInfo(
		workId: Int
	): Int?
}
