/*
 * Sync preferences read whole by getSyncSettings and changed through separate update calls.
 */
package app.author.today.settings.domain.entity

data class SyncSettings(
    val isAutoSync: Boolean,
    val autoSyncInterval: Long,
    val networkTypeForSync: NetworkStatus,
    val downloadableWorkStatus: DownloadableWorkStatus,
)
