/*
 * Paging use case that passes the search mode and starting key to the repository and returns its
 * PagingData flow unchanged, adding no mapping or caching of its own.
 */
package app.author.today.search_catalogue_screen_impl.domain

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_catalogue_api.domain.CatalogueItem
import app.author.today.search_catalogue_screen_impl.domain.contract.FetchResult

internal class FetchResultImpl(
    private val repository: SearchCatalogueRepository,
) : FetchResult {

    override suspend fun fetch(
        searchMode: SearchMode,
        initialKey: Int?,
    ): Flow<PagingData<CatalogueItem>> {
        // A null initialKey is passed through unchanged.
        return repository.loadPage(
            searchMode,
            initialKey,
        )
    }
}
