/*
 * Room converter for the default colour scheme. It maps the five values to fixed upper-case names
 * so that the column holds text, and maps them back on read.
 */
package app.author.today.reader.data.model.reader_settings

import androidx.room.TypeConverter
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity

class ColorSchemeDefaultConverter {
    @TypeConverter
    fun fromColorSchemeDefault(value: ReaderSettingsEntity.DefaultColorScheme): String {
        // This when has no else branch, so a new DefaultColorScheme value will not compile until
        // it gets a name here and a matching branch in toColorSchemeDefault.
        return when (value) {
            ReaderSettingsEntity.DefaultColorScheme.Lightest -> "LIGHTEST"
            ReaderSettingsEntity.DefaultColorScheme.Light -> "LIGHT"
            ReaderSettingsEntity.DefaultColorScheme.Medium -> "MEDIUM"
            ReaderSettingsEntity.DefaultColorScheme.Dark -> "DARK"
            ReaderSettingsEntity.DefaultColorScheme.Darkest -> "DARKEST"
        }
    }

    @TypeConverter
    fun toColorSchemeDefault(value: String): ReaderSettingsEntity.DefaultColorScheme {
        // Unknown text falls back to Lightest. For example, a stored "SEPIA" loads as Lightest
        // rather than raising an error.
        return when (value) {
            "LIGHTEST" -> ReaderSettingsEntity.DefaultColorScheme.Lightest
            "LIGHT" -> ReaderSettingsEntity.DefaultColorScheme.Light
            "MEDIUM" -> ReaderSettingsEntity.DefaultColorScheme.Medium
            "DARK" -> ReaderSettingsEntity.DefaultColorScheme.Dark
            "DARKEST" -> ReaderSettingsEntity.DefaultColorScheme.Darkest
            else -> ReaderSettingsEntity.DefaultColorScheme.Lightest
        }
    }

    companion object
}
