/*
 * Room table of per-user series hide flags, one row per userId and seriesId pair.
 */
package app.author.today.db.databases.user_library.entity

import androidx.room.Entity

@Entity(tableName = "hidden_series_offline", primaryKeys = ["userId", "seriesId"])
data class HiddenSeriesOfflineDb(
    val userId: Int,
    val seriesId: Int,
    val hide: Boolean
)
