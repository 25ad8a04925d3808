/*
 * Maps one row of the chapter table. The primary key includes chunkOrder, so one chapter of one
 * work and user can span several rows.
 */
package app.author.today.db.databases.chapter.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import kotlinx.datetime.Instant

/**
 * publishTime may be null, while lastModificationTime may not, matching the INTEGER columns the
 * migration creates.
 */
@Entity(tableName = "chapter", primaryKeys = ["chapterId", "workId", "userId", "chunkOrder"])
data class ChapterDb(
    @ColumnInfo(name = "userId")
    val userId: Int,
    @ColumnInfo(name = "workId")
    val workId: Int,
    @ColumnInfo(name = "chapterId")
    val chapterId: Int,
    val chunkOrder: Int,
    val title: String,
    val text: String,
    val publishTime: Instant?,
    val lastModificationTime: Instant,
)
