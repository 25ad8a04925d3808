package app.author.today.search_catalogue_api.data

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.search_catalogue_api.data.entity.CatalogueSearchModel
import kotlinx.coroutines.flow.StateFlow

/**
 * Search state is exposed as a StateFlow, so collectors always get the latest model at once; null
 * means no search has been made yet.
 */
interface SearchCatalogueRepository {
    suspend fun loadCachedResults(cacheKey: String, workId: Int): Any?
    suspend fun search(searchMode: SearchMode, searchRequestModel: SearchRequestModel): Result<Unit>
    /**
     * A null initialKey requests the first page.
     */
    suspend fun loadPage(searchMode: SearchMode, initialKey: Int?): Any?
    fun getSearchState(): StateFlow<CatalogueSearchModel?>
    /**
     * Failures come back inside Result rather than as thrown exceptions.
     */
    suspend fun getResultCount(searchMode: SearchMode): Result<Int>
    suspend fun getWorkDetails(workId: Int): Any?
    suspend fun updateMarks(workId: Int, marks: List<String>): Result<Unit>
    suspend fun clearCache(searchMode: SearchMode): Result<Unit>
}
