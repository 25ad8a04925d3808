/*
 * Domain contract that each use case shown delegates to: one-shot reads, one setter for each
 * SyncSettings field, a synchronize call returning a Boolean, and a Flow of SyncData snapshots.
 */
package app.author.today.settings.domain.repository

import app.author.today.settings.domain.entity.DownloadableWorkStatus
import app.author.today.settings.domain.entity.NetworkStatus
import app.author.today.settings.domain.entity.SyncData
import app.author.today.settings.domain.entity.SyncSettings
import kotlinx.coroutines.flow.Flow

internal interface SyncSettingsRepository {
    suspend fun getAvailableUpdates(): Int
    suspend fun getSyncSettings(): SyncSettings
    suspend fun updateAutoSync(isAutoSync: Boolean)
    suspend fun updateAutoSyncInterval(newInterval: Long)
    suspend fun updateNetworkStatus(networkStatus: NetworkStatus)
    suspend fun updateDownloadableWorkStatus(downloadableWorkStatus: DownloadableWorkStatus)
    suspend fun synchronize(): Boolean
    /**
     * Suspending call that returns a Flow; values reach a caller only by collecting it.
     */
    suspend fun observeSyncData(): Flow<SyncData>
}
