/*
 * Declares how display settings are read and written: a three-way UI mode, flags for dark theme,
 * night mode and WebView behaviour, and a read-only flag for whether a theme was chosen. UiMode is
 * a closed set of three singletons whose names allow lookup from text.
 */
package app.author.today.profile.mode_manager

interface AuthorTodayModeManager {
    var uiMode: UiMode
    var isColorThemeDark: Boolean
    var forceDarkForWebView: Boolean
    var isCurrentModeNight: Boolean
    var isWebViewTextScaleAreSystem: Boolean
    val isThemeWasSaved: Boolean
    companion object {}

    sealed class UiMode {
        object Light : UiMode() {
            override fun toString(): String {
                return "Light"
            }
        }

        object Dark : UiMode() {
            override fun toString(): String {
                return "Dark"
            }
        }

        object System : UiMode() {
            override fun toString(): String {
                return "System"
            }
        }

        companion object {

            /**
             * Matches case-insensitively against each mode's toString, so fromName("DARK", System)
             * gives Dark, while an unmatched name such as "auto" returns default.
             */
            fun fromName(name: String, default: UiMode): UiMode {
                return listOf(Light, Dark, System).find {
                    it.toString().lowercase() == name.lowercase()
                } ?: default
            }
        }
    }
}
