/*
 * Declares a suspending operation that takes a search mode with a search request model and returns
 * nothing.
 */
package app.author.today.search_impl.domain.contract

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel

interface UpdateSearchDataSet {
    suspend fun update(searchMode: SearchMode, searchRequestModel: SearchRequestModel)
}
