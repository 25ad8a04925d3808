/*
 * Passes a cache key and work id to the repository's cached-result lookup and returns its nullable
 * page number unchanged, with no fallback when it is null.
 */
package app.author.today.search_catalogue_screen_impl.domain

import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.search_catalogue_screen_impl.domain.contract.GetPageForWorkAndCacheKey

internal class GetPageFromWorkAndCacheKeyImpl(
    private val repository: SearchCatalogueRepository,
) : GetPageForWorkAndCacheKey {

    override suspend fun getPage(cacheKey: String, workId: Int): Int? {
        return repository.loadCachedResults(cacheKey, workId)
    }
}
