/*
 * Room converters between Instant and epoch milliseconds, storing null as -1.
 */
package app.author.today.db.convertors

import androidx.room.TypeConverter
import kotlinx.datetime.Instant

class DateConverter {

    @TypeConverter
    fun toEpochMillis(date: Instant?): Long {
        return date?.toEpochMilliseconds() ?: -1L
    }

    @TypeConverter
    fun fromEpochMillis(value: Long?): Instant? {
        // Null and any negative value, including the -1 written for null, read back as null.
        return if (value != null && value >= 0)
            Instant.fromEpochMilliseconds(value)
        else null
    }

}
