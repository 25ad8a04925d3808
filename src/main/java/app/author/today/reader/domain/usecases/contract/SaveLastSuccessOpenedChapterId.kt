/*
 * Declares a suspending save of a chapter id for a work that returns nothing.
 */
package app.author.today.reader.domain.usecases.contract

interface SaveLastSuccessOpenedChapterId {
	suspend fun saveLastSuccessOpenedChapterId(
		workId: Int,
		chapterId: Int
	)
}
