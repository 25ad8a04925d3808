/*
 * Describes the home sub-feature of the main screen, resolved from Koin through create. Its
 * clearContainer flag defaults to true and is passed to MainSubFeature.
 */
package app.author.today.navigation.features

import app.author.today.home_api.presentation.HomeFragment
import app.author.today.main_api.features.MainSubFeature
import org.koin.core.KoinComponent
import org.koin.core.parameter.parametersOf

abstract class HomeFeature(clearContainer: Boolean) : MainSubFeature<HomeFragment.Screen>(clearContainer) {
    companion object : KoinComponent {
        fun create(clearContainer: Boolean = true): HomeFeature = getKoin().get<HomeFeature> {
            parametersOf(clearContainer)
        }
    }
}
