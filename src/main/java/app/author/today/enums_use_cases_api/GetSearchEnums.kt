/*
 * Declares one suspending call, without arguments, that returns a single SearchEnums value.
 */
package app.author.today.enums_use_cases_api

import app.author.today.core_shared_entities.entity.search.SearchEnums

interface GetSearchEnums {
  suspend fun getSearchEnums(): SearchEnums
}
