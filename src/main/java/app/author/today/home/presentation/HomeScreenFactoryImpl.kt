/*
 * Builds the home screen's navigation target by wrapping the audio-only and clear-container flags
 * in HomeFragmentImpl.Screen.
 */
package app.author.today.home.presentation

import app.author.today.home_api.presentation.HomeFragment
import app.author.today.home_api.presentation.HomeScreenFactory

class HomeScreenFactoryImpl : HomeScreenFactory {
    override fun createScreen(isOnlyAudio: Boolean, clearContainer: Boolean): HomeFragment.Screen {
        return HomeFragmentImpl.Screen(isOnlyAudio, clearContainer)
    }
}
