/*
 * Tests reader settings persistence against an in-memory Room database, and reader colours against
 * SharedPreferences. Each repository is built with a TestAccount id, so stored rows belong to that
 * user, and imported fonts are written under the app's filesDir. Each test writes through the
 * repository and reads back through the same instance. Where the repository hides the effect, the
 * test checks the DAO or the files directly. The database is closed after each test.
 */
package app.author.today.reader

import android.app.Application
import android.graphics.Color
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import app.author.today.TestAccount
import app.author.today.core_common_api.GetAppFilesPath
import app.author.today.reader.data.model.databases.reader_settings.database.ReaderSettingsDatabase
import app.author.today.reader.data.repository.ReaderSettingsRepositoryImpl
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.presentation.view.readercolors.ReaderColorsManager.ReaderColors
import app.author.today.reader.presentation.view.readercolors.ReaderColorsManagerImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderSettingsTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A fresh in-memory database per test instance; main-thread queries are allowed because
     * runBlocking runs the DAO calls on the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, ReaderSettingsDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Points font storage at filesDir, so the font test can check the files on disk.
     */
    private val files = object : GetAppFilesPath {
        override fun invoke(): File = context.filesDir
    }

    /**
     * Every repository shares one database; only the user id differs.
     */
    private fun repository(userId: Int) =
        ReaderSettingsRepositoryImpl(db.readerSettingsDao(), db.externalFontsDao(), TestAccount(userId), context, files)

    @After
    fun close() = db.close()

    @Test
    fun settingsAreSavedPerUserAndNightModeKeepsDayColours() = runBlocking {
        val repository = repository(7)
        // The colours read back below are the second value of each pair: BLUE text on a YELLOW
        // background.
        val custom = TextSettings.CustomColorScheme(
            fontColor = TextSettings.CustomColorScheme.ColorPair(Color.RED, Color.BLUE),
            backgroundColor = TextSettings.CustomColorScheme.ColorPair(Color.GREEN, Color.YELLOW),
        )
        val text = TextSettings(
            readerMode = TextSettings.ReaderMode.Scroll,
            fontSettings = TextSettings.FontSettings(font = TextSettings.Font.Georgia, fontSize = 20),
            lineHeight = 150,
            isCustomColorSchemeSelected = true,
            customColorScheme = custom,
        )
        // Saved for user 7, whose row is then read back and compared field by field.
        repository.saveSettings(Settings(text, ScreenSettings(useVolumeButtons = true, showClock = false)))

        val read = repository.getSettings()
        assertEquals(TextSettings.ReaderMode.Scroll, read.textSettings.readerMode)
        assertEquals(TextSettings.Font.Georgia, read.textSettings.fontSettings.font)
        assertEquals(20, read.textSettings.fontSettings.fontSize)
        assertEquals(150, read.textSettings.lineHeight)
        assertEquals(Color.BLUE, read.textSettings.fontColor)
        assertTrue(read.screenSettings.useVolumeButtons)
        assertFalse(read.screenSettings.showClock)

        // setNightMode returns the updated settings, and turning night on deselects the custom
        // scheme.
        val night = repository.setNightMode(true)
        assertTrue(night.textSettings.isNightMode)
        assertFalse(night.textSettings.isCustomColorSchemeSelected)
        // Switching back to day restores the custom colours, so night mode did not overwrite them.
        val day = repository.setNightMode(false)
        assertEquals(Color.BLUE, day.textSettings.fontColor)
        assertEquals(Color.YELLOW, day.textSettings.backgroundColor)
        // another user's row is apart
        assertEquals(null, db.readerSettingsDao().getReaderSettings(8))
    }

    @Test
    fun importedFontIsSelectedAndDeletingItFallsBackToRoboto() = runBlocking {
        val repository = repository(1)
        repository.saveSettings(Settings(TextSettings(), ScreenSettings()))
        // The stream holds only a short text; the test checks that a file is written, selected and
        // listed, not that it is a usable font.
        val withFont = repository.importExternalFont("My.ttf", "font".byteInputStream())
        // The cast fails if the import did not select the new font.
        val font = withFont.textSettings.fontSettings.font as TextSettings.Font.ExternalFont
        assertTrue(File(font.fontPath).exists())
        assertEquals(listOf(font), repository.getExternalFonts())

        // Deleting the selected font falls back to Roboto and removes both the file and the stored
        // entry.
        val after = repository.deleteExternalFont(font)
        assertEquals(TextSettings.Font.Roboto, after.textSettings.fontSettings.font)
        assertFalse(File(font.fontPath).exists())
        assertTrue(repository.getExternalFonts().isEmpty())
    }

    @Test
    fun readerColoursAreKeptPerUserAndModeUntilReset() {
        // A preferences file of its own, so this test shares no keys with other tests.
        val prefs = context.getSharedPreferences("reader_colors_test", 0)
        val colors = ReaderColorsManagerImpl(prefs, TestAccount(3))
        // Colours saved for night mode only.
        colors.saveColors(ReaderColors(Color.WHITE, Color.BLACK), isNightMode = true)

        assertEquals(ReaderColors(Color.WHITE, Color.BLACK), colors.getColors(isNightMode = true))
        // Nothing is saved for day mode, and user 4 does not see user 3's colours.
        assertEquals(null, colors.getColors(isNightMode = false))
        assertEquals(null, ReaderColorsManagerImpl(prefs, TestAccount(4)).getColors(isNightMode = true))
        // After the reset, the night colours this user had saved are gone.
        colors.resetColors()
        assertEquals(null, colors.getColors(isNightMode = true))
    }
}
