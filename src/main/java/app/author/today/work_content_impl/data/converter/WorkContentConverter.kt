/*
 * Maps database rows for a library work and its reader statistics into the domain's
 * WorkContentInfo. The public extension takes the work's metadata row and an optional stats row.
 * Title, authors, cover and format come from the metadata row, while chapters come only from the
 * stats row and are copied field by field into WorkChapter.
 */
package app.author.today.work_content_impl.data.converter

import app.author.today.converter.getPrimaryAuthorsFromDb
import app.author.today.converter.enums.dbToWorkFormat
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.feature_work_content.domain.entity.WorkChapter
import app.author.today.feature_work_content.domain.entity.WorkContentInfo

/**
 * The database column length becomes textLength, and chapter order is kept exactly as stored in
 * the row's list.
 */
private fun ReaderStatsWithChaptersDb.toChapters(): List<WorkChapter> =
    chapters.map { chapterDb ->
        WorkChapter(
            id = chapterDb.chapterId,
            workId = chapterDb.workId,
            title = chapterDb.title,
            isDraft = chapterDb.isDraft,
            sortOrder = chapterDb.sortOrder,
            publishTime = chapterDb.publishTime,
            lastModificationTime = chapterDb.lastModificationTime,
            textLength = chapterDb.length,
            isAvailable = chapterDb.isAvailable
        )
    }

fun WorkMetaInfoDb.toWorkContentInfo(readerStats: ReaderStatsWithChaptersDb?) =
    WorkContentInfo(
        workId = workId,
        title = title,
        authors = getPrimaryAuthorsFromDb(),
        coverURL = coverUrl,
        chapterList = readerStats?.toChapters() ?: emptyList(),
        workFormat = format.dbToWorkFormat()
    )
