/*
 * Moves a reader's progress in one work between the domain, database and network forms, together
 * with that work's chapter list. In the database, the stats row and the chapter rows are separate
 * objects, each stamped with userId. The network form is built without a userId, so the
 * network-to-database and network-to-domain paths take userId as a parameter. Chapters go through
 * the ChapterInfoConverterKt functions, and the library state goes through the enums package
 * converters.
 */
package app.author.today.converter

import app.author.today.converter.enums.dbToNetWorkInLibraryState
import app.author.today.converter.enums.dbToWorkLibraryStatus
import app.author.today.converter.enums.netToDbWorkInLibraryState
import app.author.today.converter.enums.netToWorkLibraryStatus
import app.author.today.converter.enums.toDbWorkInLibraryState
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.core_shared_entities.entity.work.ReaderStats
import app.author.today.db.databases.reader_stats.entity.ReaderStatsDb
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.shared_db_entities.ChapterInfoDb
import app.author.today.net.data.api.model.reader.ReaderStatsNet

fun ReaderStats.toReaderStatsWithChaptersDb(): ReaderStatsWithChaptersDb {
    val readerStatsDb = ReaderStatsDb(
        userId = userId,
        workId = workId,
        workInLibraryState = workInLibraryState.toDbWorkInLibraryState(),
        workLastUpdateTime = workLastUpdateTime,
        lastReadTime = lastReadTime,
        chapterId = chapterId,
        userLibraryId = userLibraryId,
        voteId = voteId,
        chapterTitle = chapterTitle,
        chapterProgress = chapterProgress
    )
    // filterIsInstance<ChapterInfo>() only narrows the element type for toChapterInfoDb. Every
    // chapter row gets the same userId as the stats row.
    val chaptersDb = chapters.filterIsInstance<ChapterInfo>().map { it.toChapterInfoDb(userId) }
    return ReaderStatsWithChaptersDb(readerStatsDb, chaptersDb)
}

/**
 * Returns the stats row and its chapter rows as a pair for the caller to store. A missing
 * chapterProgress becomes 0.0, and audio chapters stay in the list as rows with isAudio true.
 */
internal fun ReaderStatsNet.netToReaderStatsPair(userId: Int): Pair<ReaderStatsDb, List<ChapterInfoDb>> {
    val readerStatsDb = ReaderStatsDb(
        userId = userId,
        workId = workId,
        workInLibraryState = workInLibraryState.netToDbWorkInLibraryState(),
        workLastUpdateTime = workLastUpdateTime,
        lastReadTime = lastReadTime,
        chapterId = chapterId,
        userLibraryId = userLibraryId,
        voteId = voteId,
        chapterTitle = chapterTitle,
        chapterProgress = chapterProgress ?: 0.0
    )
    val chaptersDb = chapters.map { it.netToChapterInfoDb(userId) }
    return Pair(readerStatsDb, chaptersDb)
}

/**
 * Rebuilds domain stats from a stored row plus its chapter rows. Only e-book chapters are kept: of
 * three rows, one with isAudio true, the result holds two chapters.
 */
internal fun ReaderStatsDb.toReaderStats(chapters: List<ChapterInfoDb>): ReaderStats {
    return ReaderStats(
        userId = userId,
        workId = workId,
        workInLibraryState = workInLibraryState.dbToWorkLibraryStatus(),
        chapters = chapters.map { it.dbToChapterInfo() }
            .filterIsInstance<ChapterInfo.EBookChapterInfo>(), // Конвертируем ChapterInfoDb в ChapterInfo
        workLastUpdateTime = workLastUpdateTime,
        lastReadTime = lastReadTime,
        chapterId = chapterId,
        userLibraryId = userLibraryId,
        voteId = voteId,
        chapterTitle = chapterTitle,
        chapterProgress = chapterProgress
    )
}

/**
 * Same as above but from the network model. Chapters with a non-null duration become audio
 * chapters and are then dropped, and a missing chapterProgress becomes 0.0.
 */
fun ReaderStatsNet.netToReaderStats(userId: Int): ReaderStats {
    return ReaderStats(
        userId = userId,
        workId = workId,
        workInLibraryState = workInLibraryState.netToWorkLibraryStatus(),
        chapters = chapters.map { it.netToChapterInfo() }
            .filterIsInstance<ChapterInfo.EBookChapterInfo>(), // Конвертируем ChapterInfoNet в ChapterInfo
        workLastUpdateTime = workLastUpdateTime,
        lastReadTime = lastReadTime,
        chapterId = chapterId,
        userLibraryId = userLibraryId,
        voteId = voteId,
        chapterTitle = chapterTitle,
        chapterProgress = chapterProgress ?: 0.0
    )
}

/**
 * No direct domain-to-network library state converter is used here. The state passes through the
 * database enum, first toDbWorkInLibraryState and then dbToNetWorkInLibraryState.
 */
fun ReaderStats.toReaderStatsNet(): ReaderStatsNet {
    return ReaderStatsNet(
        workId = workId,
        workLastUpdateTime = workLastUpdateTime,
        chapterId = chapterId,
        chapterTitle = chapterTitle,
        chapterProgress = chapterProgress,
        chapters = chapters.filterIsInstance<ChapterInfo>().map { it.toChapterInfoNet() },
        lastReadTime = lastReadTime,
        voteId = voteId,
        userLibraryId = userLibraryId,
        workInLibraryState = workInLibraryState.toDbWorkInLibraryState().dbToNetWorkInLibraryState()
    )
}
