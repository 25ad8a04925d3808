/*
 * Declares a suspending save of the reader mode, given as a night Boolean.
 */
package app.author.today.reader.domain.usecases.contract

interface SaveReaderMode {
	suspend fun saveReaderMode(
		isNight: Boolean
	)
}
