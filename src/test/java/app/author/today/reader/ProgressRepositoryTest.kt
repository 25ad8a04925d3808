/*
 * Tests ProgressRepositoryImpl over in-memory Room reader-stats and user-library databases. Three
 * fakes record each call the repository makes to queue a pending operation, to save the start work
 * id and to send a finish-read event. saveProgress writes through these fakes only when a stats
 * row for the work exists. getChapterProgress returns the saved share only for the chapter it was
 * saved for. sendProgress queues the chapter progress together with the share of the whole work
 * read, weighted by chapter length.
 */
package app.author.today.reader

import android.app.Application
import androidx.room.Room
import app.author.today.TestAccount
import app.author.today.db.databases.reader_stats.database.ReaderStatsDatabase
import app.author.today.db.databases.reader_stats.entity.ReaderStatsDb
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.db.shared_db_entities.ChapterInfoDb
import app.author.today.firebase_analytics_api.use_cases.SendFinishReadEventIfNeed
import app.author.today.reader.data.repository.ProgressRepositoryImpl
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.sync.PendingOperationsController
import app.author.today.sync.model.PendingOperationModel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProgressRepositoryTest {

    private val account = TestAccount(5)

    private val context = RuntimeEnvironment.getApplication()
    private val statsDb = Room.inMemoryDatabaseBuilder(context, ReaderStatsDatabase::class.java).allowMainThreadQueries().build()
    private val libraryDb = Room.inMemoryDatabaseBuilder(context, UserLibraryDatabase::class.java).allowMainThreadQueries().build()
    /**
     * Collects every operation handed to the pending-operations controller, in order.
     */
    private val queued = mutableListOf<PendingOperationModel>()
    /**
     * Collects each work id saved as the start destination.
     */
    private val startWorks = mutableListOf<Int>()
    /**
     * Collects each (work, chapter, progress) triple sent as a finish-read event.
     */
    private val finished = mutableListOf<Triple<Int, Int, Double>>()

    private val repository = ProgressRepositoryImpl(
        account,
        statsDb.readerStatsDao(),
        libraryDb.getUserLibraryDao(),
        object : PendingOperationsController {
            override fun execute(operation: PendingOperationModel) {
                queued += operation
            }
        },
        object : StartDestinationDataManager {
            override fun saveWorkId(workId: Int) {
                startWorks += workId
            }
            // Reports the last saved id, or 0 when none has been saved.
            override fun getWorkId() = startWorks.lastOrNull() ?: 0
        },
        object : SendFinishReadEventIfNeed {
            override suspend fun send(workId: Int, chapterId: Int, progress: Double) {
                finished += Triple(workId, chapterId, progress)
            }
        },
    )

    /**
     * Every chapter is available and belongs to work 9; only the id, order and length vary.
     */
    private fun chapter(id: Int, order: Int, length: Int) =
        ChapterInfoDb(5, id, 9, "c$id", false, order, null, null, length, true, false)

    /**
     * Chapters 1, 2 and 3 have orders 0, 1 and 2 and lengths 100, 100 and 200, so the work totals
     * 400.
     */
    private suspend fun storeStats() = statsDb.readerStatsDao().insert(
        ReaderStatsWithChaptersDb(
            ReaderStatsDb(5, 9, WorkInLibraryStateDb.Reading, null, null, 1, null, null, "c1", 0.0),
            listOf(chapter(3, 2, 200), chapter(1, 0, 100), chapter(2, 1, 100)),
        )
    )

    @After
    fun close() {
        statsDb.close()
        libraryDb.close()
    }

    @Test
    fun savedProgressIsRestoredOnlyForItsChapterAndSentAsShareOfTheWork() = runBlocking {
        // Nothing stored: no progress and nothing queued.
        assertEquals(0.0, repository.getChapterProgress(9, 1), 0.0)
        // With no stats row, sendProgress queues nothing.
        repository.sendProgress(9)
        assertTrue(queued.isEmpty())

        storeStats()
        // Marks chapter 2 as half read.
        repository.saveProgress(9, 2, 0.5)

        assertEquals(0.5, repository.getChapterProgress(9, 2), 0.0)
        // Progress saved for chapter 2 does not carry over to chapter 1.
        assertEquals(0.0, repository.getChapterProgress(9, 1), 0.0)
        // The save stored work 9 as the start destination once and sent one finish-read event.
        assertEquals(listOf(9), startWorks)
        assertEquals(listOf(Triple(9, 2, 0.5)), finished)

        repository.sendProgress(9)
        // single() fails unless exactly one operation was queued.
        val sent = (queued.single() as PendingOperationModel.UpdateProgress).workProgress
        assertEquals(2, sent.chapterId)
        assertEquals(0.5, sent.chapterProgress, 0.0)
        // Chapter 1 (100) read in full, half of chapter 2 (50), out of 400 in all.
        assertEquals(0.375, sent.workProgress, 1e-9)
    }

    @Test
    fun progressWithoutStatsRowLeavesStartDestinationAlone() = runBlocking {
        // Without storeStats there is no row to write to, so nothing reaches the start destination
        // and the read gives 0.0.
        repository.saveProgress(9, 2, 0.5)
        assertTrue(startWorks.isEmpty())
        assertEquals(0.0, repository.getChapterProgress(9, 2), 0.0)
    }
}
