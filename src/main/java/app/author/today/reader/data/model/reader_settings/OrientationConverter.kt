/*
 * Room converter that stores screen orientation as an integer code: -1 for Auto, 1 for Portrait
 * and 2 for Landscape.
 */
package app.author.today.reader.data.model.reader_settings

import androidx.room.TypeConverter
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity

class OrientationConverter {
    @TypeConverter
    fun fromOrientation(value: ReaderSettingsEntity.Orientation): Int {
        return when (value) {
            ReaderSettingsEntity.Orientation.Auto -> -1
            ReaderSettingsEntity.Orientation.Portrait -> 1
            ReaderSettingsEntity.Orientation.Landscape -> 2
        }
    }

    @TypeConverter
    fun toOrientation(value: Int): ReaderSettingsEntity.Orientation {
        // Codes other than -1, 1 and 2, including 0, read back as Auto. A bad row therefore
        // behaves like automatic orientation.
        return when (value) {
            -1 -> ReaderSettingsEntity.Orientation.Auto
            1 -> ReaderSettingsEntity.Orientation.Portrait
            2 -> ReaderSettingsEntity.Orientation.Landscape
            else -> ReaderSettingsEntity.Orientation.Auto
        }
    }

    companion object
}
