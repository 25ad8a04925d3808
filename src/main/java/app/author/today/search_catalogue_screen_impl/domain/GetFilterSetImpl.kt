/*
 * Filter-preset use case that asks the repository for the stored filter request of a search mode
 * and returns it as is.
 */
package app.author.today.search_catalogue_screen_impl.domain

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_catalogue_screen_impl.domain.contract.GetFilterSet

/**
 * Delegates to the repository's getFilterPreset and returns whatever it yields, possibly null.
 */
internal class GetFilterSetImpl(
    private val repository: SearchCatalogueRepository,
) : GetFilterSet {

    /**
     * Suspends while the repository loads the preset, and any exception the repository throws
     * reaches the caller.
     */
    override suspend fun getFilterSet(searchMode: SearchMode): SearchRequestModel {
        return repository.getFilterPreset(searchMode)
    }
}
