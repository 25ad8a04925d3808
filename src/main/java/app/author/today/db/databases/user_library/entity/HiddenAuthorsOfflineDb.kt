/*
 * Room table of per-user author hide flags, one row per userId and authorId pair.
 */
package app.author.today.db.databases.user_library.entity

import androidx.room.Entity

@Entity(tableName = "hidden_authors_offline", primaryKeys = ["userId", "authorId"])
data class HiddenAuthorsOfflineDb(
    val userId: Int,
    val authorId: Int,
    val hide: Boolean
)
