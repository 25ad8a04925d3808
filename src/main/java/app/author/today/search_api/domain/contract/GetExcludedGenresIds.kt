package app.author.today.search_api.domain.contract

/**
 * Loads the genre ids that searches should leave out. The result is typed Any?, so callers must
 * cast it themselves.
 */
interface GetExcludedGenresIds {
    suspend fun loadExcludedGenreIds(): Any?
}
