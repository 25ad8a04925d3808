package app.author.today.library

import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.library.domain.entity.LibrarySettings
import app.author.today.library.domain.entity.SyncStatus
import app.author.today.library.domain.entity.WorkLibraryInfo
import app.author.today.library.domain.repository.LibraryRepository
import app.author.today.library.domain.use_cases.UpdateStatusesImpl
import app.author.today.library.presentation.presenter.AddedDescComparator
import app.author.today.library.presentation.presenter.LastReadDescComparator
import app.author.today.library.presentation.presenter.SearchFilter
import app.author.today.library.presentation.presenter.SeriesOrderComparator
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The library's own rules: search by title or author, the shelf orders, and a status change. */
class LibraryRulesTest {

    private fun at(seconds: Long?) = seconds?.let { Instant.fromEpochSeconds(it) }

    private fun work(
        id: Int, title: String = "Work $id", authors: List<Author> = listOf(Author(1, "Anna Frost", "anna", true)),
        read: Long? = null, added: Long? = null, seriesOrder: Int? = null,
        status: WorkLibraryStatus = WorkLibraryStatus.Reading,
    ) = WorkLibraryInfo(
        workId = id, title = title, coverUrl = null, authors = authors, isFinished = false, finishTime = null,
        readPercent = 0.0, length = 1000, textLengthLastRead = 0, price = 0.0, discount = 0.0, workForm = "Novel",
        status = WorkPriceStatus.Free, isPurchased = false, isLiked = false, marks = emptyList(),
        inLibraryState = status, syncStatus = SyncStatus.Synced, lastReadTime = at(read), lastModificationTime = null,
        addedToLibraryTime = at(added), genreId = null, firstSubGenreId = null, secondSubGenreId = null,
        format = WorkFormat.EBook, series = null, seriesOrder = seriesOrder, purchaseTime = null, likeTime = null,
        markTime = null,
    )

    @Test
    fun searchMatchesTitleOrAuthorIgnoringCase() {
        val works = listOf(work(1, "The Ice Crown"), work(2, "Orbit of Salt", listOf(Author(2, "Boris Lake", "boris", true))), work(3, "Small Hours"))
        assertEquals(listOf(1), works.filter(SearchFilter("ice c")).map { it.workId })
        assertEquals(listOf(2), works.filter(SearchFilter("LAKE")).map { it.workId })
        assertEquals(listOf(1, 2, 3), works.filter(SearchFilter("  ")).map { it.workId })
        assertTrue(works.none(SearchFilter("nothing like it")))
    }

    @Test
    fun shelvesSortNewestFirstWithUnknownTimesLastAndSeriesInOrder() {
        val works = listOf(work(1, read = 100, added = 300), work(2, read = null, added = 100), work(3, read = 200, added = null))
        assertEquals(listOf(3, 1, 2), works.sortedWith(LastReadDescComparator<Long>()).map { it.workId })
        assertEquals(listOf(1, 2, 3), works.sortedWith(AddedDescComparator<Long>()).map { it.workId })

        val series = listOf(work(1, seriesOrder = 3), work(2, seriesOrder = 1), work(3, seriesOrder = 2)).map { LibraryItem.Work(it) }
        assertEquals(listOf(2, 3, 1), series.sortedWith(SeriesOrderComparator<Int?>()).map { it.work.workId })
    }

    @Test
    fun aStatusChangeMovesOnlyTheReturnedWorksAndDatesANewArrival() {
        val saved = mutableListOf<Pair<Set<Int>, WorkLibraryStatus>>()
        val repository = object : LibraryRepository {
            override suspend fun isEducationShown() = true
            override suspend fun markEducationShown() = Unit
            override suspend fun getWorkLibraryInfoCard() = emptyList<WorkLibraryInfo>()
            override suspend fun getLibrarySettings(): LibrarySettings = throw UnsupportedOperationException()
            override suspend fun getWorkLibraryInfos(workIds: Set<Int>, status: WorkLibraryStatus) =
                listOf(work(1), work(2))
            override fun updateSettings(librarySettings: LibrarySettings) = Unit
            override suspend fun updateLibraryStatuses(workIds: Set<Int>, state: WorkLibraryStatus, addedToLibraryTime: Instant) {
                saved += workIds to state
            }
        }
        val before = Clock.System.now()
        val shown = listOf(work(1, added = 50), work(2, status = WorkLibraryStatus.None), work(3))
        val updated = runBlocking {
            UpdateStatusesImpl(repository).updateStatuses(setOf(1, 2, 3), WorkLibraryStatus.Finished, shown)
        }

        assertEquals(listOf(WorkLibraryStatus.Finished, WorkLibraryStatus.Finished, WorkLibraryStatus.Reading), updated.map { it.inLibraryState })
        assertEquals(at(50), updated[0].addedToLibraryTime)
        assertTrue(updated[1].addedToLibraryTime!! >= before)
        assertEquals(listOf(setOf(1, 2, 3) to WorkLibraryStatus.Finished), saved)
    }
}
