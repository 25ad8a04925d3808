/*
 * Maps WorkInLibraryStateDb to its Int value and back for Room.
 */
package app.author.today.db.databases.user_library.entity.enums

import androidx.room.TypeConverter

class WorkInLibraryStateConverter {
    @TypeConverter
    fun toValue(workForm: WorkInLibraryStateDb): Int {
        return workForm.value
    }

    /**
     * Unmatched numbers read as None, the entry stored as 0, so a stored 9 becomes 0 if the row is
     * written back.
     */
    @TypeConverter
    fun fromValue(value: Int): WorkInLibraryStateDb =
        WorkInLibraryStateDb.entries.firstOrNull { it.value == value } ?: WorkInLibraryStateDb.None
}
