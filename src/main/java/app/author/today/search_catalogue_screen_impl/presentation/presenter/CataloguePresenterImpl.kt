/*
 * Drives the catalogue screen. Each load cancels the previous search and fetches search enums and
 * marks only once. It then turns the mode, genre, tag or a given dataset into a request model with
 * user-restricted genres removed, saves it with updateSearchDataSet, gets a paging flow and sends
 * an OnContent state to the view. Failures in that path go to processError, which turns the
 * exception type into an OnError message and type. Status and mark updates run in their own
 * coroutines. Navigation reads targetSearchMode and searchRequestModel, so a load must have
 * finished first.
 */
package app.author.today.search_catalogue_screen_impl.presentation.presenter

import androidx.paging.PagingData
import app.author.today.converter.toWorkEventInfo
import app.author.today.core.coroutines.createAnalyticsHandler
import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.enums.MarkEntity as Mark
import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.education_api.domain.use_cases.NeedShowCatalogEducation
import app.author.today.education_api.domain.use_cases.UpdateNeedShowCatalogEducation
import app.author.today.enums_use_cases_api.GetMarks
import app.author.today.enums_use_cases_api.GetSearchEnums
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.navigation.features.AudiobookPlayerFeature
import app.author.today.navigation.features.BookPageFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation.features.SearchFeature
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.search_api.domain.contract.UpdateExcludedGenresFromUserRestrictions
import app.author.today.search_catalogue_api.data.SearchRequestModelConverter
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.search_catalogue_api.domain.CatalogueItem
import app.author.today.search_catalogue_api.domain.SelectedGenreExcludedException
import app.author.today.search_catalogue_screen_api.presentation.presenter.Catalogue
import app.author.today.search_catalogue_screen_impl.R
import app.author.today.search_catalogue_screen_impl.domain.contract.FetchResult
import app.author.today.search_catalogue_screen_impl.domain.contract.GetFilterSet
import app.author.today.search_catalogue_screen_impl.domain.contract.GetItemsCount
import app.author.today.search_catalogue_screen_impl.domain.contract.GetPageForWorkAndCacheKey
import app.author.today.search_catalogue_screen_impl.domain.contract.UpdateSearchDataSet
import app.author.today.user_use_cases_api.UserIsLoggedIn
import app.author.today.work_use_cases.domain.GetWorkInfo
import app.author.today.work_use_cases.domain.IsAddedToLibraryOrRemoved
import app.author.today.work_use_cases.domain.UpdateStatus
import app.author.today.work_use_cases.domain.UpdateWorkMarks
import app.author.today.work_use_cases.domain.WorkMarksAvailable

import java.text.NumberFormat

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

// 2. Presenter

internal class CataloguePresenterImpl (
    private val marksErrorHandler: ExceptionMessageHandler,
    private val errorHandler: ExceptionMessageHandler,
    private val router: AuthorTodayRouter,
    private val accountManager: AtAccountManager,
    private val resourceProvider: ResourceProvider,
    private val genreRepository: GenreRepository,
    private val fetchResult: FetchResult,
    private val getFilterSet: GetFilterSet,
    private val updateSearchDataSet: UpdateSearchDataSet,
    private val updateExcludedGenresFromUserRestrictions: UpdateExcludedGenresFromUserRestrictions,
    private val getPageForWorkAndCacheKey: GetPageForWorkAndCacheKey,
    private val searchRequestModelConverter: SearchRequestModelConverter,
    private val getItemsCount: GetItemsCount,
    private val getSearchEnums: GetSearchEnums,
    private val updateStatus: UpdateStatus,
    private val eventManager: EventManager,
    private val needShowEducation: NeedShowCatalogEducation,
    private val updateNeedShowEducation: UpdateNeedShowCatalogEducation,

    private val getWorkInfo: GetWorkInfo,

    private val getMarks: GetMarks,
    private val updateWorkMarks: UpdateWorkMarks,
    private val workMarksAvailable: WorkMarksAvailable,
    private val userIsLoggedIn: UserIsLoggedIn,

    ): Catalogue.Presenter() {

    /**
     * Mode used for filter sets and fetching; setSearchParams stores plain SEARCH as
     * SEARCH_FILTER_ONLY.
     */
    private lateinit var targetSearchMode: SearchMode
    private var selectedGenre: String? = null
    /**
     * Survives across loads, because setSearchParams only overwrites it with a non-null tag, so
     * onPageChanged can pass the previous tag back in.
     */
    private var selectedTag: String? = null

    private lateinit var searchRequestModel: SearchRequestModel

    /**
     * Paging stream from the latest finished load, handed to the view by refreshInternal.
     */
    private lateinit var flow: Flow<PagingData<CatalogueItem>>

    /**
     * Loaded once per presenter and reused afterwards, guarded by the isInitialized checks in both
     * load methods.
     */
    private lateinit var searchEnums: SearchEnums
    private lateinit var allMarks: List<Mark>
    /**
     * Queried again on every load; a failed result counts as false.
     */
    private var marksAvailable = false

    /**
     * Kept so that a new load can cancel a search still running, and a new mark update can cancel
     * the pending one.
     */
    private var searchJob: Job? = null
    private var marksJob: Job? = null
    /**
     * Starts at 1 and is kept when loadCatalogue gets a null page.
     */
    private var pageNumber = 1
    private var title: String = ""

    /**
     * Sends uncaught failures from search jobs to processError, so the view gets an error state
     * instead of staying on loading.
     */
    private val exceptionHandler = createAnalyticsHandler { e -> processError(e) }

    init {
        // Collects the count for the presenter's lifetime. A positive count is formatted with the
        // default locale's grouping, so 12345 can show as 12,345; zero or less clears the title.
        launch {
            getItemsCount.countItems().collect { count ->
                if (count > 0) viewState.setItemCountTitle(resourceProvider.getString(R.string.catalogue_items_count, NumberFormat.getInstance().format(count)))
                else viewState.setItemCountTitle(null)
            }
        }
    }

    private fun setSearchParams(searchMode: SearchMode, genre: String?, tag: String?) {
        targetSearchMode = if (searchMode == SearchMode.SEARCH) SearchMode.SEARCH_FILTER_ONLY else searchMode
        selectedGenre = genre
        if (tag != null) {
            selectedTag = tag
        }
    }

    /**
     * Only filter modes get a fixed title. FILTER_TARGET_TAG appends the current selectedTag, so
     * setSearchParams must run before this.
     */
    private fun getTitle(searchMode: SearchMode): String =
        when (searchMode) {
            SearchMode.SEARCH -> ""
            SearchMode.SEARCH_FILTER_ONLY -> ""
            SearchMode.FILTER_NEWEST -> resourceProvider.getString(R.string.catalogue_title_newest)
            SearchMode.FILTER_RECOMMENDED -> resourceProvider.getString(R.string.catalogue_title_recommended)
            SearchMode.FILTER_POPULAR -> resourceProvider.getString(R.string.catalogue_title_popular)
            SearchMode.FILTER_LAST_UPDATED -> resourceProvider.getString(R.string.catalogue_title_last_updated)
            SearchMode.FILTER_DISCOUNTS -> resourceProvider.getString(R.string.catalogue_title_discounts)
            SearchMode.SEARCH_FROM_CAROUSEL -> ""
            SearchMode.FILTER_TARGET_TAG -> "${resourceProvider.getString(R.string.catalogue_title_tag)}: $selectedTag"
        }

    /**
     * Compares the work's stored library state with the new status and sends an added or deleted
     * event tagged "catalogue". Missing work info or any other transition sends nothing.
     */
    private suspend fun trackStatusChange(bookId: Int, newStatus: WorkLibraryStatus) {
        val workInfo = getWorkInfo.getWorkInfo(bookId) ?: return
        val old = workInfo.inLibraryState
        when {
            IsAddedToLibraryOrRemoved.isAddedToLibrary(old, newStatus) -> {
                eventManager.trackEvent(
                    EventManager.AuthorTodayEvent.OnWorkAdded(
                        newStatus.toString(), workInfo.toWorkEventInfo(), "catalogue"
                    )
                )
            }
            IsAddedToLibraryOrRemoved.isRemovedFromLibrary(old, newStatus) -> {
                eventManager.trackEvent(
                    EventManager.AuthorTodayEvent.OnWorkDeleted(
                        workInfo.toWorkEventInfo(), "catalogue"
                    )
                )
            }
        }
    }

    /**
     * Starts from the saved filter set for the target mode, applies the tag or genre, then removes
     * genres the user's restrictions exclude.
     */
    private suspend fun loadSearchRequest() {
        val filteredSearchDataSet = applyFilters(getFilterSet.getFilterSet(targetSearchMode))
        searchRequestModel = updateExcludedGenresFromUserRestrictions(filteredSearchDataSet)
    }

    /**
     * The tag counts only in FILTER_TARGET_TAG mode and the genre only in SEARCH_FILTER_ONLY mode.
     * A genre code the repository can't find leaves the set unchanged.
     */
    private fun applyFilters(searchDataSet: SearchRequestModel): SearchRequestModel {
        return when {
            selectedTag != null && targetSearchMode == SearchMode.FILTER_TARGET_TAG -> {
                searchDataSet.copy(tag = selectedTag)
            }
            targetSearchMode == SearchMode.SEARCH_FILTER_ONLY && selectedGenre != null -> {
                val genre = genreRepository.findGenreByCode(selectedGenre!!) ?: return searchDataSet
                searchDataSet.copy(selectedGenre = genre)
            }
            else -> searchDataSet
        }
    }

    /**
     * A dataset from the caller replaces the saved filter set. Either way the final model is saved
     * for the target mode.
     */
    private suspend fun prepareSearchModel(dataSet: SearchRequestSimpleModel?) {
        if (dataSet != null) {
            searchRequestModel = updateExcludedGenresFromUserRestrictions(
                searchRequestModelConverter.toFullModel(dataSet, searchEnums)
            )
        } else {
            loadSearchRequest()
        }
        updateSearchDataSet.update(targetSearchMode, searchRequestModel)
    }

    /**
     * Excluded-genre and not-found errors always get the NotFound type. For other errors, a
     * handler message gets the Default type; if the handler returns null, the generic not-found
     * text and NotFound are used.
     */
    private fun processError(e: Throwable) {
        val error = when (e) {
            is SelectedGenreExcludedException -> {
                resourceProvider.getString(R.string.catalogue_error_genre_excluded, e.genreName) to Catalogue.State.OnError.Type.NotFound
            }
            is ServerError.NotFound -> {
                (errorHandler.tryHandleException(e)
                    ?: resourceProvider.getString(R.string.catalogue_error_not_found)) to Catalogue.State.OnError.Type.NotFound
            }
            else -> {
                errorHandler.tryHandleException(e)?.let { it to Catalogue.State.OnError.Type.Default }
                    ?: resourceProvider.getString(R.string.catalogue_error_not_found) to Catalogue.State.OnError.Type.NotFound
            }
        }
        viewState.setState(Catalogue.State.OnError(error.first, error.second))
    }

    /**
     * Applies the user's genre restrictions to the request again before publishing. It needs flow,
     * searchEnums and allMarks to be set by a load.
     */
    private suspend fun refreshInternal() {
        viewState.setState(Catalogue.State.OnContent(
            flow,
            updateExcludedGenresFromUserRestrictions.refreshExcludedGenres(searchRequestModel),
            searchEnums,
            title,
            allMarks,
            marksAvailable,
            userIsLoggedIn()
        ))
    }

    /**
     * The flag is cleared before the education is shown, so it appears once each time the flag is
     * set.
     */
    private fun showEducationIfNeeded() {
        if (needShowEducation()) {
            updateNeedShowEducation.setNeedShow(false)
            viewState.showEducation()
        }
    }

    // 3. Overrides
    override fun updateLibraryStatus(bookId: Int, status: WorkLibraryStatus) {
        launch(getLoggingHandler()) {
            // A Finished status asks the view for a review prompt before anything else runs.
            if (status == WorkLibraryStatus.Finished) {
                viewState.showReviewDialogIfNeed()
            }
            // Tracking must run before updateStatus so it still reads the old library state.
            trackStatusChange(bookId, status)
            updateStatus.updateStatus(bookId, status)
        }
    }

    override fun loadCatalogue(searchMode: SearchMode, genre: String?, tag: String?, page: Int?, dataSet: SearchRequestSimpleModel?) {
        // The view shows loading, and the old job is cancelled, so a slower earlier search can't
        // publish over this one.
        viewState.setState(Catalogue.State.OnLoading)
        searchJob?.cancel()
        searchJob = launch(exceptionHandler) {
            if (!::searchEnums.isInitialized)
                searchEnums = getSearchEnums.getSearchEnums()
            if (!::allMarks.isInitialized)
                allMarks = getMarks.getMarks().values.toList()
            marksAvailable = workMarksAvailable.isWorkMarksAvailable().getOrDefault(false)

            if (page != null) pageNumber = page
            // The order matters: getTitle reads selectedTag, and prepareSearchModel reads
            // targetSearchMode and selectedGenre, so both need fresh parameters.
            setSearchParams(searchMode, genre, tag)
            title = getTitle(searchMode)
            prepareSearchModel(dataSet)
            // Fetching uses the target mode, so a SEARCH request reads the SEARCH_FILTER_ONLY data
            // just saved.
            flow = fetchResult.fetch(targetSearchMode, pageNumber)
            refreshInternal()
        }
        // Checks the education prompt again whenever the login state changes; distinctUntilChanged
        // drops repeated values.
        launch(getLoggingHandler()) {
            accountManager.loggedInFlow.distinctUntilChanged().collect {
                showEducationIfNeeded()
            }
        }
    }

    /**
     * Same path as loadCatalogue, but it jumps to the page holding bookId, looked up by the
     * request's unique key. If no page is found, the previous pageNumber stays. This method starts
     * no login watcher.
     */
    override fun loadCatalogueForWork(searchMode: SearchMode, genre: String?, tag: String?, page: Int?, dataSet: SearchRequestSimpleModel?, bookId: Int) {
        viewState.setState(Catalogue.State.OnLoading)
        searchJob?.cancel()
        searchJob = launch(exceptionHandler) {
            if (!::searchEnums.isInitialized)
                searchEnums = getSearchEnums.getSearchEnums()
            if (!::allMarks.isInitialized)
                allMarks = getMarks.getMarks().values.toList()
            marksAvailable = workMarksAvailable.isWorkMarksAvailable().getOrDefault(false)
            setSearchParams(searchMode, genre, tag)
            title = getTitle(searchMode)
            prepareSearchModel(dataSet)
            // Must come after prepareSearchModel, because the key comes from the final request
            // model.
            pageNumber = getPageForWorkAndCacheKey.getPage(searchRequestModel.getUniqueRequestKey(), bookId)
                ?: pageNumber
            flow = fetchResult.fetch(targetSearchMode, pageNumber)
            refreshInternal()
        }
    }

    override fun handleError(e: Throwable) {
        processError(e)
    }

    override fun refresh() {
        showEducationIfNeeded()
    }

    /**
     * Any pending mark update is cancelled first. On success, rollback gets the marks returned by
     * updateWorkMarks; on failure, it gets originalMarks back and an error message is shown.
     */
    override fun updateMarks(bookId: Int, marks: List<Mark>, originalMarks: List<Mark>, rollback: (newMarks: List<Mark>) -> Unit) {
        marksJob?.cancel()
        marksJob = launch(
            createAnalyticsHandler {
                rollback.invoke(originalMarks)
                val error =  marksErrorHandler.tryHandleException(it) ?: resourceProvider.getString(R.string.catalogue_error_marks)
                viewState.showMessage(error, true)
            }
        ) {
            rollback.invoke(updateWorkMarks.updateWorkMarks(bookId, marks))
        }
    }

    /**
     * Opens search with the current mode and request, converted to the simple model. Both lateinit
     * fields must already be set by a load.
     */
    override fun onScreenShown() {
        router.navigateTo(
            SearchFeature.create(
                targetSearchMode,
                searchRequestModelConverter.toSimpleModel(searchRequestModel, targetSearchMode)
            ).load()
        )
    }

    override fun onWorkFormatSelected(bookId: Int, workFormat: WorkFormat) {
        // Audiobooks open the player; every other format opens the reader.
        val feature = if (workFormat == WorkFormat.Audiobook)
            AudiobookPlayerFeature.create(bookId)
        else ReaderFeature.create(bookId)
        router.navigateTo(feature.load())
    }

    override fun onWorkClicked(bookId: Int) {
        router.navigateTo(BookPageFeature.create(bookId, mapOf<String, Any?>(), false).load())
    }

    /**
     * Reloads with the stored mode, genre and tag. The stored mode is already mapped from SEARCH,
     * so repeated page changes keep the same mode.
     */
    override fun onPageChanged(page: Int) {
        loadCatalogue(targetSearchMode, selectedGenre, selectedTag, page)
    }

}
