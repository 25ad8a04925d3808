/*
 * Saves and reports reading progress for a work, keyed by the current user id that each public
 * method reads from the account manager. saveProgress first sends the finish-read event, then
 * moves the work to the front of the recently read list, then copies the chapter position into
 * reader stats and records the work as the start destination. sendProgress reads the stored stats
 * with their chapters, works out a whole-work fraction and queues it as an UpdateProgress pending
 * operation. getChapterProgress returns stored progress only for the chapter that was last saved.
 */
package app.author.today.reader.data.repository

import app.author.today.core.coroutines.defaultExceptionHandler
import app.author.today.core.extensions.fractionOf
import app.author.today.core.extensions.now
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.shared_db_entities.ChapterInfoDb
import app.author.today.firebase_analytics_api.use_cases.SendFinishReadEventIfNeed
import app.author.today.net.data.api.model.reader.WorkProgressOutputDataNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.domain.repository.ProgressRepository
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.sync.PendingOperationsController
import app.author.today.sync.model.PendingOperationModel
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.minus
import kotlin.coroutines.CoroutineContext

@ExperimentalCoroutinesApi
class ProgressRepositoryImpl(
    private val accountManager: AtAccountManager,
    private val readerStatsDao: ReaderStatsDao,
    private val userLibraryDao: UserLibraryDao,
    private val pendingOperationsController: PendingOperationsController,
    private val startDestinationManager: StartDestinationDataManager,
    private val sendFinishReadEventIfNeed: SendFinishReadEventIfNeed,
) : ProgressRepository, CoroutineScope {
    /**
     * With a supervisor job, one failing child coroutine does not cancel its siblings or the
     * scope.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * Runs on Main.immediate, named after the class, with the default exception handler attached.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + job + CoroutineName(
            ProgressRepositoryImpl::class.java.simpleName) + defaultExceptionHandler()

    // Share of the work read: chapters before the current one plus the read part of the current one.
    private fun calculateWorkProgress(readerStats: ReaderStatsWithChaptersDb, currentChapterId: Int): Double =
        readerStats.chapters.sortedBy { it.sortOrder }.let { orderedChapters ->
            runCatching {
                // Throws for a missing chapter (index -1) or for an empty list with id 0;
                // runCatching turns either into 0.0.
                val currentIndex = orderedChapters.findChapterIndex(currentChapterId)
                val currentChapter = orderedChapters[currentIndex]
                val relevantSize =
                    orderedChapters.take(currentIndex).sumOf { chapter -> chapter.length }
                val totalSize = orderedChapters.sumOf { it.length }
                val progressFraction = fractionOf(
                    progressSize = currentChapter.length,
                    chapterProgress = readerStats.statsDb.chapterProgress
                )

                // Earlier chapters count in full. With sorted lengths 100, 200 and 300 and the
                // third chapter current, relevantSize is 300 and totalSize is 600. If fractionOf
                // yields 150, the result is 450 / 600 = 0.75, then clamped to the range 0..1.
                val workProgressState = relevantSize + progressFraction
                (workProgressState / totalSize).coerceAtMost(1.0).coerceAtLeast(0.0)
            }.getOrElse {
                // Any failure is logged with an empty message, and the work counts as unread.
                Napier.e("", it)
                0.0
            }

        }

    /**
     * Chapter id 0 maps to the first chapter in sort order, the first matching id wins, and an
     * absent id gives -1.
     */
    private fun List<ChapterInfoDb>.findChapterIndex(currentChapterId: Int) =
        if (currentChapterId == 0)
            0
        else withIndex().find { (_, chapter) ->
            chapter.chapterId == currentChapterId
        }?.index ?: -1

    private suspend fun getProgress(
        workId: Int,
        currentChapterId: Int,
        profileId: Int,
    ): Double {
        // Progress from another chapter, or a missing stats row, reads as 0.0, so stale progress
        // is never applied to a different chapter.
        val currentProgress = readerStatsDao.getReaderStats(workId, profileId)?.let {
            if (currentChapterId == it.chapterId) {
                it.chapterProgress
            } else null
        } ?: 0.0
        return currentProgress
    }

    private suspend fun save(
        workId: Int,
        currentChapterId: Int,
        currentChapterProgress: Double,
    ) {
        val profileId = accountManager.userId

        // The event gets the incoming values before anything is written to the database.
        sendFinishReadEventIfNeed.send(workId, currentChapterId, currentChapterProgress)

        // Read before any write. A missing row still lets the library update run, but it skips the
        // stats and start-destination writes.
        val readerStats = readerStatsDao.getReaderStats(workId, profileId)
        val now = now()
        // Entries from getRecentlyRead are stamped one millisecond before now, so they keep an earlier
        // lastReadTime than the work updated below with exactly now.
        userLibraryDao.getRecentlyRead(profileId, now).map {
            it.copy(lastReadTime = now.minus(1, DateTimeUnit.MILLISECOND))
        }.takeIf {
            it.isNotEmpty()
        }?.let {
            userLibraryDao.insertAll(it)
        }
        userLibraryDao.updateReadProgress(
            userId = profileId,
            workId = workId,
            lastReadTime = now,
            lastChapterId = currentChapterId,
            lastChapterProgress = currentChapterProgress
        )
        if (readerStats == null) {
            Napier.e("Can't find ReaderStats in DB when try to save progress (workId = $workId, chapterId = $currentChapterId")
        } else {
            // Other stats fields are kept. Only the time, chapter and progress are replaced.
            val newReaderStats = readerStats.copy(
                lastReadTime = now,
                chapterId = currentChapterId,
                chapterProgress = currentChapterProgress
            )
            readerStatsDao.insertReaderStats(newReaderStats)
            // Reached only when a stats row exists.
            startDestinationManager.saveWorkId(workId)
        }
    }

    override suspend fun saveProgress(
        workId: Int,
        currentChapterId: Int,
        currentChapterProgress: Double,
    ) {
        // Stores locally only. The server is reached only through sendProgress.
        save(workId, currentChapterId, currentChapterProgress)
    }

    override suspend fun sendProgress(
        workId: Int,
    ) {
        val profileId = accountManager.userId
        // Without stored stats, nothing is queued and the call returns silently.
        val readerStatsWithChapters = readerStatsDao.getReaderStatsWithChapters(workId, profileId)
            ?: return

        // The chapter and its progress come from the stored stats, so this sends the last saved
        // position.
        val result = WorkProgressOutputDataNet(
            workId = workId,
            chapterId = readerStatsWithChapters.statsDb.chapterId,
            chapterProgress = readerStatsWithChapters.statsDb.chapterProgress,
            workProgress = calculateWorkProgress(readerStatsWithChapters, readerStatsWithChapters.statsDb.chapterId),
        )

        val output = PendingOperationModel.UpdateProgress(
            workProgress = result
        )
        // The update goes through the pending operations controller rather than straight to the
        // network.
        pendingOperationsController.execute(output)
    }

    override suspend fun getChapterProgress(
        workId: Int,
        chapterId: Int,
    ): Double {
        val profileId = accountManager.userId
        return getProgress(
            workId = workId,
            profileId = profileId,
            currentChapterId = chapterId,
        )
    }

}
