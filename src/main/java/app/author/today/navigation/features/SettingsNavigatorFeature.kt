/*
 * Declares the settings navigator as a MainSubFeature whose only setting is clearContainer. Its
 * companion resolves the implementation from Koin with that flag as the single parameter.
 */
package app.author.today.navigation.features

import app.author.today.main_api.features.MainSubFeature
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.parameter.parametersOf

abstract class SettingsNavigatorFeature(
    clearContainer: Boolean,
) : MainSubFeature<SettingsNavigatorFeature.Screen>(
    clearContainer = clearContainer,
) {

    /**
     * With the protected constructor, only subclasses can create these screens, and each one
     * passes the same false to MainSubScreen.
     */
    abstract class Screen protected constructor() : MainSubFeature.MainSubScreen(
        false,
    )

    companion object : KoinComponent {
        fun create(clearContainer: Boolean = true): SettingsNavigatorFeature {
            return get<SettingsNavigatorFeature> {
                parametersOf(clearContainer)
            }
        }
    }
}
