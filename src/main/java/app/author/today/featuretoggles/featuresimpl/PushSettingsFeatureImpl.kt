/*
 * Exposes the push settings activity screen as a feature; one screen instance is created with the
 * object and every load call returns it.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.navigation.features.PushSettingsFeature
import app.author.today.pushsettings.presentation.view.activity.PushSettingsActivity

import org.koin.core.KoinComponent

class PushSettingsFeatureImpl : PushSettingsFeature, KoinComponent {

    private val screen = PushSettingsActivity.Screen()
    override fun load(): PushSettingsFeature.Screen = screen
}
