/*
 * Holds the comment count for the reader menu.
 */
package app.author.today.reader.domain.entity

data class ReaderMenuCommentInfo(
    val commentCount: Int,
)
