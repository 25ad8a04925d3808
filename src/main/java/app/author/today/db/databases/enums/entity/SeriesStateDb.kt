/*
 * Room row in series_states_values, unique by string value, holding two titles and an integer
 * order.
 */
package app.author.today.db.databases.enums.entity

import androidx.room.Entity

@Entity(tableName = "series_states_values", primaryKeys = ["value"])
data class SeriesStateDb(
    val value: String,
    val title: String,
    val mobileTitle: String,
    val order: Int,
)
