/*
 * Describes one chapter's listing data, with mutable fields and nullable publish and change times.
 */
package app.author.today.reader.domain.entity.content_info

import kotlinx.datetime.Instant

data class ReaderChapterInfo(
    var id: Int,

    var workId: Int,

    var title: String,

    var isDraft: Boolean,

    var sortOrder: Int,

    var publishTime: Instant?,

    var lastModificationTime: Instant?,

    var textLength: Int,

    var isAvailable: Boolean,
)
