/*
 * Declares a non-suspending invoke operator that returns a Flow of Settings.
 */
package app.author.today.reader.domain.usecases.contract

import app.author.today.reader.domain.entity.Settings
import kotlinx.coroutines.flow.Flow

interface GetSettings {
	operator fun invoke(): Flow<Settings>
}
