/*
 * Declares a suspending lookup from a work and current chapter to a nullable chapter id.
 */
package app.author.today.reader.domain.usecases.contract

interface GetPrevChapterId {
	suspend fun getPrevChapterId(
		workId: Int,
		currentChapterId: Int
	): Int?
}
