/*
 * Refreshes home data by delegating to the repository's refreshHomeItems and suspending until that
 * call returns.
 */
package app.author.today.home.domain.use_cases

import app.author.today.home_api.data.repository.HomeRepository
import app.author.today.home_api.domain.use_cases.RefreshHome

class RefreshHomeImpl(private val repository: HomeRepository) : RefreshHome {
    override suspend fun refreshHome() {
        repository.refreshHomeItems()
    }
}
