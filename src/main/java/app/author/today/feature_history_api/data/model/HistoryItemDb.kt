/*
 * Room row for one reading-history entry; the composite key allows each work once per user, and
 * lastReadingDate may be null.
 */
package app.author.today.feature_history_api.data.model

import androidx.room.Entity
import kotlinx.datetime.Instant

@Entity(primaryKeys = ["userId", "workId"])
data class HistoryItemDb(
    val userId: Int,
    val workId: Int,
    val title: String,
    val coverUrl: String?,
    val authorsFIO: String,
    val lastReadingDate: Instant?
)
