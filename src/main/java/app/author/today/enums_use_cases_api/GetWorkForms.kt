package app.author.today.enums_use_cases_api

/**
 * Returns the work forms as ServerTypeInfo entries.
 */
interface GetWorkForms {
  suspend fun getWorkForms(): List<ServerTypeInfo>
}
