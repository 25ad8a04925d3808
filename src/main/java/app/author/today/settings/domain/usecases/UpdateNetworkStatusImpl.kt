/*
 * Use case that forwards the chosen NetworkStatus to the repository.
 */
package app.author.today.settings.domain.usecases

import app.author.today.settings.domain.entity.NetworkStatus
import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.settings.domain.usecases.contract.UpdateNetworkStatus

internal class UpdateNetworkStatusImpl(
    private val syncSettingsRepository: SyncSettingsRepository
) : UpdateNetworkStatus {
    /**
     * Only OnlyWifi or BothWifiAndCellular can arrive here, since NetworkStatus is sealed with
     * those two objects.
     */
    override suspend fun updateNetworkStatus(networkStatus: NetworkStatus) {
        syncSettingsRepository.updateNetworkStatus(networkStatus)
    }
}
