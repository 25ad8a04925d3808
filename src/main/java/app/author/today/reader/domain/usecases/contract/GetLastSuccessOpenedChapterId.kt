/*
 * Declares a suspending lookup of a work's chapter id, which may be null.
 */
package app.author.today.reader.domain.usecases.contract

interface GetLastSuccessOpenedChapterId {
	suspend fun getLastSuccessOpenedChapterId(
		workId: Int
	): Int?
}
