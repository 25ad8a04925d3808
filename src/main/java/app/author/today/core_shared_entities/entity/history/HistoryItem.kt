/*
 * Reading-history record of one work for one user.
 */
package app.author.today.core_shared_entities.entity.history

import kotlinx.datetime.Instant

data class HistoryItem(
    val userId: Int,
    val workId: Int,
    val title: String,
    val coverUrl: String?,
    val authorsFIO: String,
    val lastReadingDate: Instant?,
    val isAvailable: Boolean = true,
)
