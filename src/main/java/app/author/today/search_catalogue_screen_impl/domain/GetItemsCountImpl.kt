/*
 * Exposes the repository's search-state stream as the item-count flow, dropping null emissions so
 * collectors only ever receive actual counts.
 */
package app.author.today.search_catalogue_screen_impl.domain

import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_catalogue_screen_impl.domain.contract.GetItemsCount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

internal class GetItemsCountImpl(private val repository: SearchCatalogueRepository) : GetItemsCount {

    override fun countItems(): Flow<Int> {
        return repository.getSearchState().filterNotNull()
    }
}
