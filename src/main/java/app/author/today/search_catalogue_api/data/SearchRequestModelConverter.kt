/*
 * Converts search filter requests between the full SearchRequestModel and the lighter
 * SearchRequestSimpleModel, in both directions.
 */
package app.author.today.search_catalogue_api.data

import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel

interface SearchRequestModelConverter {
    fun toSimpleModel(model: SearchRequestModel, searchMode: SearchMode): SearchRequestSimpleModel
    /**
     * The reverse conversion takes SearchEnums instead of the search mode that toSimpleModel
     * takes.
     */
    fun toFullModel(
        model: SearchRequestSimpleModel,
        enums: SearchEnums,
    ): SearchRequestModel
}
