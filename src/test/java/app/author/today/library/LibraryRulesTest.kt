/*
 * Tests the library's rules away from the app under Robolectric with a plain Application. It
 * covers SearchFilter, the shelf comparators, UpdateStatusesImpl against a fake LibraryRepository,
 * and LibraryPresenter wired by presenter() to in-test fakes. work() fills every WorkLibraryInfo
 * field with defaults, so each test sets only the fields it checks. presenter() attaches the view
 * and refreshes, then runs the main looper until idle. The view records every state into states,
 * and the fakes record every saved setting and status write, so the assertions read the last
 * OnWorksLoaded state and those lists. JUnit makes a new instance for each test, so the lists
 * start empty in every test.
 */
package app.author.today.library

import app.author.today.core_shared_entities.entity.author.Author
import android.os.Looper
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.enums_use_cases_api.GetGenres
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.enums_use_cases_api.GetWorkForms
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.hide_use_cases_impl.FakeAccount
import app.author.today.library.domain.entity.FilterByFormat
import app.author.today.library.domain.entity.FilterByShelf
import app.author.today.library.domain.entity.Sorting
import app.author.today.library.domain.use_cases.contract.GetSettings
import app.author.today.library.domain.use_cases.contract.GetWorkLibraryInfoCard
import app.author.today.library.domain.use_cases.contract.SaveLibrarySettings
import app.author.today.library.domain.use_cases.contract.ShowEducation
import app.author.today.library.presentation.contract.Library
import app.author.today.library.presentation.presenter.LibraryPresenter
import app.author.today.net.data.network.NetworkChecker
import app.author.today.net.data.network.NetworkType
import app.author.today.sync.SyncController
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.model.SyncNotificationState
import app.author.today.sync.model.SyncStatsModel
import app.author.today.work_use_cases.domain.GetWorkInfo
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import app.author.today.work_use_cases.domain.WorkMarksAvailable
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The library's own rules: search by title or author, the shelf orders, and a status change. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LibraryRulesTest {

    /**
     * Converts epoch seconds to an Instant and keeps null as null, which stands for an unknown
     * time.
     */
    private fun at(seconds: Long?) = seconds?.let { Instant.fromEpochSeconds(it) }

    /**
     * Defaults to a Reading, unpurchased EBook by one author, "Anna Frost", with no read or added
     * time. Authors get ids from their index in the list.
     */
    private fun work(
        id: Int, title: String = "Work $id", authors: List<String> = listOf("Anna Frost"),
        read: Long? = null, added: Long? = null, seriesOrder: Int? = null,
        status: WorkLibraryStatus = WorkLibraryStatus.Reading, format: WorkFormat = WorkFormat.EBook,
        purchased: Boolean = false,
    ) = WorkLibraryInfo(
        workId = id, title = title, coverUrl = null, authors = authors.mapIndexed { i, fio -> Author(i, fio, "u$i", true) }, isFinished = false, finishTime = null,
        readPercent = 0.0, length = 1000, textLengthLastRead = 0, price = 0.0, discount = 0.0, workForm = "Novel",
        status = WorkPriceStatus.Free, isPurchased = purchased, isLiked = false, marks = emptyList(),
        inLibraryState = status, syncStatus = SyncStatus.Synced, lastReadTime = at(read), lastModificationTime = null,
        addedToLibraryTime = at(added), genreId = null, firstSubGenreId = null, secondSubGenreId = null,
        format = format, series = null, seriesOrder = seriesOrder, purchaseTime = null, likeTime = null,
        markTime = null,
    )

    @Test
    fun searchMatchesTitleOrAuthorIgnoringCase() {
        val works = listOf(work(1, "The Ice Crown"), work(2, "Orbit of Salt", listOf("Boris Lake")), work(3, "Small Hours"))
        // "ice c" is a substring of "The Ice Crown" with case ignored, so only work 1 matches.
        assertEquals(listOf(1), works.filter(SearchFilter("ice c")).map { it.workId })
        // Matches the author "Boris Lake", not a title, so only work 2 comes back.
        assertEquals(listOf(2), works.filter(SearchFilter("LAKE")).map { it.workId })
        // A blank query keeps every work, in its original order.
        assertEquals(listOf(1, 2, 3), works.filter(SearchFilter("  ")).map { it.workId })
        assertTrue(works.none(SearchFilter("nothing like it")))
    }

    @Test
    fun shelvesSortNewestFirstWithUnknownTimesLastAndSeriesInOrder() {
        val works = listOf(work(1, read = 100, added = 300), work(2, read = null, added = 100), work(3, read = 200, added = null))
        // Read times 200, 100 and null give 3, 1, 2, with the null sorted last.
        assertEquals(listOf(3, 1, 2), works.sortedWith(LastReadDescComparator<Long>()).map { it.workId })
        // Added times 300, 100 and null give 1, 2, 3, again with the unknown time last.
        assertEquals(listOf(1, 2, 3), works.sortedWith(AddedDescComparator<Long>()).map { it.workId })

        val series = listOf(work(1, seriesOrder = 3), work(2, seriesOrder = 1), work(3, seriesOrder = 2)).map { LibraryItem.Work(it) }
        // Series orders 3, 1 and 2 sort ascending to works 2, 3, 1, unlike the newest-first date
        // orders.
        assertEquals(listOf(2, 3, 1), series.sortedWith(SeriesOrderComparator<Int?>()).map { it.work.workId })
    }

    @Test
    fun aStatusChangeMovesOnlyTheReturnedWorksAndDatesANewArrival() {
        // Records each status write the use case makes.
        val saved = mutableListOf<Pair<Set<Int>, WorkLibraryStatus>>()
        val repository = object : LibraryRepository {
            override suspend fun isEducationNeeded() = true
            override suspend fun markEducationShown() = Unit
            override suspend fun getWorkLibraryInfoCard() = emptyList<WorkLibraryInfo>()
            // Throws if called, so this test fails if the update reads the settings.
            override suspend fun getLibrarySettings(): LibrarySettings = throw UnsupportedOperationException()
            // Returns works 1 and 2 whatever ids are asked for, so work 3 is requested but never
            // returned.
            override suspend fun getWorkLibraryInfos(workIds: Set<Int>, status: WorkLibraryStatus) =
                listOf(work(1), work(2))
            override fun updateSettings(librarySettings: LibrarySettings) = Unit
            override suspend fun updateLibraryStatuses(workIds: Set<Int>, state: WorkLibraryStatus, addedToLibraryTime: Instant) {
                saved += workIds to state
            }
        }
        // Taken before the update, as the lower bound for a new arrival's added time.
        val before = Clock.System.now()
        // Work 1 was added at 50, work 2 is not in the library and has no added time, and work 3
        // is requested but not returned.
        val shown = listOf(work(1, added = 50), work(2, status = WorkLibraryStatus.None), work(3))
        val updated = runBlocking {
            UpdateStatusesImpl(repository).updateStatuses(setOf(1, 2, 3), WorkLibraryStatus.Finished, shown)
        }

        // Only returned works change, so work 3 keeps Reading.
        assertEquals(listOf(WorkLibraryStatus.Finished, WorkLibraryStatus.Finished, WorkLibraryStatus.Reading), updated.map { it.inLibraryState })
        // A work already in the library keeps its added time.
        assertEquals(at(50), updated[0].addedToLibraryTime)
        // Work 2 moves from None into the library and gets an added time no earlier than the start
        // of the update.
        assertTrue(updated[1].addedToLibraryTime!! >= before)
        // The write carries all three requested ids in a single call, including work 3, which was
        // not returned.
        assertEquals(listOf(setOf(1, 2, 3) to WorkLibraryStatus.Finished), saved)
    }

    /**
     * The same form is in the settings and in the forms list, so the form filter's value is one of
     * the listed forms.
     */
    private val anyForm = WorkFormEntity("any", "Any", "Any")
    private val states = mutableListOf<Library.LibraryState>()
    private val savedSettings = mutableListOf<LibrarySettings>()
    private val statusWrites = mutableListOf<Pair<Set<Int>, WorkLibraryStatus>>()

    /**
     * Builds the presenter over library and returns it only after the first load has been posted
     * to the view.
     */
    private fun presenter(library: List<WorkLibraryInfo>): LibraryPresenter {
        val app = RuntimeEnvironment.getApplication()
        val resources = AndroidResourceProvider(app)
        val repository = object : LibraryRepository {
            override suspend fun isEducationNeeded() = false
            override suspend fun markEducationShown() = Unit
            override suspend fun getWorkLibraryInfoCard() = library
            // Starts from settings whose only field set is the form.
            override suspend fun getLibrarySettings() = LibrarySettings(filterByForm = anyForm)
            override suspend fun getWorkLibraryInfos(workIds: Set<Int>, status: WorkLibraryStatus) =
                library.filter { it.workId in workIds }
            override fun updateSettings(librarySettings: LibrarySettings) = Unit
            override suspend fun updateLibraryStatuses(workIds: Set<Int>, state: WorkLibraryStatus, addedToLibraryTime: Instant) {
                statusWrites += workIds to state
            }
        }
        // Arguments are positional and must follow the constructor's parameter order. Most
        // collaborators are inert fakes.
        val presenter = LibraryPresenter(
            ExceptionMessageHandler(resources), ExceptionMessageHandler(resources),
            object : GetSettings { override suspend fun getSettings() = LibrarySettings(filterByForm = anyForm) },
            object : SaveLibrarySettings { override suspend fun saveLibrarySettings(librarySettings: LibrarySettings) { savedSettings += librarySettings } },
            object : GetWorkLibraryInfoCard { override suspend fun getWorkLibraryInfoCard() = repository.getWorkLibraryInfoCard() },
            object : GetWorkForms { override suspend fun getWorkForms() = listOf(anyForm) },
            object : GetGenres { override suspend fun getGenres(withExcluded: Boolean) = emptyList<app.author.today.core_shared_entities.entity.genres.GenreItem>() },
            UpdateStatusesImpl(repository),
            object : SyncController {
                // A fixed last sync time, so a sync time exists.
                override fun getSyncStats(userId: Int) = SyncStatsModel(lastSyncTime = Instant.fromEpochSeconds(1))
                override fun getSettings(userId: Int) = SettingsModel()
                override fun saveSettings(userId: Int, settings: SettingsModel) = Unit
                override suspend fun syncAll() = Unit
                override val currentState = SyncController.State.Idle
                override fun startOneTimeSync(forced: Boolean, startFromWidget: Boolean) = false
                override val eventsFlow = MutableSharedFlow<SyncNotificationState>()
            },
            FakeAccount(), resources,
            object : NetworkChecker {
                // Reports no network type at all, both now and as a flow.
                override fun getNetworkType(): NetworkType? = null
                override var suspense = false
                override fun getNetworkTypeFlow() = flowOf<NetworkType?>(null)
            },
            AuthorTodayRouter(),
            object : EventManager() {
                // Analytics is disabled and events are dropped.
                override val isEnabled = false
                override fun trackEvent(event: AuthorTodayEvent) = Unit
            },
            object : ShowEducation {
                override suspend fun isEducationNeeded() = false
                override suspend fun markEducationShown() = Unit
            },
            object : GetWorkInfo {
                override suspend fun getWorkInfo(workId: Int): WorkMetaInfo? = null
                override suspend fun getWorkInfos(workIds: List<Int>) = emptyList<WorkMetaInfo>()
                override suspend fun refreshWorkInfo(workId: Int): WorkMetaInfo? = null
                override suspend fun getWorkInfoFlow(workId: Int) = emptyFlow<WorkMetaInfo>()
            },
            object : GetMarks {
                override suspend fun getMarks() = emptyMap<Int, MarkEntity>()
                override suspend fun getWorkMarks(workId: Int) = emptyList<MarkEntity>()
                override suspend fun syncMarks() = emptyList<MarkEntity>()
            },
            object : UpdateWorkMarks { override suspend fun updateWorkMarks(workId: Int, marks: List<MarkEntity>) = marks },
            object : WorkMarksAvailable {
                override suspend fun isWorkMarksAvailable() = Result.success(false)
                override suspend fun areWorkMarksAvailableForUser() = Result.success(false)
            },
        )
        // The view is attached before refresh, so the first loaded state reaches it.
        presenter.attachView(view)
        presenter.refresh()
        // Runs the posted work so the first state is recorded before the presenter is returned.
        idle()
        return presenter
    }

    // Moxy's view state holds its views weakly: the test keeps the view for as long as it runs.
    private val view = object : Library.View {
        // Every state is appended, so the last entry is the current screen.
        override fun onState(state: Library.LibraryState) { states += state }
        override fun showMessage(message: String, isError: Boolean) = Unit
        override fun showEducation() = Unit
        override fun openSorting(sorted: Sorting) = Unit
        override fun openFilters(genre: Library.GenreViewModel, form: Library.FormViewModel, format: FilterByFormat,
            workFinishedStatus: app.author.today.library.domain.entity.FilterByFinishedStatus, mark: Library.MarkViewModel?,
            marksAvailable: Boolean, isDefaultPopUpFilters: Boolean) = Unit
        override fun openMoreStatusesPopup(items: List<Pair<FilterByShelf, Int>>) = Unit
        override fun showFilterByGenre(filterByGenre: Library.GenreViewModel, genres: Array<Library.GenreViewModel>) = Unit
        override fun showFilterByForm(filterByForm: Library.FormViewModel, forms: List<Library.FormViewModel>) = Unit
        override fun showFilterByFinishedStatus(filterByFinishedStatus: app.author.today.library.domain.entity.FilterByFinishedStatus) = Unit
        override fun showFilterByFormat(filterByFormat: FilterByFormat) = Unit
        override fun showFilterByMark(filterByMark: Library.MarkViewModel?, allMarks: List<Library.MarkViewModel>) = Unit
    }

    /**
     * Runs every task queued on the paused main looper, including ones those tasks post.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throws ClassCastException if the last state is not a loaded list.
     */
    private fun shown() = (states.last() as Library.LibraryState.OnWorksLoaded)
    /**
     * Keeps work rows only and drops author headers.
     */
    private fun shownIds() = shown().libraryAdapterItems.filterIsInstance<LibraryItem.Work>().map { it.work.workId }

    @Test
    fun shelvesCountAndFilterTheLibrary() {
        val presenter = presenter(listOf(
            work(1, status = WorkLibraryStatus.Reading, added = 10),
            work(2, status = WorkLibraryStatus.Saved, added = 20, format = WorkFormat.Audiobook),
            work(3, status = WorkLibraryStatus.Finished, added = 30, purchased = true),
            work(4, status = WorkLibraryStatus.Dislike, added = 40),
            work(5, status = WorkLibraryStatus.None, added = 50, purchased = true),
        ))
        // The default shelf is Reading, so only work 1 shows.
        assertEquals(listOf(1), shownIds())
        val counts = shown().countByStatuses
        // All counts 3 (works 1, 2 and 3), leaving out Dislike and None. Hidden counts the Dislike
        // work 4. Purchased counts 2, works 3 and 5, even though 5 has status None.
        assertEquals(listOf(3, 1, 1, 1, 1, 2), listOf(FilterByShelf.All, FilterByShelf.Reading, FilterByShelf.Saved,
            FilterByShelf.Finished, FilterByShelf.Hidden, FilterByShelf.Purchased).map { counts[it] })

        presenter.filterByShelf(FilterByShelf.All)
        idle()
        // All lists by added time, newest first: 30, 20, 10 gives 3, 2, 1.
        assertEquals(listOf(3, 2, 1), shownIds())
        // A shelf change is saved at once.
        assertEquals(FilterByShelf.All, savedSettings.last().filterByShelf)

        presenter.filterByFormat(FilterByFormat.Audiobook)
        idle()
        assertEquals(listOf(2), shownIds())
        // A format filter marks the pop-up filters as non-default.
        assertFalse(shown().isDefaultPopUpFilters)

        presenter.onFilterReset()
        idle()
        assertEquals(listOf(3, 2, 1), shownIds())
        assertTrue(shown().isDefaultPopUpFilters)

        presenter.filterByShelf(FilterByShelf.Purchased)
        idle()
        // Compared as a set because the order of purchased works is not checked.
        assertEquals(setOf(3, 5), shownIds().toSet())
    }

    @Test
    fun sortingIsKeptPerShelfAndGroupsByAuthor() {
        val presenter = presenter(listOf(
            work(1, "beta", listOf("Zoe Quill"), added = 10), work(2, "Alpha", listOf("Adam Hart"), added = 30),
            work(3, "able", listOf("Adam Hart"), added = null),
        ))
        // Added times 30, 10 and null give 2, 1, 3, with the unknown time last.
        assertEquals(listOf(2, 1, 3), shownIds())

        presenter.sortBy(Sorting.ByName)
        idle()
        // Ordering by name ignores case: able, Alpha, beta. Case-sensitive order would put "Alpha"
        // first.
        assertEquals(listOf(3, 2, 1), shownIds())
        // The sorting is stored for the current shelf only, and Saved keeps ByAddDate.
        assertEquals(Sorting.ByName, savedSettings.last().sortingForReadStatus[FilterByShelf.Reading])
        assertEquals(Sorting.ByAddDate, savedSettings.last().sortingForReadStatus[FilterByShelf.Saved])

        presenter.sortBy(Sorting.ByAuthor)
        idle()
        val rows = shown().libraryAdapterItems
        // Author order yields a header before each author's works: Adam Hart with two works, then
        // Zoe Quill with one, five rows in all.
        assertEquals(listOf("Adam Hart", null, null, "Zoe Quill", null), rows.map { (it as? LibraryItem.Header)?.author?.fio })
    }

    @Test
    fun aRemovedWorkStaysInPlaceUntilTheNextRefreshAndIsSaved() {
        val presenter = presenter(listOf(work(1, added = 10), work(2, added = 20)))
        // Moves work 1 out of the library.
        presenter.changeLibraryStatus(setOf(1), WorkLibraryStatus.None)
        idle()
        // Gives work running off the main looper time to post its result, which the following idle
        // then runs.
        Thread.sleep(200)
        idle()
        // Work 1 is still listed after work 2 until the next refresh.
        assertEquals(listOf(2, 1), shownIds())
        // The Reading count already reflects the move: one work instead of two.
        assertEquals(1, shown().countByStatuses[FilterByShelf.Reading])
        // The status write was made once, for work 1 only.
        assertEquals(listOf(setOf(1) to WorkLibraryStatus.None), statusWrites)

        // Asking for the status a work already has changes nothing.
        presenter.changeLibraryStatus(setOf(2), WorkLibraryStatus.Reading)
        idle()
        // Still one write, so the repeated status was not sent.
        assertEquals(1, statusWrites.size)
    }
}
