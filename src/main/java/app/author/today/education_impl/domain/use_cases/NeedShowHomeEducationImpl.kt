/*
 * Answers whether the home education should be shown by reading the repository's home flag on
 * every invoke, with no other condition.
 */
package app.author.today.education_impl.domain.use_cases

import app.author.today.education_api.domain.use_cases.NeedShowHomeEducation
import app.author.today.education_impl.data.MainEducationRepository

class NeedShowHomeEducationImpl constructor(
    private val educationRepository: MainEducationRepository,
) : NeedShowHomeEducation {

    override operator fun invoke(): Boolean {
        return educationRepository.needShowHomeEducation
    }
}
