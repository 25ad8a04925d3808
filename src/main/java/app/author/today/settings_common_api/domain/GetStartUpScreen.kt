/*
 * Declares a suspending lookup of the start-up screen, returning an untyped nullable result.
 */
package app.author.today.settings_common_api.domain

interface GetStartUpScreen {
    suspend fun fetchStartUpScreen(): Any?
}
