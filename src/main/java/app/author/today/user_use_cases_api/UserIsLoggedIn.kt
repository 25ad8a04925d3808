/*
 * Callable contract that answers synchronously whether the user is logged in.
 */
package app.author.today.user_use_cases_api

interface UserIsLoggedIn {
    operator fun invoke(): Boolean
}
