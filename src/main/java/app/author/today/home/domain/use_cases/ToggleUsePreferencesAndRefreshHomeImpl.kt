/*
 * Changes the stored use-preferences flag and refreshes the home screen, but only when the
 * requested value differs from the current one.
 */
package app.author.today.home.domain.use_cases

import app.author.today.home_api.data.repository.HomeRepository
import app.author.today.home_api.domain.use_cases.RefreshHome
import app.author.today.home_api.domain.use_cases.ToggleUsePreferencesAndRefreshHome

class ToggleUsePreferencesAndRefreshHomeImpl(
    private val repository: HomeRepository,
    private val refreshHome: RefreshHome
) : ToggleUsePreferencesAndRefreshHome {
    override suspend fun toggleUsePreferencesAndRefreshHome(usePreferences: Boolean) {
        val isEnabledOld = repository.isUsePreferences()
        // Example: if the stored value is true and true is requested, nothing is written or
        // refreshed. If false is requested, false is written first and the refresh starts
        // afterwards.
        if (isEnabledOld != usePreferences) {
            repository.setUsePreferences(usePreferences)
            refreshHome.refreshHome()
        }
    }
}
