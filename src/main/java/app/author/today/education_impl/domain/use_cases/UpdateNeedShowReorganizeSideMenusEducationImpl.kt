/*
 * Stores the given value in the repository's side-menu reorganization flag. Unlike the matching
 * check, it ignores login state, so it can set the flag while logged out.
 */
package app.author.today.education_impl.domain.use_cases

import app.author.today.education_api.domain.use_cases.UpdateNeedShowReorganizeSideMenusEducation
import app.author.today.education_impl.data.MainEducationRepository

class UpdateNeedShowReorganizeSideMenusEducationImpl(
    private val educationRepo: MainEducationRepository,
) : UpdateNeedShowReorganizeSideMenusEducation {

    override fun setNeedShow(need: Boolean) {
        educationRepo.needShowReorganizeSideMenusEducation = need
    }
}
