/*
 * Maps the work preferences preset between the domain enum and its stored counterpart, and
 * toProfileDb and toProfile use it whenever a profile is written or read. Each of the six
 * constants maps to the constant of the same name, so converting to the stored form and back
 * returns the original preset.
 */
package app.author.today.profile.data.converters

import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.db.databases.profile.entity.enums.WorkPreferencesPresetDb

internal fun WorkPreferencesPreset.toWorkPreferencesPresetDb(): WorkPreferencesPresetDb =
    when (this) {
        WorkPreferencesPreset.All -> WorkPreferencesPresetDb.All
        WorkPreferencesPreset.AllExceptLitRPG -> WorkPreferencesPresetDb.AllExceptLitRPG
        WorkPreferencesPreset.AllExceptRomance -> WorkPreferencesPresetDb.AllExceptRomance
        WorkPreferencesPreset.OnlyRomance -> WorkPreferencesPresetDb.OnlyRomance
        WorkPreferencesPreset.Universal -> WorkPreferencesPresetDb.Universal
        WorkPreferencesPreset.Custom -> WorkPreferencesPresetDb.Custom
    }

internal fun WorkPreferencesPresetDb.toWorkPreferencesPreset(): WorkPreferencesPreset =
    when (this) {
        WorkPreferencesPresetDb.All -> WorkPreferencesPreset.All
        WorkPreferencesPresetDb.AllExceptLitRPG -> WorkPreferencesPreset.AllExceptLitRPG
        WorkPreferencesPresetDb.AllExceptRomance -> WorkPreferencesPreset.AllExceptRomance
        WorkPreferencesPresetDb.OnlyRomance -> WorkPreferencesPreset.OnlyRomance
        WorkPreferencesPresetDb.Universal -> WorkPreferencesPreset.Universal
        WorkPreferencesPresetDb.Custom -> WorkPreferencesPreset.Custom
    }
