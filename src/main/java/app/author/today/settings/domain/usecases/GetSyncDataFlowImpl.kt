/*
 * Use case exposing the repository's SyncData Flow unchanged; each call asks the repository again,
 * so whether callers share one stream depends on the repository.
 */
package app.author.today.settings.domain.usecases

import app.author.today.settings.domain.entity.SyncData
import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.settings.domain.usecases.contract.GetSyncDataFlow
import kotlinx.coroutines.flow.Flow

internal class GetSyncDataFlowImpl(
    private val syncSettingsRepository: SyncSettingsRepository
) : GetSyncDataFlow {
    override suspend fun getSyncDataFlow(): Flow<SyncData> {
        return syncSettingsRepository.observeSyncData()
    }
}
