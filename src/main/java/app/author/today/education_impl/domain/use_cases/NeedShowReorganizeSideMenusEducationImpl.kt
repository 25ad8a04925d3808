/*
 * Answers whether the side-menu reorganization education should be shown. It returns true only
 * when the account manager reports a logged-in user and the repository flag is also true.
 */
package app.author.today.education_impl.domain.use_cases

import app.author.today.education_api.domain.use_cases.NeedShowReorganizeSideMenusEducation
import app.author.today.education_impl.data.MainEducationRepository
import app.author.today.net.data.auth.AtAccountManager

class NeedShowReorganizeSideMenusEducationImpl(
    private val educationRepository: MainEducationRepository,
    private val accountManager: AtAccountManager,
) : NeedShowReorganizeSideMenusEducation {

    override fun invoke(): Boolean {
        // Because && short-circuits, the preference flag is read only for a logged-in user.
        return accountManager.isLoggedIn && educationRepository.needShowReorganizeSideMenusEducation
    }
}
