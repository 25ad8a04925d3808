/*
 * Enumerates the preference presets that WorkPreferencesPreset values are mapped onto.
 */
package app.author.today.genre_preferences.domain.entity

enum class PreferencesPreset {
    All,
    AllExceptLitRPG,
    AllExceptRomance,
    OnlyRomance,
    Custom,
    Universal
}
