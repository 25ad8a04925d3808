/*
 * Declares how a catalogue screen is built from a search mode, an optional genre, tag and simple
 * search request, and a clear-container flag.
 */
package app.author.today.search_catalogue_screen_api.presentation

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.search_catalogue_screen_api.presentation.view.CatalogueFragment

interface SearchResultScreenFactory {
    fun createScreen(
        searchMode: SearchMode,
        genre: String?,
        tag: String?,
        searchModel: SearchRequestSimpleModel?,
        clearContainer: Boolean
    ): CatalogueFragment.Screen
}
