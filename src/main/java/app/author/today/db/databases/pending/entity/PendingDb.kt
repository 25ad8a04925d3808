/*
 * One row of the pending table. The same id may repeat across types and users, and data may be
 * null.
 */
package app.author.today.db.databases.pending.entity

import androidx.room.Entity
import kotlinx.datetime.Instant

@Entity(tableName = "pending", primaryKeys = ["type", "id", "userId"])
data class PendingDb(
    val id: Int,
    val userId: Int,
    val time: Instant,
    val type: String,
    val data: String?
)
