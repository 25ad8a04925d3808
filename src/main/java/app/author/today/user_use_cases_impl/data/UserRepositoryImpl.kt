/*
 * Answers the user checks from two managers: login state is read straight from the account
 * manager, while the demo check refreshes the profile before reading its roles.
 */
package app.author.today.user_use_cases_impl.data

import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.profile.data.ProfileManager

internal class UserRepositoryImpl(private val accountManager: AtAccountManager, private val profileManager: ProfileManager) :
    UserRepository {

    override suspend fun isDemoUser(): Boolean {
        // Any failure in the refresh or fetch, or a null profile or role set, gives false.
        return runCatching {
            profileManager.refreshProfile()
            profileManager.getProfile()
        }.getOrNull()?.roleSet?.contains(UserRoles.DEMO) ?: false
    }

    override fun isLoggedIn(): Boolean = accountManager.isLoggedIn

}
