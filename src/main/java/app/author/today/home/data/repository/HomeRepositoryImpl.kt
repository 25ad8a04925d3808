/*
 * Builds the home screen feed as one flow of HomeItemsResult and keeps it fed from a local cache
 * and the network. refreshHomeItems pushes cached items into the homeItems state flow first. Then,
 * at most once per fifteen-minute window, it loads fresh data from HomeApi, writes it to the cache
 * and pushes that too. getHomeItems wraps the state flow once in a chain of combine steps that add
 * extra items, each step keeping the Cached, Net or EmptyCache variant. Both public entry points
 * load searchEnums first, because the mappers and the last-read step read it.
 */
package app.author.today.home.data.repository

import app.author.today.converter.enums.dbToWorkFormat
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core.extensions.EPOCH
import app.author.today.core.extensions.now
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core.text.AtDateFormatter
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.entity.search.SearchEnums
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.enums_use_cases_api.GetGenres
import app.author.today.enums_use_cases_api.GetSearchEnums
import app.author.today.home.R
import app.author.today.home.data.cache.HomeCacheDao
import app.author.today.home.data.cache.entity.CacheKey
import app.author.today.home.data.cache.toHomeCollections
import app.author.today.home.data.cache.toHomeNotificationNet
import app.author.today.home.data.cache.toNotificationItems
import app.author.today.home.data.cache.toWorkTileViewNet
import app.author.today.home.data.mappers.HomeItemsMapper
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.data.repository.HomeRepository
import app.author.today.home_api.domain.use_cases.GetHomeItems.HomeItemsResult
import app.author.today.net.app_state_checker.AppStateChecker
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.api.HomeApi
import app.author.today.net.data.api.model.home.HomeViewModelNet
import app.author.today.net.data.api.model.home.enums.ViewModeNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.profile.data.ProfileManager
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.search_api.domain.contract.UpdateExcludedGenresFromUserRestrictions
import app.author.today.search_api.domain.contract.UpdateSearchSettingsFromPreferences
import app.author.today.search_catalogue_api.data.SearchRequestModelConverter
import app.author.today.settings_common_api.data.repository.DisplayWidgetsRepository
import app.author.today.widgets.app.author.today.widgets.genres.SelectedGenresView
import app.author.today.you_are_interested_api.entity.InterestingWork
import app.author.today.you_are_interested_api.use_cases.GetInterestingWorks
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus

/**
 * isOnlyAudioWorks changes both the feed and the cache. In audio mode the last-read and
 * interesting-works steps are left out, and cache rows are stored and read under the audio flag.
 */
internal class HomeRepositoryImpl(
    homePreferencesDelegate: UserSharedPreferencesDelegate,
    val homeApi: HomeApi,
    private val profileManager: ProfileManager,
    val atAccountManager: AtAccountManager,
    val resourceProvider: ResourceProvider,
    private val appStateChecker: AppStateChecker,
    private val preferencesSettingsManager: PreferencesSettingsManager,
    val startDestinationDataManager: StartDestinationDataManager,
    private val getInterestingWorks: GetInterestingWorks,
    val userLibraryDao: UserLibraryDao,
    private val homeCacheDao: HomeCacheDao,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val searchRequestConverter: SearchRequestModelConverter,
    private val updateSearchSettingsFromPreferences: UpdateSearchSettingsFromPreferences,
    private val updateExcludedGenresFromUserRestrictions: UpdateExcludedGenresFromUserRestrictions,
    private val getGenres: GetGenres,
    private val getSearchEnums: GetSearchEnums,
    private val displayWidgetsRepository: DisplayWidgetsRepository,
    private val dateFormatter: AtDateFormatter,
    val isOnlyAudioWorks: Boolean
) : HomeRepository {

    /**
     * Serialises the network part of refreshHomeItems. Of two overlapping calls, the second waits,
     * then finds lastRefreshTime fresh and skips a second request.
     */
    private val refreshMutex = Mutex()
    /**
     * Source of every emission of getHomeItems. It starts as an empty EmptyCache so combine has a
     * first value before any refresh has run.
     */
    private var homeItems = MutableStateFlow<HomeItemsResult>(HomeItemsResult.EmptyCache(emptyList()))

    /**
     * Memoised result of getHomeItems, so later calls return the same combined flow instead of
     * building a new chain.
     */
    private var cachedHomeFlow: Flow<HomeItemsResult>? = null
    /**
     * Starts at EPOCH so the first refresh passes the TTL check and goes to the network.
     */
    private var lastRefreshTime: Instant = EPOCH
    /**
     * Loaded on first use by getHomeItems or refreshHomeItems; addLastReadBookItem and the mappers
     * read it.
     */
    private lateinit var searchEnums: SearchEnums

    /**
     * Stored flag whose default is the negation of isPreferencesDisabled, that is, whether web
     * push is enabled. It is read only through isUsePreferences.
     */
    private var _usePreferences by homePreferencesDelegate.BooleanFieldDelegate(
        key = HomeRepositoryImpl.USE_PREFERENCES_KEY,
        defaultValue = !isPreferencesDisabled()
    )
    /**
     * Persisted expand state for the favourite genres block, default true. It is read each time
     * the preferences toggle is built, so a change shows only with the next upstream emission.
     */
    var initialFavouriteGenresExpandedState by homePreferencesDelegate.BooleanFieldDelegate(
        key = HomeRepositoryImpl.INITIAL_FAVOURITE_GENRES_EXPANDED_STATE,
        defaultValue = true
    )
        private set

    override fun setUsePreferences(value: Boolean) {
        _usePreferences = value
    }

    /**
     * Returns the stored flag only while web push is disabled. With web push enabled this returns
     * false whatever was stored, so getFromService requests ViewModeNet.All and the cache is read
     * and written under the non-preference key.
     */
    override fun isUsePreferences(): Boolean {
        return if (isPreferencesDisabled()) {
            _usePreferences
        } else {
            false
        }
    }

    override suspend fun getHomeItems(): Flow<HomeItemsResult> {
        if (!this::searchEnums.isInitialized) {
            searchEnums = getSearchEnums.getSearchEnums()
        }
        if (cachedHomeFlow != null) {
            return cachedHomeFlow!!
        }
        // Emits null while logged out. On each login change flatMapLatest cancels the previous
        // inner flow and starts a new one; while logged in, the values come from
        // LastReadWorkFlowLambda.
        val lastReadWorkFlow = atAccountManager.loggedInFlow.flatMapLatest { isLoggedIn ->
            if (isLoggedIn) {
                flow<WorkMetaInfoDb?> { LastReadWorkFlowLambda(this@HomeRepositoryImpl).invokeSuspendWithCollector(this, isLoggedIn) }
            } else {
                flowOf(null)
            }
        }

        // Audio mode stacks only the app-state item and the preferences toggle onto homeItems.
        // distinctUntilChanged then drops any result equal to the one emitted before it.
        cachedHomeFlow = if (isOnlyAudioWorks) {
            combine(
                combine(
                    homeItems,
                    appStateChecker.checkWebsite(),
                    ::addAppStateItemIfNeed
                ),
                profileManager.observeProfile(),
                ::addPreferencesToggleIfLoggedIn
            )
        } else {
            // Steps run from the innermost outward: last-read message, app-state item, preferences
            // toggle at index 0, then interesting works. So the toggle lands ahead of everything
            // the earlier steps inserted.
            combine(
                combine(
                    combine(
                        homeItems,
                        combine(
                            lastReadWorkFlow,
                            displayWidgetsRepository.widgetsVisibleFlow,
                            ::filterVisibleWork
                        ),
                        ::addLastReadBookItem
                    ),
                    appStateChecker.checkWebsite(),
                    ::addAppStateItemIfNeed
                ),
                profileManager.observeProfile(),
                ::addPreferencesToggleIfLoggedIn
            ).combine(
                getInterestingWorks.getWorks(),
                ::addInterestingWorksItemToHomeItems
            )
        }.distinctUntilChanged()
        return cachedHomeFlow!!
    }

    override suspend fun refreshHomeItems() {
        if (!this::searchEnums.isInitialized) {
            searchEnums = getSearchEnums.getSearchEnums()
        }
        appStateChecker.checkAppState()
        val cachedItems = getFromCache()
        // This runs on every call, before the TTL check. Within the window, a Net result shown
        // earlier is therefore replaced by the Cached result read back from the store.
        homeItems.value = if (cachedItems.isEmpty()) {
            HomeItemsResult.EmptyCache(emptyList())
        } else {
            HomeItemsResult.Cached(cachedItems)
        }

        // Example: with lastRefreshTime at T and a TTL of 900 seconds, a call at T+600s or exactly
        // T+900s returns early, while one at T+901s fetches. If getFromService throws, the lock is
        // released and lastRefreshTime and homeItems keep their values.
        refreshMutex.withLock {
            // Skip the network request while the last refresh is still fresh
            if (now() <= lastRefreshTime.plus(HomeRepositoryImpl.HOME_SCREEN_CACHE_TTL_SECONDS, DateTimeUnit.SECOND)) {
                return
            }

            val netItems = getFromService()
            // Stamped only after a successful load, so a retry after a failure reaches the server.
            lastRefreshTime = now()
            homeItems.value = HomeItemsResult.Net(netItems)
        }
    }

    override fun setExpandedStateForFavouriteGenres(value: Boolean) {
        initialFavouriteGenresExpandedState = value
    }

    /**
     * Fetches the feed from the server and saves it to the cache. It then maps the feed, putting
     * notifications first and the work collections after them.
     */
    private suspend fun getFromService(): List<HomeItem> {
        // A failed profile refresh yields null, and without a profile the request always uses
        // ViewModeNet.All.
        val profile = runCatching {
            profileManager.refreshProfile()
        }.getOrNull()
        // User mode is chosen only when web push is off and the stored flag is set. Example: web
        // push off with the flag true gives User, while web push on gives All.
        val viewMode = if (preferencesSettingsManager.isWebPushEnabled() || !isUsePreferences()) {
            ViewModeNet.All
        } else {
            ViewModeNet.User
        }
        val homeViewModel = if (profile != null) {
            tooManyRequestsExecutor.execute(true) {
                getFromServiceData(viewMode)
            }
        } else {
            tooManyRequestsExecutor.execute(true) {
                getFromServiceData(ViewModeNet.All)
            }
        }
        // The same instant stamps the cache row and is passed to the mapper as the time of this
        // fetch.
        val now = now()
        saveToCache(homeViewModel, now)
        val workIds = homeViewModel.collectAllWorkIds()
        // Ids of the feed's works that the current user has purchased, passed to the mapper as a
        // set.
        val toSet = userLibraryDao.getPurchasedWorks(atAccountManager.userId, workIds).toSet()
        return listOf(
            HomeItemsMapper.mapNotifications(homeViewModel.notifications),
            HomeItemsMapper.mapNetToItems(
                isOnlyAudioWorks,
                resourceProvider,
                homeViewModel,
                toSet,
                now,
                searchRequestConverter,
                updateExcludedGenresFromUserRestrictions,
                updateSearchSettingsFromPreferences,
                searchEnums,
                isUsePreferences()
            )
        ).flatten()
    }

    /**
     * Rebuilds a HomeViewModelNet from the rows saved by saveToCache and maps it the same way
     * getFromService does.
     */
    private suspend fun getFromCache(): List<HomeItem> {
        // As in getFromService, a failed profile refresh is ignored so cached items still load.
        runCatching {
            profileManager.refreshProfile()
        }
        val workCollections = homeCacheDao.loadWorkCollections(
            atAccountManager.userId,
            isUsePreferences(),
            isOnlyAudioWorks
        )
        // Having no collection row for this user, preference mode and audio mode gives an empty
        // list, which refreshHomeItems turns into EmptyCache.
        if (workCollections == null) return emptyList()

        // Cached works are keyed by the title resource of their collection
        val orderedWorks =
            homeCacheDao.loadWorks(atAccountManager.userId, isUsePreferences(), isOnlyAudioWorks)
                .groupBy { it.collectionTitleId }
        // The mapper gets the time the cache was written, not the current time.
        val now = workCollections.addedTime
        // The view mode follows the preference flag the rows were looked up by, and any missing
        // group leaves its field null. Notifications are looked up by user and audio mode only. In
        // audio mode the added-to-library and liked groups are read under their audio title ids.
        val homeViewModel = HomeViewModelNet(
            viewMode = if (isUsePreferences()) {
                ViewModeNet.User
            } else {
                ViewModeNet.All
            },
            notifications = homeCacheDao.loadNotifications(atAccountManager.userId, isOnlyAudioWorks)
                .map { it.toHomeNotificationNet() },
            mostPopularWorks = orderedWorks[R.string.most_popular_works]?.map { it.toWorkTileViewNet() },
            hotWorks = orderedWorks[R.string.hot_works]?.map { it.toWorkTileViewNet() },
            recentUpdWorks = orderedWorks[R.string.recent_upd_works]?.map { it.toWorkTileViewNet() },
            bestsellerWorks = orderedWorks[R.string.bestseller_works]?.map { it.toWorkTileViewNet() },
            recentPubWorks = orderedWorks[R.string.recent_pub_works]?.map { it.toWorkTileViewNet() },
            addedToLibraryWorks = orderedWorks[if (isOnlyAudioWorks) {
                R.string.added_to_library_audio_works
            } else {
                R.string.added_to_library_works
            }]?.map { it.toWorkTileViewNet() },
            atRecommendations = orderedWorks[R.string.at_recommendations]?.map { it.toWorkTileViewNet() },
            recentLikedWorks = orderedWorks[if (isOnlyAudioWorks) {
                R.string.recent_liked_audio_works
            } else {
                R.string.recent_liked_works
            }]?.map { it.toWorkTileViewNet() }
        )
        val purchasedWorksIds =
            userLibraryDao.getPurchasedWorks(atAccountManager.userId, homeViewModel.collectAllWorkIds())
                .toSet()
        return listOf(
            HomeItemsMapper.mapNotifications(homeViewModel.notifications),
            HomeItemsMapper.mapNetToItems(
                isOnlyAudioWorks,
                resourceProvider,
                homeViewModel,
                purchasedWorksIds,
                now,
                searchRequestConverter,
                updateExcludedGenresFromUserRestrictions,
                updateSearchSettingsFromPreferences,
                searchEnums,
                isUsePreferences()
            )
        ).flatten()
    }

    /**
     * Adds a LastReadBook message built from workMeta. A null workMeta, which also arrives when
     * the widget is hidden or the user is logged out, returns items unchanged.
     */
    private suspend fun addLastReadBookItem(items: HomeItemsResult, workMeta: WorkMetaInfoDb?): HomeItemsResult {
        return if (workMeta != null) {
            items.transformItems { oldItems: List<HomeItem> ->
                val newItems = oldItems.toMutableList()
                // Lower-cased mobileTitle of the work form whose metaInfoCompare equals the
                // lower-cased workForm, plus a trailing space. A mobileTitle of "Novel" gives
                // "novel ", and no match gives an empty string.
                val genresForType =
                    searchEnums.workForms.find {
                        it.metaInfoCompare == workMeta.workForm.lowercase()
                    }?.mobileTitle?.let { field: String ->
                        field.lowercase() + " "
                    }.orEmpty()
                // Empty when the work has no lastReadTime.
                val lastTime =
                    workMeta.lastReadTime?.let { dateFormatter.formatDate(it, true, true) }
                        .orEmpty()
                // EBook and Audiobook each pick both the label and the URL path. Any throws
                // IllegalStateException through error(), which ends the combined flow with that
                // exception.
                val workFormat = workMeta.format.dbToWorkFormat()
                val workFormatText = resourceProvider.getString(
                    when (workFormat) {
                        WorkFormat.EBook -> {
                            R.string.home_work_format_ebook
                        }

                        WorkFormat.Audiobook -> {
                            R.string.home_work_format_audiobook
                        }

                        WorkFormat.Any -> {
                            error("Unknown format")
                        }
                    }
                )
                // E-books link to the reader page and audiobooks to the listen page, each with the
                // work id in the path.
                val workUrl = when (workFormat) {
                    WorkFormat.EBook -> {
                        PathBuilder.buildSiteUrl("reader/%s".format(workMeta.workId))
                    }

                    WorkFormat.Audiobook -> {
                        PathBuilder.buildSiteUrl("listen/%s".format(workMeta.workId))
                    }

                    WorkFormat.Any -> {
                        error("Unknown format")
                    }
                }
                // The text is one formatted resource string filled with the format label, the work
                // form, the title and the last read time, in that order.
                val item = HomeItem.Message(
                    "",
                    resourceProvider.getString(
                        R.string.home_last_read_work_message,
                        workFormatText,
                        genresForType,
                        workMeta.title,
                        lastTime
                    ),
                    HomeItem.Message.MessageType.LastReadBook,
                    workUrl,
                    null
                )
                // The new message goes right after the last existing Message, or at the top when
                // there is none. For [Message, Message, collection] indexOfLast is 1, so it is
                // inserted at index 2.
                val indexOfLast = newItems.indexOfLast { it is HomeItem.Message }
                if (indexOfLast >= 0) {
                    newItems.add(indexOfLast + 1, item)
                } else {
                    newItems.add(0, item)
                }
                newItems
            }
        } else {
            items
        }
    }

    /**
     * Hides the last-read work while its widget is switched off, so addLastReadBookItem receives
     * null and inserts nothing.
     */
    private fun filterVisibleWork(workId: WorkMetaInfoDb?, isVisible: Boolean): WorkMetaInfoDb? {
        if (!isVisible) return null
        return workId
    }

    /**
     * Delegates to the list-level addAppStateItemIfNeed and keeps the result's variant.
     */
    private suspend fun addAppStateItemIfNeed(homeItems: HomeItemsResult, appState: AppState): HomeItemsResult =
        homeItems.transformItems { items -> addAppStateItemIfNeed(items, appState, this) }

    private suspend fun addInterestingWorksItemToHomeItems(
        homeItems: HomeItemsResult,
        interestingWorks: List<InterestingWork>
    ): HomeItemsResult {
        // An empty list leaves the result untouched instead of running the transform.
        return if (interestingWorks.isNotEmpty()) {
            homeItems.transformItems { items -> addInterestingWorks(items, interestingWorks, this) }
        } else {
            homeItems
        }
    }

    /**
     * Only signed-in users get the toggle. The genre list includes excluded genres and marks
     * selection from profile.selectedGenreIds, while ignoredGenreIds is passed separately as
     * excluded.
     */
    private suspend fun addPreferencesToggleIfLoggedIn(items: HomeItemsResult, profile: Profile?): HomeItemsResult {
        return if (profile != null) {
            items.transformItems { oldItems ->
                oldItems.toMutableList().apply {
                    add(
                        0,
                        HomeItem.PreferencesToggle(
                            usePreferences = isUsePreferences(),
                            currentSettingsAreDefault = preferencesSettingsManager.isWebPushEnabled(),
                            genres = getGenres.getGenres(withExcluded = true).toSelectedGenres(profile.selectedGenreIds.toSet()),
                            initialExpandState = initialFavouriteGenresExpandedState,
                            selected = profile.selectedGenreIds.toSet(),
                            excluded = profile.ignoredGenreIds.toSet()
                        )
                    )
                }
            }
        } else {
            items
        }
    }

    /**
     * Genres without subgenres become Single and the others Multiple. Each subgenre is checked
     * against the same id set, so selectedIds {5} marks genre 5 or subgenre 5 wherever it appears.
     */
    private fun List<GenreItem>.toSelectedGenres(selectedIds: Set<Int>): List<SelectedGenresView.Genre> = map {
        if (it.subgenres.isEmpty()) {
            SelectedGenresView.Genre.Single(it.id, it.order, it.code, it.name, it.id in selectedIds)
        } else {
            SelectedGenresView.Genre.Multiple(it.id, it.order, it.code, it.name, it.id in selectedIds, it.subgenres.map { sub ->
                SelectedGenresView.Genre.Subgenre(sub.id, sub.order, sub.code, sub.name, sub.id in selectedIds)
            })
        }
    }

    /**
     * True when web push is off, the only state in which isUsePreferences returns the stored flag.
     */
    fun isPreferencesDisabled(): Boolean {
        return !preferencesSettingsManager.isWebPushEnabled()
    }

    /**
     * The key joins user, preference mode, fetch time and audio mode; getFromCache looks rows up
     * by user, preference mode and audio mode.
     */
    private suspend fun saveToCache(homeViewModel: HomeViewModelNet, now: Instant) {
        val cacheKey = CacheKey(
            atAccountManager.userId,
            isUsePreferences(),
            now,
            isOnlyAudioWorks
        )
        homeCacheDao.updateCache(
            cacheKey,
            homeViewModel.toNotificationItems(cacheKey.userId, isOnlyAudioWorks),
            homeViewModel.toHomeCollections(
                cacheKey.userId,
                isUsePreferences(),
                isOnlyAudioWorks
            )
        )
    }

    /**
     * Applies transformer to the items and wraps the result in the same variant, so collectors can
     * still tell cached, live and empty-cache results apart.
     */
    private suspend fun HomeItemsResult.transformItems(
        transformer: suspend (List<HomeItem>) -> List<HomeItem>
    ): HomeItemsResult {
        return when (this) {
            is HomeItemsResult.Cached -> {
                HomeItemsResult.Cached(transformer(items.filterIsInstance<HomeItem>()))
            }

            is HomeItemsResult.Net -> {
                HomeItemsResult.Net(transformer(items.filterIsInstance<HomeItem>()))
            }

            is HomeItemsResult.EmptyCache -> {
                HomeItemsResult.EmptyCache(transformer(items.filterIsInstance<HomeItem>()))
            }
        }
    }

    companion object {
        private const val USE_PREFERENCES_KEY = "USE_PREFERENCES_KEY"
        private const val INITIAL_FAVOURITE_GENRES_EXPANDED_STATE = "initialFavouriteGenresExpandedState"
        /**
         * 60 × 15 = 900 seconds between network refreshes.
         */
        private const val HOME_SCREEN_CACHE_TTL_SECONDS = 60 * 15
    }
}
