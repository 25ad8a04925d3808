/*
 * Declares a suspending send keyed by work id that returns no result.
 */
package app.author.today.reader.domain.usecases.contract

interface SendProgress {
	suspend fun sendProgress(
		workId: Int
	)
}
