/*
 * Room row in marks_values, keyed by integer id; its untyped list column depends on the database's
 * registered converter.
 */
package app.author.today.db.databases.enums.entity

import androidx.room.Entity

@Entity(tableName = "marks_values", primaryKeys = ["id"])
data class MarkDb(
    val id: Int,
    val title: String,
    val code: String,
    val order: Int,
    val unavailableMarks: List<*>,
)
