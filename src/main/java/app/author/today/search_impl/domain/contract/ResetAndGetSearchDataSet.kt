/*
 * Declares a suspending operation that takes a search mode and returns a search request model.
 */
package app.author.today.search_impl.domain.contract

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel

interface ResetAndGetSearchDataSet {
    suspend fun resetAndFetch(searchMode: SearchMode): SearchRequestModel
}
