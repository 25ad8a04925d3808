/*
 * Decides whether a user has finished a work and, if so, sends an OnWorkReadFinish analytics event
 * once per user and work. The checks run in order: progress, last chapter, finished status, then
 * the read time stored in readTimeDao. After the event is sent, that record's readCount is raised
 * so that later calls send nothing.
 */
package app.author.today.firebase_analytics_impl.use_cases

import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.WorkReadTimeDao
import app.author.today.db.databases.user_library.entity.WorkReadTimeDb
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.use_cases.SendFinishReadEventIfNeed
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.work_use_cases.domain.GetWorkInfo
import kotlin.math.roundToInt

class SendFinishReadEventIfNeedImpl(
    private val eventManager: EventManager,
    private val getWorkInfo: GetWorkInfo,
    private val atAccountManager: AtAccountManager,
    private val readerStatsDao: ReaderStatsDao,
    private val chapterDao: ChapterDao,
    private val readTimeDao: WorkReadTimeDao,
) : SendFinishReadEventIfNeed {
    override suspend fun send(
        workId: Int,
        chapterId: Int,
        progress: Double,
    ) {
        // Any progress below 99.9 stops here, so 99.89 sends nothing.
        if (progress < 99.9) return
        // Falls back to reader stats when chapterDao returns null. If both return null, nothing is
        // sent.
        val lastChapterId = chapterDao.getChapterInfoList(workId, atAccountManager.userId)
            ?: readerStatsDao.getWorkChapterStats(workId, atAccountManager.userId) ?: return
        if (lastChapterId != chapterId)
            return

        // A null work from refreshWorkInfo ends the call quietly.
        val work = getWorkInfo.refreshWorkInfo(workId) ?: return
        if (!work.isFinished)
            return
        // Minimum read time required to count the work as read
        val minReadTimeSec = when (work.format) {
            // Example: a textLength of 1000 gives 980 s for an audiobook and 23 s for an ebook,
            // because of integer division.
            WorkFormat.Audiobook -> (work.textLength * .98).roundToInt()
            WorkFormat.EBook -> work.textLength / 42
            // WorkFormat.Any throws an IllegalStateException, so send fails instead of returning.
            WorkFormat.Any -> error("Unexpected format")
        }

        val readTime = readTimeDao.getReadTime(atAccountManager.userId, workId)
        if (readTime != null) {
            // The readCount == 0 check keeps the event to one send. Once the time reaches the
            // threshold, a later call can still send it.
            if (readTime.timeSec >= minReadTimeSec && readTime.readCount == 0) {
                val workInfo = EventManager.WorkEventInfo(
                    workId,
                    work.title,
                    listOfNotNull(work.authorFIO, work.coAuthorFIO, work.secondCoAuthorFIO),
                    listOfNotNull(work.genreId, work.firstSubGenreId, work.secondSubGenreId),
                    work.isFinished,
                    work.likeCount,
                    work.commentCount,
                    work.rewardCount,
                    work.enableTTS,
                    work.format.name,
                )
                eventManager.trackEvent(EventManager.AuthorTodayEvent.OnWorkReadFinish(workInfo))
                // The count is raised only after trackEvent returns, so if tracking throws, the
                // record stays at 0.
                readTimeDao.insertReadTime(readTime.copy(readCount = readTime.readCount + 1))
            } else {
                return
            }
        } else {
            // With no record yet, this seeds one with zero time and zero count. This call sends
            // nothing even at full progress.
            readTimeDao.insertReadTime(
                WorkReadTimeDb(atAccountManager.userId, workId, 0, 0)
            )
        }
    }

    companion object
}
