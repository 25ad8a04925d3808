package app.author.today.search_api.domain.contract

/**
 * Loads the genre ids that searches should leave out.
 */
interface GetExcludedGenresIds {
    suspend fun loadExcludedGenreIds(): List<Int>
}
