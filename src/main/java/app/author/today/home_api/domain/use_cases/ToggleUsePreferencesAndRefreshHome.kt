/*
 * Declares a suspending operation that receives the new use-preferences flag.
 */
package app.author.today.home_api.domain.use_cases

interface ToggleUsePreferencesAndRefreshHome {
    suspend fun toggleUsePreferencesAndRefreshHome(usePreferences: Boolean)
}
