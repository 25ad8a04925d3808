package app.author.today.search_catalogue_screen_impl.domain

import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_catalogue_screen_impl.domain.contract.GetItemsCount

/**
 * Delegates counting to the repository's getSearchState.
 */
internal class GetItemsCountImpl(private val repository: SearchCatalogueRepository) : GetItemsCount {

    override suspend fun countItems(): Int {
        return repository.getSearchState()
    }
}
