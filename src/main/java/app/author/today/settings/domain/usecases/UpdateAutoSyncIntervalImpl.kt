/*
 * Use case that passes a new auto-sync interval to the repository.
 */
package app.author.today.settings.domain.usecases

import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.settings.domain.usecases.contract.UpdateAutoSyncInterval

internal class UpdateAutoSyncIntervalImpl(
    private val syncSettingsSettingsRepository: SyncSettingsRepository
) : UpdateAutoSyncInterval {
    /**
     * No range or unit check here: zero, negative or huge values reach the repository as given.
     */
    override suspend fun updateAutoSyncInterval(newInterval: Long) {
        syncSettingsSettingsRepository.updateAutoSyncInterval(newInterval)
    }
}
