package app.author.today.search_catalogue_screen_impl.domain.contract

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.search_catalogue_api.domain.CatalogueItem

/**
 * Source of paged catalogue items for one search mode, keyed by integer offset.
 */
internal interface FetchResult {

    /**
     * @param searchMode - SearchMode
     * @param initialKey - starting offset
     * @return LoadResult<Int, CatalogueItem> - page of search result items
     **/
    suspend fun fetch(
        searchMode: SearchMode,
        initialKey: Int?,
    ): Flow<PagingData<CatalogueItem>>
}
