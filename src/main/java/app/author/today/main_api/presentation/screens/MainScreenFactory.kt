/*
 * Declares a factory that wraps a sub-screen into the activity-level MainScreen;
 * MainSubFeature.load calls it.
 */
package app.author.today.main_api.presentation.screens

import app.author.today.main_api.features.MainSubFeature

interface MainScreenFactory {
    fun create(subScreen: MainSubFeature.MainSubScreen): MainSubFeature.MainScreen
}
