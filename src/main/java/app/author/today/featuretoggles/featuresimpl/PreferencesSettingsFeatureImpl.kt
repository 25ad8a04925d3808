/*
 * Supplies the preferences activity screen as a navigation feature; the screen is built once from
 * the toolbar flag and returned by each load call.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.genre_preferences.presentation.view.activity.PreferencesActivity
import app.author.today.navigation.features.PreferencesSettingsFeature

import org.koin.core.KoinComponent

class PreferencesSettingsFeatureImpl(
    withToolbar: Boolean
) : PreferencesSettingsFeature(withToolbar), KoinComponent {

    /**
     * The flag is passed both to the parent and to the screen, so the two agree.
     */
    private val screen = PreferencesActivity.Screen(withToolbar)
    override fun load() = screen
}
