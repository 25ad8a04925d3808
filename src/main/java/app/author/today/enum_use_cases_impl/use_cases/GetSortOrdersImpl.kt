/*
 * Implements GetSortOrders with an injected EnumsRepository; the class body declares no members.
 */
package app.author.today.enum_use_cases_impl.use_cases

import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.enums_use_cases_api.GetSortOrders

class GetSortOrdersImpl(
    private val repository: EnumsRepository
) : GetSortOrders {

}
