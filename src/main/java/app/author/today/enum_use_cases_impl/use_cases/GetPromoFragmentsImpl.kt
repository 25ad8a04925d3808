/*
 * Binds GetPromoFragments to an EnumsRepository; the class body adds no members of its own.
 */
package app.author.today.enum_use_cases_impl.use_cases

import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.enums_use_cases_api.GetPromoFragments

class GetPromoFragmentsImpl(
    private val repository: EnumsRepository
) : GetPromoFragments
