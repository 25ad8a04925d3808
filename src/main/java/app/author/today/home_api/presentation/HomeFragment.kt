/*
 * Declares an abstract home sub-screen, built from an audio-only flag and a clear-container flag
 * passed to MainSubFeature.MainSubScreen.
 */
package app.author.today.home_api.presentation

import app.author.today.main_api.features.MainSubFeature

interface HomeFragment  {
    abstract class Screen(
        isOnlyAudio: Boolean,
        clearContainer: Boolean
    ) : MainSubFeature.MainSubScreen(clearContainer) {
        private val onlyAudio = isOnlyAudio
    }
}
