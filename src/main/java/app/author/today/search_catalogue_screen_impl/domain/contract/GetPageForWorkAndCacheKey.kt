/*
 * Contract mapping a cache key and work id to an optional page.
 */
package app.author.today.search_catalogue_screen_impl.domain.contract

internal interface GetPageForWorkAndCacheKey {
    suspend fun getPage(cacheKey: String, workId: Int): Int?
}
