/*
 * Read-only snapshot of sync state emitted by SyncSettingsRepository.observeSyncData, combining
 * status, counts and network state; lastSyncDate and spaceInUse may be null, so consumers must
 * handle their absence.
 */
package app.author.today.settings.domain.entity

import app.author.today.sync.SyncController
import app.author.today.sync.model.SyncNotificationState
import kotlinx.datetime.Instant

data class SyncData(
    val lastSyncStatus: SyncNotificationState,
    val syncState: SyncController.State,
    val updates: Int,
    val networkState: NetworkState,
    val lastSyncDate: Instant?,
    val spaceInUse: Long?
)
