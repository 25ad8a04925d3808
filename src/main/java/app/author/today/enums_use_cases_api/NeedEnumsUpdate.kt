package app.author.today.enums_use_cases_api

/**
 * The longest delay in minutes over which to spread the refetch of the stored enums, or -1 when
 * they are up to date.
 */
interface NeedEnumsUpdate {
  suspend fun getEnumsUpdateDelay(): Long
}
