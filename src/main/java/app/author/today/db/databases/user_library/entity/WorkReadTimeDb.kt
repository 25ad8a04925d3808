/*
 * Room table "work_read_time" holding timeSec and readCount, keyed by workId alone, so only one
 * row exists per work.
 */
package app.author.today.db.databases.user_library.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "work_read_time")
data class WorkReadTimeDb(
    val userId: Int,
    @PrimaryKey val workId: Int,
    val timeSec: Int,
    val readCount: Int,
)
