/*
 * Room table with one row per workId, recording lastUpdateTime as an Instant and a toDelete flag.
 */
package app.author.today.db.databases.user_library.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.datetime.Instant

@Entity
data class WorkToSyncDb(
    val userId: Int,
    @PrimaryKey val workId: Int,
    val lastUpdateTime: Instant,
    val toDelete: Boolean,
)
