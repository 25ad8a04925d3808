/*
 * Turns a requested main sub-screen into a main screen by wrapping it in the main activity's
 * Screen type.
 */
package app.author.today.main.presentation

import app.author.today.main.presentation.activity.MainActivityImpl
import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.screens.MainScreenFactory

class MainScreenFactoryImpl : MainScreenFactory {
    override fun create(subScreen: MainSubFeature.MainSubScreen): MainSubFeature.MainScreen {
        // Each call builds a new Screen around the given sub-screen.
        return MainActivityImpl.Screen(subScreen)
    }
}
