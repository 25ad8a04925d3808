/*
 * Holds a chapter's ids, title and times, leaving out text and chunkOrder.
 */
package app.author.today.db.databases.chapter.entity

import kotlinx.datetime.Instant

@Suppress("ConstructorParameterNaming")
data class ChapterInfoWithoutTextDb(
    val userId: Int,
    val workId: Int,
    val chapterId: Int,
    val title: String,
    val publishTime: Instant?,
    val lastModificationTime: Instant,
)
