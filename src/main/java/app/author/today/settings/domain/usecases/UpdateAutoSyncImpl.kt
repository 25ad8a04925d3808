/*
 * Use case that forwards the auto-sync on/off flag to the repository as given; no validation or
 * change detection happens here.
 */
package app.author.today.settings.domain.usecases

import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.settings.domain.usecases.contract.UpdateAutoSync

internal class UpdateAutoSyncImpl(
    private val syncSettingsSettingsRepository: SyncSettingsRepository
) : UpdateAutoSync {
    override suspend fun updateAutoSync(isAutoSync: Boolean) {
        syncSettingsSettingsRepository.updateAutoSync(isAutoSync)
    }
}
