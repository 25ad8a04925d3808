/*
 * Exposes the settings sync activity screen; one instance is built with the feature object and
 * load returns it.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.SettingsSyncFeature
import app.author.today.settings.presentation.view.activity.SettingsSyncActivity

import org.koin.core.KoinComponent

class SettingsSyncFeatureImpl : SettingsSyncFeature, KoinComponent {

    private val screen = SettingsSyncActivity.Screen()
    override fun load() = screen
}
