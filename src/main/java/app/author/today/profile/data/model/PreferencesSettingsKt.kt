/*
 * Copies the five matching Profile properties, in constructor order, into a new
 * PreferencesSettings value.
 */
package app.author.today.profile.data.model

import app.author.today.core_shared_entities.entity.profile.Profile

fun Profile.toPreferencesSettings(): PreferencesSettings {
	return PreferencesSettings(
		workPreferencesPreset,
		ignoredGenreIds,
		selectedGenreIds,
		hideDislike,
		hideFinished
	)
}
