/*
 * Records the last sync instant, which is null when none is set.
 */
package app.author.today.sync.model

import kotlinx.datetime.Instant

data class SyncStatsModel(
    val lastSyncTime: Instant? = null,
)
