package app.author.today.settings.domain.usecases.contract

import app.author.today.settings.domain.entity.SyncSettings

interface GetSyncSettings {
    /**
     * Returns the current sync settings.
     */
    suspend fun getSyncSettings(): SyncSettings
}
