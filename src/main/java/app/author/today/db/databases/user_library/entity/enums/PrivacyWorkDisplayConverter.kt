/*
 * Maps PrivacyWorkDisplayDb to its Int value and back for Room.
 */
package app.author.today.db.databases.user_library.entity.enums

import androidx.room.TypeConverter

class PrivacyWorkDisplayConverter{
    @TypeConverter
    fun toValue(privacyWorkDisplayDb: PrivacyWorkDisplayDb): Int {
        return privacyWorkDisplayDb.value
    }
    /**
     * Only 1 and 2 match an entry, so any other stored number, including 0, reads as All.
     */
    @TypeConverter
    fun fromValue(value: Int): PrivacyWorkDisplayDb =
        PrivacyWorkDisplayDb.entries.firstOrNull { it.value == value } ?: PrivacyWorkDisplayDb.All
}
