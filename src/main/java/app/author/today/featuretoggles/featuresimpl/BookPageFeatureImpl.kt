/*
 * Wraps the book page as a sub-screen hosted by the main screen. The main screen factory is
 * exposed for hosting, and the book page screen is created once from the work id, query parameters
 * and clear-container flag.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.book_page_api.presentation.BookPageScreenFactory
import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.navigation.features.BookPageFeature

internal class BookPageFeatureImpl(
    mainScreenFactory: MainScreenFactory,
    bookPageScreenFactory: BookPageScreenFactory,
    workId: Int,
    queryParams: Map<String, String?>,
    clearContainer: Boolean,
) : BookPageFeature(workId, queryParams, clearContainer) {

    override val screenFactory: MainScreenFactory = mainScreenFactory

    private val screen = bookPageScreenFactory.createScreen(workId, queryParams, clearContainer)

    /**
     * Every read returns the same screen instance created at construction.
     */
    override val subScreen: MainSubFeature.MainSubScreen
        get() = screen
}
