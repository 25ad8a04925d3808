/*
 * Room converter that stores the screen-off timeout as a number of seconds, with 0 standing for
 * Never.
 */
package app.author.today.reader.data.model.reader_settings

import androidx.room.TypeConverter
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity

class ScreenOffTimeConverter {
    @TypeConverter
    fun fromScreenOffTime(value: ReaderSettingsEntity.ScreenOffTime): Int {
        return when (value) {
            ReaderSettingsEntity.ScreenOffTime.Sec30 -> 30
            ReaderSettingsEntity.ScreenOffTime.Min1 -> 60
            ReaderSettingsEntity.ScreenOffTime.Min3 -> 180
            ReaderSettingsEntity.ScreenOffTime.Min5 -> 300
            ReaderSettingsEntity.ScreenOffTime.Never -> 0
        }
    }

    @TypeConverter
    fun toScreenOffTime(value: Int): ReaderSettingsEntity.ScreenOffTime {
        // Unlisted second counts fall back to Min3, not Never. For example, 120 loads as Min3 and
        // is written back as 180 on the next save.
        return when (value) {
            0 -> ReaderSettingsEntity.ScreenOffTime.Never
            30 -> ReaderSettingsEntity.ScreenOffTime.Sec30
            60 -> ReaderSettingsEntity.ScreenOffTime.Min1
            180 -> ReaderSettingsEntity.ScreenOffTime.Min3
            300 -> ReaderSettingsEntity.ScreenOffTime.Min5
            else -> ReaderSettingsEntity.ScreenOffTime.Min3
        }
    }

    companion object
}
