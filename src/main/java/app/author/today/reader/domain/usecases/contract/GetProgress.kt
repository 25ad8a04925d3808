/*
 * Declares a suspending lookup that returns a non-null Double progress for a work's chapter.
 */
package app.author.today.reader.domain.usecases.contract

interface GetProgress {
	suspend fun getProgress(
		workId: Int,
		chapterId: Int
	): Double
}
