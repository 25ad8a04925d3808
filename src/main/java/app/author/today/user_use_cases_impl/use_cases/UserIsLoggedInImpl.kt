/*
 * Exposes the login state as an invocable use case, read synchronously through the repository's
 * check.
 */
package app.author.today.user_use_cases_impl.use_cases

import app.author.today.user_use_cases_api.UserIsLoggedIn
import app.author.today.user_use_cases_impl.data.UserRepository

internal class UserIsLoggedInImpl(private val repository: UserRepository) : UserIsLoggedIn {
    override fun invoke(): Boolean = repository.isLoggedIn()
}
