/*
 * Declares a suspending check for a work and chapter that returns an untyped, nullable result.
 */
package app.author.today.reader.domain.usecases.contract

interface CheckForNewChapter {
	suspend fun checkForNewChapter(
		workId: Int,
		chapterId: Int
	): Any?
}
