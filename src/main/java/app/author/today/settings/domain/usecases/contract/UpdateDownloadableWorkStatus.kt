/*
 * Stores a new DownloadableWorkStatus through one suspend method.
 */
package app.author.today.settings.domain.usecases.contract

import app.author.today.settings.domain.entity.DownloadableWorkStatus

interface UpdateDownloadableWorkStatus {
    suspend fun updateDownloadableWorkStatus(downloadableWorkStatus: DownloadableWorkStatus)
}
