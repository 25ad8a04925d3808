/*
 * Bundles a preset, ignored and selected genres, and two hide flags; only selectedGenres cannot be
 * reassigned.
 */
package app.author.today.genre_preferences.domain.entity

data class Preferences(
    var preset: PreferencesPreset,
    var ignoredGenres: List<Genre>,
    val selectedGenres: List<Genre>,
    var hideDislike: Boolean,
    var hideFinished: Boolean,
)
