/*
 * Declares one suspend call that returns a Flow of SyncData for callers to collect.
 */
package app.author.today.settings.domain.usecases.contract

import app.author.today.settings.domain.entity.SyncData
import kotlinx.coroutines.flow.Flow

interface GetSyncDataFlow {
    suspend fun getSyncDataFlow(): Flow<SyncData>
}
