/*
 * Describes a reader's place in a work: the chapter, its progress, times, chapter list, vote,
 * library entry and library state.
 */
package app.author.today.net.data.api.model.reader

import app.author.today.net.data.api.model.work.ChapterInfoNet
import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet
import kotlinx.datetime.Instant

/**
 * Only chapterProgress has no default, so each constructor call must pass it, even as null; other
 * fields fall back to zero, empty, false, null or None.
 */
data class ReaderStatsNet(
    val workId: Int = 0,
    val workLastUpdateTime: Instant? = null,
    val chapterId: Int = 0,
    val chapterTitle: String = "",
    val chapterProgress: Double?,
    val enableRedLine: Boolean = false,
    val enableTTS: Boolean = false,
    val lastReadTime: Instant? = null,
    val chapters: List<ChapterInfoNet> = listOf(),
    val voteId: Int? = null,
    val userLibraryId: Int? = null,
    val workInLibraryState: WorkInLibraryStateNet = WorkInLibraryStateNet.None,
)
