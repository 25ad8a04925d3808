package app.author.today.settings.theme

import android.content.Context
import android.content.res.Configuration
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.profile.mode_manager.AuthorTodayModeManager.UiMode

/**
 * Tells whether the app is shown dark: the chosen theme, or for the system theme the device's night mode.
 */
class ThemeManager(
    private val context: Context,
    private val modeManager: AuthorTodayModeManager,
) {
    /**
     * Only System depends on the device; Dark and Light ignore the configuration.
     */
    fun isDark(): Boolean = when (modeManager.uiMode) {
        UiMode.Dark -> true
        UiMode.Light -> false
        // The infix and binds tighter than ==, so the mask is applied first. The mask drops the
        // screen-type bits of uiMode. An undefined night mode does not equal YES and so counts as
        // light.
        UiMode.System -> context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES
    }
}
