/*
 * Declares a suspending lookup that returns the search request model for a given search mode.
 */
package app.author.today.search_impl.domain.contract

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel

interface GetSearchDataSet {
    suspend fun fetch(searchMode: SearchMode): SearchRequestModel
}
