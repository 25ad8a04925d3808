/*
 * Hosts the hidden settings screen: the activity supplies the feature's Koin module and shows the
 * fragment's Screen. The nested Screen builds the Intent that opens this activity and passes
 * itself along as an extra.
 */
package app.author.today.hiddensettings.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.author.today.core.base_components.mvp.MvpBaseActivity
import app.author.today.hiddensettings.hiddenSettingsFeatureModule
import app.author.today.hiddensettings.presentation.view.fragment.HiddenSettingsFragment
import app.author.today.navigation.features.HiddenSettingsFeature
import kotlinx.parcelize.Parcelize

class HiddenSettingsActivity : MvpBaseActivity(){
    override val modules = listOf(hiddenSettingsFeatureModule)

    override fun createScreen(savedInstanceState: Bundle?) = HiddenSettingsFragment.Screen()
    @Parcelize
    class Screen() : HiddenSettingsFeature.Screen() {
        override fun createIntent(context: Context): Intent {
            val intent = Intent(context, HiddenSettingsActivity::class.java)
            // The extra's key is the screen's runtime class name, so whatever reads it must use
            // that same key.
            intent.putExtra(javaClass.name, this)
            return intent
        }
    }
}
