/*
 * Implements GetWorkForms by passing each call straight to the repository's getWorkForms, with no
 * caching or transformation.
 */
package app.author.today.enum_use_cases_impl.use_cases

import app.author.today.enum_use_cases_impl.data.EnumsRepository
import app.author.today.enums_use_cases_api.GetWorkForms

class GetWorkFormsImpl(
    private val repository: EnumsRepository
) : GetWorkForms {

    override suspend fun getWorkForms() = repository.getWorkForms()

}
