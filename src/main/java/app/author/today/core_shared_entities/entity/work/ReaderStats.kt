/*
 * Immutable snapshot tying a user to a work: library status, chapters, update and read instants,
 * current chapter title and numeric progress.
 */
package app.author.today.core_shared_entities.entity.work

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import kotlinx.datetime.Instant

/**
 * The chapters field is List<*>, so its elements read as Any? and need a type check or cast.
 */
data class ReaderStats(
    val userId: Int,
    val workId: Int,
    val workInLibraryState: WorkLibraryStatus,
    val chapters: List<*>,
    val workLastUpdateTime: Instant?,
    val lastReadTime: Instant?,
    val chapterId: Int,
    val userLibraryId: Int?,
    val voteId: Int?,
    val chapterTitle: String,
    val chapterProgress: Double,
)
