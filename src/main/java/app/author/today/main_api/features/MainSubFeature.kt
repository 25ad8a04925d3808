/*
 * Defines a feature base whose load step wraps a sub-screen from a subclass into an activity-level
 * main screen, using a screen factory. MainScreen is the activity screen type, and MainSubScreen
 * is a fragment screen that carries a clearContainer flag.
 */
package app.author.today.main_api.features

import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen

abstract class MainSubFeature<T : MainSubFeature.MainSubScreen>(

    private val clearContainer: Boolean

) : UiInAppFeature<MainSubFeature.MainScreen> {

    /**
     * Passes subScreen to screenFactory; both are abstract, so each subclass must supply them
     * before load runs.
     */
    override fun load(): MainScreen {
        return screenFactory.create(subScreen)
    }

    abstract val screenFactory: MainScreenFactory

    abstract val subScreen: MainSubScreen

    abstract class MainScreen : AuthorTodayActivityScreen()

    abstract class MainSubScreen(

        override val clearContainer: Boolean

    ) : AuthorTodayFragmentScreen()

}
