/*
 * Declares home item loading as a flow of results, each tagged as cached, network or empty-cache,
 * with every variant exposing an untyped list.
 */
package app.author.today.home_api.domain.use_cases

import kotlinx.coroutines.flow.Flow

interface GetHomeItems {
    suspend fun loadHomeItems(): Flow<HomeItemsResult>

    sealed class HomeItemsResult(open val items: List<Any>) {
        data class Cached(override val items: List<Any>): HomeItemsResult(items = items)
        data class Net(override val items: List<Any>): HomeItemsResult(items = items)
        data class EmptyCache(override val items: List<Any>): HomeItemsResult(items = items)
    }
}
