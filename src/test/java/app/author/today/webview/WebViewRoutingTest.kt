/*
 * Checks which way WebViewPresenter routes links. Koin holds a repository that reports the prod
 * server and the reader feature; most other collaborators are reflection proxies, and a Cicerone
 * navigator records every screen moved forward to. setUp builds the presenter, attaches the
 * recording view, runs init, idles and then clears the recorded calls. As a result, each test sees
 * only the calls caused by its own links. The tests call shouldOpenExternally and
 * shouldOverrideUrlLoading directly and idle the main looper where the presenter posts work. The
 * last test goes through AuthorTodayWebViewClient instead.
 */
package app.author.today.webview

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import app.author.today.TestAccount
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import app.author.today.net.data.BaseSiteUrl
import app.author.today.net.data.CloudFlareCookiesHelper
import app.author.today.profile.data.ProfileManager
import app.author.today.routing.uri.AtUriHelper
import app.author.today.routing.uri.UriRouter
import app.author.today.sync.SyncController
import app.author.today.net.processing.AtDnsProxySelector
import app.author.today.net.webViewClientQualifier
import app.author.today.webview.presentation.contract.WebView
import app.author.today.webview.presentation.data.AuthorTodayWebViewClient
import app.author.today.webview.presentation.presenter.WebViewPresenter
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.security.Security

/** Which links the site screen opens in the app, in the WebView itself, in the browser or the mail app, and which it intercepts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebViewRoutingTest {

    private val app = RuntimeEnvironment.getApplication()
    private val viewCalls = mutableListOf<Pair<String, Any?>>()
    /**
     * Each view call is recorded as its method name paired with its first argument, or null when
     * the call has no arguments; the proxy then returns the default value.
     */
    private val view = fake<WebView.View> { name, args -> viewCalls += name to args?.firstOrNull(); null } // Moxy holds attached views weakly
    private val navigated = mutableListOf<Any>()
    /**
     * Set by the SyncController fake when startOneTimeSync is called.
     */
    private var syncStarted = false
    /**
     * Set by the fake whose logout call the sign-out link triggers.
     */
    private var loggedOut = false
    private lateinit var presenter: WebViewPresenter

    /** An interface whose calls return their type's empty value, recording the ones the test watches. */
    private inline fun <reified T> fake(noinline onCall: (String, Array<out Any?>?) -> Any? = { _, _ -> null }): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            if (method.name == "toString") return@newProxyInstance T::class.java.simpleName
            // The callback's non-null answer wins. Otherwise primitive returns get false or 0,
            // because a proxy returning null for a primitive throws on unboxing. Flow returns get
            // an empty flow, and everything else gets null.
            onCall(method.name, args) ?: when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                Flow::class.java -> emptyFlow<Any>()
                else -> null
            }
        } as T

    /**
     * A screen with an empty intent; it is only compared by identity with what the navigator
     * records.
     */
    private val readerScreen = object : AuthorTodayActivityScreen() {
        override fun createIntent(context: Context) = Intent()
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    @Before
    fun setUp() {
        // These two are registered in Koin rather than passed to the presenter's constructor.
        startKoin {
            modules(module {
                single<ServiceAppDataRepository> {
                    // Only getServerType answers, with PROD; every other call falls back to the
                    // proxy's defaults.
                    fake { name, _ -> if (name == "getServerType") ServiceAppDataRepository.ServerType.PROD else null }
                }
                factory<UiInAppFeature<AuthorTodayActivityScreen>>(ReaderFeature.qualifier) {
                    object : UiInAppFeature<AuthorTodayActivityScreen> { override fun load() = readerScreen }
                }
            })
        }
        // The account is signed out.
        val accounts = TestAccount(isLoggedIn = false, login = "user")
        val profiles = object : ProfileManager {
            override suspend fun refreshProfile(): Profile? = null
            override fun observeProfile(): Flow<Profile?> = flowOf(null)
            override fun getProfile(): Profile? = null
        }
        val resources = object : ResourceProvider {
            override fun getString(resourceIdentifier: Int, vararg arguments: Any?) = "text"
            override fun getColor(resourceIdentifier: Int) = 0
            override fun getInteger(resourceIdentifier: Int) = 0
        }
        val genres = object : GenreParser { override fun getGenres(): List<GenreItem> = emptyList() }
        val router = AuthorTodayRouter()
        // Only Forward commands are kept, so navigated lists the screens opened forward and
        // ignores other commands.
        Cicerone.create(router).getNavigatorHolder().setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) {
                commands.filterIsInstance<Forward>().forEach { navigated += it.screen }
            }
        })
        // The same AtUriHelper instance serves both the UriRouter and the presenter.
        val atUriHelper = AtUriHelper(profiles)
        presenter = WebViewPresenter(
            app, resources, accounts,
            fake { name, _ -> if (name == "logout") loggedOut = true; null },
            fake(), fake<SyncController> { name, _ -> if (name == "startOneTimeSync") { syncStarted = true; true } else null },
            fake(), fake(), fake(),
            UriRouter(atUriHelper, accounts, app, MessageManagerHolder(), genres), router,
            fake { name, _ -> if (name == "load") CompletableDeferred(false) else null },
            fake { name, _ -> if (name == "load") CompletableDeferred<String?>(null) else null },
            fake(), fake(), fake(), fake(),
            CloudFlareCookiesHelper(app.getSharedPreferences("cf", Context.MODE_PRIVATE)), atUriHelper,
            ExceptionMessageHandler(resources),
        )
        presenter.attachView(view)
        // init takes nulls here, and its posted work runs on the idle that follows.
        presenter.init(null, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Clears the calls made during start-up, so that assertions index only the calls a test
        // causes.
        viewCalls.clear()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Idles after the decision so that any work the presenter posts has reached the view before
     * assertions run.
     */
    private fun open(url: String): Boolean = presenter.shouldOpenExternally(url).also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun linksOutsideTheSiteGoToTheBrowserOrTheMailApp() {
        // Both links return true, meaning the WebView does not load them.
        assertTrue(open("https://example.org/page"))
        assertTrue(open("mailto:support@example.org"))
        // The outside page reaches the view's browser call with the address unchanged, and the
        // mail link reaches sendEmail; neither navigates inside the app.
        assertEquals("goToExternalBrowser" to "https://example.org/page", viewCalls[0])
        assertEquals("sendEmail", viewCalls[1].first)
        assertTrue(navigated.isEmpty())
    }

    @Test
    fun downloadsStayWithTheWebViewForItsDownloadListener() {
        // false leaves the download link to the WebView, whose download listener handles it; the
        // view gets no call.
        assertFalse(open("${BaseSiteUrl.url}work/5/download?type=fb2"))
        assertTrue(viewCalls.isEmpty())
    }

    @Test
    fun sitePagesLoadInPlaceAndReaderLinksOpenTheAppsReader() {
        val page = "${BaseSiteUrl.url}post/12"
        // A site page also returns true, but the presenter then loads it itself through goToUrl.
        assertTrue(open(page))
        assertTrue(viewCalls.contains("goToUrl" to page))
        assertTrue(navigated.isEmpty())

        viewCalls.clear()
        // A reader path forwards the reader screen that Koin supplies, instead of loading the
        // page.
        assertTrue(open("${BaseSiteUrl.url}reader/42"))
        assertEquals(listOf<Any>(readerScreen), navigated)
        assertFalse(viewCalls.any { it.first == "goToUrl" })
    }

    @Test
    fun librarySyncAndSignOutLinksAreInterceptedOthersAreNot() {
        // The library-update link is consumed and starts a one-time sync at once.
        assertTrue(presenter.shouldOverrideUrlLoading(Uri.parse("${BaseSiteUrl.url}work/updateLibrary")))
        assertTrue(syncStarted)
        assertTrue(presenter.shouldOverrideUrlLoading(Uri.parse("${BaseSiteUrl.url}account/logoff")))
        // Logout happens in posted work, so the looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(loggedOut)
        // An ordinary site page is not intercepted.
        assertFalse(presenter.shouldOverrideUrlLoading(Uri.parse("${BaseSiteUrl.url}post/12")))
    }

    @Test
    fun theWebViewsPageStartAndFinishReachThePresenterAsSuch() {
        // Added only for this test, because using the web-view client needs an OkHttpClient under
        // the web-view qualifier and a proxy selector from Koin.
        loadKoinModules(module {
            single(webViewClientQualifier) { OkHttpClient() }
            // The selector is built with the first installed security provider.
            single { AtDnsProxySelector(Security.getProviders().first()) }
        })
        val page = "${BaseSiteUrl.url}post/12"
        val webView = android.webkit.WebView(app)
        val client = AuthorTodayWebViewClient(presenter)
        // a started page sets the toolbar for its address; its finish does not
        client.onPageStarted(webView, page, null)
        // Starting a page makes the presenter set the toolbar for that address.
        assertTrue(viewCalls.any { it.first == "showToolbar" })
        viewCalls.clear()
        client.onPageFinished(webView, page)
        // Finishing the same page makes no toolbar call, so the client does not report a finish as
        // a start.
        assertFalse(viewCalls.any { it.first == "showToolbar" })
    }
}
