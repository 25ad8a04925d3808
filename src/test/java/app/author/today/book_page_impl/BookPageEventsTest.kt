/*
 * Drives the book page's presenter, as Koin builds it for work 1, with BookPageEvents and checks
 * where the router goes. A reflective proxy stands in for the view and records the states and
 * confirmation callbacks it gets; a recording Navigator collects the screens of Forward commands,
 * and where turns each screen into a short string so one assertEquals checks a whole run of taps.
 * Each test starts with openPage, which sets the presenter, and Koin is stopped afterwards so the
 * next test's app starts its own.
 */
package app.author.today.book_page_impl

import android.app.Activity
import android.os.Looper
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.audiobook_player.presentation.view.activity.AudiobookPlayerActivity
import app.author.today.authorization.presentation.view.activity.AuthorizationActivity
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.presenter.BookPagePresenter
import app.author.today.book_page_impl.presentation.view.widgets.CommentsWebViewContainer
import app.author.today.core_shared_entities.entity.Contest
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.work.WorkDetails
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.genre_preferences.presentation.view.activity.PreferencesActivity
import app.author.today.main.presentation.activity.MainActivityImpl
import app.author.today.navigation.features.BookPageFeature
import app.author.today.reader.presentation.view.activity.ReaderActivity
import app.author.today.search_catalogue_screen_impl.presentation.view.CatalogueFragmentImpl
import app.author.today.settings.koinGet
import app.author.today.settings.signIn
import app.author.today.webview.presentation.view.fragment.WebViewFragmentImpl
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Forward
import com.github.terrakok.cicerone.Navigator
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Screen
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** The book page's taps that lead elsewhere, through the page's presenter as the app's Koin builds it: where the router goes. */
@RunWith(StartRunner::class)
class BookPageEventsTest {

    @After
    fun tearDown() = stopKoin()

    /**
     * Every state the presenter sent, in order; details reads the last, which must be OnContent.
     */
    private val states = mutableListOf<BookPage.State>()
    /**
     * The actions handed to navigateConfirmation; calling one performs the held navigation.
     */
    private val confirmations = mutableListOf<() -> Unit>()
    /**
     * Screens from Forward commands, emptied each time moves reads them.
     */
    private val gone = mutableListOf<Screen>()

    // Kept in a field: Moxy holds the view weakly.
    @Suppress("UNCHECKED_CAST")
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BookPage.View::class.java)) { proxy, m, args ->
        when (m.name) {
            "onState" -> states += args[0] as BookPage.State
            "navigateConfirmation" -> confirmations += args[0] as () -> Unit
            "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
            "equals" -> return@newProxyInstance proxy === args[0]
        }
        // Every other view call is ignored and answered with null, which the Unit methods discard;
        // hashCode and equals above follow identity.
        null
    } as BookPage.View

    /**
     * Set by openPage, so every test opens a page before its taps.
     */
    private lateinit var presenter: BookPage.Presenter

    private fun details() = (states.last() as BookPage.State.OnContent).workDetails

    // Work 1's page opened in the app (which loads the page's modules), then a presenter for it as the page's
    // fragment gets it from Koin.
    private fun StartApp.openPage(start: Activity): WorkDetails {
        launch(BookPageFeature.create(1).load().createIntent(start))
        // Cast because setup is not on the contract; an empty map means no order, so the plain
        // details fetch runs.
        presenter = koinGet<BookPage.Presenter>().also { (it as BookPagePresenter).setup(1, emptyMap()) }
        // Attaching runs the first load; settle then waits for OnContent, failing with the states
        // seen.
        presenter.attachView(view)
        assertTrue(states.toString(), settle { states.lastOrNull() is BookPage.State.OnContent })
        return details()
    }

    // Where the router went: a section of the main screen (a site page by its address) or an activity, with what it opens.
    private fun StartApp.where(screen: Screen): String = when (screen) {
        is MainActivityImpl.Screen -> where(screen.subScreen)
        is WebViewFragmentImpl.Screen -> "site ${screen.destination?.removePrefix(baseUrl)}" + (screen.purchaseWorkId?.let { " buying $it" } ?: "")
        is CatalogueFragmentImpl.Screen -> listOfNotNull("catalogue ${screen.searchMode}", screen.genre, screen.tag,
            screen.searchRequestSimpleModel?.run { "form=$formCode contest=$contestId" }).joinToString(" ")
        is ReaderActivity.Screen -> "reader ${screen.workId}" + if (screen.ttsAutoStart) " aloud" else ""
        is AudiobookPlayerActivity.Screen -> "player ${screen.workId}"
        is AuthorizationActivity.Screen -> "sign-in" + (screen.purchaseWorkId2?.let { " buying $it" } ?: "") + if (screen.reward2) " reward" else ""
        is PreferencesActivity.Screen -> "preferences"
        else -> screen.javaClass.name
    }

    // The router's moves on [events], recorded in place of the shown screen's navigator.
    private fun StartApp.tap(vararg events: BookPageEvent): List<String> {
        // Set before each run of taps so this recorder is the navigator; commands other than
        // Forward are not recorded.
        koinGet<NavigatorHolder>().setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { commands.filterIsInstance<Forward>().mapTo(gone) { it.screen } }
        })
        events.forEach(presenter::handleEvent)
        return moves()
    }

    // The router hands its commands to the navigator on the main looper.
    private fun StartApp.moves(): List<String> {
        shadowOf(Looper.getMainLooper()).idle()
        // Cleared so the next call reports only its own moves.
        return gone.map { where(it) }.also { gone.clear() }
    }

    @Test
    fun sitePagesOpenInTheWebViewAtTheirAddresses() = StartApp().withApp { start ->
        val work = openPage(start)
        // The reciter's space is encoded as %20, the series id comes from the loaded work, and the
        // support link keeps its script address.
        assertEquals(
            listOf(
                "site u/anna_north", "site work/1/edit", "site work/1/collections", "site work/1/moderation", "site work/1/reviews",
                "site work/1/rewards", "site android/workstats/1", "site javascript:ChatraInitAndOpen()", "site work/series/301",
                "site search?q=Vera%20Reed",
            ),
            tap(
                BookPageEvent.OnAuthorClicked(Author(201, "Anna North", "anna_north", true)), BookPageEvent.OnEditClicked,
                BookPageEvent.OnInCollectionsClicked, BookPageEvent.OnModerateClicked, BookPageEvent.OnReviewClicked,
                BookPageEvent.OnRewardsClicked, BookPageEvent.OnStatClicked, BookPageEvent.OnSupportLinkClicked,
                BookPageEvent.OnSeriesLinkClicked(work.series!!.id), BookPageEvent.OnReciterClicked("Vera Reed"),
            )
        )
        // The page's error state offers its authors through the contract's openAuthor.
        presenter.openAuthor("clara_vale")
        assertEquals(listOf("site u/clara_vale"), moves())

        // With a comment being written the page asks first, and goes only once the reader agrees.
        presenter.onCommentsChanged(true)
        // Nothing moves while the confirmation waits.
        assertEquals(emptyList<String>(), tap(BookPageEvent.OnReviewClicked))
        // Exactly one confirmation was held; running it performs the navigation.
        confirmations.single()()
        assertEquals(listOf("site work/1/reviews"), moves())
    }

    @Test
    fun theCatalogueReaderAndPlayerOpenForWhatWasTapped() = StartApp().withApp { start ->
        val work = openPage(start)
        // The form tap carries its code and a null contest, the contest tap an empty form code;
        // long taps open the player for an audiobook and the reader for an ebook, and the preview
        // tile adds nothing.
        assertEquals(
            listOf(
                "catalogue SEARCH_FILTER_ONLY fantasy", "catalogue FILTER_TARGET_TAG magic", "catalogue SEARCH_FILTER_ONLY form=Novel contest=null",
                "catalogue SEARCH_FILTER_ONLY form= contest=1", "catalogue FILTER_RECOMMENDED", "preferences",
                "reader 1 aloud", "player 9", "reader 2",
            ),
            tap(
                BookPageEvent.OnGenreClicked(work.genres!!.first()), BookPageEvent.OnTagClicked(work.tags.first()),
                BookPageEvent.OnFormClicked(work.form), BookPageEvent.OnContestClicked(Contest(1, "Autumn short fiction contest")),
                BookPageEvent.OnRecommendClicked, BookPageEvent.OnPreferencesSettingsClicked, BookPageEvent.OnTtsClicked,
                BookPageEvent.OnRecommendationItemLongTap(9, false, WorkFormat.Audiobook),
                BookPageEvent.OnSeriesItemLongTap(2, false, WorkFormat.EBook),
                // a tile still loading opens nothing
                BookPageEvent.OnSeriesItemLongTap(0, true, WorkFormat.Any),
            )
        )
        // The other edition and a failed series load stay on the page: they load the work anew.
        states.clear()
        assertEquals(emptyList<String>(), tap(BookPageEvent.OnLinkedWorkClicked(work.linkedWork!!)))
        // The linked edition loads in place as work 9.
        assertTrue(settle { states.lastOrNull() is BookPage.State.OnContent && details().id == 9 })
        states.clear()
        assertEquals(emptyList<String>(), tap(BookPageEvent.OnSeriesRetryButtonClicked))
        // The retry reloads: OnLoading comes first, then content.
        assertTrue(settle { states.lastOrNull() is BookPage.State.OnContent } && states.first() == BookPage.State.OnLoading)
    }

    @Test
    fun aGuestIsSentToSignInAndASignedInReaderToThePurchasePage() = StartApp().withApp { start ->
        openPage(start)
        // As a guest, buy and reward go to sign-in carrying work 1, reward marked as such; gift
        // and a disallowed mark go to a plain sign-in.
        assertEquals(
            listOf("sign-in buying 1", "sign-in buying 1 reward", "sign-in", "sign-in"),
            tap(BookPageEvent.OnBuyClicked, BookPageEvent.OnBuyRewardsClicked, BookPageEvent.OnBuyGiftClicked, BookPageEvent.OnMarkClickNotAllowed)
        )
        // The comments page's login asks for the sign-in through the page's script bridge.
        val comments = CommentsWebViewContainer(start).also { it.presenter = presenter }
        // The bridge is the object the container registered under that name; its handleLogin is
        // called reflectively, as the page's script would.
        val bridge = shadowOf(comments.commentsBinding.commentsWebView).getJavascriptInterface("authorTodayMobileHandler")
        bridge.javaClass.getMethod("handleLogin").apply { isAccessible = true }.invoke(bridge)
        assertEquals(listOf("sign-in"), moves())
        // Signed in, every purchase opens the purchase page for work 1 with its mode in the query.
        signIn("reader")
        assertEquals(
            listOf("site android/buy/1 buying 1", "site android/buy/1?mode=reward buying 1", "site android/buy/1?mode=gift buying 1"),
            tap(BookPageEvent.OnBuyClicked, BookPageEvent.OnBuyRewardsClicked, BookPageEvent.OnBuyGiftClicked)
        )
    }

    @Test
    fun aCommentsPageThatFinishedLoadingLeavesTheCommentsShown() = StartApp().withApp { start ->
        openPage(start)
        // The container shares the test's presenter, so its web client reports to it.
        val comments = CommentsWebViewContainer(start).also { it.presenter = presenter }
        comments.loadCommentsUrl("${baseUrl}work/1")
        val webView = comments.commentsBinding.commentsWebView
        // The finished page fires the client's callback as a browser would.
        shadowOf(webView).webViewClient.onPageFinished(webView, "${baseUrl}work/1")
        (presenter as BookPagePresenter).updateRecommendationsView()
        assertEquals(BookPage.CommentsState.OnContent, (states.last() as BookPage.State.OnContent).commentsState)
    }
}
