/*
 * Enumerates the presets a Profile stores in workPreferencesPreset, Custom included.
 */
package app.author.today.core_shared_entities.entity.profile

enum class WorkPreferencesPreset {
    All,
    AllExceptLitRPG,
    AllExceptRomance,
    OnlyRomance,
    Custom,
    Universal,
}
