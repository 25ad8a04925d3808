/*
 * Reads, observes and changes reader settings, including night mode and external fonts imported
 * from an input stream.
 */
package app.author.today.reader.domain.repository

import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.entity.TextSettings
import kotlinx.coroutines.flow.Flow
import java.io.InputStream

interface ReaderSettingsRepository {

    fun observeSettings(): Flow<Settings>
    suspend fun getSettings(): Settings

    suspend fun getResetSettings(): Settings

    /**
     * Like saveSettings, importExternalFont and deleteExternalFont, this returns a Settings value
     * rather than Unit.
     */
    suspend fun setNightMode(isNight: Boolean): Settings

    suspend fun saveSettings(settings: Settings): Settings

    suspend fun importExternalFont(fileName: String, stream: InputStream): Settings

    suspend fun getExternalFonts(): List<TextSettings.Font.ExternalFont>

    suspend fun deleteExternalFont(font: TextSettings.Font.ExternalFont): Settings
}
