/*
 * Groups a work's title, authors and optional image URL with its chapter list.
 */
package app.author.today.reader.domain.entity.content_info

data class ReaderContentInfo(
    var workId: Int,

    var title: String,

    var authors: List<String>,

    var imageURL: String?,

    var chapterInfoList: List<ReaderChapterInfo>
)
