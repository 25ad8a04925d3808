/*
 * Enumerates three synchronization states, with no data attached to any of them.
 */
package app.author.today.library.domain.entity

enum class SyncStatus {
    NotNeedSync,
    Synced,
    SyncRequired
}
