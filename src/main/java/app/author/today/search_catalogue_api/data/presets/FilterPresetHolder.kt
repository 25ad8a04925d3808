/*
 * Declares suspend operations that get, reset and return, or store the SearchRequestModel filter
 * preset kept for each SearchMode.
 */
package app.author.today.search_catalogue_api.data.presets

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel

interface FilterPresetHolder {
    suspend fun getFilterPreset(searchMode: SearchMode): SearchRequestModel
    suspend fun resetAndReturnFilterPreset(searchMode: SearchMode): SearchRequestModel
    /**
     * Callers that leave out force get false.
     */
    suspend fun updateFilterPresets(searchMode: SearchMode, searchRequestModel: SearchRequestModel, force: Boolean = false)
}
