/*
 * Hosts an in-app browser whose page, error and navigation display is driven by a Moxy presenter.
 * The presenter pushes web view, history and FAB states into the view methods here, and the
 * fragment sends user and page events back. onViewCreated builds the web view through
 * createWebView and configureWebView, which attach the web and chrome clients, the user agent, a
 * download listener and a JavaScript bridge named authorTodayMobileHandler. An offline error page
 * with a recent-works list sits beside the web view and is shown or hidden by the state callbacks.
 * The web view's state is kept in savedWebViewState across pause, resume and instance saving, and
 * cached states are replayed after a configuration change.
 */
package app.author.today.webview.presentation.view.fragment

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.webkit.JavascriptInterface
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import app.author.today.core.app_state.ForegroundManager
import app.author.today.core.extensions.showFullScreenImageByUrl
import app.author.today.core.extensions.openInExternalBrowser
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core.messages.MessageManager
import app.author.today.main_api.base.BaseFragmentWithToolbarController
import app.author.today.main_api.presentation.MainActivity
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.main_api.presentation.view.WebViewFragment
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.webview.R
import app.author.today.webview.databinding.FragmentWebViewBinding
import app.author.today.webview.databinding.IncludeOfflineErrorPageBinding
import app.author.today.webview.databinding.IncludeProgressBinding
import app.author.today.webview.presentation.contract.WebView
import app.author.today.webview.presentation.contract.use_cases.GetFullUserAgentString
import app.author.today.webview.presentation.data.AuthorTodayWebChromeClient
import app.author.today.webview.presentation.data.AuthorTodayWebViewClient
import app.author.today.webview.presentation.data.UserAgentThemeSuffixProvider
import app.author.today.webview.presentation.view.adapter.HistoryAdapter
import app.author.today.webview.presentation.view.adapter.HistoryDiffCallback
import app.author.today.webview.presentation.view.extentions.applyModeSettings
import app.author.today.webview.presentation.view.webview.AuthorTodayWebView
import app.author.today.webview.getWebViewModule
import app.author.today.you_are_interested_api.DiInterestingWorksModuleProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.github.aakira.napier.Napier
import android.webkit.CookieManager
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf

/**
 * Implements the presenter's view contract, listens for app foreground and background changes, and
 * is the concrete WebViewFragment that navigation creates through Screen.
 */
class WebViewFragmentImpl : BaseFragmentWithToolbarController(), WebView.View,
    ForegroundManager.Listener, WebViewFragment {

    companion object

    /**
     * Never thrown here; it is only handed to Napier.e so the logged error carries a message with
     * the measured state size.
     */
    class TooLargeWebViewState(
        message: String
    ) : Exception(message)

    /**
     * Navigation screen for this fragment; it is parcelled into the fragment arguments and read
     * back by the presenter factory and the JavaScript bridge.
     */
    @Parcelize
    class Screen(
        val destination: String?,
        val purchaseWorkId: Int?,
        override val clearContainer: Boolean
    ) : WebViewFragment.Screen(
        destination,
        purchaseWorkId,
        clearContainer
    ) {

        override fun createFragment(factory: FragmentFactory): WebViewFragmentImpl {
            // The passed FragmentFactory is not consulted; the fragment is built through its
            // no-argument constructor.
            val fragment = WebViewFragmentImpl::class.java.newInstance()
            val args = Bundle()
            // Screen is final, so this key always equals Screen::class.java.name, the key every
            // reader uses when it looks the screen up again.
            args.putParcelable(this::class.java.name, this)
            fragment.arguments = args
            return fragment
        }
    }

    override val humanReadableScreenName: String by lazy { getString(R.string.a) }
    override val screenCategory: String = "web_view"
    override val layoutResId: Int = R.layout.a
    /**
     * Mirrors backNavigationAllowed, which is set by canNavigateToBackForce, and onResume hands it
     * to the toolbar presenter.
     */
    override val isFullscreen: Boolean
        get() = backNavigationAllowed

    override val koinModules: List<Module> = listOf(
        getWebViewModule(),
        (get<DiInterestingWorksModuleProvider>()).invoke()
    )

    /**
     * Built lazily by Moxy from Koin and initialised from the Screen in the arguments. It throws
     * if there are no arguments or no screen under the key, and the cast throws if another
     * AuthorTodayFragmentScreen type was stored.
     */
    private val presenter by moxyPresenter {
        (get<WebView.Presenter>()).also {
            val screen = requireNotNull(
                requireArguments().getParcelable<AuthorTodayFragmentScreen>(Screen::class.java.name)
            ) { "Fragment Screen (${Screen::class.java.name}) is null" } as Screen
            it.init(screen.taskDestination, screen.purchaseWorkId)
        }
    }
    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment starts; the granted flag goes straight to the presenter.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult<String, Boolean>(ActivityResultContracts.RequestPermission()) { result ->
            presenter.onPermissionResult(result)
        }

    private val modeManager by inject<AuthorTodayModeManager>()
    private val workCoverFile: WorkCoverFile by inject()
    /**
     * Assigned in onViewCreated before createWebView, because configureWebView reads it to build
     * the user agent.
     */
    private lateinit var getFullUserAgentString: GetFullUserAgentString

    private var backNavigationAllowed = false

    /**
     * These view-scoped references are cleared in onDestroyView.
     */
    private var historyAdapter: HistoryAdapter? = null
    private var webView: AuthorTodayWebView? = null
    private var feedbackDismissListener: (() -> Unit)? = null
    /**
     * Snapshot of the web view state taken in onPause or read from the saved instance bundle.
     * onSaveInstanceState and onViewCreated reuse it, and onResume drops it once the live web view
     * is current again.
     */
    private var savedWebViewState: Bundle? = null
    /**
     * Starts as Default(false, false) until showToolbar stores a variant, and
     * getDefaultToolbarVariant returns whichever is current.
     */
    private var toolbarVariant: Toolbar.ToolbarVariants =
        Toolbar.ToolbarVariants.Default(false, false)
    private val fragmentBinding by viewBinding(FragmentWebViewBinding::bind)
    private val progressBinding get() = fragmentBinding.progressLayout
    /**
     * Replaced each time showOfflineErrorPage runs, so code must reach the error page through this
     * field rather than keep its own reference.
     */
    private var offlineErrorBinding: IncludeOfflineErrorPageBinding? = null

    /**
     * The last states applied; onConfigurationChanged replays them onto the rebuilt error page.
     */
    private var webViewState: WebView.WebViewState? = null
    private var historyState: WebView.HistoryState? = null

    override fun showToolbar(variant: Toolbar.ToolbarVariants) {
        this.toolbarVariant = variant
        getToolbarPresenter()?.setUpToolbarVariant(variant)
    }

    override fun getDefaultToolbarVariant(): Toolbar.ToolbarVariants = toolbarVariant

    override fun invalidateWebView() {
        // The true argument also clears the disk cache, not only the in-memory cache.
        webView?.clearCache(true)
    }

    override fun showRetryMessage(message: String) {
        // Nothing is shown when messageManager is null; the action button asks the presenter to
        // refresh.
        messageManager?.showActionMessage(
            message = message,
            actionMessage = getString(R.string.d),
            duration = MessageManager.Duration.LONG,
            action = { presenter.refresh() }
        )
    }

    override fun sendEmail(email: String) {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // The string becomes the intent data unchanged, so for ACTION_SENDTO it must already
            // be a mailto: URI.
            data = Uri.parse(email)
        }
        try {
            startActivity(intent)
        } catch (throwable: ActivityNotFoundException) {
            showErrorMessage(getString(R.string.h))
        }
    }

    override fun onFabState(state: WebView.FabState) {
        with(fragmentBinding.fab) {
            // Nothing hides the button. Action replaces its icon, description and click handler,
            // so a later Action fully overrides an earlier one.
            when (state) {
                is WebView.FabState.Nothing -> hide()
                is WebView.FabState.Action -> {
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            state.actionIconResId
                        )
                    )
                    contentDescription = state.actionDescription
                    setOnClick {
                        // The click goes through the same presenter call that loadUrl uses.
                        presenter.shouldOpenExternally(state.actionUrl)
                    }
                    show()
                }
            }
        }
    }

    override fun onWebViewState(state: WebView.WebViewState) {
        // Every branch dereferences webView with !!, so this must only be called between
        // createWebView and onDestroyView.
        when (state) {
            WebView.WebViewState.ContentLoaded -> {
                webView!!.visibility = View.VISIBLE
                offlineErrorBinding?.root?.visibility = View.GONE
                progressBinding.progressContainer.visibility = View.GONE
            }
            is WebView.WebViewState.Loading -> {
                // After an error, the page stays hidden and the error page stays up while the
                // retry loads. Disabling the tertiary button blocks repeat taps until an Error
                // state enables it again.
                webView!!.visibility = if (state.afterError) View.GONE else View.VISIBLE
                offlineErrorBinding?.root?.visibility =
                    if (state.afterError) View.VISIBLE else View.GONE

                offlineErrorBinding?.tertiaryButton?.isEnabled = false

                progressBinding.progressContainer.visibility = View.VISIBLE
                progressBinding.progressBar.progress = state.progress
            }
            is WebView.WebViewState.Error -> {
                offlineErrorBinding?.root?.visibility = View.VISIBLE
                offlineErrorBinding?.tertiaryButton?.isEnabled = true

                progressBinding.progressContainer.visibility = View.GONE
                webView!!.visibility = View.GONE
                offlineErrorBinding?.apply {
                    titleText.text = state.message
                    primaryButton.visibility =
                        if (state.isLibraryButtonEnabled) View.VISIBLE else View.GONE
                    // The message text follows the same flag that shows the primary button, so the
                    // text and the button always agree.
                    messageText.text = if (state.isLibraryButtonEnabled) {
                        resources.getText(R.string.m)
                    } else {
                        resources.getText(R.string.n)
                    }
                }
                // A failure to stop loading is only logged, so the rest of the error display still
                // runs.
                try {
                    webView!!.stopLoading()
                } catch (ex: Exception) {
                    Napier.e("", ex)
                }
                // Runs the listener given to setOnRetry; the page's handleFeedbackDialogWasOpen
                // bridge call runs the same listener.
                feedbackDismissListener?.invoke()
                webView!!.invalidate()
            }
        }
        // Cached only after the state is applied, for replay in onConfigurationChanged.
        webViewState = state
    }

    override fun loadUrl(url: String) {
        presenter.shouldOpenExternally(url)
    }

    override fun canNavigateToBackForce(can: Boolean) {
        (activity as? MainActivity)?.let {
            backNavigationAllowed = can
            getToolbarPresenter()?.refreshToolbar(it.canGoBack() || can)
        }
    }

    override fun setOnRetry(listener: () -> Unit) {
        feedbackDismissListener = listener
    }

    override fun onHistoryState(state: WebView.HistoryState) {
        // With no error page binding nothing changes on screen, but the state is still cached and
        // replayed later.
        offlineErrorBinding?.apply {
            when (state) {
                // Loading leaves the history views as they are.
                WebView.HistoryState.Loading -> {}
                is WebView.HistoryState.Content -> {
                    footerText.visibility = View.VISIBLE
                    cardView.visibility = View.VISIBLE
                    footerView.visibility = View.VISIBLE
                    recyclerView.visibility = View.VISIBLE
                    historyAdapter?.submitList(state.lastWorks)
                }
                WebView.HistoryState.Error -> {
                    footerText.visibility = View.GONE
                    cardView.visibility = View.GONE
                    footerView.visibility = View.GONE
                    recyclerView.visibility = View.GONE
                }
            }
        }
        historyState = state
    }

    override fun onAlertMessage(message: String) {
        messageManager?.showInfoMessage(
            message = message,
            duration = MessageManager.Duration.INFINITY
        )
    }

    override fun goToUrl(url: String) {
        // Loads directly into the web view, unlike loadUrl, which goes through the presenter
        // first.
        webView?.loadUrl(url)
    }

    override fun showOpenWorkDialog(workId: Int) {
        // Confirming starts the same presenter call as the history list's onWorkDialog callback.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.s)
            .setMessage(R.string.r)
            .positiveButton(R.string.s, R.string.q) { _, _ ->
                presenter.onWorkDialogRequested(workId)
            }
            .negativeButton(R.string.s, R.string.p, null)
            .show()
    }

    override fun showGoToOfflinePrompt() {
        // Confirming is reported to the presenter as a FAB click.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.x)
            .setMessage(R.string.w)
            .positiveButton(R.string.x, R.string.v) { _, _ ->
                presenter.onFabClicked()
            }
            .negativeButton(R.string.x, R.string.u, null)
            .show()
    }

    /**
     * Called through ForegroundManager, registered in onViewCreated and removed in onDestroy;
     * no-op when there is no web view.
     */
    override fun onForeground() {
        webView?.resumeWebView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are passed through to the web view's own handler.
        webView?.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackground() {
        webView?.pauseWebView()
    }

    override fun goToExternalBrowser(url: String) {
        openInExternalBrowser(url)
    }

    override val screenName: String = "web_view"

    override fun hasCustomBackBehavior(): Boolean {
        // True only when the web view exists and handleBackPressed returns false. A null web view
        // or a true result both give false.
        return webView?.handleBackPressed()?.not() == true
    }

    override fun showErrorMessage(message: String) {
        messageManager?.showInfoMessage(
            message = message
        )
    }

    override fun reload() {
        // Only drops the retry listener; later error states then skip the listener call.
        feedbackDismissListener = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuilds the error page with a fresh binding and an empty history adapter. Replaying the
        // cached states restores the visibility, texts and history list on the new views.
        showOfflineErrorPage()
        webViewState?.let { onWebViewState(it) }
        historyState?.let { onHistoryState(it) }
    }

    // States up to 400 KiB are saved, with a warning logged above 300 KiB; larger states are dropped.
    private fun saveWebViewState(stateSize: Int, outState: Bundle) {
        // For example, a 350000-byte state is logged and still saved, while a 500000-byte state is
        // logged and dropped, so the next view starts without a restored page.
        when {
            stateSize <= 409600 -> {
                if (stateSize > 307200) {
                    Napier.e(
                        "",
                        TooLargeWebViewState(
                            message = "WebView has state size $stateSize byte " +
                                    "and was saved to bundle"
                        )
                    )
                }
                // Writes savedWebViewState, not a parameter; onSaveInstanceState ensures this is
                // the same bundle that was measured.
                outState.putBundle("AT_WEB_VIEW_STATE_KEY", savedWebViewState)
            }
            else -> {
                Napier.e(
                    "",
                    TooLargeWebViewState(
                        message = "WebView has state size $stateSize byte and was not saved"
                    )
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the snapshot before any view exists, so it survives even if onViewCreated sees
        // no saved bundle.
        if (savedInstanceState != null && savedInstanceState.containsKey("AT_WEB_VIEW_STATE_KEY")) {
            savedWebViewState = savedInstanceState.getBundle("AT_WEB_VIEW_STATE_KEY")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addListener call in onViewCreated.
        ForegroundManager.removeListener(this)
    }

    override fun onDestroyView() {
        // The web view is destroyed and every view-bound reference is dropped before super, so
        // nothing keeps the old view hierarchy alive.
        webView?.destroyWebView()
        webView = null
        historyAdapter = null
        offlineErrorBinding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The snapshot taken here lets onSaveInstanceState and a later onViewCreated restore the
        // page after the web view itself is gone.
        presenter.onBackPressed()
        webView?.let {
            val bundle = Bundle()
            it.saveState(bundle)
            savedWebViewState = bundle
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the toolbar with the forced back-navigation flag, since another screen may
        // have changed the toolbar.
        getToolbarPresenter()?.refreshToolbar(isFullscreen)
        savedWebViewState = null
    }

    private fun measureBundleSize(bundle: Bundle): Int {
        // Writes the bundle into a pooled Parcel only to count its bytes. recycle runs in finally,
        // so the parcel is returned even if writing fails.
        val parcel = Parcel.obtain()
        return try {
            parcel.writeBundle(bundle)
            parcel.dataSize()
        } finally {
            parcel.recycle()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped only when neither a web view nor a snapshot exists. Otherwise the onPause
        // snapshot is reused, or a new one is captured and kept as the snapshot.
        if (!(webView == null && savedWebViewState == null)) {
            val bundle = savedWebViewState ?: Bundle().also {
                savedWebViewState = it
                webView?.saveState(it)
            }
            val stateSize = measureBundleSize(bundle)
            saveWebViewState(stateSize, outState)
        }
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The user agent builder gets a suffix provider built from the mode manager and context,
        // and must exist before createWebView configures the agent.
        getFullUserAgentString = get {
            parametersOf(UserAgentThemeSuffixProvider(modeManager, requireContext()))
        }

        // The error page is added before the web view is created, so the state callbacks find a
        // binding from the start.
        showOfflineErrorPage()

        createWebView()

        webView?.let {
            // A saved instance bundle wins. Otherwise the onPause snapshot is used, for example
            // when only the view was destroyed and rebuilt while the fragment lived on.
            if (savedInstanceState != null && savedInstanceState.containsKey(
                    "AT_WEB_VIEW_STATE_KEY"
                )
            ) {
                savedWebViewState = savedInstanceState.getBundle("AT_WEB_VIEW_STATE_KEY")
                savedWebViewState?.let { savedState ->
                    it.restoreState(savedState)
                }
            } else {
                savedWebViewState?.let { savedState ->
                    it.restoreState(savedState)
                }
            }
        }
        ForegroundManager.addListener(this)
    }

    private fun showOfflineErrorPage() {
        // Any child with id R.id.e is removed first, so repeated calls such as those from
        // onConfigurationChanged do not stack error pages.
        val fragmentLayout = fragmentBinding.root

        fragmentLayout.children.firstOrNull { it.id == R.id.e }
            ?.let { fragmentLayout.removeView(it) }

        offlineErrorBinding = IncludeOfflineErrorPageBinding.inflate(layoutInflater)
        fragmentLayout.addView(offlineErrorBinding!!.contentScrollView)
        setUpHistoryRecycler()

        offlineErrorBinding?.apply {
            // tertiaryButton is nullable in the binding, so its handler is only set where the
            // layout has it. The presenter hears about the library click before the refresh.
            tertiaryButton?.setOnClick {
                presenter.onLibraryClicked()
                presenter.refresh()
            }
            primaryButton.setOnClick {
                presenter.onStart()
            }
        }
    }

    private fun setUpHistoryRecycler() {
        // A new adapter is created each time, so the history list is empty until onHistoryState
        // submits works again.
        historyAdapter = HistoryAdapter(
            HistoryDiffCallback,
            get<ImageLoader>(),
            workCoverFile
        )
        offlineErrorBinding?.recyclerView?.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.HORIZONTAL, false
        )
        historyAdapter?.onWorkDialog { workId ->
            presenter.onWorkDialogRequested(workId)
        }
        // onWorkClick asks for confirmation before the presenter deletes the history item.
        historyAdapter?.onWorkClick { workId ->
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.j)
                .positiveButton(R.string.j, R.string.l) { _, _ ->
                    presenter.deleteHistoryItem(workId)
                }
                .negativeButton(R.string.j, R.string.k, null)
                .show()
        }
        offlineErrorBinding?.recyclerView?.adapter = historyAdapter
    }

    private fun createWebView() {
        // Clearing the container keeps a single web view in it even when the view is rebuilt.
        fragmentBinding.contentLayout.removeAllViews()
        val webView = try {
            AuthorTodayWebView(requireContext())
        } catch (e: Resources.NotFoundException) {
            AuthorTodayWebView(requireActivity().applicationContext)
        }
        this.webView = webView
        fragmentBinding.contentLayout.addView(webView)
        configureWebView()
    }

    /**
     * Exposed to page scripts as authorTodayMobileHandler. JavascriptInterface methods run on a
     * WebView background thread, not the main thread.
     */
    private inner class JsHandlerInterface {

        @JavascriptInterface
        fun handleLogin() {
            presenter.goToRegister()
        }

        @JavascriptInterface
        fun handleLogout() {
            presenter.logout()
        }

        @JavascriptInterface
        fun handlePreferences() {
            presenter.goToPreferences()
        }

        @JavascriptInterface
        fun handleFeedbackDialogWasOpen() {
            feedbackDismissListener?.invoke()
        }

        @JavascriptInterface
        fun nativeImageZoom(index: Int, items: Array<String>) {
            // Posted to the view to reach the main thread; nothing happens if the view is gone,
            // and a failure is only logged.
            view?.post {
                try {
                    showFullScreenImageByUrl(index, items.toList())
                } catch (e: Exception) {
                    Napier.e("", e)
                }
            }
        }

        @JavascriptInterface
        fun onPromoActivated() {
            // Reads the screen the same way the presenter factory does, with the same failure
            // cases.
            val args = requireArguments()
            val screen = requireNotNull(
                args.getParcelable<AuthorTodayFragmentScreen>(Screen::class.java.name)
            ) { "Fragment Screen (${Screen::class.java.name}) is null" } as Screen
            // Sends a result only for purchase screens; the key embeds the work id, so
            // purchaseWorkId 42 gives the key ending in _42, and -1 is sent as the order id.
            screen.purchaseWorkId?.let {
                setFragmentResult(
                    "app.author.today.WebViewFragment.ORDER_ID_REQUEST_KEY_%d".format(it),
                    bundleOf("app.author.today.WebViewFragment.ORDER_ID_RESULT_KEY" to -1L)
                )
            }
        }

        @JavascriptInterface
        fun onOrderCreated(orderId: Long) {
            val args = requireArguments()
            val screen = requireNotNull(
                args.getParcelable<AuthorTodayFragmentScreen>(Screen::class.java.name)
            ) { "Fragment Screen (${Screen::class.java.name}) is null" } as Screen
            // Same key as onPromoActivated, but it carries the order id reported by the page.
            screen.purchaseWorkId?.let {
                setFragmentResult(
                    "app.author.today.WebViewFragment.ORDER_ID_REQUEST_KEY_%d".format(it),
                    bundleOf("app.author.today.WebViewFragment.ORDER_ID_RESULT_KEY" to orderId)
                )
            }
        }
    }

    // Closes the page's open modal by clicking its overlay.
    private fun dismissModalOverlay() {
        // Only the first element with the class is clicked; if there is none, the script fails
        // inside the page.
        webView?.loadUrl(
            "javascript:document.getElementsByClassName('modal-overlay')[0].click();"
        )
    }

    private fun configureWebView() {
        // Both clients report to the same presenter.
        val client = AuthorTodayWebViewClient(presenter)
        val chrome = AuthorTodayWebChromeClient(presenter)
        webView?.apply {
            setWebViewClient(client)
            webChromeClient = chrome
            applyModeSettings(modeManager)
            settings.setJavaScriptEnabled(true)
            // Unless system scaling is chosen, text zoom is fixed at 100 percent, ignoring the
            // system font scale.
            if (modeManager.isWebViewTextScaleAreSystem.not()) {
                settings.setTextZoom(100)
            }
            settings.setDomStorageEnabled(true)
            // The extra text is built on the web view's default user agent.
            settings.userAgentString =
                getFullUserAgentString.buildUserAgent(settings.userAgentString)
            setDownloadListener { url, _, contentDisposition, mimeType, _ ->
                presenter.onDownloadStart(url, contentDisposition, mimeType)
                // The storage permission is requested only on API 23 to 28; from API 29 the code
                // reports it as granted at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                ) {
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    presenter.onPermissionResult(true)
                }
                // The page's modal overlay is clicked after each download starts.
                dismissModalOverlay()
            }
            CookieManager.getInstance().setAcceptCookie(true)
            // Third-party cookies are accepted only for this web view instance.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
            // Registered last, and JavaScript was enabled above, which the bridge needs for page
            // scripts to call it.
            addJavascriptInterface(JsHandlerInterface(), "authorTodayMobileHandler")
        }
    }
}
