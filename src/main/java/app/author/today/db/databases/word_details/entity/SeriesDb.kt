/*
 * Series title row, keyed by user id and series id together.
 */
package app.author.today.db.databases.word_details.entity

import androidx.room.Entity

@Entity(primaryKeys = ["userId", "seriesId"])
data class SeriesDb(
    val userId: Int,
    val seriesId: Int,
    val seriesTitle: String,
)
