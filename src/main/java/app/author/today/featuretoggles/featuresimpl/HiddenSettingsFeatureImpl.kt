/*
 * Supplies the hidden settings screen, created once and returned by every load call.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.hiddensettings.presentation.view.activity.HiddenSettingsActivity
import app.author.today.navigation.features.HiddenSettingsFeature

internal class HiddenSettingsFeatureImpl : HiddenSettingsFeature() {

    private val screen: HiddenSettingsFeature.Screen = HiddenSettingsActivity.Screen()


    override fun load(): HiddenSettingsFeature.Screen {
        return screen
    }
}
