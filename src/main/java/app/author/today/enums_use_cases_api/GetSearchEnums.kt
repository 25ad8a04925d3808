package app.author.today.enums_use_cases_api

/**
 * Suspends, so it must be called from a coroutine.
 */
interface GetSearchEnums {
  suspend fun getSearchEnums(): SearchEnums
}
