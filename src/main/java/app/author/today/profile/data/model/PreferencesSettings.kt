/*
 * Immutable snapshot of a user's work preferences: a preset, ignored and selected genre ids, and
 * two hide flags.
 */
package app.author.today.profile.data.model

import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset

data class PreferencesSettings(
    val workPreferencesPreset: WorkPreferencesPreset,
    val ignoredGenreIds: List<Int>,
    val selectedGenreIds: List<Int>,
    val hideDislike: Boolean,
    val hideFinished: Boolean
)
