/*
 * Shows a challenge page in a WebView, using the data carried by the parcelable Screen kept in the
 * fragment's arguments. Creating the presenter starts the challenge with that data. loadChallenge,
 * from the view contract, puts the returned html into the WebView. onViewCreated builds and
 * configures the WebView, taking its cookie and user agent from the same Screen, and registers a
 * foreground listener so the WebView pauses and resumes with the app. onDestroy destroys the
 * WebView and removes the listener.
 */
package app.author.today.cloudflare_webview.presentation.view.fragment

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentFactory
import app.author.today.cloudflare_webview.R
import app.author.today.cloudflare_webview.databinding.FragmentCloudflareWebViewBinding
import app.author.today.cloudflare_webview.presentation.contract.WebView
import app.author.today.cloudflare_webview.presentation.data.CloudFlareWebViewClient
import app.author.today.cloudflare_webview.webViewModule
import app.author.today.core.app_state.ForegroundManager
import app.author.today.core.messages.MessageManager
import app.author.today.main_api.base.BaseFragmentWithToolbarController
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.main_api.presentation.view.CloudFlareWebViewFragment
import app.author.today.net.data.BaseApiUrl
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.webview.presentation.view.webview.AuthorTodayWebView
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.get

class WebViewFragmentImpl : BaseFragmentWithToolbarController(), WebView.View,
    ForegroundManager.Listener, CloudFlareWebViewFragment {

    private val cloudFlareName = "web_view_cloudfire"
    private val webViewName = "web_view"
    override val screenName: String
        get() = cloudFlareName
    override val screenCategory: String
        get() = webViewName
    override val humanReadableScreenName: String by lazy { getString(R.string.cloudflare_web_view_screen_name) }
    override fun getDefaultToolbarVariant(): Toolbar.ToolbarVariants = Toolbar.ToolbarVariants.Hide

    /**
     * This block runs only when the presenter is created, so startChallenge is called there and
     * not on every view creation. requireNotNull throws if the Screen argument is missing.
     */
    private val presenter: WebView.Presenter by moxyPresenter {
        val presenter = get<WebView.Presenter>()
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name))
        presenter.startChallenge(
            screen.getPath(),
            screen.getHtml(),
            screen.getUserAgent(),
            screen.getHostWithScheme()
        )
        presenter
    }

    private val modeManager: AuthorTodayModeManager by lazy(LazyThreadSafetyMode.NONE) {
        get()
    }
    override val layoutResId = R.layout.fragment_cloudflare_web_view
    private val fragmentBinding by viewBinding(FragmentCloudflareWebViewBinding::bind)
    override val koinModules = listOf(webViewModule)

    private lateinit var webView: AuthorTodayWebView

    private fun initWebView() {
        with(fragmentBinding) {
            // Clearing the frame first means a recreated view holds only the new WebView.
            webViewFrame.removeAllViews()
            // Fall back to the application context when the WebView cannot be created with the fragment's context
            webView = try {
                AuthorTodayWebView(requireContext())
            } catch (e: Resources.NotFoundException) {
                AuthorTodayWebView(requireActivity().applicationContext)
            }
            webViewFrame.addView(webView)
            configureWebView()
        }
    }

    private fun applyHtml(html: String, url: String) {
        webView.loadHtml(html, url)
    }

    override fun loadChallenge(url: String, html: String) {
        // The load is posted to the WebView's handler with a 1 ms delay, so it runs on a later
        // message-loop pass instead of inside this call.
        webView.postDelayed({ applyHtml(html, url) }, 1)
    }

    private fun configureWebView() {
        // The client receives the presenter, so page events from the WebView reach it.
        val webViewClient = CloudFlareWebViewClient(presenter)
        webView.setWebViewClient(webViewClient)
        // Text is fixed at 100% zoom unless the mode manager says to follow the system text scale.
        if (!modeManager.isWebViewTextScaleAreSystem) {
            webView.settings.textZoom = 100
        }
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        webView.cookiesEnabled = true
        webView.thirdPartyCookiesEnabled = true
        // The cookie is set for BaseApiUrl.url here, before any html is loaded. The user agent
        // comes from the same Screen that was passed to startChallenge, so both sides use the same
        // value.
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name))
        CookieManager.getInstance().setCookie(BaseApiUrl.url, screen.getCookie())
        webView.settings.userAgentString = screen.getUserAgent()
    }

    override fun showError(message: String?) {
        // A null message is shown as an empty string.
        messageManager?.showInfoMessage(message.orEmpty(), duration = MessageManager.Duration.LONG)
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy can run without onViewCreated having run, and then the lateinit webView was
        // never assigned.
        if (::webView.isInitialized) {
            webView.destroy()
        }
        ForegroundManager.removeListener(this)
    }

    override fun onPause() {
        // Cookies are released only when the activity is finishing, not on ordinary pauses.
        if (requireActivity().isFinishing) {
            presenter.releaseCookies()
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebView()
        // Registering after initWebView means the background and foreground callbacks always find
        // webView assigned.
        ForegroundManager.addListener(this)
    }

    override fun onBackground() {
        webView.pause()
    }

    override fun onForeground() {
        webView.resume()
    }

    /**
     * Carries the challenge data in the fragment's arguments. The getters expose its private
     * properties to this fragment.
     */
    @Parcelize
    class Screen(
        private val path: String,
        private val html: String,
        private val cookie: String,
        private val userAgent: String,
        private val hostWithScheme: String,
        override val clearContainer: Boolean
    ) :
        CloudFlareWebViewFragment.Screen(
            path,
            html,
            cookie,
            userAgent,
            hostWithScheme,
            clearContainer
        ) {

        /**
         * The bundle key is the runtime class name. Screen is final, so this matches the
         * Screen::class.java.name key the fragment reads back. The passed factory is not used.
         */
        override fun createFragment(factory: FragmentFactory): WebViewFragmentImpl =
            WebViewFragmentImpl::class.java.newInstance().apply {
                arguments = bundleOf(
                    this@Screen.javaClass.name to this@Screen
                )
            }

        fun getPath() = path

        fun getHtml() = html

        fun getCookie() = cookie

        fun getUserAgent() = userAgent

        fun getHostWithScheme() = hostWithScheme
    }
}
