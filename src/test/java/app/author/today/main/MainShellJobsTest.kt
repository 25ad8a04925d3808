package app.author.today.main

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.core.base_components.DiMonitor
import app.author.today.book_page_impl.presentation.view.BookPageFragmentImpl
import app.author.today.main.presentation.activity.MainActivityImpl
import app.author.today.webview.presentation.view.fragment.WebViewFragmentImpl
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** The start path's jobs from the running app: a work link, the drawer's sections. */
@RunWith(StartRunner::class)
class MainShellJobsTest {

    /** The base activity loads a screen's modules once per process (DiMonitor), but each test's app starts a new Koin. */
    @Before
    fun forgetLoadedScreenModules() =
        (DiMonitor::class.java.getDeclaredField("loadedModules").apply { isAccessible = true }.get(DiMonitor) as MutableSet<*>).clear()

    @After
    fun stopAppKoin() {
        stopKoin()
        forgetLoadedScreenModules()
    }

    private fun View.texts(): List<String> = if (this is TextView) listOf(text.toString())
        else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList()

    private fun View.shows(text: String) = text in texts()

    @Test
    fun aWorkLinkOpensItsBookPage() = StartApp().withApp { home ->
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://bookportal.example/work/1")).addCategory(Intent.CATEGORY_BROWSABLE)
        val handler = home.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals("app.author.today.start.presentation.view.StartActivity", handler)
        // The same link to the site the app is pointed at
        val start = launch(link.setData(Uri.parse("${baseUrl}work/1")).setComponent(ComponentName(home, handler)))
        var page: Intent? = null
        settle {
            shadowOf(start).nextStartedActivity?.takeIf {
                it.getParcelableExtra<MainActivityImpl.Screen>(MainActivityImpl.Screen::class.java.name)?.subScreen is BookPageFragmentImpl.Screen
            }?.let { page = it }
            page != null
        }
        val main = launch(page!!)
        settle { screen(main).startsWith("MainActivityImpl / BookPageFragmentImpl") && main.window.decorView.shows("The Ice Crown") }
            .let { assertTrue(screen(main) + main.window.decorView.texts().filter { t -> t.isNotEmpty() }, it) }
    }

    /** What a click on [item] opened: the activity or link it started, else the new screen in the shell (a site section with its address). */
    private fun StartApp.opened(main: MainActivityImpl, item: View): String {
        val before = main.supportFragmentManager.findFragmentById(R.id.F)
        item.performClick()
        var shown: String? = null
        settle {
            shown = shadowOf(main).nextStartedActivity?.let { it.component?.className?.substringAfterLast('.') ?: it.dataString }
                ?: main.supportFragmentManager.findFragmentById(R.id.F)?.takeIf { it !== before }?.let { f ->
                    val site = f.arguments?.getParcelable<WebViewFragmentImpl.Screen>(WebViewFragmentImpl.Screen::class.java.name)
                    listOfNotNull(f.javaClass.simpleName, site?.destination?.removePrefix(baseUrl)).joinToString(" ")
                }
            shown != null
        }
        return shown ?: "nothing"
    }

    @Test
    fun theDrawersItemsOpenTheirSections() = StartApp().withApp { activity ->
        val main = activity as MainActivityImpl
        main.binding.root.openDrawer(GravityCompat.START)
        val nav = main.binding.drawerLayout.drawerLayoutBinding
        val web = "WebViewFragmentImpl"
        val expected = listOf(
            nav.navLibrary to "LibraryActivity",
            nav.navWorksPopular to "CatalogueFragmentImpl",
            nav.navWorksNew to "CatalogueFragmentImpl",
            nav.navWorksDiscount to "CatalogueFragmentImpl",
            nav.navWorksRecommend to "CatalogueFragmentImpl",
            nav.navWorksWhatToListen to "HomeFragmentImpl",
            nav.navWorksFullGenres to "$web work/genres",
            nav.navWorksExtendedSearch to "$web search?category=works",
            nav.navDiscussions to "$web discussions",
            nav.navCommunityAuthorsTop to "$web top/writers",
            nav.navCommunityUsersTop to "$web top/users",
            nav.navCommunityIllustrations to "$web arts?kind=all",
            nav.navCommunityCompilations to "$web collections",
            nav.navATCompilations to "$web u/example_curator/collections",
            nav.navContests to "$web contests",
            nav.navProjectNews to "$web discussions/blogs/announcements",
            nav.navProjectRules to "$web pages/rules",
            nav.navProjectSuggestions to "$web https://help.bookportal.example/ideas",
            nav.navProjectHelpCenter to "$web https://help.bookportal.example/knowledge_base",
            nav.navFeedbackShimmer to "$web javascript:ChatraInitAndOpen()",
            nav.vacancies to "https://career.example/",
            nav.navSettings to "SettingsNavigatorFragment",
        )
        assertEquals(expected.map { it.second }, expected.map { (item, _) -> opened(main, item) })
        assertTrue(!main.binding.root.isDrawerOpen(GravityCompat.START))
    }
}
