/*
 * Tests which library works a sync keeps or drops and how server lists turn into updates,
 * deletions and clears. It also tests how offline shelf changes are grouped for upload. The five
 * library works come from work() and differ only in id and shelf state, so each assertion turns on
 * shelf, settings and history ids alone. The filter tests call the list extensions directly. The
 * diff test starts Koin and fills an in-memory UserLibraryDatabase so that LibraryDiffModifier
 * compares against stored rows. The last test serializes the helper's upload data with a plain
 * Gson.
 */
package app.author.today.sync

import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.enums.EntityStateDb
import app.author.today.db.databases.user_library.entity.enums.PrivacyWorkDisplayDb
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.db.databases.user_library.entity.enums.WorkStatusDb
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.sync.filterExcludedWorks
import app.author.today.sync.sync.filterInactiveWorks
import app.author.today.sync.sync.filterVisibleWorks
import android.app.Application
import androidx.room.Room
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import app.author.today.sync.model.DiffModel
import app.author.today.sync.sync.helpers.diff.DifferentListChecker
import app.author.today.sync.sync.helpers.diff.LibraryDiffModifier
import app.author.today.core.gson.getGsonModule
import app.author.today.db.databases.user_library.entity.WorkWithOfflineStatusDb
import app.author.today.sync.sync.helpers.library.WorksInLibraryStatusUpdateHelper
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Which library works a sync keeps offline: the shelves switched on in the sync settings, and whatever is in the history;
 * and which works the server's library makes the sync update or delete.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncFiltersTest {

    private val reading = work(1, WorkInLibraryStateDb.Reading)
    private val saved = work(2, WorkInLibraryStateDb.Saved)
    private val finished = work(3, WorkInLibraryStateDb.Finished)
    private val disliked = work(4, WorkInLibraryStateDb.Disliked)
    private val removed = work(5, WorkInLibraryStateDb.None)
    /**
     * The filters are compared as ordered id lists, so the expected lists follow this order.
     */
    private val library = listOf(reading, saved, finished, disliked, removed)

    @Test
    fun shelvesFollowTheSettingsAndTheHistoryKeepsAWorkWhateverItsShelf() {
        val defaults = SettingsModel()
        // With default settings only the Reading work 1 passes. In both cases here the visible and
        // excluded lists split the library between them, with no overlap.
        assertEquals(listOf(1), library.filterVisibleWorks(defaults, emptySet()).map { it.workId })
        assertEquals(listOf(2, 3, 4, 5), library.filterExcludedWorks(defaults, emptySet()).map { it.workId })

        // Reading is off and Saved and Finished are on, so works 2 and 3 pass by shelf and
        // Disliked 4 passes only because it is in the history. Reading 1 and the removed 5 are
        // excluded.
        val all = SettingsModel(readingBarrier = false, savedBarrier = true, finishedBarrier = true)
        assertEquals(listOf(2, 3, 4), library.filterVisibleWorks(all, historyIds = setOf(4)).map { it.workId })
        assertEquals(listOf(1, 5), library.filterExcludedWorks(all, historyIds = setOf(4)).map { it.workId })
    }

    @Test
    fun removedAndDislikedWorksStayOnlyWhileInTheHistory() {
        // Without history, the Disliked work 4 and the removed work 5 drop out.
        assertEquals(listOf(1, 2, 3), library.filterInactiveWorks(emptySet()).map { it.workId })
        // History 5 brings back the removed work, and history 1, which is already kept, adds no
        // duplicate.
        assertEquals(listOf(1, 2, 3, 5), library.filterInactiveWorks(setOf(5, 1)).map { it.workId })
    }

    @Test
    fun onlyChangedAndNewWorksAreUpdatedAndWorksTheServerNoLongerHasAreDeleted() = runBlocking {
        startKoin { modules(getGsonModule()) } // the library's type converters read Gson from Koin
        val dao = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UserLibraryDatabase::class.java)
            .allowMainThreadQueries().build().getUserLibraryDao()
        dao.insertAll(listOf(reading, saved, finished))
        val newer = Instant.fromEpochSeconds(1_800_000_000)
        // The server list has work 1 unchanged, work 2 with a later lastUpdateTime and the new
        // work 6, while work 3 is missing.
        val fromServer = listOf(reading, saved.copy(lastUpdateTime = newer), work(6, WorkInLibraryStateDb.Reading))
        // The 1 here matches the userId that work() gives every stored row.
        val diff = LibraryDiffModifier(dao, 1).modify(DiffModel(fromServer, emptyList(), emptyList(), fromServer))
        // Work 1 matches the stored row and is not updated, work 2 is newer and work 6 is new.
        // Work 3 is stored but absent from the server list, so it is deleted.
        assertEquals(listOf(2, 6), diff.updated.map { it.workId })
        assertEquals(listOf(3), diff.deleted)

        // an updated work is neither deleted nor cleared, a deleted one is not cleared
        val checked = DifferentListChecker().modify(DiffModel(listOf(reading), listOf(1, 2), listOf(2, 3), emptyList()))
        // Deleted [1, 2] loses 1 because 1 is in the updated list.
        assertEquals(listOf(2), checked.deleted)
        // Cleared [2, 3] loses 2 because 2 remains deleted, leaving [3].
        assertEquals(listOf(3), checked.cleared)
    }

    @Test
    fun offlineShelfChangesAreSentOncePerWorkWithTheLatestShelfGroupedByShelf() {
        // Work 5 changes twice, and the change at time 20, Finished, outranks the Reading change
        // at time 10. Work 6 has no time.
        val changes = listOf(
            WorkWithOfflineStatusDb(1, 5, WorkInLibraryStateDb.Reading, Instant.fromEpochSeconds(10)),
            WorkWithOfflineStatusDb(1, 5, WorkInLibraryStateDb.Finished, Instant.fromEpochSeconds(20)),
            WorkWithOfflineStatusDb(1, 6, WorkInLibraryStateDb.Reading, null),
        )
        // Each shelf has one group. Work 6's null time is left out, as Gson omits null fields by
        // default, and 20 epoch seconds serializes as 1970-01-01T00:00:20Z.
        assertEquals(
            """[{"state":"Finished","works":[{"id":5,"time":"1970-01-01T00:00:20Z"}]},{"state":"Reading","works":[{"id":6}]}]""",
            Gson().toJson(WorksInLibraryStatusUpdateHelper.getDataForUpdate(changes))
        )
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Every row belongs to user 1 and shares one fixed time for all its timestamps. Only the id,
     * the title built from it and the shelf state vary.
     */
    private fun work(id: Int, state: WorkInLibraryStateDb): WorkMetaInfoDb {
        val time = Instant.fromEpochSeconds(1_700_000_000)
        return WorkMetaInfoDb(
            userId = 1, workId = id, title = "Work $id", coverUrl = null, lastModificationTime = time,
            lastUpdateTime = time, finishTime = null, isFinished = false, textLength = 1000, textLengthLastRead = 0,
            price = 0.0, discount = 0.0, workForm = "Novel", status = WorkStatusDb.Free, authorId = 1,
            authorFIO = "Author", authorUserName = "author", originalAuthor = null, translator = null,
            coAuthorId = null, coAuthorFIO = null, coAuthorUserName = null, coAuthorConfirmed = null,
            secondCoAuthorId = null, secondCoAuthorFIO = null, secondCoAuthorUserName = null,
            secondCoAuthorConfirmed = null, isPurchased = false, userLikeId = 0, lastReadTime = null,
            lastChapterId = null, lastChapterProgress = 0.0, likeCount = 0, commentCount = 0, collectionCount = 0,
            rewardCount = 0, addedToLibraryTime = time, inLibraryState = state, privacyDisplay = PrivacyWorkDisplayDb.All,
            state = EntityStateDb.values().last(), isDraft = false, seriesId = null, seriesOrder = null,
            seriesTitle = null, seriesNextWorkId = null, genreId = null, firstSubGenreId = null, secondSubGenreId = null,
            lastSyncTime = time, adultOnly = false, enableRedLine = false, enableTTS = true, rewardsEnabled = false,
            format = WorkFormatDb.values().last(), reciter = null, afterword = null, marks = emptyList<String>(),
            purchaseTime = null, likeTime = null, markTime = null,
        )
    }
}
