/*
 * Maps WorkFormatDb to its Int value and back for Room.
 */
package app.author.today.db.databases.user_library.entity.enums

import androidx.room.TypeConverter

class WorkFormatConverter {
    @TypeConverter
    fun toValue(workFormat: WorkFormatDb): Int {
        return workFormat.value
    }

    /**
     * Both -1 and any unmatched number, such as 0, read as Any.
     */
    @TypeConverter
    fun fromValue(value: Int): WorkFormatDb =
        WorkFormatDb.entries.firstOrNull { it.value == value } ?: WorkFormatDb.Any
}
