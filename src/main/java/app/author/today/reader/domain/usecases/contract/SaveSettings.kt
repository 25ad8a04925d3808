/*
 * Declares a suspending save of a whole Settings object that returns nothing.
 */
package app.author.today.reader.domain.usecases.contract

import app.author.today.reader.domain.entity.Settings

interface SaveSettings {
	suspend fun saveSettings(settings: Settings)
}
