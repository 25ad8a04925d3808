/*
 * Contract for starting a search with a mode and request model; it suspends and yields no value.
 */
package app.author.today.search_catalogue_screen_impl.domain.contract

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel

internal interface UpdateSearchDataSet {
    suspend fun update(searchMode: SearchMode, searchRequestModel: SearchRequestModel)
}
