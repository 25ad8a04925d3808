/*
 * Builds the toolbar and navigation-drawer view state and sends toolbar clicks to the web view,
 * search and authorization screens. Collectors for the profile and the notification counts store
 * their results in mutable fields and then push a signal into refreshChannel. observeStateChanges
 * combines that signal with variantState, the site state and the login state, reads the stored
 * fields, and renders one State for each emission. A separate polling job for the counters is
 * started or cancelled as login state, variant and started state change. The class calls launch
 * directly, so Toolbar.Presenter must supply the coroutine scope.
 */
package app.author.today.main.presentation.presenter

import app.author.today.core.coroutines.createAnalyticsHandler
import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core_remote_config.GetRemoteConfigLong
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.main_api.domain.entity.NotificationCounts
import app.author.today.main_api.domain.use_cases.AddAvailableInfoForNavItems
import app.author.today.main_api.domain.use_cases.AddAvailableInfoForProfileDrawerItems
import app.author.today.main_api.domain.use_cases.AddAvailableInfoForToolbarItems
import app.author.today.main_api.domain.use_cases.ClearNotificationsCounts
import app.author.today.main_api.domain.use_cases.DownloadAndCacheAvatar
import app.author.today.main_api.domain.use_cases.DownloadAndCacheBackground
import app.author.today.main_api.domain.use_cases.GetAvatarFromCache
import app.author.today.main_api.domain.use_cases.GetBackgroundFromCache
import app.author.today.main_api.domain.use_cases.GetNavItemsForRoles
import app.author.today.main_api.domain.use_cases.GetNavTopLevelItemsOrdered
import app.author.today.main_api.domain.use_cases.GetNotificationsCounts
import app.author.today.main_api.domain.use_cases.GetProfileDrawerItemsForRoles
import app.author.today.main_api.domain.use_cases.GetProfileTopLevelItemsOrdered
import app.author.today.main_api.domain.use_cases.GetToolbarItemsForRoles
import app.author.today.main_api.domain.use_cases.LaunchUpdateNotificationsCounts
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.main_api.presentation.toolbar.Toolbar.Avatar
import app.author.today.main_api.presentation.toolbar.Toolbar.DrawerBackground
import app.author.today.main_api.presentation.toolbar.Toolbar.State
import app.author.today.main_api.presentation.toolbar.Toolbar.ToolbarVariants
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.SearchFeature
import app.author.today.navigation.features.WebViewFeature
import app.author.today.net.app_state_checker.AppStateChecker
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.network.NetworkChecker
import app.author.today.profile.data.ProfileManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ToolbarPresenterImpl(
  private val getNotificationsCounts: GetNotificationsCounts,
  private val launchUpdateNotificationsCounts: LaunchUpdateNotificationsCounts,
  private val clearNotificationsCounts: ClearNotificationsCounts,
  private val downloadAndCacheAvatar: DownloadAndCacheAvatar,
  private val downloadAndCacheBackground: DownloadAndCacheBackground,
  private val getAvatarFromCache: GetAvatarFromCache,
  private val getBackgroundFromCache: GetBackgroundFromCache,
  private val getNavItemsForRoles: GetNavItemsForRoles,
  private val getProfileDrawerItemsForRoles: GetProfileDrawerItemsForRoles,
  private val addAvailableInfoForNavItems: AddAvailableInfoForNavItems,
  private val addAvailableInfoForProfileDrawerItems: AddAvailableInfoForProfileDrawerItems,
  private val getNavItemsOrdered: GetNavTopLevelItemsOrdered,
  private val getProfileItemsOrdered: GetProfileTopLevelItemsOrdered,
  private val getToolbarItemsForRoles: GetToolbarItemsForRoles,
  private val addAvailableInfoForToolbarItems: AddAvailableInfoForToolbarItems,
  private val router: AuthorTodayRouter,
  private val profileManager: ProfileManager,
  private val accountManager: AtAccountManager,
  private val networkChecker: NetworkChecker,
  private val appStateChecker: AppStateChecker,
  private val eventManager: EventManager
) : Toolbar.Presenter() {

  companion object{
    /**
     * Used for both the width and the height query values of the avatar request, giving
     * "<avatarUrl>?width=128&height=128&mode=crop".
     */
    private const val TOOLBAR_ICON_SIZE = 128
  }

  /**
   * The counter polling coroutine. Every start cancels the previous job first, so at most one job
   * runs at a time.
   */
  private var refreshJob: Job? = null
  /**
   * The current variant. It is also passed to launchUpdate, so the polling code sees later variant
   * changes.
   */
  private val variantState =
    MutableStateFlow<ToolbarVariants>(ToolbarVariants.Default(false, false))
  /**
   * Read again on every Default render and narrowed with toInt().
   */
  private val vacanciesCount = GetRemoteConfigLong(
    key = "vacancies_count"
  )

  /**
   * A rendezvous channel: each send suspends until observeStateChanges receives it. This is why
   * every send runs in its own launched coroutine. Each receipt re-emits the current variant, so
   * the stored fields are read again.
   */
  private val refreshChannel = Channel<Unit>()
  /**
   * A cold flow collected only through the combine in observeStateChanges. On logout it clears the
   * counts before re-checking polling, and that check cancels any running job.
   */
  private val loggedInFlow: Flow<Boolean> = flow {
    accountManager.loggedInFlow.collect {
      if (it.not()) clearNotificationsCounts.invoke()
      launchRefreshCountersIfNeeded()
      emit(it)
    }
  }

  /**
   * A second, independent collection of accountManager.loggedInFlow. Each login-state emission
   * refreshes the profile before sending it, which may be null.
   */
  private val profileFlow: Flow<Profile?> = channelFlow {
    accountManager.loggedInFlow.collect {
      profileManager.refreshProfile()
      send(profileManager.getProfile())
    }
  }

  /**
   * These fields are written by the collectors and read only when a Default state is built. A
   * render shows whatever value was last assigned.
   */
  private var notificationCounts = NotificationCounts(0, 0, 0)
  private var avatar: Avatar = Avatar.Empty
  private var drawerBackground: DrawerBackground = DrawerBackground.Empty
  private var roles = setOf<UserRoles>()

  /**
   * Only gates setCanNavigateToBack in refreshToolbar. Rendering is not affected.
   */
  private var toolbarActive: Boolean = true
  fun isToolbarActive(): Boolean {
    return toolbarActive
  }

  /**
   * The consumer is launched before refreshState. refreshState's send would simply wait for a
   * receiver in any case.
   */
  init {
    observeProfileChanges()
    observeNotificationsCounts()
    observeStateChanges()
    checkAppState()
    refreshState()
  }

  private fun checkAppState() {
    launch(exceptionHandler()) {
      appStateChecker.checkAppState()
    }
  }

  private fun refreshState() {
    launch {
      refreshChannel.send(Unit)
    }
  }

  /**
   * Each new counts value is stored and triggers a fresh render.
   */
  private fun observeNotificationsCounts() {
    launch {
      getNotificationsCounts.invoke().collect {
        notificationCounts = it
        refreshState()
      }
    }
  }

  /**
   * Cancelling first means a failed condition below also stops any polling that was running.
   */
  private fun launchRefreshCountersIfNeeded() {
    refreshJob?.cancel()
    refreshJob = null
    // Polling runs only for a logged-in user on the Default toolbar, and only while networkChecker
    // reports a connection.
    if (accountManager.isLoggedIn && networkChecker.getNetworkType() != null && variantState.value is ToolbarVariants.Default) {
      refreshJob = launch(exceptionHandler()) {
        launchUpdateNotificationsCounts.launchUpdate(variantState)
      }
    }
  }

  private fun observeProfileChanges(): Job = launch {
    profileFlow.collect { profile ->
      val avatarUrl = profile?.avatarUrl?.ifBlank { null }
      val backgroundUrl = profile?.backgroundUrl?.ifBlank { null }
      avatar = if (avatarUrl == null) Avatar.Empty else {
        val fullAvatarUrl = "$avatarUrl?width=$TOOLBAR_ICON_SIZE&height=$TOOLBAR_ICON_SIZE&mode=crop"
        // Downloads into the cache, then reads it back. On a cache miss the avatar falls back to a
        // content URL built from the same sized URL.
        downloadAndCacheAvatar.download(fullAvatarUrl)
        getAvatarFromCache.get(fullAvatarUrl)?.let {
          Avatar.Bitmap(it)
        } ?: Avatar.Url(PathBuilder.buildContentUrl(fullAvatarUrl))
      }
      drawerBackground =
        if (backgroundUrl == null) DrawerBackground.Empty
        else {
          // Same pattern as the avatar, but the URL carries no size parameters.
          downloadAndCacheBackground.download(backgroundUrl)
          getBackgroundFromCache.get(backgroundUrl)?.let {
            DrawerBackground.Bitmap(it)
          }  ?: DrawerBackground.Url(PathBuilder.buildContentUrl(backgroundUrl))
        }
      // A missing profile leaves no roles, so role-based items are built for an empty set.
      roles = profile?.roleSet ?: emptySet()
      refreshState()
    }
  }

  private fun observeStateChanges(): Job = launch {
    // Starting at Hide makes the first Default variant count as newly entered, which starts
    // polling.
    var previousVariant: ToolbarVariants = ToolbarVariants.Hide
    // setUpToolbarVariant changes variantState and also sends a signal, so a single call can
    // produce two renders of the same variant.
    val variants = refreshChannel.receiveAsFlow().combine(variantState) { _, variant -> variant }
    // combine emits nothing until checkWebsite and loggedInFlow have each emitted at least once.
    // After that, any source change rebuilds the state.
    variants.combine(appStateChecker.checkWebsite()) { variant, appState ->
      variant to appState
    }.combine(loggedInFlow) { state, loggedIn ->
      val (variant, appState) = state
      // Only Default reads the stored profile, counts and roles. Hide and SimpleWithTitle ignore
      // them.
      val prepared = when (variant) {
        ToolbarVariants.Hide -> State.Hidden
        is ToolbarVariants.SimpleWithTitle -> State.SimpleWithTitle(variant.title)
        is ToolbarVariants.Default -> State.DefaultToolbar(
          notificationCounts = notificationCounts,
          avatar = avatar,
          navDrawerBackground = drawerBackground,
          userFullName = profileManager.getProfile()?.fio,
          navDrawerItems = addAvailableInfoForNavItems.addAvailableInfo(
            getNavItemsForRoles.getNavItems(loggedInUser = loggedIn, roles = roles),
            appState
          ),
          navTopLevelItemsOrdered = getNavItemsOrdered.getTopLevelItemsOrdered(roles),
          navDrawerProfileItems = addAvailableInfoForProfileDrawerItems.addAvailableInfo(
            getProfileDrawerItemsForRoles.getItemsForRoles(loggedInUser = loggedIn, roles),
            appState
          ),
          navDrawerProfileTopLevelItemsOrdered = getProfileItemsOrdered.getTopLevelItemsOrdered(roles),
          navToolbarItems = addAvailableInfoForToolbarItems.addAvailableInfo(
            getToolbarItemsForRoles.getItemsForRoles(loggedInUser = loggedIn, roles),
            appState
          ),
          navDrawerVacanciesCount = vacanciesCount().toInt()
        )
      }
      // The counter refresh restarts only on entering the Default variant or on a Default whose
      // content changes the counters (messages, feed), so other repeated Default renders don't
      // cancel and relaunch the job.
      if (variant is ToolbarVariants.Default && (previousVariant !is ToolbarVariants.Default || variant.dynamicContentChangeToolbar)) launchRefreshCountersIfNeeded()
      previousVariant = variant
      prepared
    }.collect {
      // One renderState call for every combined emission, including repeats of an identical state.
      viewState.renderState(it)
    }
  }

  /**
   * screenClass is always this presenter's class name and the category is always "webview",
   * whatever screen name is passed.
   */
  private fun trackScreen (screenName: String){
    val screenClass = ToolbarPresenterImpl::class.java.name
    eventManager.trackEvent(EventManager.AuthorTodayEvent.Screen(
      screenName = screenName,
      screenClass = screenClass,
      screenCategory = "webview"
    ))
  }

  /**
   * The three tracked handlers each log a screen event, then open a site path in a web view
   * through the router.
   */
  override fun onCommentsClick() {
    trackScreen("comments")
    val feature = WebViewFeature.create(
      taskDestination = PathBuilder.buildSiteUrl("/feed?category=comments")
    )
    router.navigateTo(feature.load())
  }

  override fun onMessagesClick() {
    trackScreen("messages")
    val feature = WebViewFeature.create(
      taskDestination = PathBuilder.buildSiteUrl("/pm")
    )
    router.navigateTo(feature.load())
  }

  override fun onNotificationsClick() {
    trackScreen("notifications")
    val feature = WebViewFeature.create(
      taskDestination = PathBuilder.buildSiteUrl("/feed")
    )
    router.navigateTo(feature.load())
  }

  /**
   * Search and authorization open without a screen event.
   */
  override fun onSearchClick() {
    val feature = SearchFeature.create(SearchMode.SEARCH)
    router.navigateTo(feature.load())
  }

  override fun onAuthorizationClick() {
    router.navigateTo(AuthorizationFeature.create().load())
  }

  /**
   * Leaving the started state stops polling. Returning re-checks login, network and variant before
   * polling restarts.
   */
  override fun onStartedChanged(started: Boolean) {
    if (started.not()) {
      refreshJob?.cancel()
      refreshJob = null
    } else launchRefreshCountersIfNeeded()
  }

  /**
   * Re-checks app state and re-renders, and updates the back-navigation flag only while the
   * toolbar is active.
   */
  override fun refreshToolbar(canNavigateToBack: Boolean) {
    checkAppState()
    refreshState()
    if (isToolbarActive()) viewState.setCanNavigateToBack(canNavigateToBack)
  }

  override fun setToolbarActive(active: Boolean) {
    toolbarActive = active
  }

  override fun setUpToolbarVariant(variant: ToolbarVariants) {
    // Runs in a coroutine because the send suspends until the state consumer receives it.
    launch {
      variantState.value = variant
      refreshChannel.send(Unit)
    }
  }


}
