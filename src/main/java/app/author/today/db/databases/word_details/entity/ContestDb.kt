/*
 * Contest title row, one per user id and contest id pair.
 */
package app.author.today.db.databases.word_details.entity

import androidx.room.Entity

@Entity(primaryKeys = ["userId", "id"])
data class ContestDb(
    val userId: Int,
    val id: Int,
    val title: String,
)
