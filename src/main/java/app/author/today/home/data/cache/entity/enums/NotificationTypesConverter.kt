/*
 * Lets Room store notification types as their integer value and read them back.
 */
package app.author.today.home.data.cache.entity.enums

import androidx.room.TypeConverter

class NotificationTypesConverter {
    @TypeConverter
    fun toValue(type: NotificationTypesDb): Int = type.value

    @TypeConverter
    fun fromValue(value: Int): NotificationTypesDb {
        // An unknown stored number, such as 7, falls back to Information instead of failing.
        return NotificationTypesDb.entries.find { it.value == value } ?: NotificationTypesDb.Information
    }
}
