/*
 * Handles the actions of the main screen's menu and keeps the in-app update state. Most open and
 * search methods log a screen event through trackScreen and navigate with the router. The target
 * is either a native feature screen or a WebView whose URL PathBuilder builds from a site or help
 * path. Paths that contain the user name are formatted from the profile cached by a collector
 * started in init. Construction also starts an update check that moves the view from Loading to
 * Content or Error, and refreshUpdates repeats it with a resume. Logout runs in a coroutine and
 * resets navigation to Home only after it returns.
 */
package app.author.today.main.presentation.presenter

import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.coroutines.defaultExceptionHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.entity.search.SearchMode
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.main_api.presentation.Main
import app.author.today.navigation.features.CatalogueFeature
import app.author.today.navigation.features.HomeFeature
import app.author.today.navigation.features.InAppUpdateFeature
import app.author.today.navigation.features.LibraryFeature
import app.author.today.navigation.features.SettingsNavigatorFeature
import app.author.today.navigation.features.WebViewFeature
import app.author.today.navigation.features.WhatToListenFeature
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.profile.data.ProfileManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * launch is called without a receiver, so every coroutine here is started in the scope that
 * Main.Presenter provides.
 */
class MainPresenter(
    private val router: AuthorTodayRouter,
    private val authorizationManager: AuthorizationManager,
    private val profileManager: ProfileManager,
    private val inAppUpdateFeature: InAppUpdateFeature,
    private val eventManager: EventManager,
) : Main.Presenter() {

    /**
     * Null until the profile flow first emits; while null, the formatted user paths below contain
     * the text null in place of the user name. Each later emission replaces it, so a path uses
     * whatever profile was seen last.
     */
    private var currentProfile: Profile? = null
    /**
     * Refers to the latest update-check job so that a new refresh can cancel the previous one.
     */
    private var inAppUpdateJob: Job? = null

    /**
     * Shared by every update job: if a job fails with an exception, this block switches the view
     * to the Error state, the same state shown when the feature yields no updater.
     */
    private val checkUpdateHandler = createExceptionHandler {
        viewState.showInAppUpdateState(Main.InAppUpdateState.Error)
    }

    init {
        // Keeps the latest profile for building user-specific paths
        launch {
            profileManager.observeProfile().collect { profile -> currentProfile = profile }
        }

        // Runs after the profile collector is launched; shouldResume is false, so this first check
        // only shows the updater without resuming an update.
        refreshInAppUpdateAsync(shouldResume = false)
    }

    override fun openHome() {
        router.navigateTo(HomeFeature.create().load())
    }

    override fun openLibrary() {
        router.navigateTo(
            LibraryFeature.create().load()
        )
    }

    override fun openMyWorks() {
        trackScreen("my_works")
        // Example: with userName reader1 the path becomes /u/reader1/works/edit, which openWebPath
        // then turns into a site URL.
        openWebPath("/u/%s/works/edit".format(currentProfile?.userName))
    }

    override fun openBlogEditor() {
        trackScreen("blog")
        openWebPath("/u/%s/posts/edit".format(currentProfile?.userName))
    }

    override fun openCommercialStart() {
        trackScreen("commercial_status_start")
        openWebPath("/merchant/contract")
    }

    override fun openCommercialSummary() {
        trackScreen("commercial_status_summary")
        openWebPath("/merchant/dashboard")
    }

    override fun openCommercialWithdrawal() {
        trackScreen("commercial_status_withdrawal")
        openWebPath("/merchant/withdrawal")
    }

    override fun openAgencyContract() {
        trackScreen("commercial_status_agency_contract")
        openWebPath("/merchant/contract")
    }

    override fun openCommercialDiscounts() {
        trackScreen("commercial_status_discounts")
        openWebPath("/merchant/discounts")
    }

    override fun openMyCyclesOfWorks() {
        trackScreen("my_cycles_of_works")
        openWebPath("/u/%s/series/edit".format(currentProfile?.userName))
    }

    override fun openMyCompilations() {
        trackScreen("my_compilations")
        openWebPath("/u/%s/collections/edit".format(currentProfile?.userName))
    }

    override fun openMyIllustrations() {
        trackScreen("my_illustrations")
        openWebPath("/u/%s/arts/edit".format(currentProfile?.userName))
    }

    override fun openPersonalAccount() {
        trackScreen("personal_account")
        openWebPath("/account/my-page")
    }

    override fun openReviews() {
        trackScreen("reviews")
        openWebPath("/u/%s/reviews/edit".format(currentProfile?.userName))
    }

    override fun openAddWork() {
        trackScreen("add_work")
        // Unlike most paths here this one has no leading slash; PathBuilder.buildSiteUrl receives it
        // unchanged.
        openWebPath("work/select-form")
    }

    override fun openAddCompilation() {
        trackScreen("add_compilation")
        openWebPath("collection/create")
    }

    override fun openExtendedSearch() {
        trackScreen("search_extended")
        openWebPath("/search?category=works")
    }

    override fun openAddCycleOfWorks() {
        trackScreen("add_cycle_of_works")
        openWebPath("work/series/create")
    }

    override fun openAddBlogPost() {
        trackScreen("add_blog_post")
        openWebPath("post/create")
    }

    override fun openAddIllustration() {
        trackScreen("add_illustration")
        openWebPath("u/%s/arts/edit".format(currentProfile?.userName))
    }

    override fun openSettings() {
        router.navigateTo(SettingsNavigatorFeature.create().load())
    }

    override fun openTopAuthors() {
        trackScreen("authors_top")
        openWebPath("/top/writers")
    }

    override fun openTopUsers() {
        trackScreen("users_top")
        openWebPath("/top/users")
    }

    override fun goBack() {
        // Back navigation is left to the view rather than the router.
        viewState.navigateBack()
    }

    override fun openVacancies() {
        trackScreen("vacancies")
        // Goes through the view with a full URL instead of openWebPath, so PathBuilder is not used
        // and the router pushes no WebView screen.
        viewState.openUrl("https://career.example/")
    }

    override fun exitConfirmed() {
        // If logout throws, the default handler receives the exception and both navigation steps
        // are skipped, leaving the user on the current screen.
        launch(defaultExceptionHandler()) {
            authorizationManager.logout()
            // Navigation changes only after logout returns; exit comes first, and replaceScreen
            // then puts the Home screen in place of the current one.
            router.exit()
            router.replaceScreen(
                screen = HomeFeature.create().load()
            )
        }
    }

    override fun refreshUpdates() {
        // Unlike the check made at construction, this one asks the updater to resume before
        // showing it.
        refreshInAppUpdateAsync(shouldResume = true)
    }

    override fun hideChat() {
        // Counterpart of openFeedback, which makes the chat visible.
        viewState.setChatVisible(false)
    }

    override fun openWhatToListen() {
        router.navigateTo(WhatToListenFeature.create().load())
    }

    override fun openAtCompilations() {
        trackScreen("at_compilations")
        openWebPath("/u/example_curator/collections")
    }

    override fun openRules() {
        trackScreen(screenName = "rules")
        openWebPath(path = "/pages/rules")
    }

    override fun openNews() {
        trackScreen(screenName = "news")
        openWebPath(path = "/discussions/blogs/announcements")
    }

    override fun openIgnoreList() {
        trackScreen(screenName = "ignorelist")
        openWebPath(path = "account/ignorelist")
    }

    override fun openHelpCenter() {
        trackScreen(screenName = "help_center")
        openKnowledgeBaseWebView(path = "/knowledge_base")
    }

    override fun openDiscussion() {
        trackScreen(screenName = "discussion")
        openWebPath(path = "/discussions")
    }

    override fun openFeedback() {
        trackScreen(screenName = "feedback")
        // The chat is made visible before the WebView screen is pushed; the destination is a
        // javascript: string rather than a site path, so it does not pass through PathBuilder.
        viewState.setChatVisible(true)
        router.navigateTo(
            screen = WebViewFeature.create(taskDestination = "javascript:ChatraInitAndOpen()").load()
        )
    }

    override fun openContests() {
        trackScreen(screenName = "contests")
        openWebPath(path = "/contests")
    }

    override fun openCompilations() {
        trackScreen(screenName = "compilations")
        openWebPath(path = "/collections")
    }

    override fun openAllGenres() {
        trackScreen(screenName = "all_genres")
        openWebPath(path = "/work/genres")
    }

    override fun openPrivacy() {
        trackScreen(screenName = "privacy")
        openWebPath(path = "account/privacy")
    }

    override fun openSuggestions() {
        trackScreen(screenName = "suggestions")
        openKnowledgeBaseWebView(path = "/ideas")
    }

    override fun openProfile() {
        trackScreen(screenName = "profile")
        openWebPath(path = "/u/%s".format(currentProfile?.userName))
    }

    override fun openAccountGeneral() {
        trackScreen(screenName = "account_general")
        openWebPath(path = "/account/settings")
    }

    override fun openAccountWallet() {
        trackScreen(screenName = "account_wallet")
        openWebPath(path = "/account/wallet")
    }

    override fun openAccountSecurity() {
        trackScreen(screenName = "account_security")
        openWebPath(path = "/account/security")
    }

    override fun openAccountOrders() {
        trackScreen(screenName = "account_orders")
        openWebPath(path = "/account/orders")
    }

    override fun openReadersActivityReports() {
        trackScreen(screenName = "reports_readers_activity")
        openWebPath(path = "/report/user-activity")
    }

    override fun openIllustrations() {
        trackScreen(screenName = "illustrations")
        openWebPath(path = "/arts?kind=all")
    }

    override fun searchNew() {
        // Navigation is launched in a coroutine while the event is tracked directly, so a failure
        // in loading the catalogue screen reaches the default handler and does not prevent the
        // tracking call.
        toSearchResultScreen(SearchMode.FILTER_NEWEST)
        trackScreen(screenName = "search_new")
    }

    override fun searchDiscounts() {
        toSearchResultScreen(SearchMode.FILTER_DISCOUNTS)
        trackScreen(screenName = "search_discount")
    }

    override fun searchRecommended() {
        toSearchResultScreen(SearchMode.FILTER_RECOMMENDED)
        trackScreen(screenName = "search_recommended")
    }

    override fun searchPopular() {
        toSearchResultScreen(SearchMode.FILTER_POPULAR)
        trackScreen(screenName = "search_popular")
    }

    /**
     * Same as openWebPath, except that the destination comes from PathBuilder.buildHelpUrl; the
     * help center and suggestions entries use it.
     */
    private fun openKnowledgeBaseWebView(path: String) {
        router.navigateTo(
            screen = WebViewFeature.create(taskDestination = PathBuilder.buildHelpUrl(path = path))
                .load()
        )
    }

    /**
     * Turns a site path into a URL with PathBuilder.buildSiteUrl and pushes a WebView screen on
     * it; the path is passed as given, query string included, for example /search?category=works.
     */
    private fun openWebPath(path: String) {
        router.navigateTo(screen = WebViewFeature.create(taskDestination = PathBuilder.buildSiteUrl(path = path)).load())
    }

    /**
     * All four search methods go through here; the mode selects the catalogue filter and is the
     * only thing that differs between them.
     */
    private fun toSearchResultScreen(mode: SearchMode) {
        launch(defaultExceptionHandler()) {
            router.navigateTo(screen = CatalogueFeature.create(searchMode = mode).load())
        }
    }

    /**
     * screenClass is always this presenter's class name and screenCategory is always the webview
     * constant, for native and web destinations alike; only screenName varies per call.
     */
    private fun trackScreen(screenName: String) {
        eventManager.trackEvent(
            event = EventManager.AuthorTodayEvent.Screen(
                screenName = screenName,
                screenClass = MainPresenter::class.java.name,
                screenCategory = ANALYTICS_SCREEN_CATEGORY_WEBVIEW
            )
        )
    }

    // Cancels any pending check and asks the feature for the updater again
    private fun refreshInAppUpdateAsync(shouldResume: Boolean) {
        // Loading is posted synchronously, before the old job is cancelled and the new one starts,
        // so the view shows loading for the whole check.
        viewState.showInAppUpdateState(Main.InAppUpdateState.Loading)

        // Cancelling first stops an earlier check that is still running, so the view state
        // reflects the newest request.
        inAppUpdateJob?.cancel()
        inAppUpdateJob = launch(checkUpdateHandler) {
            // await suspends until the feature is loaded; a null callback means no updater is
            // available and is shown as Error, just like an exception caught by
            // checkUpdateHandler.
            val callback = inAppUpdateFeature.load().await()
            if (callback != null) {
                // resumeUpdate is called before Content is shown, and only for checks started
                // through refreshUpdates.
                if (shouldResume) callback.resumeUpdate()
                viewState.showInAppUpdateState(Main.InAppUpdateState.Content(callback))
            } else {
                viewState.showInAppUpdateState(Main.InAppUpdateState.Error)
            }
        }
    }

    companion object {
        /**
         * Screen category attached to every analytics event that trackScreen sends.
         */
        private const val ANALYTICS_SCREEN_CATEGORY_WEBVIEW = "webview"
    }
}
