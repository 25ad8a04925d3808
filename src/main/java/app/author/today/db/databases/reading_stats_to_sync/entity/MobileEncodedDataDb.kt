/*
 * One queued reading-stats payload; the unique uuid index rejects duplicates, and the two-argument
 * constructor passes id 0 so Room generates the key.
 */
package app.author.today.db.databases.reading_stats_to_sync.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "reading_stats_to_sync",
    indices = [Index(value = ["uuid"], unique = true)]
)
data class MobileEncodedDataDb(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val data: String,
    val uuid: String,
) {
    constructor(data: String, uuid: String) : this(0, data, uuid)
}
