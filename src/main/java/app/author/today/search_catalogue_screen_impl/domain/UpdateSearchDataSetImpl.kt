/*
 * Search-update use case that passes the mode and request model to the repository's search and
 * returns nothing; it suspends until that search returns, and exceptions are not caught here.
 */
package app.author.today.search_catalogue_screen_impl.domain

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_catalogue_screen_impl.domain.contract.UpdateSearchDataSet

internal class UpdateSearchDataSetImpl(
    private val repository: SearchCatalogueRepository,
) : UpdateSearchDataSet {

    override suspend fun update(searchMode: SearchMode, searchRequestModel: SearchRequestModel) {
        repository.search(
            searchMode = searchMode,
            searchRequestModel = searchRequestModel,
        )
    }
}
