/*
 * Launches the push-settings feature: Screen builds an Intent for this activity carrying itself as
 * an extra, and the activity then shows PushSettingFragment's screen.
 */
package app.author.today.pushsettings.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.author.today.core.base_components.mvp.MvpBaseActivity
import app.author.today.navigation.features.PushSettingsFeature
import app.author.today.pushsettings.pushSettingsFeatureModule
import app.author.today.pushsettings.presentation.view.fragment.PushSettingFragment
import kotlinx.parcelize.Parcelize

internal class PushSettingsActivity : MvpBaseActivity() {

    @Parcelize
    class Screen : PushSettingsFeature.Screen() {
        override fun createIntent(context: Context): Intent {
            val intent = Intent(context, PushSettingsActivity::class.java)
            // The extra key is the Screen class name, so a reader must look it up under that same
            // name.
            intent.putExtra(Screen::class.java.name, this)
            return intent
        }
    }

    override val screens = listOf(pushSettingsFeatureModule)

    override fun createScreen(savedInstanceState: Bundle?): PushSettingFragment.Screen {
        return PushSettingFragment.Screen()
    }
}
