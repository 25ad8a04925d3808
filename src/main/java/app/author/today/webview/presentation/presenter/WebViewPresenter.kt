/*
 * Drives a screen that shows the site inside an Android WebView, turning WebView callbacks into
 * view-state updates and deciding which links open native screens, load in place, open a new
 * WebView screen, or leave the app. `init` sets `lastUrl` and starts long-lived collectors for
 * login state, network type, site availability and the fast-access button; `refresh` and
 * `onUrlLoaded` are the paths that actually load `lastUrl` into the view. `onPageStarted`,
 * `onProgressChanged`, `onPageFinished` and `onReceivedError` share the flags `isPageLoading`,
 * `hasError`, `isError` and `showingError`, which gate queued javascript, loading progress and
 * error display. Downloads are a two-step handshake: `onDownloadStart` records the file and
 * `onPermissionResult` later enqueues it with the system DownloadManager.
 */
package app.author.today.webview.presentation.presenter

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.URLUtil

import androidx.core.net.MailTo

import kotlinx.coroutines.Dispatchers
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.extensions.getCookiesMap
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.feature_history_api.data.entity.HistoryEntity
import app.author.today.feature_history_api.data.repository.HistoryManager
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.navigation.features.AlertFeature
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.navigation.features.FastAccessButtonFeature
import app.author.today.navigation.features.HomeFeature
import app.author.today.navigation.features.LibraryFeature
import app.author.today.navigation.features.PreferencesSettingsFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation.features.WebViewFeature
import app.author.today.net.app_state_checker.AppStateChecker
import app.author.today.net.data.BaseSiteUrl
import app.author.today.net.data.CloudFlareCookiesHelper
import app.author.today.net.data.PathBuilder
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.net.data.auth.cookie.AuthorizationCookieManager
import app.author.today.net.data.network.NetworkChecker
import app.author.today.net.data.network.NetworkType
import app.author.today.net.processing.header.CookieHeader
import app.author.today.net.processing.header.UserAgentHeader
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.routing.uri.AtUriHelper
import app.author.today.routing.uri.AtUriHelper.Companion.matchesPath
import app.author.today.routing.uri.UriRouter
import app.author.today.sync.SyncController
import app.author.today.webview.R
import app.author.today.webview.presentation.contract.WebView
import app.author.today.webview.presentation.contract.use_cases.HasWorkChapters
import app.author.today.webview.presentation.contract.use_cases.IsServerAlertShowed
import app.author.today.you_are_interested_api.use_cases.SaveInterestingWork

import io.github.aakira.napier.Napier

import java.io.File

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class WebViewPresenter(
    private val context: Context,
    private val resourceProvider: ResourceProvider,
    private val accountManager: AtAccountManager,
    private val authorizationManager: AuthorizationManager,
    private val authorizationCookieManager: AuthorizationCookieManager,
    private val syncController: SyncController,
    private val startDestManager: StartDestinationDataManager,
    private val historyManager: HistoryManager,
    private val networkChecker: NetworkChecker,
    private val uriRouter: UriRouter,
    private val router: AuthorTodayRouter,
    private val fastAccessButtonFeature: FastAccessButtonFeature,
    private val alertFeature: AlertFeature,
    private val isServerAlertShowed: IsServerAlertShowed,
    private val hasWorkChapters: HasWorkChapters,
    private val appStateChecker: AppStateChecker,
    private val saveInterestingWork: SaveInterestingWork,
    private val cloudFlareCookiesHelper: CloudFlareCookiesHelper,
    private val atUriHelper: AtUriHelper,
    private val exceptionMessageHandler: ExceptionMessageHandler,
) : WebView.Presenter() {

    /**
     * Each job field holds the latest launch of its kind so a new launch can cancel the previous
     * one instead of running alongside it.
     */
    private var deleteHistoryJob: Job? = null
    private var serverAlertJob: Job? = null
    private var handleUrlJob: Job? = null
    private var refreshJob: Job? = null
    private var historyObserverJob: Job? = null
    /**
     * Last value emitted by `appStateChecker.checkWebsite()`; a change away from NoWebsite
     * triggers a refresh in `init`.
     */
    private var appState: AppState = AppState.Starting

    /**
     * Set by `onReceivedError` and cleared only in `onPageFinished` when the page finished without
     * a new error, so loading states created in between carry `afterError = true`.
     */
    private var isError: Boolean = false
    /**
     * Unlike `isError`, this is reset at every `onPageStarted`, so it only reflects errors of the
     * page currently loading.
     */
    private var hasError: Boolean = false
    /**
     * Guards the open-work dialog in `processWebViewError` so it is offered at most once until a
     * page finishes cleanly.
     */
    private var errorShown: Boolean = false
    /**
     * Must be assigned by `init` before `refresh`, `internalHandleUrl` or `processWebViewError`
     * read it, because it is lateinit.
     */
    private lateinit var lastUrl: String
    private var fabEnabled: Boolean = false
    private var offlineMode: Boolean = false
    /**
     * Filled by `onDownloadStart` and consumed by `onPermissionResult`; a second download before
     * the permission result overwrites the first.
     */
    private var pendingDownload: DownloadFileInfo? = null
    /**
     * Keeps `checkLoginCookie` from refreshing on every page finish while the login cookie stays
     * missing.
     */
    private var loginCookieRefreshRequested: Boolean = false

    /**
     * Exceptions in coroutines launched with this handler end up as a full-screen error state
     * through `processServerError`.
     */
    private val commonHandler: CoroutineExceptionHandler = createExceptionHandler { messageResource ->
        processServerError(messageResource)
    }

    /**
     * FIFO queue of `javascript:` URLs that run only after a page has finished loading, drained by
     * `processPendingJavascript`.
     */
    private val _pendingJavascript: MutableList<String> = mutableListOf()

    override fun onPermissionResult(granted: Boolean) {
        // Without permission the pending download is kept, so a later granted result can still
        // enqueue it.
        if (!granted) {
            viewState.showErrorMessage(resourceProvider.getString(R.string.error_storage_permission))
            return
        }
        val pendingDownload = this.pendingDownload
        if (pendingDownload == null) {
            Napier.e("Download file info is null")
            return
        }
        val url = pendingDownload.url
        val contentDisposition = pendingDownload.contentDisposition
        val mimeType = pendingDownload.mimeType
        val request = DownloadManager.Request(Uri.parse(url))
        // Passing a null MIME type lets the name come from the URL and Content-Disposition alone.
        val fileName = URLUtil.guessFileName(
            url,
            contentDisposition,
            null
        )
        val filePath: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .absolutePath + "/" + fileName
        // An existing file with the same name is removed first so the download lands under that
        // exact name in Downloads.
        val file = File(filePath)
        if (file.exists()) {
            file.delete()
        }
        val userAgent = UserAgentHeader("API")
        val host = Uri.parse(url).host ?: ""
        // Cloudflare cookies are looked up for the same "API" user agent that is sent with the
        // request, so both headers describe one client.
        val cookieValue = cloudFlareCookiesHelper.getCookies(
            userAgent = userAgent.value,
            host = host
        )
        if (cookieValue.isNotBlank()) {
            val cfCookieHeader =
                CookieHeader(cookie = cloudFlareCookiesHelper.getCookies(userAgent.value, host))
            request.addRequestHeader(cfCookieHeader.key, cfCookieHeader.value)
        }
        // For site URLs the WebView's own cookies for the base site are attached; if none are
        // stored, the method returns without enqueuing and `pendingDownload` stays set.
        if (AtUriHelper.isSiteUrl(Uri.parse(url))) {
            val cookies = CookieManager.getInstance().getCookie(BaseSiteUrl.url)
            if (cookies == null) {
                return
            }
            val cookieHeader = CookieHeader(cookie = cookies)
            request.addRequestHeader(cookieHeader.key, cookieHeader.value)
        }
        request.addRequestHeader(userAgent.key, userAgent.value)
        request.setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS, fileName
        )
        // Media scanner registration is requested only below Android Q.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            request.allowScanningByMediaScanner()
        }
        request.setMimeType(mimeType)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val downloadManager =
            context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloadManager.enqueue(request)
        // Cleared only after a successful enqueue, so the early returns above leave the download
        // pending.
        this.pendingDownload = null
    }

    override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
        // `isPageLoading` is true once a page has finished and false after `onPageStarted`;
        // `processPendingJavascript` only runs while it is true.
        isPageLoading = true
        // A page that finished after an error in the same load keeps `isError` and `errorShown`,
        // so the error context survives until a clean load.
        if (!hasError) {
            errorShown = false
            isError = false
        }
        // Cookies are flushed before `checkLoginCookie` reads them, so the check sees the state
        // this page left.
        CookieManager.getInstance().flush()
        processPendingJavascript()
        checkLoginCookie()
    }

    override fun onPageStarted(
        view: android.webkit.WebView?,
        url: String?,
    ) {
        url?.let { saveWorkFromUrl(it) }
        isPageLoading = false
        hasError = false
        // Computes the Default toolbar for the URL path: e.g. path "/post/15?x=1" matches the post
        // regex, giving hideToolbar = true, while "/pm/3" keeps the toolbar but marks its content
        // as dynamic.
        fun restoreToolbarState() {
            if (url == null) {
                viewState.showToolbar(variant = Toolbar.ToolbarVariants.Default(false, false))
                return
            }
            val path = Uri.parse(url).path
            val mustHideToolbar = path != null && (path.startsWith("/feed") ||
                    Regex("/post/\\d+\\??[^/]*").matches(path) ||
                    Regex("/u/\\d+/guest-book\\??[^/]*").matches(input = path))
            val isContentChangeToolbar = path != null &&
                    (path.startsWith("/pm") || path.startsWith("/feed"))

            viewState.showToolbar(
                variant = Toolbar.ToolbarVariants.Default(
                    hideToolbar = mustHideToolbar,
                    dynamicContentChangeToolbar = isContentChangeToolbar,
                )
            )
        }
        when {
            (url != null && (hideToolbarPaths.any { url.contains(it) } || hideToolbarRegexes.any { it.containsMatchIn(input = url) })) -> {
                // Edit, create and account pages match by substring of the whole URL, so a listed
                // path anywhere in the URL (including its query) hides the toolbar.
                viewState.showToolbar(variant = Toolbar.ToolbarVariants.Hide)
            }
            else -> {
                restoreToolbarState()
            }
        }
        // A titled page (rewards, reviews, work stats, buy) replaces whatever toolbar was chosen
        // above with a simple titled one.
        val titleForUrl = url?.let { getPageTitle(url) }
        if (titleForUrl != null) {
            viewState.showToolbar(
                variant = Toolbar.ToolbarVariants.SimpleWithTitle(
                    title = titleForUrl,
                )
            )
        }
        // The FAB only appears when the feature flag loaded in `init` is on and the URL maps to an
        // action; otherwise it is explicitly cleared.
        val fab = if (fabEnabled) {
            url?.let { getFabStateForUrl(url = it) } ?: WebView.FabState.Nothing
        } else {
            WebView.FabState.Nothing
        }
        viewState.onFabState(state = fab)
        viewState.canNavigateToBackForce(titleForUrl != null)
        // Site availability is checked off the main thread on every page start; NoWebsite replaces
        // the page with an error state.
        launch(context = Dispatchers.Default) {
            val appState = appStateChecker.checkAppState()
            if (appState == AppState.NoWebsite) {
                showErrorMessage(resourceProvider.getString(R.string.error_no_website))
            }
        }
    }

    override fun onProgressChanged(newProgress: Int) {
        // While an error is on screen, progress updates must not overwrite it with loading or
        // loaded states.
        if (showingError) return
        // Values 0..99 show progress; 100 and any out-of-range value count as loaded and stop the
        // offline timeout.
        if (newProgress < 100 && newProgress >= 0) {
            viewState.onWebViewState(state = createLoadingState(progress = newProgress))
        } else {
            cancelTimeout()
            viewState.onWebViewState(state = WebView.WebViewState.ContentLoaded)
        }
    }

    override fun onReceivedError(url: String?, description: String?, errorCode: Int?) {
        // Error is processed before the flags are set, so `createLoadingState` calls inside it
        // still see the previous `isError`.
        processWebViewError(errorCode)
        hasError = true
        isError = true
    }


    override fun refresh() {
        // Cancelling first keeps only one refresh sequence running when login, network and
        // site-state collectors all fire close together.
        refreshJob?.cancel()
        refreshJob = launch {
            // Cleared up front so `onProgressChanged` accepts progress for the reload.
            showingError = false
            refreshHistoryChangedObserver()
            refreshServerAlert()
            // Suspends until the auth cookie is refreshed, so the page below is loaded with
            // current cookies.
            refreshAuthorizationCookieIfNeed()
            viewState.invalidateWebView()
            // Reloads whatever URL was last loaded, which also restarts the offline timeout.
            onUrlLoaded(url = lastUrl)
        }
    }

    /**
     * Only records the file; the download itself starts in `onPermissionResult` after the storage
     * permission result arrives.
     */
    override fun onDownloadStart(url: String, contentDisposition: String, mimeType: String) {
        pendingDownload = DownloadFileInfo(
            url = url,
            contentDisposition = contentDisposition,
            mimeType = mimeType,
        )
    }

    override fun onBackPressed() {
        cancelTimeout()
    }

    override fun deleteHistoryItem(workId: Int) {
        // History deletion errors are shown as a message rather than replacing the page with an
        // error state.
        val handler = createExceptionHandler { messageResource ->
            val errorMessage = exceptionMessageHandler.tryHandleException(messageResource)
            viewState.showErrorMessage(
                message = errorMessage ?: resourceProvider.getString(R.string.error_common)
            )
        }
        deleteHistoryJob?.cancel()
        deleteHistoryJob = launch(context = handler) {
            historyManager.deleteHistoryItem(accountManager.userId, workId)
        }
    }

    override fun onFabClicked() {
        offlineMode = false
    }

    override fun onLibraryClicked() {
        if (!offlineMode) {
            offlineMode = true
        }
    }


    override fun onStart() {
        val libraryRouter = LibraryFeature.create()
        router.navigateTo(libraryRouter.load())
    }

    override fun goToPreferences() {
        launch {
            val preferencesSettingsScreen = PreferencesSettingsFeature.create(
                withToolbar = false
            )
            router.navigateTo(
                preferencesSettingsScreen.load()
            )
        }
    }

    override fun goToRegister() {
        launch(commonHandler) {
            // An existing session is logged out first so the authorization screen starts from a
            // signed-out state.
            if (accountManager.isLoggedIn) {
                authorizationManager.logout()
            }
            val authorizationFeature = AuthorizationFeature.create()
            router.navigateTo(authorizationFeature.load())
        }
    }

    override fun onWorkDialogRequested(workId: Int) {
        val readerFeature = ReaderFeature
            .create(
                workId = workId,
            )
        router.navigateTo(readerFeature.load())
    }

    @Suppress("CyclomaticComplexMethod")
    override fun shouldOverrideUrlLoading(uri: Uri): Boolean {
        // Returns true only for the library-update and log-off paths, which are handled here
        // instead of being loaded by the WebView.
        var processed = false
        if (uri.matchesPath("work/updateLibrary")
        ) {
            syncController.startOneTimeSync()
            processed = true
        } else if (uri.matchesPath("account/logoff")) {
            logout()
            processed = true
        }
        return processed
    }

    override fun shouldOpenExternally(url: String): Boolean {
        if (downloadUrlPatterns.any { it.matches(input = url) }) {
            return false //Continues on onDownloadStart
        }
        handleUrl(url = url)
        return true
    }

    override fun init(
        taskDestination: String?,
        purchaseWorkId: Int?,
    ) {
        this.purchaseWorkId = purchaseWorkId
        // A `javascript:` destination cannot be loaded directly, so it is queued and the about
        // page is loaded first; the script runs after that page finishes.
        lastUrl = if ((taskDestination ?: "").contains("javascript:")) {
            _pendingJavascript.add(taskDestination.orEmpty())
            PathBuilder.buildContentUrl(path = "/pages/about")
        } else {
            PathBuilder.buildContentUrl(path = taskDestination.orEmpty())
        }
        launch {
            // When the destination maps to a native screen, that screen is opened and this WebView
            // screen exits without ever loading `lastUrl`.
            if (uriRouter.routeUri(uri = Uri.parse(lastUrl)) {
                    router.navigateTo(it)
                }
            ) {
                router.exit()
            } else {
                launch {
                    // Each login-state emission triggers a full refresh so the page reflects the
                    // current account.
                    accountManager.loggedInFlow.collect {
                        refresh()
                    }
                }
                launch {
                    // Network-type changes feed `onNetworkChanged`, which shows the offline error
                    // or retries after an error.
                    networkChecker.getNetworkTypeFlow().collect { networkType ->
                        onNetworkChanged(networkType)
                    }
                }
            }
        }
        // Runs regardless of routing; a transition out of NoWebsite reloads the page, and
        // `appState` is updated after the comparison so the previous value is what gets compared.
        launch {
            appStateChecker.checkWebsite().collect { setAppState ->
                if (appState == AppState.NoWebsite && setAppState != AppState.NoWebsite) {
                    refresh()
                }
                appState = setAppState
            }
        }
        launch {
            // The FAB state is applied for the initial URL here because `onPageStarted` may have
            // run before the flag finished loading.
            fabEnabled = fastAccessButtonFeature.load().await()
            if (fabEnabled) viewState.onFabState(state = getFabStateForUrl(url = lastUrl))
        }
    }

    private fun getFabStateForUrl(url: String): WebView.FabState {
        return when {
            reviewsUrlRegex.matches(url) -> {
                WebView.FabState.Action(
                    actionUrl = PathBuilder.buildContentUrl(
                        path = "review/create?workId=${reviewsUrlRegex.find(url)?.groupValues?.get(1) ?: ""}",
                    ),
                    actionDescription = resourceProvider.getString(R.string.action_write_review),
                    actionIconResId = R.drawable.ic_write_review,
                )
            }

            else -> {
                WebView.FabState.Nothing
            }
        }
    }

    private suspend fun refreshAuthorizationCookieIfNeed() {
        // Shows a small progress value during the cookie refresh and always returns to
        // ContentLoaded, even when the refresh throws, so the error never blocks the reload.
        viewState.onWebViewState(state = createLoadingState(progress = 5))
        try {
            authorizationCookieManager.refreshAuthCookieIfNeed()
            viewState.onWebViewState(state = WebView.WebViewState.ContentLoaded)
        } catch (tr: Throwable) {
            Napier.e("", tr)
            viewState.onWebViewState(state = WebView.WebViewState.ContentLoaded)
        }
    }

    private fun checkLoginCookie() {
        val cookiesMap: Map<String, String> =
            CookieManager.getInstance().getCookiesMap(BaseSiteUrl.url)
        val loginCookie = cookiesMap["LoginCookie"]
        // If the account manager says the user is logged in but the site cookie is gone, a single
        // refresh re-establishes the auth cookie through refreshAuthorizationCookieIfNeed.
        if (loginCookie.isNullOrBlank() && accountManager.isLoggedIn) {
            // Only the first miss triggers a refresh; the flag resets once the cookie is present
            // again or the user is logged out.
            if (!loginCookieRefreshRequested) {
                loginCookieRefreshRequested = true
                refresh()
            }
        } else {
            loginCookieRefreshRequested = false
        }
    }

    private fun refreshHistoryChangedObserver() {
        historyObserverJob?.cancel()
        // Restarted on every refresh so only one collector updates the history state.
        historyObserverJob = launch {
            val flow = historyManager.getHistoryFlow()
            flow.collect { result ->
                processHistoryChanged(result)
            }
        }
    }

    private fun refreshServerAlert() {
        serverAlertJob?.cancel()
        serverAlertJob = launch(context = Dispatchers.Default) {
            // A null alert ends the job silently; `consumeServerAlert` returning true means this
            // alert was already shown, so it is not shown again.
            val alertMessage = alertFeature.load().await() ?: return@launch
            val isAlertShowed = isServerAlertShowed.consumeServerAlert(alertMessage)
            if (isAlertShowed) {
                return@launch
            }
            viewState.onAlertMessage(message = alertMessage)
        }
    }

    private fun saveWorkFromUrl(url: String) {
        // `matchEntire` requires the whole URL to be the work page: "…work/12" saves 12, while
        // "…work/12/reviews" saves nothing; digits beyond Int range give null and are skipped.
        val workUrlPattern = "${BaseSiteUrl.url}work/(\\d+)"
        val regex = Regex(workUrlPattern)
        val matchResult = regex.matchEntire(url)

        if (matchResult != null) {
            val workId = matchResult.groupValues[1].toIntOrNull()
            if (workId != null) {
                saveInterestingWork.saveWork(workId)
            }
        }
    }

    /**
     * Set in `init`; when present, leaving to an external browser or opening the purchased work's
     * page exits this screen.
     */
    private var purchaseWorkId: Int? = null
    private var timeoutJob: Job? = null
    private var isPageLoading: Boolean = false
    private var showingError: Boolean = false

    private fun onUrlLoaded(url: String) {
        // Javascript loads run on the current page, so they do not show a loading state from zero.
        if (!url.contains("javascript:")) {
            viewState.onWebViewState(createLoadingState(progress = 0))
        }
        lastUrl = url
        showingError = false
        // Each load starts a new offline timeout, replacing any earlier one.
        startTimeout()
        viewState.goToUrl(url)
    }

    // Javascript urls are queued until the page has finished loading
    private fun handleUrl(url: String, addToPendingIfNeed: Boolean = true) {
        val uri = Uri.parse(url)
        // Javascript is queued by default so it only runs on a finished page; the drain loop calls
        // back in with `addToPendingIfNeed = false` to run it directly.
        if (url.startsWith("javascript:")) {
            if (addToPendingIfNeed) {
                _pendingJavascript.add(url)
            } else {
                internalHandleUrl(url)
            }
        } else if (url.startsWith("mailto:")) {
            val mailTo = MailTo.parse(url)
            viewState.sendEmail(mailTo.toString())
        } else if (uri.authority != null && !AtUriHelper.isSiteUrl(uri)) {
            viewState.goToExternalBrowser(url)
            if (purchaseWorkId != null) {
                router.exit()
            }
        } else if (purchaseWorkId != null && atUriHelper.isWorkUrl(url)) {
            val workId = atUriHelper.parseWorkId(url)
            // Reaching the purchased work's page ends the purchase flow by closing this screen
            // instead of loading it.
            if (workId == purchaseWorkId) {
                router.exit()
            } else {
                internalHandleUrl(PathBuilder.buildContentUrl(path = url))
            }
        } else {
            internalHandleUrl(PathBuilder.buildContentUrl(path = url))
        }
        // Any normal link also gives queued scripts a chance to run if the current page has
        // already finished.
        if (addToPendingIfNeed) {
            processPendingJavascript()
        }
    }

    private fun internalHandleUrl(url: String) {
        handleUrlJob?.cancel()
        // Links the app has a screen for open natively. Other links open in a new WebView screen
        // on a /feed page, and elsewhere load into this same WebView.
        val navigate = notNavigationPaths.any {
            it.containsMatchIn(lastUrl)
        }
        handleUrlJob = launch(context = commonHandler) {
            val uri = Uri.parse(url)

            // `clearContainer = false` opens a native screen on top instead of replacing the
            // current stack.
            val uriProcessed = uriRouter.routeUri(uri = uri, clearContainer = false) {
                router.navigateTo(it)
            }
            if (!uriProcessed) {
                if (navigate) {
                    // Reopening the same URL from a /feed page reloads in place rather than
                    // stacking a duplicate screen.
                    if (url == lastUrl) {
                        onUrlLoaded(url = url)
                    } else {
                        val screen = WebViewFeature.create(taskDestination = url, clearContainer = false)
                        router.navigateTo(screen.load())
                    }
                } else {
                    onUrlLoaded(url = url)
                }
            }
        }
    }

    private fun createLoadingState(progress: Int): WebView.WebViewState.Loading {
        return WebView.WebViewState.Loading(
            progress = progress,
            afterError = isError,
        )
    }

    private fun isWorkPage(): Boolean {
        // Slashes in the built URL are escaped before it is used as a pattern, and `matches`
        // requires `lastUrl` to be exactly a work page ending in its digit id.
        val workPathPattern = PathBuilder.buildContentUrl(path = "/work/\\d+").replace("/", "\\/")
        val regex = Regex(workPathPattern)
        return regex.matches(lastUrl)
    }

    private fun processWebViewError(errorCode: Int?) {
        val str = when (errorCode) {
            -1 -> return
            -2 -> resourceProvider.getString(R.string.error_host_lookup)
            else -> resourceProvider.getString(R.string.error_common)
        }
        showErrorMessage(str)
        launch(Dispatchers.Default) {
            // Offers to open the work offline only on a work page, and only if that work has
            // stored chapters and the dialog was not shown already.
            if (!isWorkPage() || errorShown) return@launch
            val workId = parseWorkId(lastUrl)
            if (hasWorkChapters.hasWorkChapters(workId)) {
                viewState.showOpenWorkDialog(workId)
                errorShown = true
            }
        }
    }

    private fun parseWorkId(input: String): Int {
        // Takes the text after the last slash, e.g. ".../work/123" gives 123; callers must have
        // checked the URL with `isWorkPage` first.
        return input.substringAfterLast("/").toInt()
    }

    private fun processHistoryChanged(result: List<HistoryEntity>) {
        // An empty history list is reported as the Error history state, not as empty content.
        if (result.isNotEmpty()) {
            viewState.onHistoryState(state = WebView.HistoryState.Content(lastWorks = result))
        } else {
            viewState.onHistoryState(state = WebView.HistoryState.Error)
        }
    }

    private fun startTimeout() {
        timeoutJob?.cancel()
        timeoutJob = launch {
            // If nothing cancels this within WEB_VIEW_TIMEOUT (15000 ms), the user is offered to
            // go offline.
            delay(timeMillis = WEB_VIEW_TIMEOUT)
            viewState.showGoToOfflinePrompt()
        }
    }

    private fun onNetworkChanged(networkType: NetworkType?) {
        // A null network type means no connection; a non-null one while an error is shown retries
        // the page.
        if (networkType != null && showingError) {
            refresh()
        } else if (networkType == null) {
            showOfflineError()
        }
    }

    private fun showErrorMessage(errorMessage: String) {
        // Marks the error first so later progress callbacks do not replace the error screen, and
        // stops the timeout and FAB for it.
        showingError = true
        cancelTimeout()
        viewState.onFabState(WebView.FabState.Nothing)
        viewState.onWebViewState(
            WebView.WebViewState.Error(
                message = errorMessage,
                isLibraryButtonEnabled = accountManager.isLoggedIn
            )
        )
    }

    private fun showOfflineError() {
        // In offline mode no connection error is shown.
        if (!offlineMode) {
            showErrorMessage(resourceProvider.getString(R.string.error_no_internet))
        }
    }

    private fun cancelTimeout() {
        timeoutJob?.cancel()
    }

    private fun processPendingJavascript() {
        // Stops as soon as a page starts loading again or an error arrives; each script is run
        // before it is removed, so the queue order is kept.
        while (isPageLoading && !hasError && _pendingJavascript.any()) {
            handleUrl(url = _pendingJavascript.first(), addToPendingIfNeed = false)
            _pendingJavascript.removeAt(index = 0)
        }
    }

    private fun processServerError(messageResource: Throwable) {
        // Falls back to the common error text when the handler has no message for the exception.
        val serverError = exceptionMessageHandler.tryHandleException(messageResource)
        serverError?.let {
            showErrorMessage(it)
        } ?: showErrorMessage(resourceProvider.getString(R.string.error_common))
    }

    override fun logout() {
        launch {
            authorizationManager.logout()
            // Closes this screen first, then replaces the whole stack with the home screen.
            router.exit()
            router.newRootScreen(HomeFeature.create().load())
        }
    }

    private fun getPageTitle(url: String): String? {
        // The first matching regex decides the title; URLs matching none get no title and keep the
        // toolbar chosen earlier.
        return when {
            rewardsUrlRegex.matches(url) -> resourceProvider.getString(R.string.title_rewards)

            reviewsUrlRegex.matches(url) -> resourceProvider.getString(R.string.title_reviews)

            workStatsUrlRegex.matches(url) -> resourceProvider.getString(R.string.title_work_stats)

            buyUrlRegex.matches(url) -> resourceProvider.getString(R.string.title_buy)

            else -> null
        }
    }

    /**
     * The values reported by `onDownloadStart`, kept until `onPermissionResult` can use them.
     */
    data class DownloadFileInfo(
        val url: String,
        val contentDisposition: String,
        val mimeType: String,
    )

    companion object {
        /**
         * Milliseconds before `startTimeout` shows the offline prompt.
         */
        private const val WEB_VIEW_TIMEOUT: Long = 15000

        private val downloadUrlPatterns = listOf(Regex(".+/download\\?type.+"))

        private val rewardsUrlRegex: Regex = Regex("^https://.*/work/(\\d+)/rewards[^/]*$")
        private val reviewsUrlRegex: Regex = Regex("^https://.*/work/(\\d+)/reviews[^/]*$")
        private val workStatsUrlRegex: Regex = Regex("^https://.*/android/workstats/\\d+")
        private val buyUrlRegex: Regex = Regex("^https://.*/android/buy/[^/]+\$")

        /**
         * Links followed from a page whose URL contains "/feed" open a new WebView screen instead
         * of loading in place.
         */
        private val notNavigationPaths = listOf(
            Regex("/feed"),
        )

        /**
         * Matched with `contains` against the full URL in `onPageStarted`, so each entry also
         * matches longer paths that include it.
         */
        private val hideToolbarPaths = listOf<String>(
            "/account/",
            "/account/privacy",
            "/account/ignorelist",
            "/posts/edit",
            "/post/create",
            "/arts/edit",
            "/art/create",
            "/collections/edit",
            "/collection/create",
            "/reviews/edit",
            "/review/create",
            "/works/edit",
            "/work/import",
            "/work/create",
            "/work/series/create",
            "/work/select-form",
            "/edit/content",
            "/edit/chapter",
            "/series/edit",
            "/report/user-activity",
            "/merchant/contract",
            "/merchant/withdrawal",
            "/merchant/discounts",
            "/merchant/dashboard",
            "/discount/create",
            "/discount/edit",
            "/merchant/dashboard",
            "/people",
            "/games",
        )
        /**
         * Paths with numeric ids that hide the toolbar, matched anywhere in the URL with
         * `containsMatchIn`.
         */
        private val hideToolbarRegexes = listOf(
            Regex("/work/\\d+/edit"),
            Regex("/collection/\\d+/edit"),
            Regex("/work/\\d+/sales"),
            Regex("/work/\\d+/uploads"),
            Regex("/contest/\\d+/results"),
            Regex("/work/\\d+/add/chapter"),
        )
    }
}
