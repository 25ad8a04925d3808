package app.author.today.reader.domain.usecases.contract

/**
 * Returns Any?; callers must check the type before using it.
 */
interface GetMenuRewardInfo {
	suspend fun getMenuRewardInfo(
		workId: Int
	): Any?
}
