/*
 * Answers whether the catalog education should be shown by reading the repository's catalog flag
 * on every invoke, with no other condition.
 */
package app.author.today.education_impl.domain.use_cases

import app.author.today.education_api.domain.use_cases.NeedShowCatalogEducation
import app.author.today.education_impl.data.MainEducationRepository

class NeedShowCatalogEducationImpl(
    private val educationRepository: MainEducationRepository
) : NeedShowCatalogEducation {

    override fun invoke(): Boolean {
        return educationRepository.needShowCatalogEducation
    }
}
