package app.author.today.reader.data.model.databases.success_opened.entity

import androidx.room.Entity

/**
 * Rows are looked up by the userId and workId pair.
 */
@Entity()
data class SuccessOpenedEntity(
    val userId: Int,
    val workId: Int,
    val chapterId: Int
)
