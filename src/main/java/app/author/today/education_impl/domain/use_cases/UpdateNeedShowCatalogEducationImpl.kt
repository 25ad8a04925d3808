/*
 * Stores the given value unchanged in the repository's catalog flag, the same property that
 * NeedShowCatalogEducationImpl reads.
 */
package app.author.today.education_impl.domain.use_cases

import app.author.today.education_api.domain.use_cases.UpdateNeedShowCatalogEducation
import app.author.today.education_impl.data.MainEducationRepository

class UpdateNeedShowCatalogEducationImpl(
    private val educationRepo: MainEducationRepository,
) : UpdateNeedShowCatalogEducation {

    override fun setNeedShow(need: Boolean) {
        educationRepo.needShowCatalogEducation = need
    }
}
