/*
 * Declares the preferences-settings feature and its screen, both built with a toolbar flag. A
 * companion resolves the concrete feature from Koin.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

abstract class PreferencesSettingsFeature(
    private val withToolbar: Boolean,
) : UiInAppFeature<PreferencesSettingsFeature.Screen> {

    abstract class Screen(
        private val withToolbar: Boolean,
    ) : AuthorTodayActivityScreen()

    companion object : KoinComponent {
        fun create(withToolbar: Boolean): PreferencesSettingsFeature {
            // Resolves whichever PreferencesSettingsFeature Koin has registered and hands it
            // withToolbar as the only parameter. The definition decides how that flag reaches the
            // screen.
            return get<PreferencesSettingsFeature> {
                parametersOf(withToolbar)
            }
        }
    }
}
