/*
 * Declares a suspending update keyed only by work id that returns nothing.
 */
package app.author.today.reader.domain.usecases.contract

interface UpdateWorkTextLastReadLength {
	suspend fun updateWorkTextLastReadLength(
		workId: Int
	)
}
