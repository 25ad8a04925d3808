/*
 * Maps the shared profile preset onto this module's PreferencesPreset, pairing each constant with
 * the same-named one; JvmName keeps the Java class name PreferencesKt.
 */
@file:JvmName("PreferencesKt")

package app.author.today.genre_preferences.domain.entity

import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset

/**
 * With no else branch, a new WorkPreferencesPreset constant stops this from compiling until a case
 * is added here.
 */
fun WorkPreferencesPreset.toPreferencesPreset() = when(this) {
    WorkPreferencesPreset.All -> PreferencesPreset.All
    WorkPreferencesPreset.AllExceptLitRPG -> PreferencesPreset.AllExceptLitRPG
    WorkPreferencesPreset.AllExceptRomance -> PreferencesPreset.AllExceptRomance
    WorkPreferencesPreset.OnlyRomance -> PreferencesPreset.OnlyRomance
    WorkPreferencesPreset.Custom -> PreferencesPreset.Custom
    WorkPreferencesPreset.Universal -> PreferencesPreset.Universal
}
