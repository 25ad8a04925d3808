/*
 * Drives the app end to end under Robolectric through StartApp. Each test starts the app with
 * withApp, clicks views found by id or by their text, and waits with settle until the screen shows
 * the expected work titles. restart runs UpdateEnumsWorker in this process and relaunches from the
 * launcher, so catalogue tests see stored enums. pickFilter walks the catalogue's filter sheet,
 * then a radio-list dialog, then the sheet's search button. texts, withText and shown read the
 * view tree and the fragment manager, and Koin is stopped after each test. The last test checks
 * BooksAdapter's diffing on its own.
 */
package app.author.today.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.author.today.search_catalogue_screen_impl.presentation.view.CatalogueFragmentImpl
import app.author.today.search_impl.presentation.view.dialog.MultiRadioLoadedEnumsDialog
import app.author.today.search_impl.presentation.view.fragment.SearchDialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.work.Data
import androidx.work.ListenableWorker
import app.author.today.NoImages
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.enum_use_cases_impl.data.UpdateEnumsWorker
import app.author.today.genre_preferences.R as GenrePreferencesR
import app.author.today.genre_preferences.presentation.view.activity.PreferencesActivity
import app.author.today.genre_preferences.presentation.view.fragment.PreferencesAdapter
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.text.SumFormatter
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.home.presentation.HomeFragmentImpl
import app.author.today.home.presentation.views.root.books.BooksAdapter
import app.author.today.home_api.data.WorkTileInfo
import org.robolectric.RuntimeEnvironment
import app.author.today.navigation.features.BookPageFeature
import app.author.today.you_are_interested_impl.data.SaveInterestingWorkByIdWorker
import app.author.today.main.presentation.activity.MainActivityImpl
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.settings.koinGet
import app.author.today.settings.offMain
import app.author.today.settings.openSettingsItem
import app.author.today.settings.signIn
import org.robolectric.Robolectric
import app.author.today.main.presentation.toolbar.views.ActionSimple
import app.author.today.settings.find
import app.author.today.webview.presentation.view.webview.AuthorTodayWebView
import java.net.URL
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The home feed and catalogue jobs (filter sheet, sort, preset), started from the app. */
@RunWith(StartRunner::class)
class HomeJobsTest {

    /**
     * Stops the global Koin context after every test, so the next test's app start does not find a
     * context still running from this one.
     */
    @After
    fun stopAppKoin() = stopKoin()

    /**
     * Walks the tree depth first and collects each TextView's text in child order. Visibility is
     * not checked, so gone or off-screen views count too. For example, a row holding a title and
     * an author TextView yields those two strings in that order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The catalogue enums (sort orders, periods ...) the app loads with UpdateEnumsWorker in its
     * background-work process; Robolectric has one process, so the worker runs here.
     */
    private fun StartApp.loadEnums(activity: Activity) {
        // Builds the worker from the parameters runWorker supplies and runs it with empty input.
        // The result is put into the failure message so a retry or failure shows what came back.
        val result = runWorker(Data.EMPTY) { UpdateEnumsWorker(activity.applicationContext, it) }
        assertTrue("enums update: $result", result is ListenableWorker.Result.Success)
    }

    /** The app's next start, once the enums are stored: the launcher again, to the screen it leads to. */
    private fun StartApp.restart(activity: Activity): FragmentActivity {
        // The enums must be stored before the relaunch, because the new start reads them.
        loadEnums(activity)
        // follow takes the launcher start on to the screen it opens. The cast fails if that screen
        // is not a FragmentActivity.
        return follow(launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))) as FragmentActivity
    }

    /**
     * screen(activity) serves as the failure message in these asserts, and settle retries the
     * block until it holds.
     */
    @Test
    fun homeFeedShowsSectionsOfWorksFromTheServer() = StartApp().withApp { first ->
        // a fresh install: the catalogue enums are the shipped enums-db asset's, no update has run
        val activity = first as FragmentActivity
        // first throws NoSuchElementException if no HomeFragmentImpl has been added yet, so the
        // home must be present at launch.
        val home = activity.supportFragmentManager.fragments.first { it is HomeFragmentImpl }
        assertTrue(screen(activity), settle { "The Ice Crown" in texts(home.requireView()) })
    }

    @Test
    fun aWorkReadFromItsPageShowsUnderInterestingOnTheHomeShownBefore() = StartApp().withApp { first ->
        val activity = first as FragmentActivity
        val home = activity.supportFragmentManager.fragments.first { it is HomeFragmentImpl }.requireView()
        // The home must have loaded before the book page opens, so that it can be checked later
        // without a refresh.
        assertTrue(screen(activity), settle { "The Ice Crown" in texts(home) })
        // as a guest, the book page's read button opens the reader, which queues the work's save as interesting
        val page = launch(BookPageFeature.create(8).load().createIntent(activity))
        tap(page.window.decorView, "Читать")
        // The read tap starts another activity. nextStarted returns its intent, and launching it
        // runs the reader. The !! fails if the tap started nothing.
        launch(nextStarted(page)!!)
        // Reads the input data of the work the reader queued under "SaveInterestingWork.8".
        val input = queuedInput { it.getWorkInfosForUniqueWork("SaveInterestingWork.8") }
        // Runs the save worker here with exactly that queued input and expects a plain success.
        assertEquals(ListenableWorker.Result.success(), runWorker(input) { SaveInterestingWorkByIdWorker(activity, it) })
        // the Home shown before, without a refresh: its last block, scrolled to
        val list = home.find(RecyclerView::class.java)!!
        // Returns the texts of the first attached row that contains the heading string, or null if
        // no such row is laid out.
        val interesting = { (0 until list.childCount).map { texts(list.getChildAt(it)) }.firstOrNull { "Интересное" in it } }
        // Scrolls to the last item on each try, because only attached rows are children of the
        // list. The block must both appear and list the newly read work.
        assertTrue(screen(activity), settle { list.scrollToPosition(list.adapter!!.itemCount - 1); interesting()?.contains("Small Hours") == true })
    }

    @Test
    fun whatToListenFromTheDrawerShowsTheAudiobooksHome() = StartApp().withApp { first ->
        val activity = first as FragmentActivity
        (activity as MainActivityImpl).binding.drawerLayout.drawerLayoutBinding.navWorksWhatToListen.performClick()
        // Picks the newest visible HomeFragmentImpl with a view, which is the home opened over the
        // main one.
        val audio = { activity.supportFragmentManager.fragments.lastOrNull { it is HomeFragmentImpl && it.isVisible && it.view != null } }
        // The fragment's arguments hold a Screen parcelable keyed by its class name, and its
        // isOnlyAudio flag must be true.
        assertTrue(screen(activity), settle { audio()?.requireArguments()?.getParcelable<HomeFragmentImpl.Screen>(HomeFragmentImpl.Screen::class.java.name)?.isOnlyAudio == true })
        assertTrue(screen(activity), settle { "Orbit of Salt (audio)" in texts(audio()!!.requireView()) })
        assertTrue("The Ice Crown" !in texts(audio()!!.requireView()))
    }

    /**
     * Returns the last added fragment of the type whose view exists. This skips fragments that
     * have no view yet or no longer have one.
     */
    private fun FragmentActivity.shown(type: Class<*>): Fragment? = supportFragmentManager.fragments.lastOrNull { type.isInstance(it) && it.view != null }

    @Test
    fun catalogueFromTheDrawerPagesWorksASortChangeReordersThemAndStaysAsTheModesPreset() = StartApp().withApp { first ->
        val activity = restart(first)
        activity.findViewById<View>(app.author.today.main.R.id.V).performClick() // drawer: new works
        // Recomputed on each call so that settle sees the current screen. It yields an empty list
        // while no catalogue is shown.
        val catalogue = { activity.shown(CatalogueFragmentImpl::class.java)?.view?.let(::texts).orEmpty() }
        assertTrue(screen(activity), settle { "Orbit of Salt (audio)" in catalogue() })
        // the filter panel's button opens the filter sheet; its sort field, then "Likes", then search
        pickFilter(activity, app.author.today.search_impl.R.id.D, "likes")
        // Only known titles are compared, so labels and counts in the catalogue are skipped when
        // finding the first work.
        assertTrue(screen(activity), settle { catalogue().firstOrNull { it in titles } == "The Ice Crown" })
        // the filter set is kept as the mode's preset: a new catalogue opened from the drawer loads it
        val sorted = activity.shown(CatalogueFragmentImpl::class.java)
        activity.findViewById<View>(app.author.today.main.R.id.V).performClick()
        // The !== check proves the second drawer click opened a fresh catalogue instead of leaving
        // the sorted one in place.
        assertTrue(settle { activity.shown(CatalogueFragmentImpl::class.java).let { it != null && it !== sorted } })
        // The new catalogue must show both the same first work and the "Likes" label, which shows
        // the preset was loaded.
        assertTrue(screen(activity), settle { catalogue().firstOrNull { it in titles } == "The Ice Crown" && "Likes" in catalogue() })
    }

    @Test
    fun searchByTextFromTheToolbarOpensTheSitesResultsForTheQuery() = StartApp().withApp { first ->
        val activity = restart(first)
        val search = { activity.window.decorView.find(ActionSimple::class.java) }
        // Waits for the toolbar action to be laid out and shown before clicking it.
        assertTrue(screen(activity), settle { search()?.isShown == true })
        search()!!.performClick()
        assertTrue(screen(activity), settle { activity.shown(SearchDialogFragment::class.java) != null })
        val sheet = activity.shown(SearchDialogFragment::class.java)!!.requireView()
        sheet.findViewById<TextView>(app.author.today.search_impl.R.id.F).text = "ice"
        sheet.findViewById<View>(app.author.today.search_impl.R.id.e).performClick()
        // Reads the last URL the web view was asked to load, through its Robolectric shadow. It is
        // null while no web view is present.
        val page = { activity.window.decorView.find(AuthorTodayWebView::class.java)?.let { shadowOf(it).lastLoadedUrl } }
        // Expects the site's search path with the query, for example baseUrl + "search?q=ice".
        assertTrue("${screen(activity)}: ${page()}", settle { page() == baseUrl + "search?q=ice" })
        // The shadow web view renders nothing, so the page is fetched directly and its body is
        // checked for one title and the absence of another.
        val results = URL(page()).readText()
        assertTrue(results, "The Ice Crown" in results && "Orbit of Salt" !in results)
    }

    /** The views showing [text] under this one. */
    private fun View.withText(text: String): List<View> = when {
        // ViewGroups are only searched, never matched themselves, so a container's text cannot
        // produce a match.
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).withText(text) }
        // Matches the whole text exactly, not a substring.
        this is TextView && this.text.toString() == text -> listOf(this)
        else -> emptyList()
    }

    /** Taps the one view under [screen] showing [text] (once the previous level has left), where its row takes clicks. */
    private fun StartApp.tap(screen: View, text: String) = assertTrue(text, settle {
        // singleOrNull treats zero or several matches as not ready yet, which covers two screen
        // levels showing the same text. The text may sit on a child of the row, so the walk goes
        // up the parents to the first view with a click listener.
        screen.withText(text).singleOrNull()?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } }?.performClick() == true
    })

    /** Taps the genre chip [name] in the preferences list's row of [holder]'s type, once that row is shown. */
    private fun StartApp.chip(activity: Activity, holder: Class<*>, name: String) = assertTrue(name, settle {
        // The first RecyclerView in the window is the preferences list. Its attached children are
        // mapped to holders, and the first holder of the given class is used.
        val list = activity.window.decorView.find(RecyclerView::class.java)!!
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.firstOrNull { holder.isInstance(it) }
            ?.itemView?.withText(name)?.singleOrNull()?.performClick() == true
    })

    @Test
    fun favouriteAndIgnoredGenresAreSentAndTheIgnoredOneLeavesTheCatalogue() = StartApp().withApp { first ->
        val activity = restart(first)
        // Signs in before the preferences screen opens.
        signIn("reader")
        // openSettingsItem supplies the intent for the settings button, and setup() creates,
        // starts and resumes the activity.
        val controller = Robolectric.buildActivity(PreferencesActivity::class.java, openSettingsItem(activity) { it.fourthMenuButton }).setup()
        val screen = controller.get().window.decorView
        // Resolves string resources against the preferences activity so the tapped labels match
        // the screen's own text.
        val string = { id: Int -> controller.get().getString(id) }
        tap(screen, string(GenrePreferencesR.string.preferences_genres))
        tap(screen, string(GenrePreferencesR.string.preferences_favourite_genres))
        chip(controller.get(), PreferencesAdapter.FavouriteGenresViewHolder::class.java, "Fantasy")
        // Goes back one level, from the favourites list to the genres menu, so that the excluded
        // entry can be tapped.
        controller.get().onBackPressedDispatcher.onBackPressed()
        tap(screen, string(GenrePreferencesR.string.preferences_excluded_genres))
        chip(controller.get(), PreferencesAdapter.ExcludedGenresViewHolder::class.java, "Detective")
        // Pauses the screen before reading back the preferences. The check below waits until both
        // picks arrive.
        controller.pause()
        // Fetches through the Koin-provided manager off the main thread, anew on each settle try.
        val sent = { offMain { koinGet<PreferencesSettingsManager>().fetchPreferences() } }
        // Expects ids 1 and 3, the ids that the picked Fantasy and Detective genres carry in the
        // test data.
        assertTrue("${sent()}", settle { sent().let { it.selectedGenreIds == listOf(1) && it.ignoredGenreIds == listOf(3) } })
        controller.stop().destroy()
        // a new catalogue's preset takes the ignored genre: the newest work, a detective, is left out
        val main = follow(launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))) as FragmentActivity
        main.findViewById<View>(app.author.today.main.R.id.V).performClick()
        val catalogue = { main.shown(CatalogueFragmentImpl::class.java)?.view?.let(::texts).orEmpty() }
        assertTrue(screen(main), settle { catalogue().firstOrNull { it in titles } == "Orbit of Salt (audio)" })
    }

    /** The catalogue's filter sheet, its field [field], the value [tag] in its list, then search. */
    private fun StartApp.pickFilter(activity: FragmentActivity, field: Int, tag: String) {
        // The !! fails unless a catalogue with a view is shown.
        activity.shown(CatalogueFragmentImpl::class.java)!!.requireView()
            .findViewById<View>(app.author.today.search_catalogue_screen_impl.R.id.e).performClick()
        // Waits for the sheet to open before reading its view.
        assertTrue(screen(activity), settle { activity.shown(SearchDialogFragment::class.java) != null })
        val sheet = activity.shown(SearchDialogFragment::class.java)!!.requireView()
        sheet.findViewById<View>(field).performClick()
        // The field click opens a dialog listing the loaded values, and the code waits for it.
        assertTrue(screen(activity), settle { activity.shown(MultiRadioLoadedEnumsDialog::class.java) != null })
        val values = activity.shown(MultiRadioLoadedEnumsDialog::class.java)!!.requireView()
        (values.findViewById<RadioGroup>(app.author.today.search_impl.R.id.x)).let { g ->
            (0 until g.childCount).map { g.getChildAt(it) as RadioButton }.first { it.tag == tag }
        }.isChecked = true
        // Waits for the value dialog to close after the pick, before the sheet's search is
        // clicked.
        settle { activity.shown(MultiRadioLoadedEnumsDialog::class.java) == null }
        sheet.findViewById<View>(app.author.today.search_impl.R.id.d).performClick()
    }

    @Test
    fun catalogueStatusFilterKeepsFinishedWorksOnly() = StartApp().withApp { first ->
        val activity = restart(first)
        activity.findViewById<View>(app.author.today.main.R.id.V).performClick() // drawer: new works
        val catalogue = { activity.shown(CatalogueFragmentImpl::class.java)?.view?.let(::texts).orEmpty() }
        // With no filter the newest work, one still in progress, comes first.
        assertTrue("${catalogue()}", settle { catalogue().firstOrNull { it in titles } == "Fog on Pier Nine" }) // newest, in progress
        pickFilter(activity, app.author.today.search_impl.R.id.E, "finished")
        // With the finished filter applied, the in-progress work drops out and the next newest,
        // finished one leads.
        assertTrue("${catalogue()}", settle { catalogue().firstOrNull { it in titles } == "Orbit of Salt (audio)" })
    }

    @Test
    fun aCarouselBookWhoseDetailsChangeIsUpdatedInPlace() = StartApp().withApp {
        // Both tiles share id 8 and every field except the price.
        val tile = { price: Double ->
            WorkTileInfo(8, "The Ice Crown", null, "A", price = price, outdatedInfo = false, isPurchased = false, format = WorkFormat.EBook, suspended = false)
        }
        // The adapter is built directly with no image loading and a no-op click handler, so it
        // runs without the app screens.
        val adapter = BooksAdapter(NoImages, SumFormatter(RuntimeEnvironment.getApplication()), {}, null)
        // The first list is submitted before the observer is registered, so its insert is not
        // recorded.
        adapter.submitList(listOf(tile(100.0)))
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { events += "changed" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { events += "inserted" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { events += "removed" }
        })
        // the same book, now at a discount price
        var done = false
        // The commit callback runs once the diff has been applied to the adapter.
        adapter.submitList(listOf(tile(50.0))) { done = true }
        assertTrue(settle { done })
        // A single change event and no remove or insert means the diff saw the same item with
        // changed content, so the tile is updated in place.
        assertEquals(listOf("changed"), events)
    }

    /**
     * The catalogue tests compare texts against these titles, so the first match is the first work
     * listed.
     */
    private val titles = setOf("The Ice Crown", "The Ice Throne", "Orbit of Salt", "Glass Engines", "The Harbour Ledger",
        "Fog on Pier Nine", "Summer Letters", "Small Hours", "The Ice Crown (audio)", "Orbit of Salt (audio)", "Harbour Voices", "Letters Read Aloud")
}
