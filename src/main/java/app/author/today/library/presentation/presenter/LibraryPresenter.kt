/*
 * Drives the library screen. It loads the reader's works, library settings, work forms, genres and
 * marks. It sorts the works into shelves with counters, then sends the view one OnWorksLoaded
 * state holding a filtered, searched and sorted item list. refresh and silentRefresh run
 * refreshInternal, and it must finish once before the filter, sort and picker handlers are used,
 * because they read the lateinit settings, forms, genres and marks. Each filter or sort change
 * copies currentLibrarySettings, re-renders through updateScreen and saves the settings in a job
 * that replaces the previous filterJob. Status and mark changes rerun applyWorks on the updated
 * list and keep the changed works visible through updatedWorkIds until the next full render.
 */
package app.author.today.library.presentation.presenter

import app.author.today.converter.toWorkEventInfo
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.coroutines.defaultExceptionHandler
import app.author.today.core.extensions.currentInstant
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.enums.WorkFormEntity
import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.genres.SubgenreItem
import app.author.today.core_shared_entities.entity.series.Series
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.enums_use_cases_api.GetGenres
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.enums_use_cases_api.GetWorkForms
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.library.R
import app.author.today.library.domain.entity.Filter
import app.author.today.library.domain.entity.FilterByFinishedStatus
import app.author.today.library.domain.entity.FilterByFormat
import app.author.today.library.domain.entity.FilterByShelf
import app.author.today.library.domain.entity.LibrarySettings
import app.author.today.library.domain.entity.LibrarySettings.Companion.isDefault
import app.author.today.library.domain.entity.Sorting
import app.author.today.library.domain.entity.WorkLibraryInfo
import app.author.today.library.domain.use_cases.contract.GetSettings
import app.author.today.library.domain.use_cases.contract.GetWorkLibraryInfoCard
import app.author.today.library.domain.use_cases.contract.SaveLibrarySettings
import app.author.today.library.domain.use_cases.contract.ShowEducation
import app.author.today.library.domain.use_cases.contract.UpdateStatuses
import app.author.today.library.presentation.contract.Library
import app.author.today.library.presentation.view.adapter.library_adapter.LibraryItem
import app.author.today.navigation.features.AudiobookPlayerFeature
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.BookPageFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation.features.WebViewFeature
import app.author.today.net.data.BaseSiteUrl
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.network.NetworkChecker
import app.author.today.net.exception.NotAuthOfflineException
import app.author.today.net.exception.NotAuthOnlineException
import app.author.today.sync.SyncController
import app.author.today.sync.model.SyncNotificationState
import app.author.today.widgets.app.author.today.widgets.emoji.emojiFromCode
import app.author.today.work_use_cases.domain.GetWorkInfo
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import app.author.today.work_use_cases.domain.WorkMarksAvailable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import okhttp3.internal.format

/**
 * Presenter of the Library screen.
 *
 * Shows different user`s shelves according to [FilterByShelf].
 * Also contains shelf counters.
 * All work items are received from [GetWorkLibraryInfoCard], it also contains information about work state.
 */
open class LibraryPresenter(
    private val marksErrorHandler: ExceptionMessageHandler,
    internal val exceptionMessageHandler: ExceptionMessageHandler,
    private val getLibrarySettings: GetSettings,
    private val saveLibrarySettings: SaveLibrarySettings,
    private val getWorkLibraryInfoCard: GetWorkLibraryInfoCard,
    private val getWorkForms: GetWorkForms,
    private val getGenres: GetGenres,
    private val updateStatuses: UpdateStatuses,
    private val syncController: SyncController,
    private val accountManager: AtAccountManager,
    internal val resourceProvider: ResourceProvider,
    private val networkChecker: NetworkChecker,
    private val router: AuthorTodayRouter,
    private val eventManager: EventManager,
    private val showEducation: ShowEducation,
    private val getWorkInfo: GetWorkInfo,
    private val getMarks: GetMarks,
    private val updateWorkMarks: UpdateWorkMarks,
    private val workMarksAvailable: WorkMarksAvailable,
) : Library.Presenter() {

    /**
     * Set by every refreshInternal and replaced, never mutated, by the filter and sort handlers
     * through copy. Because it is lateinit, reading it before the first refresh has finished
     * throws.
     */
    private lateinit var currentLibrarySettings: LibrarySettings

    /**
     * [hasMarkedWorks] is true if any work has mark.
     * Once it becomes true, it stays true.
     * Used to continue showing the "With marks" filter on the Library screen as long as the user has at least one marked work.
     */
    private var hasMarkedWorks: Boolean = false

    /**
     * Indicates whether the work-marks feature is available for the current reader.
     * Refreshed on every data reload.
     */
    private var marksAvailable: Boolean = false

    /**
     * Latest sync event, or null when the event is not a SyncNotificationState. buildStatusMessage
     * reads it to detect a failed first sync.
     */
    private var syncState: SyncNotificationState? = null
    /**
     * Loaded only on the first successful refresh and kept afterwards. filterByForm and
     * clearPopUpFilters look up entries here with first, which throws when no entry has the
     * requested value.
     */
    private lateinit var workFormsEnums: List<WorkFormEntity>
    /**
     * Genres from GetGenres with defaultGenre inserted at index 0, loaded once. findGenreById
     * searches both these genres and their subgenres.
     */
    private lateinit var genres: List<GenreItem>
    /**
     * All marks from GetMarks, loaded once. They turn the filterByMark id into view models and
     * into the emoji used in the filter summary.
     */
    private lateinit var allMarks: List<MarkEntity>

    /**
     * Each slot holds the latest coroutine of its kind so a handler can cancel or skip it. refresh
     * cancels a running reload, while silentRefresh returns without starting one when a reload is
     * still active.
     */
    private var refreshJob: Job? = null
    private var filterJob: Job? = null
    private var statusJob: Job? = null
    private var marksJob: Job? = null

    /**
     * Error handler for the user-triggered jobs. Any uncaught error is forwarded to processError.
     */
    private val processErrorHandler = createExceptionHandler { error ->
        processError(error)
    }

    /**
     * Current search text. An empty string matches every work in doSearch.
     */
    private var searchQuery: String = ""
    /**
     * Values passed in by the view through onItemsSelected. They are sent back unchanged in each
     * state and cleared when the shelf switches.
     */
    private var selectedItems: MutableList<Int> = ArrayList()

    private var toolbarState: Library.LibraryToolbarState = Library.LibraryToolbarState.Standard
    /**
     * Number of works on each shelf, reset to zero and recomputed by applyWorks. countWork uses !!
     * on these lookups, so every FilterByShelf entry must be present. One work can count on
     * several shelves: a purchased, liked Reading work adds one each to All, Reading, Purchased
     * and Liked.
     */
    private val shelfCounts: MutableMap<FilterByShelf, Int> = mutableMapOf(
        FilterByShelf.All to 0,
        FilterByShelf.Reading to 0,
        FilterByShelf.Saved to 0,
        FilterByShelf.Finished to 0,
        FilterByShelf.Purchased to 0,
        FilterByShelf.Hidden to 0,
        FilterByShelf.Liked to 0,
        FilterByShelf.WithMarks to 0,
    )

    /**
     * Unfiltered works from the last load or update. updateScreen always filters from this list,
     * so clearing the search or a filter needs no reload.
     */
    private var works: List<WorkLibraryInfo> = emptyList()
    /**
     * Ids of works whose status or marks were just changed. doFilter shows them regardless of the
     * filters, so they stay on screen after the change. Any updateScreen call made without
     * withoutChangeShelves clears the set.
     */
    private var updatedWorkIds: MutableSet<Int> = LinkedHashSet()

    /**
     * Holds, for each shelf, the genre and subgenre ids of its works, filled by countWork.
     * showGenres offers only the genres present on the current shelf. As with shelfCounts, every
     * shelf key must exist because countWork uses !!.
     */
    private val shelfWorkIds: Map<FilterByShelf, MutableSet<Int>> = mapOf(
        FilterByShelf.All to LinkedHashSet(),
        FilterByShelf.Reading to LinkedHashSet(),
        FilterByShelf.Saved to LinkedHashSet(),
        FilterByShelf.Finished to LinkedHashSet(),
        FilterByShelf.Purchased to LinkedHashSet(),
        FilterByShelf.Hidden to LinkedHashSet(),
        FilterByShelf.Liked to LinkedHashSet(),
        FilterByShelf.WithMarks to LinkedHashSet(),
    )

    /**
     * Pseudo-genre that means no genre filter. Its id 0 is the value clearPopUpFilters stores, and
     * findGenreById returns it for unknown ids, so an unknown genre id also means no genre filter.
     */
    private val defaultGenre: GenreItem = GenreItem(
        id = 0,
        order = 0,
        name = resourceProvider.getString(R.string.library_filter_all_genres),
        code = "",
        subgenres = ArrayList()
    )

    private val anyForm = WorkFormEntity(
        value = "any",
        title = resourceProvider.getString(R.string.library_filter_any_form),
        mobileTitle = resourceProvider.getString(R.string.library_filter_any_form)
    )

    init {
        // Tracks sync events for the presenter's lifetime. collectLatest keeps only the most
        // recent state, which is read later when building the empty-screen message.
        launch {
            syncController.eventsFlow.collectLatest { state ->
                syncState = state as? SyncNotificationState
            }
        }
    }

    internal fun processError(throwable: Throwable) {
        // Runs the error action on the main dispatcher with this presenter as its argument.
        // Failures inside it go to the default handler rather than back to processError.
        launch(defaultExceptionHandler() + Dispatchers.Main, block = ProcessErrorAction(throwable, this))
    }

    override fun onEducationShown() {
        // Records in the background that the education was shown. Errors go only to the default
        // handler.
        launch(defaultExceptionHandler()) {
            showEducation.markEducationShown()
        }
    }

    /**
     * Reload path. Marks availability, settings and works are fetched on every call, but forms,
     * genres and marks only once, and then the screen is rendered. Settings are read before
     * applyWorks and updateScreen because both filtering and the summary depend on them.
     */
    private suspend fun refreshInternal(scrollToTop: Boolean, animateChangesItems: Boolean = true) {
        // A failed availability check counts as unavailable instead of aborting the reload.
        marksAvailable = workMarksAvailable.isWorkMarksAvailable().getOrDefault(false)

        currentLibrarySettings = getLibrarySettings.getSettings()

        val works = getWorkLibraryInfoCard.getWorkLibraryInfoCard()
        // Rebuilds counters and genre ids before rendering, so the state carries matching counts.
        applyWorks(works)

        // The lateinit checks make these catalogue lookups happen once. If a lookup throws, the
        // field stays uninitialized and the next refresh tries again.
        if (!::workFormsEnums.isInitialized) {
            workFormsEnums = getWorkForms.getWorkForms()
        }

        if (!::genres.isInitialized) {
            // Index 0 holds defaultGenre, so the all-genres entry comes first in the genre picker.
            genres = getGenres.getGenres(true).toMutableList().apply {
                add(0, defaultGenre)
            }
        }

        if (!::allMarks.isInitialized) {
            // Only the values of the returned map are kept, in its iteration order.
            allMarks = getMarks.getMarks().values.toList()
        }

        updateScreen(scrollToTop, animateChangesItems = animateChangesItems)
    }

    /**
     * Replaces the work list and rebuilds shelfCounts and shelfWorkIds from scratch.
     * hasMarkedWorks can only turn true here, never back to false.
     */
    private fun applyWorks(works: List<WorkLibraryInfo>) {
        this.works = works
        shelfCounts.keys.forEach { shelfCounts[it] = 0 }
        shelfWorkIds.values.forEach { it.clear() }

        works.forEach { work ->
            if (work.marks.isNotEmpty()) {
                hasMarkedWorks = true
            }

            // all except hidden and none
            if (work.inLibraryState != WorkLibraryStatus.Dislike
                && work.inLibraryState != WorkLibraryStatus.None
            ) {
                countWork(FilterByShelf.All, work)
            }

            // None maps to no status shelf. A None work therefore appears only on Purchased, Liked
            // or WithMarks when those flags apply; a Saved work counts on All and Saved, and a
            // Dislike work only on Hidden.
            when (work.inLibraryState) {
                WorkLibraryStatus.Reading -> countWork(FilterByShelf.Reading, work)
                WorkLibraryStatus.Saved -> countWork(FilterByShelf.Saved, work)
                WorkLibraryStatus.Finished -> countWork(FilterByShelf.Finished, work)
                WorkLibraryStatus.Dislike -> countWork(FilterByShelf.Hidden, work)
                else -> Unit
            }

            // Purchased, Liked and WithMarks do not depend on the status, so they can overlap each
            // other and the status shelves.
            if (work.isPurchased) {
                countWork(FilterByShelf.Purchased, work)
            }

            if (work.isLiked) {
                countWork(FilterByShelf.Liked, work)
            }

            if (work.marks.isNotEmpty()) {
                countWork(FilterByShelf.WithMarks, work)
            }
        }
    }

    /**
     * Renders the whole screen from the current fields. It filters, searches and sorts the works,
     * picks an empty-screen message, builds the filter summary and sends one OnWorksLoaded state.
     * Afterwards it checks whether the education overlay is needed. It reads lateinit settings,
     * marks and genres, so it only works after a refresh has completed.
     */
    private fun updateScreen(
        scrollToTop: Boolean,
        withoutChangeShelves: Boolean = false,
        animateChangesItems: Boolean = true,
    ) {
        // Full renders drop the remembered ids. Status and mark updates pass withoutChangeShelves
        // = true, so the works they just changed stay visible.
        if (!withoutChangeShelves) {
            updatedWorkIds.clear()
        }

        val works = filterAndSortWorks(works)
        // Takes both the raw and the filtered list, which tells an empty library apart from
        // filters that match nothing.
        val statusMessage = buildStatusMessage(this.works, works)
        val filterSummary = buildFilterSummary()
        // Null when filterByMark is -1 or names a mark not in allMarks.
        val markViewModel = allMarks.firstOrNull { it.id == currentLibrarySettings.filterByMark }
            ?.let { Library.MarkViewModel(it) }

        viewState.onState(
            Library.LibraryState.OnWorksLoaded(
                libraryAdapterItems = works,
                animateChangeItems = animateChangesItems,
                allMarks = allMarks.map { Library.MarkViewModel(it) },
                filtersString = filterSummary,
                filterByShelf = currentLibrarySettings.filterByShelf,
                countByStatuses = shelfCounts,
                filterByFinishedStatus = currentLibrarySettings.filterByFinishedStatus,
                filterByForm = toFormViewModel(currentLibrarySettings.filterByForm),
                filterByFormat = currentLibrarySettings.filterByFormat,
                filterByGenre = toGenreViewModel(findGenreById(currentLibrarySettings.filterByGenre)),
                filterByMark = markViewModel,
                toolbarState = toolbarState,
                selectedItems = selectedItems,
                scrollToTop = scrollToTop,
                emptyMessage = statusMessage,
                isDefaultPopUpFilters = currentLibrarySettings.isDefault(),
                marksAvailable = marksAvailable,
            )
        )

        launch(defaultExceptionHandler()) {
            // isEducationNeeded says whether the education must still be shown;
            // onEducationShown records it once the view has displayed it.
            val isNeedToShowEducation = showEducation.isEducationNeeded()
            // Checked after every render in its own coroutine, so the view may be asked again
            // until onEducationShown is recorded. A failing check does not affect the state
            // already sent.
            if (isNeedToShowEducation) {
                viewState.showEducation()
            }
        }
    }

    /**
     * Filtering and searching narrow the lazy sequence before the sort. toList then runs the whole
     * chain once.
     */
    private fun filterAndSortWorks(rawWorks: List<WorkLibraryInfo>): List<LibraryItem> =
        doFilter(rawWorks.asSequence())
            .let { works -> doSearch(works, searchQuery) }
            .let { works -> doSorting(works, currentLibrarySettings.getSortingForShelf()) }
            .toList()

    /**
     * Adds one to the shelf counter and records the work's genre and up to two subgenre ids,
     * skipping nulls. For example, genre 5 with subgenre 12 on the Reading shelf adds 5 and 12 to
     * that shelf's set.
     */
    private fun countWork(status: FilterByShelf, work: WorkLibraryInfo) {
        // Relies on shelfCounts holding every shelf key; a missing key would throw here.
        shelfCounts[status] = shelfCounts[status]!! + 1

        val workIds = listOfNotNull(work.genreId, work.firstSubGenreId, work.secondSubGenreId)
        shelfWorkIds[status]!!.addAll(workIds)
    }

    /**
     * Filtering process.
     * Works whose status or marks were just changed stay visible until the next full update.
     */
    private fun doFilter(works: Sequence<WorkLibraryInfo>): Sequence<WorkLibraryInfo> {
        // Computed once per call instead of once per work. The form match is case-insensitive.
        val formTitle = currentLibrarySettings.filterByForm.value.lowercase()

        return works.filter {
            // All shows only Reading, Finished and Saved works, which leaves out None and Dislike,
            // the same rule applyWorks uses to count All.
            val currentShelf = when {
                currentLibrarySettings.filterByShelf == FilterByShelf.All -> {
                    it.inLibraryState == WorkLibraryStatus.Reading || it.inLibraryState == WorkLibraryStatus.Finished || it.inLibraryState == WorkLibraryStatus.Saved
                }
                // The flag-based shelves are checked before the status mapping. A work that fails
                // the flag falls through to the mapping, which never returns these shelves, so the
                // work is filtered out.
                it.isPurchased && currentLibrarySettings.filterByShelf == FilterByShelf.Purchased -> true
                it.isLiked && currentLibrarySettings.filterByShelf == FilterByShelf.Liked -> true
                it.marks.isNotEmpty() && currentLibrarySettings.filterByShelf == FilterByShelf.WithMarks -> true
                else -> {
                    val mappingStatus = when (it.inLibraryState) {
                        WorkLibraryStatus.None -> null
                        WorkLibraryStatus.Reading -> FilterByShelf.Reading
                        WorkLibraryStatus.Saved -> FilterByShelf.Saved
                        WorkLibraryStatus.Finished -> FilterByShelf.Finished
                        WorkLibraryStatus.Dislike -> FilterByShelf.Hidden
                    }
                    currentLibrarySettings.filterByShelf == mappingStatus
                }
            }

            val selectedFormEntity = currentLibrarySettings.filterByForm
            // isAny short-circuits, so the any form matches every work.
            val filterByForm = selectedFormEntity.isAny || formTitle == it.workForm.lowercase()

            // A selected subgenre also resolves here, through the subgenre search in
            // findGenreById.
            val genre = findGenreById(currentLibrarySettings.filterByGenre)
            val filterByGenre =
                if (genre.id != defaultGenre.id) {
                    // Selecting a parent genre also matches works filed only under one of its
                    // subgenres. For example, genre 3 with subgenre 31 matches a work whose
                    // firstSubGenreId is 31. A selected subgenre is not a GenreItem, so it needs a
                    // direct match.
                    val directMatch = it.genreId == genre.id || it.firstSubGenreId == genre.id || it.secondSubGenreId == genre.id
                    if (!directMatch && genre is GenreItem) {
                        genre.subgenres.any { sub ->
                            it.genreId == sub.id || it.firstSubGenreId == sub.id || it.secondSubGenreId == sub.id
                        }
                    } else {
                        directMatch
                    }
                } else true

            val filterByFinishedStatus = when (currentLibrarySettings.filterByFinishedStatus) {
                FilterByFinishedStatus.All -> true
                FilterByFinishedStatus.Finished -> it.isFinished
                FilterByFinishedStatus.Unfinished -> !it.isFinished
            }

            val filterByFormat =
                when (currentLibrarySettings.filterByFormat) {
                    FilterByFormat.Any -> true
                    FilterByFormat.EBook -> it.format == WorkFormat.EBook
                    FilterByFormat.Audiobook -> it.format == WorkFormat.Audiobook
                }

            // -1 means no mark filter. Otherwise the work must carry a mark with that id.
            val filterByMarks =
                if (currentLibrarySettings.filterByMark != -1)
                    it.marks.any { mark -> mark.id == currentLibrarySettings.filterByMark }
                else true

            // Remembered ids bypass every filter, so a work just moved off the current shelf stays
            // visible until the next full render.
            updatedWorkIds.contains(it.workId) || (
                    currentShelf &&
                            filterByForm &&
                            filterByGenre &&
                            filterByFinishedStatus &&
                            filterByFormat &&
                            filterByMarks
                    )
        }
    }

    private fun doSearch(
        works: Sequence<WorkLibraryInfo>,
        query: String
    ): Sequence<WorkLibraryInfo> {
        // Case-insensitive substring match on the title. An empty query keeps all works.
        return works.filter { workInfo ->
            val satisfyCondition = true && query.isEmpty() || workInfo.title.contains(query, ignoreCase = true)
            satisfyCondition
        }
    }

    private fun doSorting(
        works: Sequence<WorkLibraryInfo>,
        sorting: Sorting
    ): Sequence<LibraryItem> {
        return when (sorting) {
            // Works that were read come first, most recently read first, and the never-read works
            // follow by lastModificationTime, newest first. For example, read times t2 > t1 give
            // t2, t1, then the unread works.
            Sorting.ByReadDate -> {
                // Separate items with readDate and items without it
                val itemsWithReadDate = works.filter { work -> work.lastReadTime != null }.toList()
                val itemsWithoutReadDate = works.filter { work -> work.lastReadTime == null }.toList()

                val sortedItemsWithDate = itemsWithReadDate.sortedByDescending { it.lastReadTime }

                val sortedItemsWithoutDate = itemsWithoutReadDate.sortedByDescending { it.lastModificationTime }

                val sortedItems = sortedItemsWithDate + sortedItemsWithoutDate
                sortedItems.map { LibraryItem.Work(it) }.asSequence()
            }
            Sorting.ByUpdateDate -> {
                works.sortedByDescending { work -> work.lastModificationTime }.map { LibraryItem.Work(it) }.asSequence()
            }
            Sorting.ByAddDate -> {
                // Newest first, by the date that fits the current shelf
                works.sortedWith { a, b ->
                    val aDate = addDateOf(a)
                    val bDate = addDateOf(b)
                    compareValues(bDate, aDate)
                }
                .map { LibraryItem.Work(it) }
                .asSequence()
            }
            // Case-insensitive by title. Equal titles keep their input order because sortedWith is
            // stable.
            Sorting.ByName -> works.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title })
                .map { LibraryItem.Work(it) }
            // Sorting by author or series returns headers interleaved with works instead of a flat
            // list.
            Sorting.ByAuthor -> sortByAuthors(works)
            Sorting.BySeries -> sortBySeries(works)
        }
    }

    /**
     * Returns item add date according to current shelf.
     *
     * In Purchased shelf use [WorkLibraryInfo.purchaseTime],
     * In WithMarks shelf use [WorkLibraryInfo.markTime].
     * In Liked shelf use [WorkLibraryInfo.likeTime],
     * In other shelfs use [WorkLibraryInfo.addedToLibraryTime].
     */
    private fun addDateOf(work: WorkLibraryInfo): Instant? {
        return when (currentLibrarySettings.filterByShelf) {
            FilterByShelf.Purchased -> work.purchaseTime
            FilterByShelf.WithMarks -> work.markTime
            FilterByShelf.Liked -> work.likeTime
            else -> work.addedToLibraryTime
        }
    }


    /**
     * Groups works by author in the order met, then emits the authors alphabetically, with a null
     * fio treated as an empty string and so placed first. Each author gets a Header followed by
     * their works, newest-modified first. A work with two authors appears under both headers, and
     * a work with no authors appears nowhere.
     */
    private fun sortByAuthors(works: Sequence<WorkLibraryInfo>): Sequence<LibraryItem> {
        val map = works
            .fold<WorkLibraryInfo, MutableMap<Author, MutableList<LibraryItem.Work>>>(
                LinkedHashMap()
            ) { acc, workInfo ->
                for (author in workInfo.authors) {
                    // Creates the author's list the first time the author is met. Grouping depends
                    // on Author equality for keys.
                    acc[author]?.add(LibraryItem.Work(workInfo)) ?: run {
                        acc[author] = mutableListOf(LibraryItem.Work(workInfo))
                    }
                }
                acc
            }
        val sortedKeys = map.keys.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.fio ?: "" })
        return sortedKeys.fold<Author, MutableList<LibraryItem>>(mutableListOf()) { acc, author ->
            acc.add(LibraryItem.Header(author))
            // The !! holds because every key in sortedKeys came from map.
            acc.addAll(map[author]?.sortedByDescending { it.work.lastModificationTime }!!)
            acc
        }.asSequence()
    }

    /**
     * Groups works by series, with the series sorted by title. A trailing group for works without
     * a series is added when any such work exists. Unlike the author groups, works inside each
     * group are ordered oldest-modified first.
     */
    private fun sortBySeries(works: Sequence<WorkLibraryInfo>): Sequence<LibraryItem> {
        // Synthetic series with id 0, used only as the key of the trailing group.
        val withoutSeries = Series(
            id = 0,
            title = resourceProvider.getString(R.string.library_without_series)
        )

        val map = works
            .fold<WorkLibraryInfo, MutableMap<Series, MutableList<LibraryItem.Work>>>(LinkedHashMap()) { acc, work ->
                work.series?.let { nnSeries ->
                    acc[nnSeries]?.add(LibraryItem.Work(work)) ?: run {
                        acc[nnSeries] = mutableListOf(LibraryItem.Work(work))
                    }
                }
                acc
            }

        // A second pass collects the works with no series, in input order, before sorting.
        val nonSeries = works
            .fold<WorkLibraryInfo, MutableList<LibraryItem.Work>>(mutableListOf()) { acc, work ->
                val nnSeries = work.series
                if (nnSeries == null) acc.add(LibraryItem.Work(work))
                acc
            }

        // Null titles sort as empty strings, so they come first.
        val sortedKeys = map.keys.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title ?: "" })
        val resultKeys = sortedKeys.toMutableList().also {
            if (nonSeries.isNotEmpty()) {
                it.add(withoutSeries)
            }
        }

        return resultKeys.fold(mutableListOf<LibraryItem>()) { acc, series ->
            acc.add(LibraryItem.Header(series))

            // The synthetic key is matched by equality to pick the non-series list. Every other
            // key comes from map, so items is not null.
            val items = if (series == withoutSeries) nonSeries.sortedBy { it.work.lastModificationTime }
            else map[series]?.sortedBy { it.work.lastModificationTime }

            acc.addAll(items!!)
            acc
        }.asSequence()
    }

    /**
     * Closing search is a search for the empty string, which shows all works again.
     */
    override fun onSearchClosed() = search("")

    /**
     * A null filter means resetting every popup filter.
     */
    override fun onFilterReset() = applyFilter(null)

    /**
     * The query is stored even when nothing is loaded, so the next refresh applies it.
     */
    override fun search(text: String) {
        searchQuery = text
        // Nothing to search before works are loaded.
        if (works.isEmpty()) return
        // Scrolls to the top because result positions change.
        launch(processErrorHandler) {
            updateScreen(true)
        }
    }

    /**
     * Background reload. It does nothing when a reload is already running, and renders without
     * animation or scrolling, so the list position is kept.
     */
    fun silentRefresh() {
        if (refreshJob?.isActive == true) return

        refreshJob = launch(processErrorHandler) {
            refreshInternal(false, animateChangesItems = false)
        }

    }

    /**
     * User reload. It shows loading, cancels any running reload so only the latest result is
     * rendered, and scrolls to the top.
     */
    override fun refresh() {
        viewState.onState(Library.LibraryState.OnLoading)

        refreshJob?.cancel()
        refreshJob = launch(processErrorHandler) {
            refreshInternal(scrollToTop = true)
        }
    }

    override fun onItemsSelected(selectedItems: List<Int>) {
        // Copies the list, so later changes to the caller's list do not reach this presenter.
        this.selectedItems = mutableListOf<Int>().also { it.addAll(selectedItems) }
    }

    override fun changeToolbarState(toolbarState: Library.LibraryToolbarState) {
        this.toolbarState = toolbarState
    }

    /**
     * Every error action, whatever its value, opens authorization.
     */
    override fun onErrorAction(action: Library.LibraryErrorActions) {
        router.navigateTo(
            AuthorizationFeature.create().load()
        )
    }

    /**
     * Skips works already in the target status, updates the rest through UpdateStatuses and
     * rebuilds the shelves from the returned list. It then re-renders in place with the changed
     * works kept visible, and a new call cancels a status change still in progress. For example,
     * moving ids {1, 2} to Saved when 1 is already Saved sends only {2}.
     */
    override fun changeLibraryStatus(workIds: Set<Int>, inLibraryState: WorkLibraryStatus) {
        statusJob?.cancel()
        statusJob = launch(processErrorHandler) {
            // Runs for every requested id, before the ids that need no change are filtered out.
            onWorkDeletedEventIfNewStatusNone(workIds, inLibraryState)

            val inStateIds = works
                .filter { it.inLibraryState == inLibraryState }
                .map { it.workId }
                .toSet()
            val idsToUpdate = workIds.filter { it !in inStateIds }.toSet()
            // Nothing changed, so no render happens.
            if (idsToUpdate.isEmpty()) return@launch

            applyWorks(
                updateStatuses.updateStatuses(idsToUpdate, inLibraryState, works)
            )
            // Added after applyWorks so these ids survive the render below, which passes
            // withoutChangeShelves.
            updatedWorkIds.addAll(idsToUpdate)
            updateScreen(scrollToTop = false, withoutChangeShelves = true, animateChangesItems = false)
        }
    }

    /**
     * Opens the picker for the chosen filter. A null filter clears all popup filters.
     */
    override fun applyFilter(filter: Filter?) {
        when (filter) {
            Filter.Genres -> showGenres()
            Filter.Forms -> showForms()
            Filter.FinishedWorkStatuses -> showFinishedStatus()
            Filter.Formats -> showFormats()
            Filter.Marks -> showMarks()
            null -> clearPopUpFilters()
        }
    }

    open fun clearPopUpFilters() {
        filterJob?.cancel()
        filterJob = launch {
            saveLibrarySettings.saveLibrarySettings(currentLibrarySettings)
            updateScreen(true)
        }
        filterJob?.cancel()
        filterJob = launch {
            // first throws when no loaded form has the value any.
            val anyFormEntity = workFormsEnums.first { it.value == "any" }
            // Resets finished status, form, format, mark and genre but keeps the shelf and
            // sorting, then saves and re-renders.
            currentLibrarySettings = currentLibrarySettings.copy(
                filterByFinishedStatus = FilterByFinishedStatus.All,
                filterByForm = anyFormEntity,
                filterByFormat = FilterByFormat.Any,
                filterByMark = -1,
                filterByGenre = 0
            )
            saveLibrarySettings.saveLibrarySettings(currentLibrarySettings)
            updateScreen(true)
        }
    }

    override fun filterByShelf(filterByReadStatus: FilterByShelf) {
        // Choosing the shelf that is already selected does nothing. Otherwise the selection is
        // cleared.
        if (currentLibrarySettings.filterByShelf == filterByReadStatus) return

        selectedItems.clear()

        this.currentLibrarySettings = currentLibrarySettings.copy(filterByShelf = filterByReadStatus)

        filterJob?.cancel()
        filterJob = launch {
            // The save runs before the render, so this screen update waits for the save to return,
            // unlike filterByMark.
            saveLibrarySettings.saveLibrarySettings(currentLibrarySettings)
            updateScreen(true)
        }
    }

    override fun filterByMark(mark: Library.MarkViewModel?) {
        // A null mark clears the filter by storing -1. The screen renders at once and the save
        // runs in the background, where a newer filter change cancels a pending save.
        this.currentLibrarySettings = currentLibrarySettings.copy(
            filterByMark = mark?.id ?: -1
        )

        updateScreen(true)

        filterJob?.cancel()
        filterJob = launch {
            saveLibrarySettings.saveLibrarySettings(currentLibrarySettings)
        }
    }

    override fun filterByGenre(filterByGenre: Library.GenreViewModel) {
        filterJob?.cancel()
        filterJob = launch {
            // Settings change inside the job, so a filter change that follows quickly can cancel
            // this job before the change applies.
            currentLibrarySettings = currentLibrarySettings.copy(filterByGenre = filterByGenre.id)
            saveLibrarySettings.saveLibrarySettings(currentLibrarySettings)
            updateScreen(true)
        }
    }

    override fun filterByFormat(filterByFormat: FilterByFormat) {
        // Renders first, then saves whatever settings hold when the job runs.
        this.currentLibrarySettings = currentLibrarySettings.copy(filterByFormat = filterByFormat)

        updateScreen(true)

        filterJob?.cancel()
        filterJob = launch {
            saveLibrarySettings.saveLibrarySettings(currentLibrarySettings)
        }
    }

    override fun filterByForm(filterByForm: Library.FormViewModel) {
        // This local copy shadows the field; the save below reads the field through
        // this@LibraryPresenter.
        val currentLibrarySettings = currentLibrarySettings
        // first throws when the picked value is not among the loaded forms.
        val newForm = workFormsEnums.first { it.value == filterByForm.value }

        this.currentLibrarySettings = currentLibrarySettings.copy(filterByForm = newForm)
        updateScreen(true)

        filterJob?.cancel()
        filterJob = launch {
            saveLibrarySettings.saveLibrarySettings(this@LibraryPresenter.currentLibrarySettings)
        }
    }

    override fun filterByFinishedStatus(filterByFinishedStatus: FilterByFinishedStatus) {
        filterJob?.cancel()
        filterJob = launch {
            // As with genre, the change is applied inside the job, so a quickly following filter
            // change can cancel it before it applies.
            currentLibrarySettings = currentLibrarySettings.copy(filterByFinishedStatus = filterByFinishedStatus)
            saveLibrarySettings.saveLibrarySettings(currentLibrarySettings)
            updateScreen(true)
        }
    }

    override fun sortBy(sorting: Sorting) {
        val currentSettings = currentLibrarySettings

        // Sorting is stored per shelf, and only the current shelf's entry changes. Picking ByName
        // on Reading leaves the sorting of Saved as it was.
        val newSortingMap = currentLibrarySettings.sortingForReadStatus.toMutableMap().apply {
            put(currentLibrarySettings.filterByShelf, sorting)
        }

        currentLibrarySettings = currentSettings.copy(sortingForReadStatus = newSortingMap)

        updateScreen(true)

        filterJob?.cancel()
        filterJob = launch {
            saveLibrarySettings.saveLibrarySettings(currentLibrarySettings)
        }
    }

    /**
     * Shows the additional shelves with their counters.
     * The "With marks" shelf is shown only when marks are available or some work has marks.
     */
    override fun loadWorks() {
        // Counts come from shelfCounts as of the last applyWorks; a missing key shows as 0.
        val shelves = mutableListOf(
            FilterByShelf.Purchased to (shelfCounts[FilterByShelf.Purchased] ?: 0),
            FilterByShelf.Hidden to (shelfCounts[FilterByShelf.Hidden] ?: 0),
            FilterByShelf.Liked to (shelfCounts[FilterByShelf.Liked] ?: 0),
        )
        if (marksAvailable || hasMarkedWorks) {
            shelves.add(FilterByShelf.WithMarks to (shelfCounts[FilterByShelf.WithMarks] ?: 0))
        }
        viewState.openMoreStatusesPopup(shelves)
    }

    override fun openSeries(seriesId: Int) {
        // Opening a web page needs a network. Without one, the call does nothing.
        if (networkChecker.getNetworkType() == null) return

        val url = BaseSiteUrl.url + format("work/series/%d", seriesId)
        router.navigateTo(WebViewFeature.create(url).load())
    }

    override fun openAuthorPage(authorUserName: String) {
        if (networkChecker.getNetworkType() == null) return

        val link = PathBuilder.buildSiteUrl(String.format("/u/%s", authorUserName))

        router.navigateTo(WebViewFeature.create(link).load())
    }

    override fun openFilters() {
        // Uses the same mark lookup as updateScreen, so the dialog shows the same selection, and
        // the opening is logged.
        val markViewModel = allMarks.firstOrNull { it.id == currentLibrarySettings.filterByMark }
            ?.let { Library.MarkViewModel(it) }

        viewState.openFilters(
            toGenreViewModel(findGenreById(currentLibrarySettings.filterByGenre)),
            toFormViewModel(currentLibrarySettings.filterByForm),
            currentLibrarySettings.filterByFormat,
            currentLibrarySettings.filterByFinishedStatus,
            markViewModel,
            marksAvailable,
            currentLibrarySettings.isDefault()
        )
        eventManager.trackEvent(EventManager.AuthorTodayEvent.OnSimpleAction("library.open_filter_dialog"))
    }

    override fun onEditSelection() {
        // Shows the sorting stored for the current shelf only.
        viewState.openSorting(currentLibrarySettings.getSortingForShelf())

        eventManager.trackEvent(EventManager.AuthorTodayEvent.OnSimpleAction("library.open_sorting_dialog"))
    }

    /**
     * Sends the marks to the server, then updates the local work with the returned marks and a
     * fresh modification time, rebuilds the shelves and re-renders in place. On failure the view
     * shows a message and rollback receives the error. A newer call cancels one that has not
     * finished.
     */
    override fun changeMarks(workId: Int, marks: List<MarkEntity>, rollback: (Throwable) -> Unit) {
        marksJob?.cancel()
        marksJob = launch(createExceptionHandler { throwable ->
            launch(defaultExceptionHandler()) {
                // The message prefers the text from marksErrorHandler and falls back to the
                // exception's own message, or an empty string.
                viewState.showMessage(marksErrorHandler.tryHandleException(throwable) ?: throwable.message.orEmpty(), true)
                rollback(throwable)
            }
        }) {
            val updatedMarks = updateWorkMarks.updateWorkMarks(workId, marks)
            val updatedWorks = works.map { work ->
                if (work.workId == workId) {
                    // The new lastModificationTime moves the work under ByUpdateDate sorting.
                    work.copy(marks = updatedMarks, lastModificationTime = currentInstant())
                } else work
            }
            applyWorks(updatedWorks)
            // Keeps the work visible even if its new marks no longer match the mark filter or the
            // WithMarks shelf.
            updatedWorkIds.add(workId)
            updateScreen(scrollToTop = false, withoutChangeShelves = true, animateChangesItems = false)
        }
    }

    override fun openWork(workId: Int, openReader: Boolean) {
        // When offline, or when openReader is set, opens the reader or the audio player by format;
        // otherwise it opens the book page. first throws if the id is not in works, and format Any
        // raises an error.
        if (networkChecker.getNetworkType() == null || openReader) {
            val work = works.first { it.workId == workId }

            when (work.format) {
                WorkFormat.Audiobook -> router.navigateTo(
                    AudiobookPlayerFeature.create(
                        workId
                    ).load()
                )

                WorkFormat.EBook -> router.navigateTo(
                    ReaderFeature.create(workId).load()
                )

                WorkFormat.Any -> error("Unknown format")
            }
        } else {
            router.navigateTo(
                BookPageFeature.create(workId).load()
            )
        }
    }

    // region ====== Show filters ======
    open fun showFinishedStatus() {
        viewState.showFilterByFinishedStatus(currentLibrarySettings.filterByFinishedStatus)
    }

    open fun showMarks() {
        // The selection is null when there is no mark filter or the id is unknown.
        val selectedMark = allMarks.firstOrNull { it.id == currentLibrarySettings.filterByMark }

        val markViewModels = allMarks.map { entity -> Library.MarkViewModel(entity) }
        viewState.showFilterByMark(selectedMark?.let { Library.MarkViewModel(it) }, markViewModels)
    }

    open fun showFormats() {
        viewState.showFilterByFormat(currentLibrarySettings.filterByFormat)
    }

    /**
     * Builds the genre picker for the current shelf. A parent genre is listed when a work on the
     * shelf has its id or one of its subgenre ids, followed by its matching subgenres, and
     * defaultGenre is always listed. For example, shelf ids {3, 31} show genre 3 and subgenre 31,
     * while genre 4 with no match is dropped.
     */
    open fun showGenres() {
        val selectedGenre = findGenreById(currentLibrarySettings.filterByGenre).let {
            toGenreViewModel(it)
        }

        val genres = genres.fold(mutableListOf<Library.GenreViewModel>()) { acc, genreItem ->
            val filteredChildGenres = genreItem.subgenres.fold(mutableListOf<Library.GenreViewModel>()) { childAcc, childGenre ->
                val workIds = shelfWorkIds[currentLibrarySettings.filterByShelf]
                if (workIds?.contains(childGenre.id) == true) {
                    childAcc.add(toGenreViewModel(childGenre))
                }
                childAcc
            }

            if (genreItem != defaultGenre) {
                val workIds = shelfWorkIds[currentLibrarySettings.filterByShelf]
                if (workIds?.contains(genreItem.id) == true || filteredChildGenres.isNotEmpty()) {
                    acc.add(toGenreViewModel(genreItem))
                }
            } else {
                acc.add(toGenreViewModel(genreItem))
            }

            acc.addAll(filteredChildGenres)
            acc
        }

        viewState.showFilterByGenre(selectedGenre, genres.toTypedArray())
    }

    open fun showForms() {
        viewState.showFilterByForm(
            toFormViewModel(currentLibrarySettings.filterByForm),
            workFormsEnums.map { toFormViewModel(it) }
        )
    }
    // endregion

    // region ====== Helpers ======
    private fun getShelfTitle(resourceProvider: ResourceProvider, status: FilterByShelf): String {
        return when (status) {
            FilterByShelf.All -> resourceProvider.getString(R.string.library_shelf_all)
            FilterByShelf.Reading -> resourceProvider.getString(R.string.library_shelf_reading)
            FilterByShelf.Finished -> resourceProvider.getString(R.string.library_shelf_finished)
            FilterByShelf.Hidden -> resourceProvider.getString(R.string.library_shelf_hidden)
            FilterByShelf.Purchased -> resourceProvider.getString(R.string.library_shelf_purchased)
            FilterByShelf.Saved -> resourceProvider.getString(R.string.library_shelf_saved)
            FilterByShelf.WithMarks -> resourceProvider.getString(R.string.library_shelf_with_marks)
            FilterByShelf.Liked -> resourceProvider.getString(R.string.library_shelf_liked)
        }
    }

    /**
     * Unified generation of status messages for UI
     */
    private fun buildStatusMessage(
        rawWorks: List<WorkLibraryInfo>,
        filteredWorks: List<LibraryItem>
    ): String? {
        // Throws a NotAuth exception when logged out, so a render stops here before any state is
        // sent.
        val userId = getCurrentUserId()

        val isInitialSync = isInitialSync(userId)

        // The failure message appears only when nothing is stored, no sync has ever finished and
        // the last sync event was a failure.
        val isSyncFailed = rawWorks.isEmpty() &&
                syncController.getSyncStats(userId).lastSyncTime == null &&
                syncState is SyncNotificationState.OnFailure

        val isLibraryEmpty = rawWorks.isEmpty()
        val isNoMatches = rawWorks.isNotEmpty() && filteredWorks.isEmpty()

        // Checks in priority order: initial sync, then sync failure, then empty library, then no
        // matches. Null means no message.
        return when {
            isInitialSync -> resourceProvider.getString(R.string.library_status_initial_sync)
            isSyncFailed -> resourceProvider.getString(R.string.library_status_sync_failed)
            isLibraryEmpty -> resourceProvider.getString(R.string.library_status_empty)
            isNoMatches -> resourceProvider.getString(R.string.library_status_nothing_found)
            else -> null
        }
    }

    /**
     * Generate UI-filters summary
     */
    private fun buildFilterSummary(): String {
        // Lists only non-default choices, separated by commas; for example, the Liked shelf with
        // the Audiobook format gives their two titles joined by a comma. The All, Reading, Saved
        // and Finished shelves add nothing.
        val filters = mutableListOf<String>()

        if (currentLibrarySettings.filterByShelf == FilterByShelf.Purchased ||
            currentLibrarySettings.filterByShelf == FilterByShelf.Hidden ||
            currentLibrarySettings.filterByShelf == FilterByShelf.Liked ||
            currentLibrarySettings.filterByShelf == FilterByShelf.WithMarks
        ) {
            filters.add(getShelfTitle(resourceProvider, currentLibrarySettings.filterByShelf))
        }

        if (findGenreById(currentLibrarySettings.filterByGenre) != defaultGenre) {
            filters.add(findGenreById(currentLibrarySettings.filterByGenre).name)
        }

        if (currentLibrarySettings.filterByFormat != FilterByFormat.Any) {
            filters.add(resourceProvider.getString(currentLibrarySettings.filterByFormat.titleId))
        }

        if (!currentLibrarySettings.filterByForm.isAny) {
            filters.add(toFormViewModel(currentLibrarySettings.filterByForm).name)
        }

        if (currentLibrarySettings.filterByFinishedStatus != FilterByFinishedStatus.All) {
            filters.add(resourceProvider.getString(currentLibrarySettings.filterByFinishedStatus.titleId))
        }

        if (currentLibrarySettings.filterByMark != -1) {
            val selectedMark = allMarks.firstOrNull { it.id == currentLibrarySettings.filterByMark }
            if (selectedMark != null) {
                // A mark without a code adds nothing to the summary.
                selectedMark.code?.let { emojiFromCode(it) }?.let { filters.add(it) }
            }
        }

        return filters.joinToString(", ")
    }

    /**
     * Searches the top genres, then the subgenres, and falls back to defaultGenre, so an id
     * missing from the catalogue behaves as no genre filter.
     */
    private fun findGenreById(id: Int): CommonGenreItem {
        val mainGenre = genres.firstOrNull { it.id == id }
        if (mainGenre != null) return mainGenre

        val subgenre = genres.flatMap { it.subgenres }
            .firstOrNull { it.id == id }

        return subgenre ?: defaultGenre
    }

    private fun CommonGenreItem.toGenreViewModel() =
        Library.GenreViewModel(
            id = this.id,
            name = this.name,
            parentId = (this as? SubgenreItem)?.parentId
        )
    /**
     * The JvmName avoids a JVM signature clash with the extension function of the same name and
     * parameter type.
     */
    @JvmName("genreToViewModel")
    private fun toGenreViewModel(genre: CommonGenreItem): Library.GenreViewModel = genre.toGenreViewModel()

    /**
     * Uses mobileTitle, not title, as the display name.
     */
    private fun toFormViewModel(form: WorkFormEntity) =
        Library.FormViewModel(
            value = form.value,
            name = form.mobileTitle
        )

    /**
     * True only while nothing is loaded, no sync has ever finished and a sync is running.
     */
    private fun isInitialSync(userId: Int): Boolean {
        return works.isEmpty() &&
                syncController.getSyncStats(userId).lastSyncTime == null &&
                syncController.currentState == SyncController.State.Sync
    }

    /**
     * The exception type tells apart being logged out while offline from being logged out while
     * online.
     */
    private fun getCurrentUserId(): Int {
        return if (!accountManager.isLoggedIn) {
            when (networkChecker.getNetworkType()) {
                null -> throw NotAuthOfflineException()
                else -> throw NotAuthOnlineException()
            }
        } else accountManager.userId
    }

    /**
     * Fires one removal event per work, only when the new status is None. It runs in a separate
     * coroutine, so an analytics failure does not cancel the status change.
     */
    private fun onWorkDeletedEventIfNewStatusNone(selectedIds: Set<Int>, inLibraryState: WorkLibraryStatus) {
        if (inLibraryState == WorkLibraryStatus.None) {
            launch(defaultExceptionHandler()) {
                val works = getWorkInfo.getWorkInfos(selectedIds.toList())
                works.forEach { work ->
                    eventManager.trackEvent(
                        EventManager.AuthorTodayEvent.OnWorkDeleted(
                            workEventInfo = work.toWorkEventInfo(),
                            source = "library"
                        )
                    )
                }
            }
        }
    }
    // endregion

    companion object
}
