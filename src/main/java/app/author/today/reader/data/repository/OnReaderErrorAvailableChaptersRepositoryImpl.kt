/*
 * Records which chapters the current user opened successfully and, after a reader error, picks a
 * chapter to fall back to from the stored reader stats for a work. Every query is scoped to the
 * account manager's userId plus a workId. Stats rows are used in the order the DAO returns them,
 * and a chapter qualifies only when its row is flagged available.
 */
package app.author.today.reader.data.repository

import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.model.databases.success_opened.dao.SuccessOpenedDao
import app.author.today.reader.data.model.databases.success_opened.entity.SuccessOpenedEntity
import app.author.today.reader.domain.repository.OnReaderErrorAvailableChaptersRepository

class OnReaderErrorAvailableChaptersRepositoryImpl(
    private val accountManager: AtAccountManager,
    private val successOpenedDao: SuccessOpenedDao,
    private val readerStatsDao: ReaderStatsDao,
) : OnReaderErrorAvailableChaptersRepository {
    /**
     * Inserts a success-opened row for this user, work and chapter; nothing is read or returned.
     */
    override suspend fun checkChapterAvailable(workId: Int, chapterId: Int) {
        successOpenedDao.insert(SuccessOpenedEntity(
            userId = accountManager.userId,
            workId = workId,
            chapterId = chapterId,
        ))
    }

    /**
     * Yields the chapter id of the last available row in DAO order, or null when the list is empty
     * or no row is available.
     */
    override suspend fun getLastAvailableChapterId(workId: Int): Int? {
        val oldStat = readerStatsDao.getWorkStats(
            workId = workId,
            userId = accountManager.userId,
        ).filter { it.isAvailable }.map { it.chapterId }.lastOrNull()
        return oldStat
    }

    override suspend fun getPrevChapterId(workId: Int, currentChapterId: Int): Int? {
        val oldStat = readerStatsDao.getWorkStats(
            workId = workId,
            userId = accountManager.userId,
        )
        val nextChapter = oldStat.indexOfFirst {
            it.chapterId == currentChapterId
        }
        // no chapter before the current one (or current one not found)
        if (nextChapter <= 0) return null

        val nextCh = oldStat[nextChapter - 1]
        // Only the row directly before the current one is checked; if it is unavailable, null is
        // returned rather than searching further back.
        return if (nextCh.isAvailable) {
            nextCh.chapterId
        } else null
    }

    override suspend fun getLastSuccessOpenedChapterId(workId: Int): Int? {
        val userId = accountManager.userId
        val matchChapterId = successOpenedDao.getSuccessOpenedChapterId(
            userId = accountManager.userId,
            workId = workId,
        )?.chapterId
        val oldStat = readerStatsDao.getWorkStats(
            workId = workId,
            userId = userId,
        )
        // The stored chapter counts only while its stats row exists and is available; with no
        // success-opened record, matchChapterId is null, so no row matches.
        return oldStat.firstOrNull {
            it.isAvailable && matchChapterId == it.chapterId
        }?.chapterId
    }
}
