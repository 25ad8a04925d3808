/*
 * Builds the search result screen as a sub-screen hosted by the main screen. It is created once at
 * construction from the search mode, an optional genre, an optional tag and an optional request
 * model.
 */
package app.author.today.featuretoggles.featuresimpl

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.screens.MainScreenFactory
import app.author.today.navigation.features.CatalogueFeature
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.search_catalogue_screen_api.presentation.SearchResultScreenFactory

internal class CatalogueFeatureImpl(
    mainScreenFactory: MainScreenFactory,
    searchResultScreenFactory: SearchResultScreenFactory,
    searchMode: SearchMode,
    genre: String?,
    tag: String?,
    searchModel: SearchRequestSimpleModel?,
    clearContainer: Boolean,
) : CatalogueFeature(searchMode, clearContainer = clearContainer) {

    override val screenFactory: MainScreenFactory = mainScreenFactory

    private val screen = searchResultScreenFactory.createScreen(
        searchMode = searchMode,
        genre = genre,
        tag = tag,
        searchModel = searchModel,
        clearContainer = clearContainer,
    )

    /**
     * Every read returns the one screen created at construction.
     */
    override val subScreen: MainSubFeature.MainSubScreen
        get() = screen
}
