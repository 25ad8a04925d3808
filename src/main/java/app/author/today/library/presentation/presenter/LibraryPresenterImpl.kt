/*
 * Presenter for the library screen: it loads library settings and the work list through use cases,
 * then runs search, type filter and sort over that cached list and renders a Content command with
 * an optional placeholder message. refresh and silentRefresh fill rawWorks and
 * currentLibrarySettings, which updateView, openFilters and openSortings all read, so one of them
 * must finish before those run; only search checks for this. Filter and sort changes update the
 * settings in memory, save them and re-render, while status updates replace rawWorks with the use
 * case result. Failures in jobs launched with exceptionHandler reach processError, which turns the
 * two not-authorized exceptions into their own view commands. When the library looks empty and has
 * never synced, an observer on the sync state triggers a silent refresh once that changes, and
 * onDestroy removes it.
 */
package app.author.today.library.presentation.presenter

import app.author.today.library.presentation.contract.Library
import app.author.today.library.presentation.contract.LibraryAction
import app.author.today.library.presentation.contract.LibraryViewCommand
import app.author.today.library.presentation.contract.ToolbarState
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation.features.DeepLinkFeatureResolver
import app.author.today.net.exception.NotAuthOfflineException
import app.author.today.net.exception.NotAuthOnlineException
import lib.client.modules.core.coroutines.AppDispatchers
import lib.client.modules.profile.cache.ArticleCache
import lib.client.modules.library.main.model.FilterType
import lib.client.modules.sync.SyncController
import lib.client.modules.sync.state.SyncState
import lib.client.modules.core.observable.ObservableValue
import lib.client.modules.library.main.domain.usecase.GetLibrarySettingsUseCase
import lib.client.modules.library.main.domain.usecase.GetWorkLibraryInfoCardUseCase
import lib.client.modules.library.main.domain.usecase.SaveLibrarySettingsUseCase
import lib.client.modules.library.main.domain.usecase.UpdateStatusesUseCase
import lib.client.modules.platform.services.account.AccountManager
import lib.client.modules.core.resources.ResourceProvider
import lib.client.modules.platform.services.network.NetworkChecker
import lib.client.modules.core.navigation.Router
import lib.client.modules.core.errors.ExceptionMessageHandler
import lib.client.modules.analytics.EventManager
import lib.client.modules.analytics.events.AnalyticsEvent
import lib.client.modules.library.main.model.LibrarySettings
import lib.client.modules.library.main.model.SortType
import lib.client.modules.library.main.model.LibraryWork
import lib.client.modules.library.R
import lib.client.modules.works.model.LibraryState
import lib.client.modules.web.links.pages.Works
import kotlin.NoWhenBranchMatchedException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Control the library view.
 */
class LibraryPresenterImpl(
    private val getLibrarySettings: GetLibrarySettingsUseCase,
    private val saveLibrarySettings: SaveLibrarySettingsUseCase,
    private val getWorkLibraryInfoCard: GetWorkLibraryInfoCardUseCase,
    private val updateStatuses: UpdateStatusesUseCase,
    private val syncController: SyncController,
    private val accountManager: AccountManager,
    private val resourceProvider: ResourceProvider,
    private val networkChecker: NetworkChecker,
    private val router: Router,
    profileManager: ArticleCache,
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val eventManager: EventManager
) : Library.NewLibraryPresenter() {

    /**
     * The unfiltered list as last loaded or updated; every render filters and sorts a fresh copy
     * from it, so search and filters always start from the full list.
     */
    private lateinit var rawWorks: List<LibraryWork>
    private lateinit var currentLibrarySettings: LibrarySettings
    private var searchText = ""
    /**
     * Kept only to be passed back in every Content command, so the selection survives re-renders.
     */
    private var selectedItems: MutableList<Int> = mutableListOf()
    private var toolbarState: ToolbarState = ToolbarState.Default
    /**
     * Shared by changeFilter and changeSort, so a newer filter or sort choice cancels a pending
     * one of either kind.
     */
    private var filterJob: Job? = null

    /**
     * Only jobs launched with this handler report failures through processError; the jobs in
     * changeFilter and changeSort are launched without it.
     */
    private val exceptionHandler = AppDispatchers.exceptionHandler { throwable ->
        processError(throwable)
    }
    /**
     * Lets silentRefresh skip while a load is running and lets refresh cancel the previous load.
     */
    private var refreshJob: Job? = null

    /**
     * At most one sync observer is held, so it can be unsubscribed before it is replaced and again
     * in onDestroy.
     */
    private var syncObserver: ObservableValue.Observer<SyncState>? = null

    /**
     * Show an error on the screen.
     */
    private fun processError(error: Throwable) {
        // Rendering is moved to the main dispatcher, because the handler can be called from
        // whatever thread the failing job ran on.
        launch(Dispatchers.Main.immediate) {
            when (error) {
                is NotAuthOnlineException -> viewState.render(LibraryViewCommand.NotAuthorizedOnline)
                is NotAuthOfflineException -> viewState.render(LibraryViewCommand.NotAuthorizedOffline)
                else -> {
                    // A message from the exception handler wins; the generic error string is used
                    // only when it returns null.
                    val errorMessage = exceptionMessageHandler.tryHandleException(error)
                        ?: resourceProvider.getString(R.string.core_error_default)

                    viewState.render(LibraryViewCommand.Error(errorMessage))
                }
            }
        }
    }

    /**
     * Update the state of the library view.
     * @param forceUpdateView force update the library view
     */
    private fun updateView(forceUpdateView: Boolean) {
        val filteredWorks = applyFiltersAndSort(rawWorks)
        // This calls requireUserId, so for a user who is not authorized updateView throws before
        // anything is rendered, and the caller's exception handler then shows the not-authorized
        // command.
        val placeholderText = buildPlaceholderText(rawWorks, filteredWorks)

        viewState.render(
            LibraryViewCommand.Content(
                works = filteredWorks,
                selectedFilter = currentLibrarySettings.selectedFilter(),
                toolbarState = toolbarState,
                selectedItems = selectedItems,
                forceUpdateView = forceUpdateView,
                placeholderText = placeholderText
            )
        )
    }

    /**
     * Apply the search.
     * @param works a sequence of [LibraryWork]
     * @param text a search text
     * @return a sequence of [LibraryWork]
     */
    private fun filterBySearch(
        works: Sequence<LibraryWork>,
        text: String
    ): Sequence<LibraryWork> {
        // A blank search text matches every work.
        val searchPredicate = SearchPredicate(text)
        return works.filter(searchPredicate::matchesSearch)
    }

    /**
     * Sort works.
     * @param works a sequence of [LibraryWork]
     * @param sortType a [SortType]
     * @return a sequence of [LibraryWork]
     */
    private fun sortWorks(
        works: Sequence<LibraryWork>,
        sortType: SortType
    ): Sequence<LibraryWork> {
        val sortComparator = SortComparator(sortType)
        return works.sortedWith(sortComparator)
    }

    /**
     * Get the user ID.
     * @return the user ID
     */
    private fun requireUserId(): Int {
        if (!accountManager.isAuthorized()) {
            // With no active network the offline variant is thrown, otherwise the online one.
            if (networkChecker.activeNetwork() == null) {
                throw NotAuthOfflineException()
            } else {
                throw NotAuthOnlineException()
            }
        }
        return accountManager.userId()
    }

    /**
     * Fetch the work info card, configuration.
     */
    private suspend fun refreshInternal(forceUpdateView: Boolean) {
        // Settings are loaded before works, and both are assigned before updateView reads them.
        currentLibrarySettings = getLibrarySettings()
        rawWorks = getWorkLibraryInfoCard()
        updateView(forceUpdateView)
    }

    /**
     * Picks the first matching case and returns its string, or null when the list has works to
     * show.
     */
    private fun buildPlaceholderText(
        allWorks: List<LibraryWork>,
        filtered: List<LibraryWork>
    ): String? {
        val userId = requireUserId()

        // A local function so the sync observer below can run the same check again later against
        // the then-current rawWorks and sync state.
        fun isLibraryEmpty(): Boolean {
            // Empty means no works, no sync ever recorded for this user, and sync either idle or
            // not yet reporting a state.
            return rawWorks.isEmpty() &&
                syncController.userSyncInfo(userId).lastSync() == null &&
                (syncController
                    .syncState()
                    .value() is SyncState.SyncIdle ||
                    syncController
                        .syncState()
                        .value() == null)
        }

        val libraryEmpty = isLibraryEmpty()
        // Any earlier observer is removed first, so repeated renders of an empty library do not
        // stack observers.
        if (libraryEmpty) {
            syncObserver?.let { syncController.syncState().unsubscribe(it) }
            syncObserver =
                object : ObservableValue.Observer<SyncState> {
                    override fun onChanged(
                        oldState: SyncState,
                        newState: SyncState
                    ) {
                        // While the library still counts as empty the observer keeps waiting; once
                        // sync starts or records a last sync, it refreshes once and removes
                        // itself.
                        if (isLibraryEmpty()) return
                        silentRefresh()
                        syncController
                            .syncState()
                            .unsubscribe(this)
                    }
                }.also {
                    syncController.syncState().subscribe(it)
                }
        }
        // Same as the empty check except that sync is running, which gets its own message.
        val syncInProgress =
            allWorks.isEmpty() &&
                syncController.userSyncInfo(userId).lastSync() == null &&
                syncController.syncState().value() is SyncState.SyncInProgress
        // Examples: no works, never synced, sync idle gives no_works_no_sync; same but sync
        // running gives sync_in_progress; works exist but search and filter remove all of them
        // gives empty_search.
        val placeholderRes =
            when {
                libraryEmpty -> R.string.library_placeholder_no_works_no_sync
                syncInProgress -> R.string.library_placeholder_no_works_sync_in_progress
                allWorks.isEmpty() -> R.string.library_placeholder_no_works
                filtered.isEmpty() -> R.string.library_placeholder_empty_search
                else -> return null
            }
        return resourceProvider.getString(placeholderRes)
    }

    private fun sendWorkEvents(
        workIds: Set<Int>,
        state: LibraryState
    ) {
        // Only the Added state is reported, with one analytics event per work id.
        if (state == LibraryState.Added) {
            workIds.forEach {
                eventManager.send(AnalyticsEvent.WorkAdded(it, "library"))
            }
        }
    }

    private fun sendWebViewEvent() {
        eventManager.send(AnalyticsEvent.WebViewOpened("work_info", "AuthorTodayWebView", "webview"))
    }

    /**
     * Search, then type filter, then sort, run lazily over a sequence and collected by toList.
     */
    private fun applyFiltersAndSort(list: List<LibraryWork>): List<LibraryWork> {
        val searchApplied = filterBySearch(list.asSequence(), searchText)
        val typeFiltered = filterByType(searchApplied, currentLibrarySettings.selectedFilter())
        return sortWorks(typeFiltered, currentLibrarySettings.currentSorting()).toList()
    }

    private fun filterByType(
        works: Sequence<LibraryWork>,
        filter: FilterType
    ): Sequence<LibraryWork> {
        val filterByTypePredicate = FilterByTypePredicate(filter)
        return works.filter(filterByTypePredicate::matchesFilter)
    }

    /**
     * Refresh the library view.
     */
    override fun silentRefresh() {
        // A running load is left alone; this path shows no loading state and does not force a view
        // update.
        if (refreshJob?.isActive == true) return
        refreshJob =
            launch(exceptionHandler) {
                refreshInternal(false)
            }
    }
    /**
     * Shows loading, cancels any running load so only the newest result is rendered, and forces a
     * full view update.
     */
    override fun refresh() {
        viewState.render(LibraryViewCommand.Loading)
        refreshJob?.cancel()
        refreshJob =
            launch(exceptionHandler) {
                refreshInternal(true)
            }
    }

    /**
     * Search works.
     * @param text a search text
     */
    override fun search(text: String) {
        searchText = text
        // Before the first load there is nothing to filter; the stored text is applied by the next
        // updateView.
        if (!::rawWorks.isInitialized) return
        launch(exceptionHandler) {
            updateView(true)
        }
    }

    /**
     * Show the filters with the number of works for each of them.
     */
    override fun openFilters() {
        // Works in Added or any state not listed here are not counted by state; purchase is
        // counted separately, so one work can add to two counts.
        var readingCount = 0
        var savedCount = 0
        var finishedCount = 0
        var purchasedCount = 0
        var hiddenCount = 0
        for (work in rawWorks) {
            when (work.libraryState()) {
                LibraryState.Reading -> readingCount++
                LibraryState.Saved -> savedCount++
                LibraryState.Finished -> finishedCount++
                LibraryState.Hidden -> hiddenCount++
                else -> Unit
            }
            if (work.isPurchased()) {
                purchasedCount++
            }
        }
        // All is Reading plus Saved plus Finished, matching the All case of FilterByTypePredicate;
        // for example 2 reading, 1 saved and 3 hidden give All 3.
        val worksCount =
            mapOf(
                FilterType.All to readingCount + savedCount + finishedCount,
                FilterType.Reading to readingCount,
                FilterType.Saved to savedCount,
                FilterType.Finished to finishedCount,
                FilterType.Purchased to purchasedCount,
                FilterType.Hidden to hiddenCount
            )
        viewState.showFilters(currentLibrarySettings.selectedFilter(), worksCount)
    }

    /**
     * Show the current sorting.
     */
    override fun openSortings() {
        viewState.showSortings(currentLibrarySettings.currentSorting())
    }

    /**
     * Open a work in a web view when online, otherwise in the reader.
     * @param workId a work id
     * @param forceReader open the reader even when online
     */
    override fun openWork(
        workId: Int,
        forceReader: Boolean
    ) {
        // The web view is used only with an active network and when the reader is not forced;
        // otherwise the reader screen opens.
        val navigationTarget =
            if (networkChecker.activeNetwork() != null && !forceReader) {
                val webViewUrl = Works.workUrl(workId)
                sendWebViewEvent()
                DeepLinkFeatureResolver
                    .create(webViewUrl)
                    .toScreen()
            } else {
                ReaderFeature
                    .create(workId)
                    .toScreen()
            }
        router.navigateTo(navigationTarget)
    }

    /**
     * Select a new filter type.
     * @param filter a new filter type
     */
    override fun changeFilter(filter: FilterType) {
        filterJob?.cancel()
        filterJob =
            launch {
                // The settings are replaced in memory before saving, so the render below uses the
                // new filter.
                currentLibrarySettings =
                    currentLibrarySettings.copy(
                        selectedFilter = filter
                    )
                saveLibrarySettings(currentLibrarySettings)
                updateView(true)
            }
    }

    /**
     * Select a new sorting type.
     * @param sorting a new sorting type
     */
    override fun changeSort(sorting: SortType) {
        filterJob?.cancel()
        filterJob =
            launch {
                // Sorting is stored per filter: a copy of the map gets its entry for the currently
                // selected filter replaced, and the other filters keep their sorting.
                val newSorting =
                    currentLibrarySettings.sortings().toMutableMap().apply {
                        put(
                            currentLibrarySettings.selectedFilter(),
                            sorting
                        )
                    }
                currentLibrarySettings =
                    currentLibrarySettings.copy(
                        sortings = newSorting
                    )
                saveLibrarySettings(currentLibrarySettings)
                updateView(true)
            }
    }

    override fun onDestroy() {
        // Removes the sync observer so it cannot trigger a refresh after the presenter is
        // destroyed.
        syncObserver?.let { syncController.syncState().unsubscribe(it) }
        super.onDestroy()
    }

    private var statusJob: Job? = null

    /**
     * Update a library status for work.
     * @param workIds work ids
     * @param inLibraryState a library state for updating
     */
    override fun updateWorkStatus(
        workIds: Set<Int>,
        inLibraryState: LibraryState
    ) {
        // A newer status update cancels a pending one.
        statusJob?.cancel()
        statusJob =
            launch(exceptionHandler) {
                sendWorkEvents(workIds, inLibraryState)
                // The use case gets the current list and its result replaces rawWorks; the view is
                // re-rendered without a forced update.
                rawWorks = updateStatuses(workIds, inLibraryState, rawWorks)
                updateView(false)
            }
    }

    /**
     * Update selected items for the library work.
     * @param selectedItems a selected items ids
     */
    override fun updateSelectedItems(selectedItems: List<Int>) {
        // Copied into a new list, so later changes to the caller's list do not alter the stored
        // selection.
        this.selectedItems = selectedItems.toMutableList()
    }

    /**
     * Update the library work toolbar state.
     * @param toolbarState a new toolbar state
     */
    override fun updateToolbarState(toolbarState: ToolbarState) {
        // Takes effect on the next render.
        this.toolbarState = toolbarState
    }

    /**
     * Open the authorization screen.
     * @param action an action
     */
    override fun onAction(action: LibraryAction) {
        // The action is not inspected: every action opens the authorization screen.
        router.navigateTo(AuthorizationFeature.create().toScreen())
    }

    /**
     * Filter the library works by type.
     */
    private class FilterByTypePredicate(private val filter: FilterType) {
        /**
         * Cases are checked in order: All takes Reading, Finished and Saved; Purchased takes any
         * purchased work whatever its state; Added works match no other filter; otherwise the
         * state maps to its filter, and a state with no mapping throws.
         */
        fun matchesFilter(work: LibraryWork): Boolean =
            when {
                filter == FilterType.All ->
                    work.libraryState() in
                        setOf(
                            LibraryState.Reading,
                            LibraryState.Finished,
                            LibraryState.Saved
                        )
                // For example, a purchased work in the Hidden state shows under both the Purchased
                // and the Hidden filter.
                work.isPurchased() && filter == FilterType.Purchased ->
                    true
                work.libraryState() == LibraryState.Added ->
                    false
                else -> {
                    filter ==
                        when (work.libraryState()) {
                            LibraryState.Reading -> FilterType.Reading
                            LibraryState.Saved -> FilterType.Saved
                            LibraryState.Finished -> FilterType.Finished
                            LibraryState.Hidden -> FilterType.Hidden
                            else -> throw NoWhenBranchMatchedException()
                        }
                }
            }
    }

    /**
     * Sort the library works.
     */
    private class SortComparator(
        private val sortType: SortType
    ) : Comparator<LibraryWork> {
        override fun compare(
            o1: LibraryWork,
            o2: LibraryWork
        ): Int {
            // The value of o2 is taken first, so the comparison is reversed and newer values come
            // first; compareValues ranks null lowest, so works with no date end up last. Example:
            // o1 at 200 and o2 at 100 give compareValues(100, 200) < 0, so o1 sorts first.
            val milliseconds =
                when (sortType) {
                    SortType.ByAddDate -> o2.addedDate()?.time
                    SortType.ByReadDate -> o2.lastReadDate()?.time
                    SortType.ByUpdateDate -> o2.updateTime()
                }
            val milliseconds1 =
                when (sortType) {
                    SortType.ByAddDate -> o1.addedDate()?.time
                    SortType.ByReadDate -> o1.lastReadDate()?.time
                    SortType.ByUpdateDate -> o1.updateTime()
                }
            return compareValues(milliseconds, milliseconds1)
        }
    }

    /**
     * Search in the library works.
     */
    private class SearchPredicate(private val searchText: String) {
        fun matchesSearch(work: LibraryWork): Boolean =
            when {
                // The title is matched ignoring case, then credit display names, then credit user
                // names; any one match is enough.
                searchText.isBlank() || work.title().contains(searchText, true) ->
                    true
                work
                    .credits()
                    .any {
                        it
                            .displayName()
                            .contains(
                                searchText,
                                true
                            )
                    } ->
                    true
                work
                    .credits()
                    .any {
                        it
                            .userName()
                            .contains(
                                searchText,
                                true
                            )
                    } ->
                    true
                else -> false
            }
    }
}
