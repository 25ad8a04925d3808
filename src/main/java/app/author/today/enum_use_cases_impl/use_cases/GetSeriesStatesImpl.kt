/*
 * Implements GetSeriesStates with an injected EnumsRepository, but the class body declares no
 * members.
 */
package app.author.today.enum_use_cases_impl.use_cases

import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.enums_use_cases_api.GetSeriesStates

class GetSeriesStatesImpl(
    private val repository: EnumsRepository
) : GetSeriesStates {

}
