package app.author.today.search_impl.domain

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_impl.domain.contract.GetSearchDataSet

internal class GetSearchDataSetImpl(
    private val searchCatalogueRepository: SearchCatalogueRepository
) : GetSearchDataSet {
    /**
     * Delegates to the repository's getFilterPreset for the given mode and returns its result.
     */
    override suspend fun fetch(searchMode: SearchMode) =
        searchCatalogueRepository.getFilterPreset(searchMode = searchMode)
}
