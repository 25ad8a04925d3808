/*
 * Implements ResetAndGetSearchDataSet by passing the search mode to the catalogue repository's
 * getResultCount and returning whatever that call yields.
 */
package app.author.today.search_impl.domain

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_impl.domain.contract.ResetAndGetSearchDataSet

internal class ResetAndGetSearchDataSetImpl(
    private val searchCatalogueRepository: SearchCatalogueRepository
) : ResetAndGetSearchDataSet {
    override suspend fun resetAndFetch(searchMode: SearchMode) =
        searchCatalogueRepository.getResultCount(searchMode)
}
