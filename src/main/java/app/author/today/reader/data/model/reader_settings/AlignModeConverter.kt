/*
 * Room converter that stores the reader's text alignment as an upper-case string and reads it
 * back.
 */
package app.author.today.reader.data.model.reader_settings

import androidx.room.TypeConverter
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity

class AlignModeConverter {
    @TypeConverter
    fun fromAlignMode(value: ReaderSettingsEntity.AlignMode): String {
        // This when has no else branch, so adding an AlignMode value stops compilation until it
        // gets a string here.
        return when (value) {
            ReaderSettingsEntity.AlignMode.Justify -> "JUSTIFY"
            ReaderSettingsEntity.AlignMode.Left -> "LEFT"
        }
    }

    @TypeConverter
    fun toAlignMode(value: String): ReaderSettingsEntity.AlignMode {
        // Any string other than the two written above reads back as Justify instead of throwing.
        return when (value) {
            "JUSTIFY" -> ReaderSettingsEntity.AlignMode.Justify
            "LEFT" -> ReaderSettingsEntity.AlignMode.Left
            else -> ReaderSettingsEntity.AlignMode.Justify
        }
    }

    companion object
}
