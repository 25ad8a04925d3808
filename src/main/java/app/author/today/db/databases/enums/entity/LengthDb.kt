/*
 * Room row in lengths_values, unique by string value, holding two titles and an integer order.
 */
package app.author.today.db.databases.enums.entity

import androidx.room.Entity

@Entity(tableName = "lengths_values", primaryKeys = ["value"])
data class LengthDb(
    val value: String,
    val title: String,
    val mobileTitle: String,
    val order: Int,
)
