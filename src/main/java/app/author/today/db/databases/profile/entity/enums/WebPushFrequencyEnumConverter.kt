/*
 * Room converter storing WebPushFrequencyDb as its integer code and back.
 */
package app.author.today.db.databases.profile.entity.enums

import androidx.room.TypeConverter

class WebPushFrequencyEnumConverter {

    @TypeConverter
    fun toValue(webPushFrequency: WebPushFrequencyDb): Int {

        return webPushFrequency.value

    }

    @TypeConverter
    fun fromValue(value: Int): WebPushFrequencyDb {

        // Codes with no matching entry, such as 0 or 5, read back as Always.
        return WebPushFrequencyDb.entries.firstOrNull { it.value == value }
            ?: WebPushFrequencyDb.Always

    }

}
