/*
 * Hosts the sync settings screen. The activity loads settingsFeatureModule as its modules and
 * shows SettingsSyncFragment's Screen as its content, while the nested Screen builds the Intent
 * that opens this activity.
 */
package app.author.today.settings.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.author.today.core.base_components.mvp.MvpBaseActivity
import app.author.today.navigation.features.SettingsSyncFeature
import app.author.today.settings.settingsFeatureModule
import app.author.today.settings.presentation.view.fragment.SettingsSyncFragment
import kotlinx.parcelize.Parcelize

class SettingsSyncActivity : MvpBaseActivity() {

    override val modules = listOf(settingsFeatureModule)

    override fun createScreen(savedInstanceState: Bundle?) = SettingsSyncFragment.Screen()

    @Parcelize
    class Screen : SettingsSyncFeature.Screen() {
        override fun createIntent(context: Context): Intent {
            return Intent(context, SettingsSyncActivity::class.java)
                .putExtra(this::class.java.name, this)
        }
    }
}
