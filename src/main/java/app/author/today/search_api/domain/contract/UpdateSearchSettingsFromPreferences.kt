package app.author.today.search_api.domain.contract

import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel

/**
 * Copies stored search preferences into the given request.
 */
interface UpdateSearchSettingsFromPreferences {
    suspend operator fun invoke(model: SearchRequestModel): SearchRequestModel

}
