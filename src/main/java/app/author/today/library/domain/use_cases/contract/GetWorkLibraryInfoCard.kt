package app.author.today.library.domain.use_cases.contract

/**
 * Contract returning the library info card flag.
 */
interface GetWorkLibraryInfoCard {
    suspend fun getWorkLibraryInfoCard(): Boolean
}
