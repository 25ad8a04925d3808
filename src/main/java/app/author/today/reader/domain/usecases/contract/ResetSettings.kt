/*
 * Declares a suspending settings reset that takes no arguments and returns nothing.
 */
package app.author.today.reader.domain.usecases.contract

interface ResetSettings {
	suspend fun resetSettings()
}
