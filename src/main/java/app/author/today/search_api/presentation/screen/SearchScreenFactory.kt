/*
 * Builds a SearchScreen through its one method, from a search mode, an optional simple request
 * model and the clearContainer flag.
 */
package app.author.today.search_api.presentation.screen

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel

interface SearchScreenFactory {
    fun createScreen(
        searchMode: SearchMode,
        searchRequestModel: SearchRequestSimpleModel?,
        clearContainer: Boolean
    ): SearchScreen
}
