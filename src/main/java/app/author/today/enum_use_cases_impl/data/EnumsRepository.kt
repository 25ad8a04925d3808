package app.author.today.enum_use_cases_impl.data

/**
 * Each loader is suspending and returns an untyped value, so callers must cast the result
 * themselves.
 */
internal interface EnumsRepository {

    suspend fun loadFirstEnum(): Any
    suspend fun loadSecondEnum(): Any
    suspend fun loadThirdEnum(): Any
    suspend fun loadFourthEnum(): Any
    suspend fun loadFifthEnum(): Any
    suspend fun loadSixthEnum(): Any
    suspend fun loadSeventhEnum(): Any
    suspend fun loadEighthEnum(): Any
    suspend fun loadNinthEnum(): Any
    suspend fun loadTenthEnum(): Any
    suspend fun loadEleventhEnum(): Any
    suspend fun loadTwelfthEnum(): Any
    suspend fun loadThirteenthEnum(): Any
    suspend fun loadFourteenthEnum(): Any
}
