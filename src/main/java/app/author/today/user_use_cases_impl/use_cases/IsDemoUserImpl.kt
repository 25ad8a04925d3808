/*
 * Exposes the demo-user check as a use case by passing it to the repository, which refreshes the
 * profile on every call.
 */
package app.author.today.user_use_cases_impl.use_cases

import app.author.today.user_use_cases_api.IsDemoUser
import app.author.today.user_use_cases_impl.data.UserRepository

internal class IsDemoUserImpl(private val repository: UserRepository) : IsDemoUser {
    override suspend fun isDemoUser(): Boolean {
        return repository.isDemoUser()
    }
}
