/*
 * Keeps each reader's settings as one database row, looked up by the account manager's user id at
 * the moment of each call. Every read joins that row with the current external font list to build
 * Settings. When no row exists, getSettings routes through getResetSettings, so the first read for
 * a user also stores a row. setNightMode, saveSettings and both font methods end by reading or
 * writing that same row. The font methods also keep the fonts table and the font files in step.
 */
package app.author.today.reader.data.repository

import android.content.Context
import app.author.today.core_common_api.GetAppFilesPath
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.converters.toDaytimeModeEntity
import app.author.today.reader.data.converters.toSettings
import app.author.today.reader.data.converters.toSettingsEntity
import app.author.today.reader.data.model.databases.reader_settings.dao.ExternalFontsDao
import app.author.today.reader.data.model.databases.reader_settings.dao.ReaderSettingsDao
import app.author.today.reader.data.model.databases.reader_settings.entity.ExternalFont
import app.author.today.reader.data.model.databases.reader_settings.entity.ReaderSettingsEntity
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.repository.ReaderSettingsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.io.File
import java.io.InputStream

/**
 * Reader settings of the current user, kept in one row of the reader settings database; a user
 * with no row yet gets the remote-config defaults, which are written on first read. External
 * fonts are copied into the app's files folder and listed in their own table.
 */
class ReaderSettingsRepositoryImpl(
    private val readerSettingsDao: ReaderSettingsDao,
    private val externalFontsDao: ExternalFontsDao,
    private val accountManager: AtAccountManager,
    private val context: Context,
    private val getAppFilesPath: GetAppFilesPath,
) : ReaderSettingsRepository {

    /**
     * Created once per repository. Each time defaults are built, it is given the external fonts as
     * they stand at that moment.
     */
    private val defaultSettingsProvider = DefaultReaderSettingsProvider()

    /**
     * The user id is read once, when the flow is built, so the flow stays tied to that user. Every
     * emission re-reads the font list. A null row is handed to getSettings, which writes defaults
     * for the user.
     */
    override fun observeSettings(): Flow<Settings> =
        readerSettingsDao.getReaderSettingsFlow(accountManager.userId).map { it?.toSettings(externalFontsDao.getExternalFonts()) ?: getSettings() }

    override suspend fun getSettings(): Settings {
        val fonts = externalFontsDao.getExternalFonts()
        // A missing row is not an error: getResetSettings writes the defaults and returns them.
        return readerSettingsDao.getReaderSettings(accountManager.userId)?.toSettings(fonts)
            ?: getResetSettings()
    }

    /** Writes the defaults over the user's row, custom colours of both modes included. */
    override suspend fun getResetSettings(): Settings {
        val fonts = externalFontsDao.getExternalFonts()
        // Each stored external font is passed to the defaults as a font choice with its visible
        // name and path.
        val settings = defaultSettingsProvider.getSettings(fonts.map { TextSettings.Font.ExternalFont(it.visibleName, it.path) })
        readerSettingsDao.insert(settings.toSettingsEntity(accountManager.userId))
        return settings
    }

    override suspend fun setNightMode(isNight: Boolean): Settings {
        // With no stored row, the defaults are written first and turned back into an entity, so
        // the night flag is applied on top of complete settings. The result is read back through
        // getSettings so that it includes the fonts.
        val entity = readerSettingsDao.getReaderSettings(accountManager.userId)
            ?: getResetSettings().toSettingsEntity(accountManager.userId)
        readerSettingsDao.insert(entity.copy(isNight = isNight))
        return getSettings()
    }

    /** The shown scheme goes to the active mode (day or night); the other mode keeps its stored colours. */
    override suspend fun saveSettings(settings: Settings): Settings {
        // stored is null for a user with no row, and the inactive mode is then passed to
        // toSettingsEntity as null.
        val stored: ReaderSettingsEntity? = readerSettingsDao.getReaderSettings(accountManager.userId)
        val active = settings.textSettings.toDaytimeModeEntity()
        val entity = if (settings.textSettings.isNightMode) {
            settings.toSettingsEntity(accountManager.userId, dayMode = stored?.dayMode, nightMode = active)
        } else {
            settings.toSettingsEntity(accountManager.userId, dayMode = active, nightMode = stored?.nightMode)
        }
        readerSettingsDao.insert(entity)
        return settings
    }

    override suspend fun importExternalFont(fileName: String, stream: InputStream): Settings {
        // mkdirs creates the fonts folder on the first import and changes nothing when it already
        // exists.
        val folder = File(getAppFilesPath.invoke(), FONTS_FOLDER).apply { mkdirs() }
        val file = File(folder, fileName)
        // use closes both streams even if the copy fails. A file that already has this name is
        // overwritten.
        stream.use { input -> file.outputStream().use { input.copyTo(it) } }
        // Deleting by path before inserting keeps one row per file when the same name is imported
        // again.
        externalFontsDao.delete(file.path)
        // Only the last extension is dropped: "My.Font.ttf" becomes "My.Font", and a name without
        // a dot stays whole.
        externalFontsDao.insert(ExternalFont(visibleName = fileName.substringBeforeLast('.'), path = file.path))
        val settings = getSettings()
        val font = TextSettings.Font.ExternalFont(fileName.substringBeforeLast('.'), file.path)
        // The imported font becomes the selected font and is written through saveSettings, which
        // stores the row and returns these settings.
        return saveSettings(
            settings.copy(textSettings = settings.textSettings.copy(fontSettings = settings.textSettings.fontSettings.copy(font = font)))
        )
    }

    override suspend fun getExternalFonts(): List<TextSettings.Font.ExternalFont> =
        externalFontsDao.getExternalFonts().map { TextSettings.Font.ExternalFont(it.visibleName, it.path) }

    /** Deletes the font file and its row; a reader that used it falls back to Roboto. */
    override suspend fun deleteExternalFont(font: TextSettings.Font.ExternalFont): Settings {
        // The row is removed before the file. The result of the file delete is ignored, so a file
        // that is already missing does not stop the rest.
        externalFontsDao.delete(font.fontPath)
        File(font.fontPath).delete()
        val settings = getSettings()
        // Settings that use a different font are returned as they are, with no write.
        if (settings.textSettings.fontSettings.font != font) return settings
        return saveSettings(
            settings.copy(textSettings = settings.textSettings.copy(fontSettings = settings.textSettings.fontSettings.copy(font = TextSettings.Font.Roboto)))
        )
    }

    private companion object {
        const val FONTS_FOLDER = "fonts"
    }
}
