/*
 * Keeps per-user search filter presets in the database and builds a default preset for each search
 * mode from the search enums, adjusted by user preferences. getFilterPreset returns the saved
 * preset in full form, or the default when none is saved. updateFilterPresets compares a preset
 * with the current default and saves it when it differs or saving is forced; otherwise it deletes
 * any stored copy. The search enums are fetched on first use and cached in a field that all
 * methods share.
 */
package app.author.today.search_catalogue_impl.data.preset

import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.enums_use_cases_api.GetSearchEnums
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.search_api.domain.contract.UpdateSearchSettingsFromPreferences
import app.author.today.search_catalogue_api.data.SearchRequestModelConverter
import app.author.today.search_catalogue_api.data.presets.FilterPresetHolder
import app.author.today.search_catalogue_impl.data.database.dao.SearchRequestModelPresetDao

internal class FilterPresetDatabaseHolder(
    private val presetDao: SearchRequestModelPresetDao,
    private val converter: SearchRequestModelConverter,
    private val updateSearchSettingsFromPreferences: UpdateSearchSettingsFromPreferences,
    private val atAccountManager: AtAccountManager,
    private val getSearchEnums: GetSearchEnums,
) : FilterPresetHolder {
    /**
     * Filled by whichever method runs first; each method checks isInitialized before use, so later
     * calls reuse the cached value.
     */
    private lateinit var searchEnums: SearchEnums

    private suspend fun getOriginalPreset(searchMode: SearchMode): SearchRequestModel {
        if (!this::searchEnums.isInitialized) searchEnums = getSearchEnums.getSearchEnums()
        val searchRequestModel = when (searchMode) {
            SearchMode.SEARCH,
            SearchMode.SEARCH_FILTER_ONLY -> SearchRequestModel.create(searchEnums)

            SearchMode.FILTER_POPULAR -> SearchRequestModel.create(searchEnums, sorting = searchEnums.popularSortOrder)

            SearchMode.FILTER_NEWEST -> SearchRequestModel.create(searchEnums, sorting = searchEnums.recentSortOrder)

            SearchMode.FILTER_DISCOUNTS -> SearchRequestModel.create(searchEnums, onlyDiscount = true)

            // periods.first() throws on an empty list, so this mode needs at least one period.
            SearchMode.FILTER_LAST_UPDATED -> SearchRequestModel.create(
                searchEnums,
                upd = searchEnums.periods.first()
            )

            SearchMode.FILTER_RECOMMENDED -> SearchRequestModel.create(searchEnums, onlyRecommended = true)

            SearchMode.FILTER_TARGET_TAG,
            SearchMode.SEARCH_FROM_CAROUSEL -> SearchRequestModel.create(searchEnums)
        }
        // Preferences are applied last, so the default compared in updateFilterPresets can change
        // when preferences change.
        return updateSearchSettingsFromPreferences(searchRequestModel)
    }

    override suspend fun resetAndReturnFilterPreset(searchMode: SearchMode): SearchRequestModel {
        val preset = getOriginalPreset(searchMode)
        // With force set, the default is stored as a row; without it, an unchanged preset would
        // instead delete the saved row.
        updateFilterPresets(searchMode, preset, true)
        return preset
    }

    override suspend fun getFilterPreset(searchMode: SearchMode): SearchRequestModel {
        val saved = presetDao.findByUserAndMode(atAccountManager.userId, searchMode)
        if (!this::searchEnums.isInitialized) searchEnums = getSearchEnums.getSearchEnums()
        return if (saved != null) converter.toFullModel(saved, searchEnums)
        else getOriginalPreset(searchMode)
    }

    override suspend fun updateFilterPresets(searchMode: SearchMode, searchRequestModel: SearchRequestModel, force: Boolean) {
        if (!this::searchEnums.isInitialized) searchEnums = getSearchEnums.getSearchEnums()
        val defaultPreset = getOriginalPreset(searchMode)
        // Uses equals, so a model matching the current default counts as unchanged.
        val changed = defaultPreset != searchRequestModel
        when {
            force || changed -> {
                val simpleModel = converter.toSimpleModel(searchRequestModel, searchMode)
                presetDao.insert(simpleModel)
            }

            // Reached only when force is false and the model equals the default.
            !changed -> {
                // A preset equal to the default one is not kept in the database
                val saved = presetDao.findByUserAndMode(atAccountManager.userId, searchMode)
                if (saved != null) presetDao.deleteByUserAndMode(atAccountManager.userId, searchMode)
            }
        }
    }
}
