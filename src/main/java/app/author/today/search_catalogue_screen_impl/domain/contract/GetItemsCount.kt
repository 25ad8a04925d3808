/*
 * Contract for a stream of non-null item counts.
 */
package app.author.today.search_catalogue_screen_impl.domain.contract

import kotlinx.coroutines.flow.Flow

internal interface GetItemsCount {
    fun countItems(): Flow<Int>
}
