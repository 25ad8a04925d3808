/*
 * Hosts the common settings fragment and applies theme changes to itself. The nested Screen builds
 * the launch intent, createScreen supplies the fragment screen, and onThemeChanged maps a chosen
 * UI mode onto this activity's own night mode.
 */
package app.author.today.settings_common.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import app.author.today.core.base_components.mvp.MvpBaseActivity
import app.author.today.navigation.features.SettingsCommonFeature
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.settings_common.getCommonSettingModule
import app.author.today.settings_common.presentation.view.fragment.SettingsCommonFragment
import kotlinx.parcelize.Parcelize

class SettingsCommonActivity : MvpBaseActivity(), OnThemeChangedInterface {
    override val modules = listOf(getCommonSettingModule())

    @Parcelize
    class Screen : SettingsCommonFeature.Screen() {
        // The screen puts itself into the intent as an extra, keyed by its own runtime class name.
        override fun createIntent(context: Context): Intent =
            Intent(context, SettingsCommonActivity::class.java).putExtra(javaClass.name, this)
    }

    override fun onThemeChanged(
        uiMode: AuthorTodayModeManager.UiMode,
    ) {
        // Only this activity's delegate changes, and AppCompat may recreate the activity when the
        // mode differs; any other UiMode value leaves the mode as it is.
        if (uiMode == AuthorTodayModeManager.UiMode.Light) {
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else if (uiMode == AuthorTodayModeManager.UiMode.Dark) {
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else if (uiMode == AuthorTodayModeManager.UiMode.System) {
            delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    override fun createScreen(savedInstanceState: Bundle?): SettingsCommonFragment.Screen =
        SettingsCommonFragment.Screen()
}
