/*
 * Room converter storing WorkPreferencesPresetDb as its integer code and back.
 */
package app.author.today.db.databases.profile.entity.enums

import androidx.room.TypeConverter

class WorkPreferencesPresetEnumConverter {

    @TypeConverter
    fun toValue(workPreferencesPreset: WorkPreferencesPresetDb): Int {

        return workPreferencesPreset.value

    }

    @TypeConverter
    fun fromValue(value: Int): WorkPreferencesPresetDb {

        // Codes outside 1 to 6, such as 0 or 7, read back as All.
        return WorkPreferencesPresetDb.entries.firstOrNull { it.value == value }
            ?: WorkPreferencesPresetDb.All

    }

}
