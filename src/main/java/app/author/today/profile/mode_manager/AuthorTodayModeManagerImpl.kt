/*
 * Backs each mode setting with a preferences delegate: the dark-theme and night flags use the
 * reader delegate, the rest use the app delegate. The UI mode is kept as a lowercase string and
 * mapped to and from UiMode on every access.
 */
package app.author.today.profile.mode_manager

import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate

class AuthorTodayModeManagerImpl(
    readerPrefsDelegate: UserSharedPreferencesDelegate,
    appPrefsDelegate: SharedPreferencesDelegate,
) : AuthorTodayModeManager {

    override var isColorThemeDark by readerPrefsDelegate.BooleanFieldDelegate(
        "COLOR_THEME_KEY",
        false,
    )

    override var isCurrentModeNight by readerPrefsDelegate.BooleanFieldDelegate(
        "READER_MODE_KEY",
        false,
    )
    override var forceDarkForWebView by appPrefsDelegate.BooleanFieldDelegate(
        "FORCE_DARK_FOR_WEB_VIEW",
        false,
    )

    override var isWebViewTextScaleAreSystem by appPrefsDelegate.BooleanFieldDelegate(
        "WEB_VIEW_TEXT_SCALE_KEY",
        false,
    )

    private var appMode by appPrefsDelegate.SimpleStringFieldDelegate("APP_MODE_KEY")

    private var themeWasSaved by appPrefsDelegate.BooleanFieldDelegate(
        "THEME_WAS_SAVED",
        false,
    )

    override var uiMode: AuthorTodayModeManager.UiMode
        get() {
            // Anything other than "light" or "dark", including "system" or a value that was never
            // written, reads back as System.
            return when (appMode) {
                "light" -> AuthorTodayModeManager.UiMode.Light
                "dark" -> AuthorTodayModeManager.UiMode.Dark
                else -> AuthorTodayModeManager.UiMode.System
            }
        }
        set(uiMode) {
            // Any assignment, even of System, marks the theme as saved, and isThemeWasSaved then
            // reports it.
            themeWasSaved = true
            // The when covers every subclass of the sealed UiMode, so it needs no else branch.
            appMode = when (uiMode) {
                AuthorTodayModeManager.UiMode.Light -> "light"
                AuthorTodayModeManager.UiMode.Dark -> "dark"
                AuthorTodayModeManager.UiMode.System -> "system"
            }
        }

    override val isThemeWasSaved: Boolean
        get() = themeWasSaved
}
