/*
 * Maps EntityStateDb to its Int value and back for Room.
 */
package app.author.today.db.databases.user_library.entity.enums

import androidx.room.TypeConverter

class EntityStateConverter {
    @TypeConverter
    fun toValue(entityState: EntityStateDb): Int {
        return entityState.value
    }

    /**
     * Unmatched numbers become Default, but 0 is a real entry and reads as DeletedAndHidden, not
     * Default.
     */
    @TypeConverter
    fun fromValue(value: Int): EntityStateDb =
        EntityStateDb.entries.firstOrNull { it.value == value } ?: EntityStateDb.Default
}
