/*
 * Use case returning SyncSettings straight from the repository; nothing is cached here, so every
 * call reads again and failures reach the caller.
 */
package app.author.today.settings.domain.usecases

import app.author.today.settings.domain.entity.SyncSettings
import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.settings.domain.usecases.contract.GetSyncSettings

internal class GetSyncSettingsImpl(
    private val syncSettingsRepository: SyncSettingsRepository
) : GetSyncSettings {
    override suspend fun getSyncSettings(): SyncSettings {
        return syncSettingsRepository.getSyncSettings()
    }
}
