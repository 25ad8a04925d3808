/*
 * Supplies the library screen, created once and returned by every load call.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.library.presentation.view.activity.LibraryActivity
import app.author.today.navigation.features.LibraryFeature
import org.koin.core.KoinComponent

internal class LibraryFeatureImpl : LibraryFeature, KoinComponent {

    private val screen = LibraryActivity.Screen()

    override fun load(): LibraryActivity.Screen {
        return screen
    }
}
