package app.author.today.enums_use_cases_api

/**
 * True means the stored enums should be refetched before they are used.
 */
interface NeedEnumsUpdate {
  suspend fun isEnumsUpdateNeeded(): Boolean
}
