/*
 * Use case that forwards a sync request to the repository and returns its Boolean result
 * unchanged; exceptions are not caught.
 */
package app.author.today.settings.domain.usecases

import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.settings.domain.usecases.contract.Synchronize

internal class SynchronizeImpl(
    private val syncSettingsRepository: SyncSettingsRepository
) : Synchronize {
    override suspend fun synchronize(): Boolean {
        return syncSettingsRepository.synchronize()
    }
}
