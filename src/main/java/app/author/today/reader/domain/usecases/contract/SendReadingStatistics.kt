/*
 * Declares a suspending send that takes no arguments and returns nothing.
 */
package app.author.today.reader.domain.usecases.contract

interface SendReadingStatistics {
	suspend fun sendReadingStatistics()
}
