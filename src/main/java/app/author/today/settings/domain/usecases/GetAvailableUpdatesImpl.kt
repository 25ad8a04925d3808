/*
 * Use case that passes the update count straight through from
 * SyncSettingsRepository.getAvailableUpdates, adding no caching, checks or transformation; errors
 * propagate unchanged.
 */
package app.author.today.settings.domain.usecases

import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.settings.domain.usecases.contract.GetAvailableUpdates

internal class GetAvailableUpdatesImpl(
    private val syncSettingsSettingsRepository: SyncSettingsRepository
) : GetAvailableUpdates {
    override suspend fun getAvailableUpdates(): Int {
        return syncSettingsSettingsRepository.getAvailableUpdates()
    }
}
