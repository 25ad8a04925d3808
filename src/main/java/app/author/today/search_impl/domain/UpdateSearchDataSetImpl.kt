/*
 * Runs a catalogue search for the given mode and request by forwarding both to
 * SearchCatalogueRepository.search. update returns Unit, so nothing the repository call produces
 * is passed back to the caller.
 */
package app.author.today.search_impl.domain

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_impl.domain.contract.UpdateSearchDataSet

internal class UpdateSearchDataSetImpl(
    private val searchCatalogueRepository: SearchCatalogueRepository
) : UpdateSearchDataSet {

    override suspend fun update(
        searchMode: SearchMode,
        searchRequestModel: SearchRequestModel
    ) {
        searchCatalogueRepository.search(
            searchMode = searchMode,
            searchRequestModel = searchRequestModel
        )
    }
}
