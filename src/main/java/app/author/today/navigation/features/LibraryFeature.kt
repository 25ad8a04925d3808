/*
 * Declares an in-app screen feature with no arguments. It is declared as an interface rather than
 * an abstract class, and create resolves it from Koin.
 */
package app.author.today.navigation.features

import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import org.koin.core.KoinComponent

interface LibraryFeature : UiInAppFeature<LibraryFeature.Screen> {
    companion object : KoinComponent {
        fun create(): LibraryFeature = getKoin().get<LibraryFeature>()
    }

    abstract class Screen : AuthorTodayActivityScreen()
}
