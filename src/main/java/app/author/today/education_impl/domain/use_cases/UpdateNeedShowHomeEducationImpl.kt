/*
 * Stores the given value unchanged in the repository's home flag, the same property that
 * NeedShowHomeEducationImpl reads.
 */
package app.author.today.education_impl.domain.use_cases

import app.author.today.education_api.domain.use_cases.UpdateNeedShowHomeEducation
import app.author.today.education_impl.data.MainEducationRepository

class UpdateNeedShowHomeEducationImpl constructor(
    private val educationRepo: MainEducationRepository,
) : UpdateNeedShowHomeEducation {

    override fun setNeedShow(need: Boolean) {
        educationRepo.needShowHomeEducation = need
    }
}
