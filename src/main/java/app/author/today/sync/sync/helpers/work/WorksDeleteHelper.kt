/*
 * Removes from local storage the works listed in diff.deleted for one user. It first records each
 * such id in the work-to-sync table with one shared timestamp and the flag true. Then, per work,
 * it deletes the chunks of every chapter that the reader stats list, then the reader stats, then
 * the library entry, and last that work's work-to-sync row. An empty deleted list inserts nothing
 * and deletes nothing.
 */
package app.author.today.sync.sync.helpers.work

import app.author.today.core.extensions.now
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkToSyncDao
import app.author.today.db.databases.user_library.entity.WorkToSyncDb
import app.author.today.sync.model.DiffModel

class WorksDeleteHelper(
    private val readerStatsDao: ReaderStatsDao,
    private val chapterDao: ChapterDao,
    private val userLibraryDao: UserLibraryDao,
    private val workToSyncDao: WorkToSyncDao,
) {

    suspend fun deleteWorks(userId: Int, diff: DiffModel) {
        val now = now()
        workToSyncDao.insertWorksToSync(
            diff.deleted.map {
                WorkToSyncDb(userId, it, now, true)
            }
        )
        // The chapter list comes from readerStatsDao, so each work's chunks are deleted before its
        // reader stats are removed in the next step.
        diff.deleted.forEach { workId ->
            readerStatsDao.getChapters(
                workIds = listOf(workId),
                userId = userId
            ).forEach { chapter ->
                chapterDao.deleteChapterChunks(
                    chapterId = chapter.chapterId,
                    workId = chapter.workId,
                    userId = userId
                )
            }
            readerStatsDao.deleteReaderStats(
                workId = workId,
                userId = userId
            )
            userLibraryDao.deleteWork(workId, userId)
            workToSyncDao.deleteWorkToSyncByWork(
                workId = workId,
                userId = userId
            )
        }
    }
}
