/*
 * Chooses the user agent theme token. An explicit Light or Dark app mode wins, and any other mode
 * follows the system night flag.
 */
package app.author.today.webview.presentation.data

import android.content.Context
import android.content.res.Configuration
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.profile.mode_manager.AuthorTodayModeManager.UiMode.Dark
import app.author.today.profile.mode_manager.AuthorTodayModeManager.UiMode.Light

class UserAgentThemeSuffixProvider(
    private val modeManager: AuthorTodayModeManager,
    private val context: Context
) {
    /**
     * Evaluated on each access, so it follows configuration changes.
     */
    private val isSystemNightMode: Boolean
        get() = (context.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    @Suppress("ComplexCondition")
    fun getThemeSuffix(): String {
        val uiMode = modeManager.uiMode
        // Example: a mode that is neither Light nor Dark, with the system in night mode, yields
        // at-dt.
        return if (
            uiMode == Light ||
            uiMode != Dark && !isSystemNightMode
        ) {
            "at-lt"
        } else {
            // default night mode
            "at-dt"
        }
    }

    companion object
}
