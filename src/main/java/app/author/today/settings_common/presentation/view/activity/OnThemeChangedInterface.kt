/*
 * Callback for handing a newly chosen UI mode to whatever applies the theme.
 */
package app.author.today.settings_common.presentation.view.activity

import app.author.today.profile.mode_manager.AuthorTodayModeManager

interface OnThemeChangedInterface {
    fun onThemeChanged(uiMode: AuthorTodayModeManager.UiMode)
}
