package app.author.today.search_api.domain.contract

import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel

interface UpdateExcludedGenresFromUserRestrictions {
    /**
     * Applies the user's genre restrictions to the given request, and refreshExcludedGenres
     * returns the updated request.
     */
    suspend fun updateExcludedGenres(model: SearchRequestModel): Any?
    suspend fun refreshExcludedGenres(model: SearchRequestModel): SearchRequestModel

}
