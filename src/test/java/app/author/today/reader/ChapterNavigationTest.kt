/*
 * Tests OnReaderErrorAvailableChaptersRepositoryImpl over two in-memory Room databases. The
 * reader-stats database holds the chapter list with order and availability, and the success-opened
 * database records the last opened chapter. Chapters are inserted out of order, so the results
 * show that lookups follow the order field and skip unavailable chapters. The second test starts
 * Koin with only the account and the stats DAO, then loads the reader modules and goes through the
 * save and get use cases. The modules must therefore supply the success-opened storage themselves.
 */
package app.author.today.reader

import android.app.Application
import androidx.room.Room
import app.author.today.TestAccount
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.reader_stats.database.ReaderStatsDatabase
import app.author.today.db.databases.reader_stats.entity.ReaderStatsDb
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.db.shared_db_entities.ChapterInfoDb
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.model.databases.success_opened.database.SuccessOpenedDatabase
import app.author.today.reader.data.repository.OnReaderErrorAvailableChaptersRepositoryImpl
import app.author.today.reader.domain.usecases.contract.GetLastSuccessOpenedChapterId
import app.author.today.reader.domain.usecases.contract.SaveLastSuccessOpenedChapterId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChapterNavigationTest {

    /**
     * The 5 matches the first argument of every ReaderStatsDb and ChapterInfoDb row these tests
     * insert.
     */
    private val account = TestAccount(5)

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Main-thread queries are allowed because the suspend DAO calls run inside runBlocking on the
     * test thread.
     */
    private val statsDb = Room.inMemoryDatabaseBuilder(context, ReaderStatsDatabase::class.java).allowMainThreadQueries().build()
    private val openedDb = Room.inMemoryDatabaseBuilder(context, SuccessOpenedDatabase::class.java).allowMainThreadQueries().build()
    private val repository = OnReaderErrorAvailableChaptersRepositoryImpl(account, openedDb.successOpenedDao(), statsDb.readerStatsDao())

    /**
     * Every chapter belongs to work 9 with length 100; only the id, order and availability vary.
     */
    private fun chapter(id: Int, order: Int, available: Boolean) =
        ChapterInfoDb(5, id, 9, "c$id", false, order, null, null, 100, available, false)

    @After
    fun close() {
        statsDb.close()
        openedDb.close()
    }

    @Test
    fun previousLastAndLastOpenedChaptersFollowSortOrderAndAvailability() = runBlocking {
        // Insertion order is 30, 10, 20, 40, but the order field ranks them 10 (0), 20 (1), 30
        // (2), 40 (3); 20 and 40 are unavailable.
        statsDb.readerStatsDao().insert(
            ReaderStatsWithChaptersDb(
                ReaderStatsDb(5, 9, WorkInLibraryStateDb.Reading, null, null, 1, null, null, "c1", 0.0),
                listOf(chapter(30, 2, true), chapter(10, 0, true), chapter(20, 1, false), chapter(40, 3, false)),
            )
        )
        // 10 has order 0, so nothing comes before it.
        assertNull(repository.getPrevChapterId(9, 10))
        // 20 itself is unavailable, yet its previous chapter 10 is available and is returned.
        assertEquals(10, repository.getPrevChapterId(9, 20))
        // The chapter before 30 is not available: no previous chapter is offered.
        assertNull(repository.getPrevChapterId(9, 30))
        // 40 is last by order but unavailable, so the last available chapter is 30.
        assertEquals(30, repository.getLastAvailableChapterId(9))

        // Nothing has been recorded as opened yet.
        assertNull(repository.getLastSuccessOpenedChapterId(9))
        // Checking chapter 30 records it as the last opened chapter for work 9.
        repository.checkChapterAvailable(9, 30)
        assertEquals(30, repository.getLastSuccessOpenedChapterId(9))
        // A recorded chapter that is no longer available is not offered.
        repository.checkChapterAvailable(9, 20)
        assertNull(repository.getLastSuccessOpenedChapterId(9))
    }

    @Test
    fun readerModulesKeepTheLastOpenedChapterInTheirOwnDatabase() = runBlocking {
        // The test's stats DAO is bound in so that the module use cases see the chapters inserted
        // below.
        val koin = startKoin {
            androidContext(context)
            modules(
                module {
                    single<AtAccountManager> { account }
                    single<ReaderStatsDao> { statsDb.readerStatsDao() }
                },
                commonReaderFeatureModule,
                readerFeatureModule,
            )
        }.koin
        try {
            statsDb.readerStatsDao().insert(
                ReaderStatsWithChaptersDb(
                    ReaderStatsDb(5, 9, WorkInLibraryStateDb.Reading, null, null, 1, null, null, "c1", 0.0),
                    listOf(chapter(10, 0, true), chapter(20, 1, true)),
                )
            )
            koin.get<SaveLastSuccessOpenedChapterId>().saveLastSuccessOpenedChapterId(9, 10)
            // The second save replaces the first, so 20 is returned rather than 10.
            koin.get<SaveLastSuccessOpenedChapterId>().saveLastSuccessOpenedChapterId(9, 20)
            assertEquals(20, koin.get<GetLastSuccessOpenedChapterId>().getLastSuccessOpenedChapterId(9))
        } finally {
            // Stops the global Koin context even when an assertion fails.
            stopKoin()
        }
    }
}
