package app.author.today.reader.domain.usecases.contract

/**
 * Null when the work has no available chapter.
 */
interface GetLastAvailableChapterId {
	suspend fun getLastAvailableChapterId(
		workId: Int
	): Int?
}
