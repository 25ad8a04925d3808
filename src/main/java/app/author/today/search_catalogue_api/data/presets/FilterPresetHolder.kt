package app.author.today.search_catalogue_api.data.presets

import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel

interface FilterPresetHolder {
    suspend fun loadPresets(mode: SearchMode)
    suspend fun clearPresets(mode: SearchMode)
    /**
     * force defaults to false, so callers opt in explicitly.
     */
    suspend fun updateFilterPresets(mode: SearchMode, model: SearchRequestModel, force: Boolean = false)
}
