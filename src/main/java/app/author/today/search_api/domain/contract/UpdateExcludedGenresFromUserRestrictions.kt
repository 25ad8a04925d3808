package app.author.today.search_api.domain.contract

import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel

interface UpdateExcludedGenresFromUserRestrictions {
    /**
     * Adds the genres the user's restrictions hide to the request's ignored genres;
     * refreshExcludedGenres takes them out again (the request as the user set it).
     */
    suspend operator fun invoke(model: SearchRequestModel): SearchRequestModel
    suspend fun refreshExcludedGenres(model: SearchRequestModel): SearchRequestModel

}
