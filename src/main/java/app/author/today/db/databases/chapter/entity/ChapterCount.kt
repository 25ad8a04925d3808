/*
 * Holds a chapter count for one work id.
 */
package app.author.today.db.databases.chapter.entity

@Suppress("ConstructorParameterNaming")
data class ChapterCount(
    val workId: Int,
    val chaptersCount: Int,
)
