package app.author.today.reader.presentation.view.readercolors

import android.content.SharedPreferences
import androidx.core.content.edit
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.presentation.view.readercolors.ReaderColorsManager.ReaderColors

class ReaderColorsManagerImpl(
    private val prefManager: SharedPreferences,
    private val accountManager: AtAccountManager,
) : ReaderColorsManager {

    override fun saveColors(colors: ReaderColors, isNightMode: Boolean) {
        // Both values are written in one edit, so a reader sees either both or neither.
        prefManager.edit {
            putInt(key(FONT_COLOR, isNightMode), colors.fontColor)
            putInt(key(BACKGROUND_COLOR, isNightMode), colors.backgroundColor)
        }
    }

    override fun getColors(isNightMode: Boolean): ReaderColors? {
        val fontKey = key(FONT_COLOR, isNightMode)
        val backgroundKey = key(BACKGROUND_COLOR, isNightMode)
        // A half-saved pair counts as none, so the 0 defaults below are never returned.
        if (!prefManager.contains(fontKey) || !prefManager.contains(backgroundKey)) return null
        return ReaderColors(prefManager.getInt(fontKey, 0), prefManager.getInt(backgroundKey, 0))
    }

    override fun resetColors() {
        prefManager.edit {
            for (isNight in listOf(false, true)) {
                remove(key(FONT_COLOR, isNight))
                remove(key(BACKGROUND_COLOR, isNight))
            }
        }
    }

    /**
     * The user id is part of the key. For user 42 in night mode the font key is
     * "reader_colors_42_night_font", so resetColors clears only the current user's colours.
     */
    private fun key(name: String, isNightMode: Boolean) =
        "reader_colors_${accountManager.userId}_${if (isNightMode) "night" else "day"}_$name"

    private companion object {
        const val FONT_COLOR = "font"
        const val BACKGROUND_COLOR = "background"
    }
}
