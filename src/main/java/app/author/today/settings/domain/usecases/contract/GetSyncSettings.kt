package app.author.today.settings.domain.usecases.contract

import app.author.today.settings.domain.entity.SyncSettings
import kotlinx.coroutines.flow.Flow

interface GetSyncSettings {
    /**
     * Emits the current sync settings and any later changes.
     */
    suspend fun getSyncSettings(): Flow<SyncSettings>
}
