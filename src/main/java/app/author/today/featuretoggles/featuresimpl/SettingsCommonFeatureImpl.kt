/*
 * Exposes the common settings activity screen; the screen is created once with the feature, and
 * load returns it.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.SettingsCommonFeature
import app.author.today.settings_common.presentation.view.activity.SettingsCommonActivity

import org.koin.core.KoinComponent

class SettingsCommonFeatureImpl : SettingsCommonFeature, KoinComponent {

    private val screen = SettingsCommonActivity.Screen()
    override fun load() = screen
}
