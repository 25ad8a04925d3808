/*
 * Runs the book page as a user would through StartApp: it opens a work's page, finds views across
 * every window, taps them and checks both what is shown and what the server or local library then
 * holds. shown reads the window manager's roots, find waits for a view while scrolling lists, tap
 * walks up from a text to a list row or clickable view, and signIn completes the sign-in activity
 * the page started. asReader combines them: a guest's tap, the sign-in, then the same tap as a
 * signed-in reader. Server and library state are read back through the APIs and DAO from the app's
 * Koin.
 */
package app.author.today.book_page_impl

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.motion.widget.MotionLayout
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.feature_work_content.domain.use_cases.GetWorkContent
import app.author.today.navigation.features.BookPageFeature
import app.author.today.net.data.api.HideApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet
import app.author.today.report_api.domain.entity.WorkReportCategory
import app.author.today.report_impl.databinding.ViewReportBinding
import app.author.today.settings.signIn
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.author.today.authorization.R as AuthR
import app.author.today.reader.R as ReaderR
import app.author.today.report_impl.R as ReportR

/** The book page's jobs, from tapping a work in the home feed: details, like, status, contents, series, report, download. */
@RunWith(StartRunner::class)
class BookPageJobsTest {

    @After
    fun stopAppKoin() = stopKoin()

    // Every window's views (the activities', dialogs', bottom sheets' and popups'), as shown now.
    private fun shown(): List<View> {
        // WindowManagerGlobal is read by reflection: its mViews list holds the root view of each
        // window the app shows.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        // Flattens a tree depth-first, each view before its children.
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Views that are not shown, themselves or through a hidden ancestor, are left out.
        return roots.toList().filterIsInstance<View>().flatMap(::all).filter { it.isShown }
    }

    private fun texts() = shown().filterIsInstance<TextView>().map { it.text.toString() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Waits for a view, scrolling the shown lists down as a user would when it is not on screen yet.
    private fun StartApp.find(what: String, match: (View) -> Boolean): View {
        // When the view is missing, each list that can still scroll down moves 300 px and the
        // condition answers false, so settle tries again on its next pass.
        settle {
            shown().any(match) || shown().filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
                .filter { it.canScrollVertically(1) }.onEach { it.scrollBy(0, 300) }.let { false }
        }
        // Fails with the shown texts when the view never appears.
        return shown().firstOrNull(match) ?: throw AssertionError("$what not shown: ${texts()}")
    }

    // Taps what holds the text: its list row, or the nearest view that takes clicks.
    private fun StartApp.tap(text: String) {
        // Matches the exact text only.
        var v = find(text) { it is TextView && it.text.toString() == text }
        while (true) {
            val parent = v.parent
            // A list row is clicked through its AdapterView with its position and item id, as a
            // touch would.
            if (parent is AdapterView<*>) {
                val at = parent.getPositionForView(v)
                parent.performItemClick(v, at, parent.getItemIdAtPosition(at))
                break
            }
            // Otherwise the nearest view with a click listener takes the click; views without one
            // pass it upward.
            if (v.hasOnClickListeners()) { v.performClick(); break }
            v = parent as View
        }
        // Lets the work the click posted run before the test looks again.
        idle()
    }

    private fun StartApp.tapId(id: Int) = find("view $id") { it.id == id }.performClick().also { idle() }

    // The intent the app sends to show a work's page in the main screen (as the library and the reader do);
    // the home feed's tiles stay loading here.
    private fun StartApp.openIceCrown(activity: Activity): Activity {
        // Work 1 opens in the page fragment; the wait ends only when its title shows.
        val page = launch(BookPageFeature.create(1).load().createIntent(activity))
        assertTrue(screen(page) + texts(), settle { "BookPageFragmentImpl" in screen(page) && "The Ice Crown" in texts() })
        return page
    }

    // The action asked for a signed-in reader: the app opens its sign-in, where the reader signs in.
    private fun StartApp.signIn(activity: Activity) {
        // The sign-in must have been started by the given activity; it is launched from that
        // intent.
        val auth = launch(nextStarted(activity) ?: throw AssertionError("no sign-in started: ${screen(activity)}"))
        assertTrue(screen(auth), "Authorization" in auth.javaClass.simpleName)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The same view is tapped before the two fields are filled and again after them.
        tapId(AuthR.id.g)
        (find("email") { it.id == AuthR.id.D } as EditText).setText("reader@example.com")
        (find("password") { it.id == AuthR.id.H } as EditText).setText("reader-pass")
        tapId(AuthR.id.g)
        // Done once the sign-in activity finishes, back on the page.
        assertTrue(screen(auth), settle { auth.isFinishing })
    }

    // A guest's tap opens the sign-in; signed in there, the reader taps again.
    private fun StartApp.asReader(page: Activity, tap: () -> Unit) {
        // The first tap, as a guest, only starts the sign-in.
        tap()
        signIn(page)
        tap()
    }

    /**
     * The work's meta as the server holds it, read without the page.
     */
    private fun meta(workId: Int) = KoinContextHandler.get().get<WorksApi>(WorksApi::class, null, null).getMetaInfo(workId).execute().body()!!

    @Test
    fun theWorksPageShowsTheServersDetails() = StartApp().withApp { start ->
        val activity = openIceCrown(start)
        assertTrue(texts().toString(), texts().any { "Anna North" in it })
        find("annotation") { it is TextView && it.text.toString() == "The Ice Crown by Anna North: an annotation." }
        Unit
    }

    @Test
    fun aLikeIsSentAndShown() = StartApp().withApp { start ->
        val page = openIceCrown(start)
        asReader(page) { tapId(R.id.q0) }
        // The count shown rises to 121 once the like is sent.
        assertTrue(texts().toString(), settle { "121" in texts() })
        // The server holds the same count and a like by this reader.
        assertEquals(121, meta(1).likeCount)
        assertTrue(meta(1).userLikeId != 0)
    }

    @Test
    fun aSignInStartedFromThePageShowsTheReadersShelfThere() = StartApp().withApp { start ->
        val page = openIceCrown(start)
        // Before sign-in the status shows the guest's text.
        find("the guest's status") { it is TextView && it.text.toString() == page.getString(R.string.Q) }
        tapId(R.id.q0)
        signIn(page)
        // The sign-in alone reloads the page, which then shows the reader's shelf.
        find("the reader's shelf") { it is TextView && it.text.toString() == "Читаю" }
        Unit
    }

    @Test
    fun aStatusChosenIsSavedInTheLibraryAndSent() = StartApp().withApp { start ->
        val page = openIceCrown(start)
        asReader(page) { tapId(R.id.t) }
        tapId(R.id.Q)
        val dao = KoinContextHandler.get().get<UserLibraryDao>(UserLibraryDao::class, null, null)
        // The library row is written in the background, so the test waits for it to read Saved.
        assertTrue(settle { runBlocking { dao.getWorkInfo(1, 1001) }?.inLibraryState == WorkInLibraryStateDb.Saved })
        // The server has the same shelf.
        assertEquals(WorkInLibraryStateNet.Saved, meta(1).inLibraryState)
    }

    @Test
    fun theContentsOfAWorkJustShelvedListTheChaptersInOrderAndOpenTheReaderAtOne() = StartApp().withApp { start ->
        signIn("critic")
        val page = openIceCrown(start)
        tapId(R.id.t)
        tapId(R.id.Q) // no sync: the page stored the details it loaded
        // The shelf entry is written in the background; the contents read it.
        val contents = KoinContextHandler.get().get<GetWorkContent>(GetWorkContent::class, null, null)
        // Waits until the contents use case can read the work.
        assertTrue(settle { runCatching { runBlocking { contents.execute(1) } }.isSuccess })
        tap(page.getString(R.string.book_page_button_content_ebook))
        find("the last chapter") { it is TextView && it.text.toString() == "Chapter 4" }
        // All four chapters are listed, in order.
        assertEquals((1..4).map { "Chapter $it" }, texts().filter { it.startsWith("Chapter ") })
        tap("Chapter 3")
        // Tapping a chapter starts the reader, launched here from its intent.
        val reader = launch(nextStarted(page) ?: throw AssertionError("no reader started"))
        val view = reader.findViewById<WebView>(ReaderR.id.readerView)
        // The reader's web view loads the third chapter's text.
        assertTrue(settle { shadowOf(view).lastLoadDataWithBaseURL?.data.orEmpty().contains("The Ice Crown, chapter 3.") })
    }

    @Test
    fun anAuthorAndASeriesHiddenFromThePageReachTheServerAndShowHiddenOnItsNextLoad() = StartApp().withApp { start ->
        signIn("critic")
        // Each call opens work 5 anew and waits until R.id.B shows.
        val open = { launch(BookPageFeature.create(5).load().createIntent(start)).also { assertTrue(settle { it.findViewById<View>(R.id.B)?.isShown == true }) } }
        val page = open()
        val series = page.getString(R.string.H, "Harbour Cases")
        val author = page.getString(R.string.G, "Clara Vale")
        val hide = KoinContextHandler.get().get<HideApi>(HideApi::class, null, null)
        tapId(R.id.B); tap(series)
        // The server's hidden series then hold only series 302.
        assertTrue(settle { hide.getSeries(1, 10).execute().body()!!.items.map { it.id } == listOf(302) })
        tapId(R.id.B); tap(author)
        // The author follows the same way, as author 203.
        assertTrue(settle { hide.getAuthors(1, 10).execute().body()!!.items.map { it.id } == listOf(203) })
        // The page opened again loads the server's hidden flags: both rows show checked.
        open().findViewById<View>(R.id.B).performClick()
        idle()
        for (row in listOf(series, author)) {
            val label = find(row) { it is TextView && it.text.toString() == row }
            // A row's icon showing marks it as checked.
            assertTrue(row, (label.parent as View).findViewById<View>(R.id.icon_img).isShown)
        }
    }

    @Test
    fun aReportNeedsACauseAndReachesTheServer() = StartApp().withApp { start ->
        val page = openIceCrown(start)
        val report = page.getString(R.string.K)
        asReader(page) { tapId(R.id.D); tap(report) }
        val causes = find("report causes") { it is RadioGroup } as RadioGroup
        val form = ViewReportBinding.bind(causes.parent as View)
        // The causes are listed in WorkReportCategory order.
        assertEquals(WorkReportCategory.categories.map { page.getString(it.stringResId) },
            (0 until causes.childCount).map { (causes.getChildAt(it) as TextView).text.toString() })
        form.firstButton.performClick()
        // Sent with no cause, the form shows its cause check instead.
        find("cause check") { it is TextView && it.text.toString() == page.getString(ReportR.string.report_category_not_selected) }
        (causes.getChildAt(6) as RadioButton).isChecked = true
        form.inputField.setText("Posted twice")
        form.firstButton.performClick()
        // The success message shows once the server took the report.
        find("sent") { it is TextView && it.text.toString() == page.getString(ReportR.string.report_send_success) }
        Unit
    }

    @Test
    fun aFormatChosenInTheMenusDownloadRowIsWrittenToItsFile() = StartApp().withApp { start ->
        val page = launch(BookPageFeature.create(3).load().createIntent(start))
        assertTrue(screen(page) + texts(), settle { "Orbit of Salt" in texts() })
        tapId(R.id.D)
        val download = page.getString(R.string.i)
        // Only the download row is shown yet, not its formats.
        assertTrue(texts().toString(), settle { download in texts() } && "EPUB" !in texts())
        tap(download)
        // MotionLayout moves through a transition only as it is drawn, and Robolectric draws no window: drawn here as the screen would.
        val row = find("download row") { it is MotionLayout } as MotionLayout
        settle { row.draw(Canvas(Bitmap.createBitmap(row.width, row.height, Bitmap.Config.ARGB_8888))); row.progress == 1f }
        // The formats appear in this order once the transition ends.
        assertEquals(listOf("FB2", "EPUB", "MOBI"), texts().filter { it in listOf("FB2", "EPUB", "MOBI") })
        tap("EPUB")
        tap(page.getString(R.string.download_question_another_device)) // the download questions
        val picker = shadowOf(page).nextStartedActivityForResult
        // The file picker is asked for the title plus the format's extension.
        assertEquals("Orbit of Salt.epub", picker.intent.getStringExtra(Intent.EXTRA_TITLE))
        val file = File(page.cacheDir, "Orbit of Salt.epub")
        // The picker's answer points at a file in the cache.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The file is written in the background.
        assertTrue(settle { file.length() > 0 })
        ZipInputStream(file.inputStream()).use { zip ->
            assertEquals("mimetype", zip.nextEntry!!.name)
            assertEquals("application/epub+zip", zip.readBytes().decodeToString())
        }
    }

    @Test
    fun theSeriesShowsItsOtherWork() = StartApp().withApp { start ->
        openIceCrown(start)
        // The series block lists the series' other work.
        find("the series' other work") { it is TextView && it.text.toString() == "The Ice Throne" }
        find("its place in the series") { it is TextView && it.text.toString() == "Цикл: Ice Crown #1" }
        Unit
    }

    @Test
    fun anUntaggedWorksPageOpensWithItsDetailsWhileNoTagIsHidden() = StartApp().withApp { start ->
        val page = launch(BookPageFeature.create(8).load().createIntent(start))
        assertTrue(screen(page) + texts(), settle { "Small Hours" in texts() })
        find("the read button") { it is TextView && it.text.toString() == "Читать" }
        find("annotation") { it is TextView && it.text.toString() == "Small Hours by Dmitri Lark: an annotation." }
        // With no tag hidden, the restriction check lets the untagged work through.
        assertTrue(texts().toString(), page.getString(R.string.work_access_denied) !in texts())
    }

}
