package app.author.today.search_catalogue_api.data

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import androidx.paging.PagingData
import app.author.today.search_catalogue_api.domain.CatalogueItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The search state is the total count of the current search, exposed as a StateFlow so collectors
 * get the latest value at once.
 */
interface SearchCatalogueRepository {
    suspend fun loadCachedResults(cacheKey: String, workId: Int): Int?
    suspend fun search(searchMode: SearchMode, searchRequestModel: SearchRequestModel): Result<Unit>
    /**
     * A null initialKey requests the first page.
     */
    suspend fun loadPage(searchMode: SearchMode, initialKey: Int?): Flow<PagingData<CatalogueItem>>
    fun getSearchState(): StateFlow<Int?>
    /**
     * Resets the saved filters of the mode to its defaults and returns them.
     */
    suspend fun getResultCount(searchMode: SearchMode): SearchRequestModel
    suspend fun getWorkDetails(workId: Int): List<Int>?
    suspend fun updateMarks(workId: Int, marks: List<String>): Result<Unit>
    /**
     * The saved filters of the mode, or its defaults.
     */
    suspend fun getFilterPreset(searchMode: SearchMode): SearchRequestModel
}
