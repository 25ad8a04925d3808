/*
 * Wraps the home screen as a main-screen sub-screen, created once at construction with the
 * clear-container flag.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.home_api.presentation.HomeScreenFactory
import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.navigation.features.HomeFeature

internal class HomeScreenFeatureImpl(
    mainScreenFactory: MainScreenFactory,
    homeScreenFactory: HomeScreenFactory,
    clearContainer: Boolean,
) : HomeFeature(clearContainer) {

    override val screenFactory: MainScreenFactory = mainScreenFactory

    /**
     * The first createScreen argument is always false here; only clearContainer varies.
     */
    private val screen = homeScreenFactory.createScreen(false, clearContainer)

    override val subScreen: MainSubFeature.MainSubScreen
        get() = screen
}
