/*
 * Removes stored chapter content after a sync diff, in two passes. For each cleared work, it
 * deletes the text chunks of every chapter that the reader statistics list for that user. For
 * updated works, it runs one query over all their ids for the chapters reported as not available,
 * then removes those chapters.
 */
package app.author.today.sync.sync.helpers.work

import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.sync.model.DiffModel

internal class WorksContentWiperHelper(
    private val readerStatsDao: ReaderStatsDao,
    private val chapterDao: ChapterDao,
) {
    suspend fun wipeContent(
        userId: Int,
        diff: DiffModel,
    ) {
        // - Clear removed -

        // Удаление содержимого глав очищенных книг из бд

        diff.cleared.forEach { workId ->
            val list = readerStatsDao.getChapters(listOf(workId), userId = userId)
            list.forEach { chapter ->
                chapterDao.deleteChapterChunks(
                    chapterId = chapter.chapterId,
                    workId = chapter.workId,
                    userId = userId,
                )
            }
        }

        // + Удаляем недоступные главы обновлённых книг +

        val ids = diff.updated.map { it.workId }

        val chapters = readerStatsDao.getNotAvailableChapters(
            workIds = ids,
            userId = userId,
        )

        // Grouping by workId turns the flat list into one removeChapters call per work, each with
        // that work's chapter ids.
        chapters
            .groupByTo(mutableMapOf()) { it.workId }
            .forEach { (workId, chapters) ->

                chapterDao.removeChapters(
                    workId = workId,
                    chapterIds = chapters.map { it.chapterId },
                    userId = userId,
                )
            }
    }
}
