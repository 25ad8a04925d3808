/*
 * Converts ReaderDaytimeMode to and from a JSON string through one shared Gson instance. Values
 * from fromReaderDaytimeMode read back through toReaderDaytimeMode.
 */
package app.author.today.reader.data.model.reader_settings

import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity

import com.google.gson.Gson

class ReaderDaytimeModeConverter {
    private val gson = Gson()

    fun fromReaderDaytimeMode(value: ReaderSettingsEntity.ReaderDaytimeMode): String =
        gson.toJson(value)

    fun toReaderDaytimeMode(value: String): ReaderSettingsEntity.ReaderDaytimeMode =
        gson.fromJson(value, ReaderSettingsEntity.ReaderDaytimeMode::class.java)
}
