/*
 * Declares one suspending, argument-free home refresh operation for callers.
 */
package app.author.today.home_api.domain.use_cases

interface RefreshHome {
    suspend fun refreshHome()
}
