/*
 * Keeps the current user's reading progress data up to date: total and last-read text lengths on
 * the library record for a work, the time read per work, and the per-chapter statistics handed to
 * a sync helper. Most methods look up local rows by work id and the account manager's current user
 * id. getReadingStats is the exception and uses the user id its caller passes in.
 */
package app.author.today.reader.data.repository.reader_stats

import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.core_shared_entities.entity.work.ReaderStats
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkReadTimeDao
import app.author.today.db.databases.user_library.entity.WorkReadTimeDb
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.domain.repository.ReaderStatsRepository
import app.author.today.sync.PendingOperationsController
import app.author.today.sync.model.ChapterStatsModel
import app.author.today.sync.model.PendingOperationModel
import app.author.today.sync.sync.helpers.work.ReadingStatisticsHelper

internal class ReaderStatsRepositoryImpl(
    private val accountManager: AtAccountManager,
    private val readerStatsDao: ReaderStatsDao,
    private val pendingOperationsController: PendingOperationsController,
    private val readerStatsHelper: ReaderStatsHelper,
    private val userLibraryDao: UserLibraryDao,
    private val readingStatisticsHelper: ReadingStatisticsHelper,
    private val workReadTimeDao: WorkReadTimeDao
) : ReaderStatsRepository {

    override suspend fun updateTextLengthInCurrentWork(readerStats: ReaderStats) {
        // Does nothing when the user has no library record for this work.
        userLibraryDao.getWorkInfo(
            workId = readerStats.workId,
            userId = accountManager.userId
        )?.apply {
            // Every chapter must be an EBookChapterInfo, or the cast throws. Each chapter's length
            // is added up, so chapters of 100 and 250 store a textLength of 350.
            userLibraryDao.insert(
                copy(
                    textLength = readerStats.chapters.sumOf { chapter ->
                        (chapter as ChapterInfo.EBookChapterInfo).length
                    }
                )
            )
        }
    }

    override suspend fun loadReaderStats() {
        // Only queues the reading-stats sync operation through the controller.
        pendingOperationsController.execute(
            operation = PendingOperationModel.SyncReadingStats
        )
    }

    override suspend fun getReadingStats(
        workId: Int,
        chapterId: Int?,
        userId: Int
    ) = readerStatsHelper.getReaderStats(workId, userId, chapterId)

    override suspend fun updateReadingStatistics(workId: Int, chapterReadingStatistics: ChapterStatsModel) {
        // With no stored row, counting starts from a new record whose time is 0. A chapter read
        // for 90 seconds then stores timeSec 90, and the next 30 seconds stores 120.
        workReadTimeDao.getReadTime(accountManager.userId, workId).let {
            it ?: WorkReadTimeDb(accountManager.userId, workId, 0, 0)
        }.apply {
            workReadTimeDao.insertReadTime(
                copy(timeSec = timeSec + chapterReadingStatistics.readingTime.toInt())
            )
        }
        // Runs after the local read time has been saved, whatever the helper does with the
        // statistics.
        readingStatisticsHelper.saveReadingStatistics(workId, chapterReadingStatistics)
    }

    override suspend fun getReaderStatsWithChapters(workId: Int) =
        readerStatsDao.getReaderStatsWithChapters(
            workId = workId,
            userId = accountManager.userId
        )

    override suspend fun updateTextLengthLastReadInCurrentWork(workId: Int) {
        userLibraryDao.getWorkInfo(
            workId = workId,
            userId = accountManager.userId
        )?.apply {
            // Marks the whole current text as read by copying textLength into textLengthLastRead.
            // This is a no-op when no library record exists.
            userLibraryDao.insert(copy(textLengthLastRead = textLength))
        }
    }
}
