package app.author.today.reader.data.model.databases.success_opened.entity

import androidx.room.Entity

/**
 * One row per userId and workId pair: the chapter last opened without error.
 */
@Entity(primaryKeys = ["userId", "workId"])
data class SuccessOpenedEntity(
    val userId: Int,
    val workId: Int,
    val chapterId: Int
)
