/*
 * Drives the running app through Robolectric to check jobs reachable from the main shell:
 * following a work link, every drawer item, signing out from a section, and the dialer secret
 * code. Each test runs inside StartApp().withApp, which hands in the launched activity and
 * supplies launch, settle and screen; settle takes a block that reports whether the awaited state
 * has been reached, and its Boolean result is what the tests assert. The two view helpers read a
 * window's visible text by walking its view tree, and opened turns one click into a short label
 * that the drawer test compares in order.
 */
package app.author.today.main

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.book_page_impl.presentation.view.BookPageFragmentImpl
import app.author.today.hiddensettings.presentation.view.activity.HiddenSettingsActivity
import app.author.today.main.presentation.activity.MainActivityImpl
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.profile.data.ProfileManager
import app.author.today.settings.koinGet
import app.author.today.settings.signIn
import app.author.today.webview.presentation.view.fragment.WebViewFragmentImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start path's jobs from the running app: a work link, the drawer's sections, the sign-out, the secret code. */
@RunWith(StartRunner::class)
class MainShellJobsTest {

    /**
     * Runs after every test so the Koin container started with the app does not leak into the next
     * test's app.
     */
    @After
    fun stopAppKoin() = stopKoin()

    /**
     * Collects the text of every TextView in this view's subtree, depth first in child order,
     * including TextView subclasses such as buttons; a view that is neither TextView nor ViewGroup
     * adds nothing, so a window without text gives an empty list.
     */
    private fun View.texts(): List<String> = if (this is TextView) listOf(text.toString())
        else if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() } else emptyList()

    /**
     * True only when some TextView in the subtree shows exactly this text; a partial match does
     * not count.
     */
    private fun View.shows(text: String) = text in texts()

    /**
     * Checks two steps: the system resolves a browsable work link to the start activity, and the
     * start activity forwards it to the main shell with a book page sub-screen that then loads the
     * work's title.
     */
    @Test
    fun aWorkLinkOpensItsBookPage() = StartApp().withApp { home ->
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://bookportal.example/work/1")).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolution goes through the manifest's intent filters, so the non-null assertion fails
        // the test if no activity claims the link.
        val handler = home.packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals("app.author.today.start.presentation.view.StartActivity", handler)
        // The same link to the site the app is pointed at
        val start = launch(link.setData(Uri.parse("${baseUrl}work/1")).setComponent(ComponentName(home, handler)))
        // Set by the settle block once the start activity has started an intent whose Screen extra
        // holds a book page; nextStartedActivity removes each intent it returns, so started
        // intents that do not match are skipped for good.
        var page: Intent? = null
        settle {
            shadowOf(start).nextStartedActivity?.takeIf {
                it.getParcelableExtra<MainActivityImpl.Screen>(MainActivityImpl.Screen::class.java.name)?.subScreen is BookPageFragmentImpl.Screen
            }?.let { page = it }
            page != null
        }
        // The captured intent is launched by hand, because Robolectric records started activities
        // instead of running them.
        val main = launch(page!!)
        // On failure the message lists the current screen and every non-empty text in the window,
        // to show what loaded instead.
        settle { screen(main).startsWith("MainActivityImpl / BookPageFragmentImpl") && main.window.decorView.shows("The Ice Crown") }
            .let { assertTrue(screen(main) + main.window.decorView.texts().filter { t -> t.isNotEmpty() }, it) }
    }

    /** What a click on [item] opened: the activity or link it started, else the new screen in the shell (a site section with its address). */
    private fun StartApp.opened(main: MainActivityImpl, item: View): String {
        // Remembered so that a fragment already in the container is not mistaken for one the click
        // opened.
        val before = main.supportFragmentManager.findFragmentById(R.id.F)
        item.performClick()
        var shown: String? = null
        settle {
            // A started activity wins over a fragment change; it is named by its simple class
            // name, or by its data string when it has no explicit component, as with a plain link.
            shown = shadowOf(main).nextStartedActivity?.let { it.component?.className?.substringAfterLast('.') ?: it.dataString }
                ?: main.supportFragmentManager.findFragmentById(R.id.F)?.takeIf { it !== before }?.let { f ->
                    val site = f.arguments?.getParcelable<WebViewFragmentImpl.Screen>(WebViewFragmentImpl.Screen::class.java.name)
                    // For a web view fragment the app's base URL is stripped from its destination,
                    // so addresses on other hosts stay whole; any other fragment is named by its
                    // class alone.
                    listOfNotNull(f.javaClass.simpleName, site?.destination?.removePrefix(baseUrl)).joinToString(" ")
                }
            shown != null
        }
        // Returns a label instead of throwing when settle ends without a result, so the list
        // comparison shows which item failed.
        return shown ?: "nothing"
    }

    /**
     * Opens the start drawer once, then clicks every item in order; each click is made from
     * whatever screen the previous click left.
     */
    @Test
    fun theDrawersItemsOpenTheirSections() = StartApp().withApp { activity ->
        val main = activity as MainActivityImpl
        main.binding.root.openDrawer(GravityCompat.START)
        val nav = main.binding.drawerLayout.drawerLayoutBinding
        val web = "WebViewFragmentImpl"
        // Labels are compared as two whole lists, so a failure shows its position; catalogue items
        // with the same label are told apart only by that position.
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
        // Each item is clicked only after the previous item's result has been read.
        assertEquals(expected.map { it.second }, expected.map { (item, _) -> opened(main, item) })
        // Checks that the drawer opened at the start was closed by the item clicks.
        assertTrue(!main.binding.root.isDrawerOpen(GravityCompat.START))
    }

    /**
     * Signs in, moves into a catalogue section, signs out from the profile drawer, and expects
     * home with an empty back stack and the account signed out.
     */
    @Test
    fun signingOutFromASectionReturnsHome() = StartApp().withApp { activity ->
        val main = activity as MainActivityImpl
        signIn("critic")
        main.binding.drawerLayout.drawerLayoutBinding.navWorksPopular.performClick()
        assertTrue(screen(main), settle { "CatalogueFragmentImpl" in screen(main) })
        // the profile drawer's exit item asks first; OK signs out
        main.binding.root.openDrawer(GravityCompat.END, false)
        val exit = main.binding.profileXdrawer.drawerLayoutBinding.profileExit
        // Waits until the exit item is both shown and enabled before clicking it.
        assertTrue(settle { exit.isShown && exit.isEnabled })
        exit.performClick()
        // The sign-out waits on a confirmation dialog; the latest dialog Robolectric recorded is
        // taken to be that one.
        assertTrue(settle { ShadowDialog.getLatestDialog()?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A back stack count of zero shows the catalogue entry was cleared rather than merely
        // covered by home.
        assertTrue(screen(main), settle { screen(main) == "MainActivityImpl / HomeFragmentImpl" && main.supportFragmentManager.backStackEntryCount == 0 })
        assertFalse(koinGet<AtAccountManager>().isLoggedIn)
    }

    /**
     * While signed out the code opens nothing; once a profile flagged as android developer has
     * loaded, the same code starts the hidden settings activity.
     */
    @Test
    fun theSecretCodeOpensHiddenSettingsForADeveloper() = StartApp().withApp { main ->
        // The dialer's broadcast for *#*#2580#*#*, delivered as Android does to the manifest receiver it resolves to
        val code = Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://2580"))
        // single() fails unless exactly one manifest receiver handles this broadcast; its class
        // name is kept so each dial can build it by reflection.
        val receiver = main.packageManager.queryBroadcastReceivers(code, 0).single().activityInfo.name
        // Each dial makes a fresh receiver, calls it with the application context, then idles the
        // main looper so work it posted runs before the next check.
        val dial = {
            (Class.forName(receiver).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(main.applicationContext, code)
            shadowOf(Looper.getMainLooper()).idle()
        }
        dial()
        assertNull("signed out, the code opens nothing", shadowOf(main).nextStartedActivity)
        // The Koin instance is taken on the test thread and then used inside the IO coroutine.
        val koin = KoinContextHandler.get()
        // Login runs on a background coroutine; the test then waits for its visible effect, a
        // loaded profile with the developer flag set.
        GlobalScope.launch(Dispatchers.IO) { koin.get<AuthorizationManager>().loginWithCode("critic", "critic-pass", "") }
        assertTrue(settle { koin.get<ProfileManager>().getProfile()?.androidDeveloper == true })
        dial()
        var opened: Intent? = null
        settle { shadowOf(main).nextStartedActivity?.also { opened = it } != null }
        // Only the started component's class name is compared; the intent's extras are not
        // checked.
        assertEquals(HiddenSettingsActivity::class.java.name, opened?.component?.className)
    }
}
