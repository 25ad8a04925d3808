/*
 * Decides where the app lands at launch. It waits for remote config or its timeout, applies a
 * remotely chosen theme if the user never saved one, and resets the back stack. It then routes
 * from the launch intent or from a stored startup screen. handleLaunch runs all of this in one
 * coroutine, in a fixed order: config wait, theme, root or exit, explicit screen extra,
 * view-intent deep links, startup screen, and finally a web view for site URLs. continueStartup
 * only reports to the view that loading has finished.
 */
package app.author.today.start.presentation.presenter

import android.content.Intent
import android.net.Uri
import android.os.Parcelable

import androidx.appcompat.app.AppCompatDelegate

import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.navigation.delayOneMillis
import app.author.today.core_remote_config.GetRemoteConfigBoolean
import app.author.today.core_remote_config.GetRemoteConfigString
import app.author.today.core_remote_config.init.RemoteConfigInitializer
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.navigation.features.BookPageFeature
import app.author.today.navigation.features.HomeFeature
import app.author.today.navigation.features.LibraryFeature
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation.features.WebViewFeature
import app.author.today.net.data.PathBuilder
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.routing.startdestination.StartDestinationDataManager
import app.author.today.routing.uri.AtUriHelper
import app.author.today.routing.uri.UriRouter
import app.author.today.start.data.StartUpRepository
import app.author.today.start.presentation.contract.Start

import com.github.terrakok.cicerone.Screen

import kotlin.coroutines.resume

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class StartPresenter(
    private val uriRouter: UriRouter,
    private val uriHelper: AtUriHelper,
    private val router: AuthorTodayRouter,
    startDestinationDataRepository: StartDestinationDataManager,
    private val startUpRepository: StartUpRepository,
    private val eventManager: EventManager,
    private val modeManager: AuthorTodayModeManager,
) : Start.Presenter() {

    private val appThemeConfig = GetRemoteConfigString("app_theme")
    private val forceDarkWebViewConfig = GetRemoteConfigBoolean("force_dark_web_view")
    private val launchScreenConfig = GetRemoteConfigString("launch_screen")
    /**
     * Holds the running launch coroutine so that a repeated handleLaunch cancels the earlier run
     * before starting a new one.
     */
    private var intentJob: Job? = null
    private val startDestinationDataManager: StartDestinationDataManager = startDestinationDataRepository

    private fun navigateToLibrary() {
        router.navigateTo(LibraryFeature.create().load())
    }

    private fun navigateToFeed() {
        val url = PathBuilder.buildSiteUrl("/feed")
        router.navigateTo(WebViewFeature.create(url).load())
    }

    /**
     * A work id of -1 means no reader work was saved, so nothing is pushed and the current stack
     * stays as it is.
     */
    private fun navigateToLastReader() {
        val workId = startDestinationDataManager.getWorkId()
        if (workId != -1) {
            router.navigateTo(ReaderFeature.create(workId).load())
        }
    }

    /**
     * Accepts only http or https URIs whose host, compared case-insensitively, equals the site
     * host from PathBuilder or is a subdomain of it. With base host example.org, m.example.org
     * passes, but badexample.org fails because the suffix check includes the leading dot.
     */
    private fun isAppHostUri(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase() ?: return false
        if (scheme != "https" && scheme != "http") return false
        val host = uri.host?.lowercase() ?: return false
        val baseHost = Uri.parse(PathBuilder.buildSiteUrl("/")).host?.lowercase() ?: return false
        return host == baseHost || host.endsWith(".$baseHost")
    }

    /**
     * Nothing is tracked without a URL; callers pass -1 as chapterId when the link has no chapter.
     */
    private fun sendRedirectEvent(workId: Int, chapterId: Int, url: Uri?) {
        if (url != null) {
            eventManager.trackEvent(
                EventManager.AuthorTodayEvent.RedirectFromAnotherSource(
                    workId,
                    chapterId,
                    url
                )
            )
        }
    }

    override fun handleLaunch(isFirstLaunch: Boolean, intent: Intent) {
        intentJob?.cancel()
        intentJob = launch(Dispatchers.Main + exceptionHandler()) {
            // Wait until remote config is initialized or the listener times out
            withContext(Dispatchers.IO) {
                // Suspends until the listener reports completion or timeout. The isActive checks
                // stop a second resume if both callbacks fire, and stop a resume after the job was
                // cancelled.
                suspendCancellableCoroutine<Unit> { cont ->
                    RemoteConfigInitializer.whenReady(object :
                        RemoteConfigInitializer.CompleteListener(10L) {
                        override fun onComplete() {
                            super.onComplete()
                            if (cont.isActive) cont.resume(Unit)
                        }

                        override fun onTimeout() {
                            super.onTimeout()
                            if (cont.isActive) cont.resume(Unit)
                        }
                    })
                }
            }

            // Applies the remote theme only when the user has no saved choice. fromName falls back
            // to System for an unknown name, and the chosen mode is mirrored into the AppCompat
            // night mode.
            if (!modeManager.isThemeWasSaved) {
                val (themeName, forceDark) = withContext(Dispatchers.IO) {
                    appThemeConfig() to forceDarkWebViewConfig()
                }
                val mode = AuthorTodayModeManager.UiMode.fromName(themeName, AuthorTodayModeManager.UiMode.System)
                modeManager.uiMode = mode
                modeManager.forceDarkForWebView = forceDark
                val appCompat = when (mode) {
                    AuthorTodayModeManager.UiMode.Light -> AppCompatDelegate.MODE_NIGHT_NO
                    AuthorTodayModeManager.UiMode.Dark -> AppCompatDelegate.MODE_NIGHT_YES
                    AuthorTodayModeManager.UiMode.System -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }
                AppCompatDelegate.setDefaultNightMode(appCompat)
            }
            delayOneMillis()
            // On first launch Home becomes the new root; otherwise exit() is called before any
            // further navigation.
            if (isFirstLaunch) {
                router.newRootScreen(HomeFeature.create().load())
            } else {
                router.exit()
            }
            val action = intent?.action
            val data = intent?.data
            (intent?.getParcelableExtra<Parcelable>(KEY_SCREEN) as Screen?)?.let {
                router.navigateTo(it)
                return@launch
            }
            // A reader link records a redirect event and opens that work's book page. A work link
            // is only tracked here, and its routing is left to uriRouter below. Both cases still
            // fall through to the next block.
            if (action == Intent.ACTION_VIEW && data != null) {
                val url = data.toString()
                if (uriHelper.isReaderUrl(url)) {
                    val (workId, chapterId) = uriHelper.parseReaderIds(url)
                    sendRedirectEvent(workId, chapterId ?: -1, data)
                    router.navigateTo(BookPageFeature.create(workId).load())
                } else if (uriHelper.isWorkUrl(url)) {
                    sendRedirectEvent(uriHelper.parseWorkId(url), -1, data)
                }
            }
            if (action == Intent.ACTION_VIEW && data != null) {
                // A true result means uriRouter has already navigated, so the startup screen and
                // web view steps are skipped.
                if (uriRouter.routeUri(data) { router.navigateTo(it) }) {
                    return@launch
                }
            }
            // On the first run the launch screen comes from remote config and is persisted; an
            // unrecognised name becomes Home.
            if (!startUpRepository.isSet()) {
                val launchScreen = launchScreenConfig()
                startUpRepository.save(
                    StartUpRepository.StartUpScreen.fromName(
                        launchScreen,
                        StartUpRepository.StartUpScreen.Home)
                )
            }
            val startupScreen = startUpRepository.load()
            when (startupScreen) {
                // Home needs no navigation because Home is already set as the root on first
                // launch.
                StartUpRepository.StartUpScreen.Home -> {

                }
                StartUpRepository.StartUpScreen.Reader -> {
                    navigateToLastReader()
                }
                StartUpRepository.StartUpScreen.Library -> {
                    navigateToLibrary()
                }
                StartUpRepository.StartUpScreen.News -> {
                    navigateToFeed()
                }
            }
            // Intent data on the site's own host that uriRouter did not handle is opened in a web
            // view on top of the startup screen.
            data?.takeIf { isAppHostUri(it) }?.let { data ->
                router.navigateTo(WebViewFeature.create(data.toString()).load())
            }
        }
    }

    /**
     * Called separately from handleLaunch; it only moves the view to its loaded state.
     */
    override fun continueStartup() {
        viewState.showState(Start.State.OnLoaded)
    }

    companion object {
        /**
         * Intent extra key under which a Screen parcelable is passed to handleLaunch.
         */
        const val KEY_SCREEN = "KEY_SCREEN"
    }
}
