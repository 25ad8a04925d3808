package app.author.today.reader.domain.usecases.contract

/**
 * Returns Any?; null is a valid result for menu status.
 */
interface GetMenuStatusInfo {
	suspend fun getMenuStatusInfo(
		workId: Int
	): Any?
}
