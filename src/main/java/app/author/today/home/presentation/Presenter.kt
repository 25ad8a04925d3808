/*
 * Drives the home feed screen by publishing feed states to the view, refreshing the feed, sending
 * genre filter changes, scheduling one-time education hints and routing clicks to other screens.
 * Results from getHomeItems become a Home.State in transformRefreshResult and are written to
 * viewStateFlow, which a collector forwards to viewState.onState. Login changes, preference
 * pushes, history deletes and user actions start refreshes, and refreshHome and setUsePreferences
 * share refreshJob so each cancels the running one first. Genre choices pass through
 * selectedGenresFlow, where a debounced collector sends the settled pair and
 * genresSelectionAllowed lets one immediate send through. Education is marked pending when network
 * data arrives and is shown only on a later onScreenResumed.
 */
package app.author.today.home.presentation

import app.author.today.core.coroutines.createAnalyticsHandler
import app.author.today.core.coroutines.defaultExceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.education_api.domain.use_cases.NeedShowHomeEducation
import app.author.today.education_api.domain.use_cases.NeedShowReorganizeSideMenusEducation
import app.author.today.education_api.domain.use_cases.UpdateNeedShowHomeEducation
import app.author.today.education_api.domain.use_cases.UpdateNeedShowReorganizeSideMenusEducation
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnWorkDeleted
import app.author.today.firebase_analytics_api.EventManager.AuthorTodayEvent.OnWorkOpened
import app.author.today.home.R
import app.author.today.home.data.mappers.WorkTileMapper
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.data.WorkTileInfo
import app.author.today.home_api.domain.use_cases.GetHomeItems
import app.author.today.home_api.domain.use_cases.GetPreferenceSettingsSendToServerWithoutPending
import app.author.today.home_api.domain.use_cases.GetUsePreferences
import app.author.today.home_api.domain.use_cases.RefreshHome
import app.author.today.home_api.domain.use_cases.ToggleUsePreferencesAndRefreshHome
import app.author.today.home_api.domain.use_cases.UpdateDefaultExpandedStateForFavouriteGenres
import app.author.today.home_api.presentation.Home
import app.author.today.navigation.features.AudiobookPlayerFeature
import app.author.today.navigation.features.BookPageFeature
import app.author.today.navigation.features.CatalogueFeature
import app.author.today.navigation.features.PreferencesSettingsFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.user_use_cases_api.UpdateFavouriteGenres
import app.author.today.work_use_cases.domain.GetWorkInfo
import app.author.today.you_are_interested_api.use_cases.DeleteInterestingWork
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class Presenter(
    private val refreshHome: RefreshHome,
    private val getHomeItems: GetHomeItems,
    private val updateDefaultExpandedStateForFavouriteGenres: UpdateDefaultExpandedStateForFavouriteGenres,
    private val toggleUsePreferencesAndRefreshHome: ToggleUsePreferencesAndRefreshHome,
    private val getUsePreferences: GetUsePreferences,
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val router: AuthorTodayRouter,
    private val atAccountManager: AtAccountManager,
    private val resourceProvider: ResourceProvider,
    private val deleteInterestingWork: DeleteInterestingWork,
    private val getPreferenceSettingsSendToServerWithoutPending: GetPreferenceSettingsSendToServerWithoutPending,
    private val eventManager: EventManager,
    private val needShowHomeEducation: NeedShowHomeEducation,
    private val updateNeedShowHomeEducation: UpdateNeedShowHomeEducation,
    private val needShowReorganizeSideMenusEducation: NeedShowReorganizeSideMenusEducation,
    private val updateNeedShowReorganizeSideMenusEducation: UpdateNeedShowReorganizeSideMenusEducation,
    private val getWorkInfo: GetWorkInfo,
    private val updateFavouriteGenres: UpdateFavouriteGenres,
) : Home.Presenter() {

    /**
     * Holds the latest refresh or preference-toggle coroutine, so only the newest one can end the
     * refreshing indicator.
     */
    private var refreshJob: Job? = null

    /**
     * Set by showEducationIfNeed, and cleared on a login change, on dismissal or when the hint is
     * shown.
     */
    private var homeEducationPending = false
    private var reorganizeEducationPending = false

    /**
     * Passed as coroutine context: refresh failures end in a retry action, other failures show the
     * throwable's message as a snackbar.
     */
    private val refreshErrorHandler = createAnalyticsHandler { handleRefreshError(it) }
    private val handlerWithMessage = createAnalyticsHandler { handleErrorWithMessage(it) }

    /**
     * Used by genre updates; it shows a mapped or default error message and hides the refreshing
     * indicator, which a failed send would otherwise leave showing.
     */
    private val updatePrefsHandler = createAnalyticsHandler { throwable ->
        viewState.showSnackbarMessage(exceptionMessageHandler.tryHandleException(throwable) ?: resourceProvider.getString(R.string.default_error_message), true)
        viewState.showRefreshing(false)
    }

    /**
     * Starts as a skeleton with no items; being a StateFlow, it keeps only the latest state and
     * skips a value equal to the current one.
     */
    private val viewStateFlow = MutableStateFlow<Home.State>(Home.State.LoadingWithSkeleton(emptyList()))
    /**
     * Selected and excluded genre ids; the initial empty pair is skipped by drop(1) below, so it
     * is never sent.
     */
    private val selectedGenresFlow = MutableStateFlow<Pair<Set<Int>, Set<Int>>>(Pair(emptySet(), emptySet()))

    /**
     * Lets the next updateGenreFilters call send at once; that call clears it and only the
     * debounced collector sets it again, so a burst of changes gives one immediate send and one
     * settled send.
     */
    private var genresSelectionAllowed = true

    init {
        // Forwards every state written to viewStateFlow to the view.
        launch(defaultExceptionHandler) {
            viewStateFlow.collect {
                viewState.onState(it)
            }
        }

    }

    init {
        launch(defaultExceptionHandler) {
            // distinctUntilChanged lets only the first value and real login or logout transitions
            // through; pending hints are reset so ones marked for the previous session are not
            // shown.
            atAccountManager.loggedInFlow
                .distinctUntilChanged()
                .collect{
                    homeEducationPending = false
                    reorganizeEducationPending = false
                    refreshHome()
                }
        }

        launch(defaultExceptionHandler) {
            // Each emission of this flow triggers a full refresh.
            getPreferenceSettingsSendToServerWithoutPending
                .getPreferenceSettingsSendToServerWithoutPending()
                .collect {
                    refreshHome()
                }
        }

        launch(defaultExceptionHandler) {
            // showEducationIfNeed launches its own coroutine, so the pending flags may be set
            // after the state is already published.
            getHomeItems
                .loadHomeItems()
                .collect { homeItemsResult ->
                    val state = homeItemsResult.transformRefreshResult()
                    showEducationIfNeed(state)
                    viewStateFlow.value = state
                }
        }

        // Sends the genre selection to the server once it has stopped changing
        launch(defaultExceptionHandler) {
            // Emissions at 0 s, 1 s and 2 s give one collection at about 5 s with the 2 s pair;
            // distinctUntilChanged then drops a settled pair equal to the last one collected, and
            // in that case genresSelectionAllowed is not set back to true.
            selectedGenresFlow
                .drop(1)
                .debounce(3000)
                .distinctUntilChanged()
                .collect { pair ->
                    val selectedGenres = pair.first
                    val excludedGenres = pair.second
                    genresSelectionAllowed = true
                    // Launched separately so collection does not wait for the send, and send
                    // failures go to updatePrefsHandler.
                    this@Presenter.launch(updatePrefsHandler) {
                        viewState.showRefreshing(true)
                        val isSent = updateFavouriteGenres.updateFavouriteGenres(selectedGenres, excludedGenres)
                        if (!isSent) {
                            viewState.showRefreshing(false)
                        }
                    }
                }
        }
    }
    private fun handleErrorWithMessage(throwable: Throwable) {
        // Shows nothing when the throwable has no message.
        throwable.message?.let { viewState.showSnackbarMessage(it, true) }
    }
    private fun handleRefreshError(throwable: Throwable) {
        handleRefreshErrorAndShowRetryAction(
            throwable = throwable,
            retry = ::refreshHome
        )
    }
    /**
     * Runs on Main.immediate so view calls happen on the main thread even when the failure came
     * from an IO coroutine; the retry lambda is handed to the view to rerun the failed action.
     */
    private fun handleRefreshErrorAndShowRetryAction(throwable: Throwable, retry: () -> Unit) = launch(Dispatchers.Main.immediate) {
        viewState.showRefreshing(false)
        val errorMessage = exceptionMessageHandler.tryHandleException(throwable)
        viewState.showRefreshError(errorMessage ?: resourceProvider.getString(R.string.default_error_message), retry)
    }

    /**
     * Retry repeats the toggle with the same value rather than a plain refresh.
     */
    private fun handleToggleUsePreferencesError(throwable: Throwable, usePreferences: Boolean) {
        handleRefreshErrorAndShowRetryAction(
            throwable = throwable,
            retry = { setUsePreferences(usePreferences) }
        )
    }

    /**
     * Only Data states, which come from network results, mark education; home education wins, and
     * the reorganize hint is marked only when home education is not needed.
     */
    private fun showEducationIfNeed(state: Home.State) {
        launch(defaultExceptionHandler) {
            if (state is Home.State.Data) {
                if (needShowHomeEducation()) {
                    homeEducationPending = true
                } else {
                    if (needShowReorganizeSideMenusEducation()) {
                        reorganizeEducationPending = true
                    }
                }
            }
        }
    }

    /**
     * A toggle item's selected and excluded sets also go into selectedGenresFlow, so a loaded pair
     * that differs from the last collected one is sent about 3 s later. Mapping: empty items give
     * a skeleton whatever the result type, for example a Net result with no items gives a skeleton
     * and marks no education; Cached gives cached items, Net gives Data, and EmptyCache gives a
     * skeleton carrying its items.
     */
    private fun GetHomeItems.HomeItemsResult.transformRefreshResult(): Home.State {
        items.filterIsInstance<HomeItem.PreferencesToggle>().firstOrNull()?.let { toggle ->
            launch(defaultExceptionHandler) {
                selectedGenresFlow.emit(Pair(toggle.selected, toggle.excluded))
            }
        }

        return when {
            items.isEmpty() -> Home.State.LoadingWithSkeleton(emptyList())
            this is GetHomeItems.HomeItemsResult.Cached -> Home.State.LoadingWithCachedItems(items)
            this is GetHomeItems.HomeItemsResult.Net -> Home.State.Data(items)
            this is GetHomeItems.HomeItemsResult.EmptyCache -> Home.State.LoadingWithSkeleton(items)
            else -> error("Unexpected refresh home result")
        }
    }

    /**
     * Failures show the error message as a snackbar and skip the refresh.
     */
    override fun deleteHistoryItem(id: Int) {
        launch(handlerWithMessage) {
            deleteInterestingWork.deleteWork(id)
            // The feed reads the interesting works again on refresh
            refreshHome()
        }
    }

    /**
     * Unlike deleteHistoryItem this does not refresh; it fetches the work info after deleting, to
     * build the deletion event for screenName.
     */
    fun deleteInterestingItem(info: WorkTileInfo, screenName: String) {
        launch(handlerWithMessage) {
            deleteInterestingWork.deleteWork(info.id)
            val infoResponse = getWorkInfo.refreshWorkInfo(info.id)
            val eventInfo = WorkTileMapper.toWorkEventInfo(item = info, workMetaInfo = infoResponse)
            eventManager.trackEvent(OnWorkDeleted(eventInfo, screenName))
        }
    }

    /**
     * The catalogue screen opens in the request's own search mode.
     */
    override fun onSearchRequest(searchRequestModel: SearchRequestSimpleModel) {
        val screen = CatalogueFeature.create(
            searchMode = searchRequestModel.searchMode,
            searchModel = searchRequestModel
        ).load()

        router.navigateTo(screen)
    }

    /**
     * screenName is not used on this path.
     */
    override fun onWorkTileClick(info: WorkTileInfo, screenName: String?) = openBookPage(info.id)

    fun openBookPage(id: Int) {
        val screen = BookPageFeature.create(id).load()
        router.navigateTo(screen)
    }

    /**
     * Cancels a running refresh or toggle so only this one updates the indicator; the toggle runs
     * on IO while view calls stay on the main thread, and an error hides the indicator and offers
     * a retry with the same value.
     */
    override fun setUsePreferences(enable: Boolean) {
        refreshJob?.cancel()

        refreshJob = launch(
            context = Dispatchers.Main.immediate + createAnalyticsHandler { throwable ->
                viewState.showRefreshing(false)
                handleToggleUsePreferencesError(throwable, enable)
            }
        ) {
            viewState.showRefreshing(true)
            withContext(Dispatchers.IO) {
                toggleUsePreferencesAndRefreshHome.toggleUsePreferencesAndRefreshHome(enable)
            }
            viewState.showRefreshing(false)
        }
    }

    override fun setExpandedStateForFavouriteGenres(expanded: Boolean) {
        // Called directly on the caller's thread, with no coroutine or error handler.
        updateDefaultExpandedStateForFavouriteGenres(expanded)
    }

    /**
     * Every call emits its pair, even when the immediate send is skipped. For quick calls A, B and
     * C, A is sent at once, and C is sent about 3 s after the last call by the debounced
     * collector.
     */
    override fun updateGenreFilters(selectedIds: Set<Int>, ignoredIds: Set<Int>) {
        launch(updatePrefsHandler) {
            if (genresSelectionAllowed) {
                genresSelectionAllowed = false
                viewState.showRefreshing(true)
                val isSent = updateFavouriteGenres
                    .updateFavouriteGenres(selectedIds, ignoredIds)

                if (!isSent) {
                    viewState.showRefreshing(false)
                }
            }
            selectedGenresFlow.emit(Pair(selectedIds, ignoredIds))
        }
    }

    // Shows at most one education that was marked as pending and is still needed
    override fun onScreenResumed() {
        // Need-show is checked again because it may have changed since the flag was set; showing
        // home education also clears the reorganize need, so the two hints never show one after
        // the other.
        if (homeEducationPending && needShowHomeEducation()) {
            updateNeedShowHomeEducation.setNeedShow(false)
            updateNeedShowReorganizeSideMenusEducation.setNeedShow(false)
            homeEducationPending = false
            viewState.showEducation(atAccountManager.isLoggedIn)
        } else if (reorganizeEducationPending && needShowReorganizeSideMenusEducation()) {
            updateNeedShowReorganizeSideMenusEducation.setNeedShow(false)
            reorganizeEducationPending = false
            viewState.showReorganizeSideMenusEducation()
        }
    }

    /**
     * Stored need-show values are untouched, so the next network load can mark a hint again while
     * its use case still reports it as needed.
     */
    override fun onEducationDismissed() {
        homeEducationPending = false
        reorganizeEducationPending = false
    }

    /**
     * Marks the reorganize hint as shown, so later checks no longer report it as needed.
     */
    override fun onReorganizeSideMenusEducationShown() {
        updateNeedShowReorganizeSideMenusEducation.setNeedShow(false)
    }

    /**
     * Sends empty sets without changing selectedGenresFlow or the refreshing indicator.
     */
    fun onResetFavouriteGenresClick() {
        launch(context = updatePrefsHandler) {
            updateFavouriteGenres.updateFavouriteGenres(emptySet(), emptySet())
        }
    }

    /**
     * The event is tracked in its own coroutine, so navigation does not wait for the work info
     * request; Audiobook opens the player and every other format opens the reader.
     */
    override fun onWorkTileFormatClick(info: WorkTileInfo, format: WorkFormat, screenName: String?) {
        launch {
            val eventInfo = WorkTileMapper.toWorkEventInfo(info, getWorkInfo.refreshWorkInfo(info.id))
            eventManager.trackEvent(OnWorkOpened(eventInfo, screenName.orEmpty()))
        }

        val screen = when (format) {
            WorkFormat.Audiobook -> AudiobookPlayerFeature.create(info.id).load()
            else -> ReaderFeature.create(info.id).load()
        }

        router.navigateTo(screen)
    }

    /**
     * The indicator is shown on the caller's thread before the IO job starts; the toolbar refresh
     * and hiding run on the main thread, and failures go to refreshErrorHandler, which offers a
     * retry of this method.
     */
    override fun refreshHome() {
        refreshJob?.cancel()
        viewState.showRefreshing(true)
        refreshJob = launch(Dispatchers.IO + refreshErrorHandler) {
            refreshHome.refreshHome()
            withContext(Dispatchers.Main.immediate) {
                viewState.refreshToolbar()
                viewState.showRefreshing(false)
            }
        }
    }

    /**
     * Sends the latest pair from selectedGenresFlow before leaving; CancellationException is
     * rethrown so cancellation still stops the coroutine, while other errors show a snackbar and
     * navigation still happens.
     */
    fun toPreferencesSettings() {
        launch(defaultExceptionHandler) {
            val currentValues = selectedGenresFlow.value
            try {
                updateFavouriteGenres.updateFavouriteGenres(currentValues.first, currentValues.second)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                viewState.showSnackbarMessage(exceptionMessageHandler.tryHandleException(e) ?: resourceProvider.getString(R.string.default_error_message), true)
            }
            router.navigateTo(PreferencesSettingsFeature.create(true).load())
        }
    }
}
