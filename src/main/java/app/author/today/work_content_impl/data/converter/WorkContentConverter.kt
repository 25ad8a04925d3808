package app.author.today.work_content_impl.data.converter

import app.author.today.converter.getPrimaryAuthorsFromDb
import app.author.today.converter.enums.dbToWorkFormat
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.feature_work_content.domain.entity.WorkChapter
import app.author.today.feature_work_content.domain.entity.WorkContentInfo

/**
 * Copies every chapter row one to one; order is kept as the database list gives it, and sortOrder
 * is passed through rather than applied.
 */
private fun ReaderStatsWithChaptersDb.toChapters(): List<WorkChapter> =
    chapterList.map { chapterDb ->
        WorkChapter(
            id = chapterDb.chapterId,
            workId = chapterDb.workId,
            title = chapterDb.title,
            isDraft = chapterDb.isDraft,
            sortOrder = chapterDb.sortOrder,
            publishDate = chapterDb.publishTime,
            lastModifiedDate = chapterDb.lastModificationTime,
            length = chapterDb.length,
            isAvailable = chapterDb.isAvailable
        )
    }

/**
 * A null readerStats still yields content info, with an empty chapter list instead of failing.
 */
fun WorkMetaInfoDb.toWorkContentInfo(readerStats: ReaderStatsWithChaptersDb?) =
    WorkContentInfo(
        id = workId,
        name = title,
        authorList = getPrimaryAuthorsFromDb(),
        thumbnailUrl = coverUrl,
        chapters = readerStats?.toChapters() ?: emptyList(),
        workFormat = format.dbToWorkFormat()
    )
