/*
 * Maps WorkStatusDb to its Int value and back for Room.
 */
package app.author.today.db.databases.user_library.entity.enums

import androidx.room.TypeConverter

class WorkStatusConverter {
    @TypeConverter
    fun toValue(workStatus: WorkStatusDb): Int {
        return workStatus.value
    }

    /**
     * Unmatched numbers, including 0, read as Suspended, which is stored as 4.
     */
    @TypeConverter
    fun fromValue(value: Int): WorkStatusDb =
        WorkStatusDb.entries.firstOrNull { it.value == value } ?: WorkStatusDb.Suspended
}
