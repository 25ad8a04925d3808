package app.author.today.reader.domain.usecases.contract

/**
 * Non-null Int: there is no "none" value for the last chapter.
 */
interface GetLastAvailableChapterId {
	suspend fun getLastAvailableChapterId(
		workId: Int
	): Int
}
