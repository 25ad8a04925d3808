/*
 * Contract for reading the saved filter preset of a search mode; the declared result is non-null.
 */
package app.author.today.search_catalogue_screen_impl.domain.contract

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel

internal interface GetFilterSet {
    /**
     * @param searchMode - SearchMode
     * @return filters if available
     **/
    suspend fun getFilterSet(searchMode: SearchMode): SearchRequestModel
}
