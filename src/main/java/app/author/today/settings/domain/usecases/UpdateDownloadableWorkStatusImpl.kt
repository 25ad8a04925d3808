/*
 * Use case that stores a whole DownloadableWorkStatus through the repository.
 */
package app.author.today.settings.domain.usecases

import app.author.today.settings.domain.entity.DownloadableWorkStatus
import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.settings.domain.usecases.contract.UpdateDownloadableWorkStatus

internal class UpdateDownloadableWorkStatusImpl(
    private val syncSettingsRepository: SyncSettingsRepository
) : UpdateDownloadableWorkStatus {
    /**
     * The whole object is passed on, so a caller changing one flag must supply the other two, for
     * example from getSyncSettings.
     */
    override suspend fun updateDownloadableWorkStatus(downloadableWorkStatus: DownloadableWorkStatus) {
        syncSettingsRepository.updateDownloadableWorkStatus(downloadableWorkStatus)
    }
}
