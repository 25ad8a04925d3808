/*
 * Hosts the settings navigator: the activity supplies its module list and opens a
 * SettingsNavigatorFragment screen that clears its container, and the nested Screen builds the
 * Intent that launches the activity.
 */
package app.author.today.settings_navigator.presentation.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.author.today.navigation.features.SettingsNavigatorFeature
import app.author.today.settings_navigator.presentation.view.fragment.SettingsNavigatorFragment

import core.app.common.base.presentation.activity.NavigatorActivity
import core.app.common.settings.settingsNavigatorModule

import kotlinx.android.parcel.Parcelize

class SettingsNavigatorActivity : NavigatorActivity() {
    private val settingsItems = listOf(settingsNavigatorModule)

    override fun modules(): List<q.a.b.h.a> {
        return settingsItems
    }

    override fun createFragmentScreen(bundle: Bundle?): SettingsNavigatorFragment.Screen = SettingsNavigatorFragment.Screen(clearContainer = true)

    @Parcelize
    class Screen : SettingsNavigatorFeature.Screen() {
        override fun createIntent(context: Context): Intent {
            val intent = Intent(context, SettingsNavigatorActivity::class.java)
            // The extra key is the runtime class name of this Screen; @Parcelize generates the
            // Parcelable code that putExtra needs.
            intent.putExtra(javaClass.name, this)
            return intent
        }
    }
}
