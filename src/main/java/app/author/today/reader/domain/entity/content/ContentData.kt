/*
 * Holds one loaded chapter of a work along with the work's metadata, chapter sizes and display
 * flags.
 */
package app.author.today.reader.domain.entity.content

/**
 * The next and previous chapter ids are nullable, so callers must handle the case where either one
 * is absent.
 */
data class ContentData(
    val workId: Int,

    val chapterId: Int,

    val workName: String,

    val coverUrl: String?,

    val chapterName: String?,

    val authors: List<String>,

    val content: String,

    val currentChapterOrder: Int,

    val chapterSizes: List<Int>,

    val nextChapterId: Int?,

    val prevChapterId: Int?,

    val url: String?,

    val ttsAvailable: Boolean,

    val enableRedLine: Boolean,

    val isFinished: Boolean,

    val showNextBookInfo: Boolean,
)
