/*
 * Room converter that stores the page or scroll reading mode as 0 or 1 in an integer column.
 */
package app.author.today.reader.data.model.reader_settings

import androidx.room.TypeConverter
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity

class ReaderModeConverter {
    @TypeConverter
    fun fromReaderMode(value: ReaderSettingsEntity.ReaderMode): Int {
        return when (value) {
            ReaderSettingsEntity.ReaderMode.Page -> 0
            ReaderSettingsEntity.ReaderMode.Scroll -> 1
        }
    }

    @TypeConverter
    fun toReaderMode(value: Int): ReaderSettingsEntity.ReaderMode {
        // Any other integer reads back as Page. For example, a stored 5 loads as the same mode as
        // 0.
        return when (value) {
            0 -> ReaderSettingsEntity.ReaderMode.Page
            1 -> ReaderSettingsEntity.ReaderMode.Scroll
            else -> ReaderSettingsEntity.ReaderMode.Page
        }
    }

    companion object
}
