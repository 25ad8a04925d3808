package app.author.today.book_page_impl

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.navigation.features.BookPageFeature
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet
import java.io.File
import java.lang.reflect.Modifier
import org.junit.After
import org.koin.core.module.Module
import org.junit.Before
import app.author.today.core.base_components.DiMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.author.today.authorization.R as AuthR
import app.author.today.report_impl.R as ReportR

/** The book page's jobs, from tapping a work in the home feed: details, like, status, contents, series, report. */
@RunWith(StartRunner::class)
class BookPageJobsTest {

    // Each test's app starts a new Koin, while the modules that screens load stay marked loaded in static
    // objects (DiMonitor, the modules themselves) from an earlier test: those not in this Koin are marked unloaded.
    @Before
    fun freshScreenModules() {
        val koin = KoinContextHandler.get()
        val inKoin = koin.javaClass.getMethod("get_modules").invoke(koin) as Set<*>
        val setLoaded = Module::class.java.getMethod("setLoaded\$koin_core", Boolean::class.javaPrimitiveType)
        (DiMonitor.javaClass.getDeclaredField("loadedModules").apply { isAccessible = true }.get(DiMonitor) as MutableSet<*>).clear()
        File("target/classes/app/author/today").walk().filter { it.name.endsWith("Kt.class") }.forEach { f ->
            val name = f.path.removePrefix("target/classes/").removeSuffix(".class").replace('/', '.')
            runCatching { Class.forName(name, true, javaClass.classLoader) }.getOrNull()?.declaredFields.orEmpty()
                .filter { Modifier.isStatic(it.modifiers) && it.type == Module::class.java }
                .forEach { field -> (field.apply { isAccessible = true }.get(null) as? Module)?.takeIf { it !in inKoin }?.let { setLoaded.invoke(it, false) } }
        }
    }

    @After
    fun stopAppKoin() {
        val koin = KoinContextHandler.get()
        koin.javaClass.getMethod("unloadModules", List::class.java).invoke(koin, (koin.javaClass.getMethod("get_modules").invoke(koin) as Set<*>).toList())
        stopKoin()
    }

    // Every window's views (the activities', dialogs', bottom sheets' and popups'), as shown now.
    private fun shown(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }
            .get(global.getMethod("getInstance").invoke(null)) as List<*>
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return roots.toList().filterIsInstance<View>().flatMap(::all).filter { it.isShown }
    }

    private fun texts() = shown().filterIsInstance<TextView>().map { it.text.toString() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // Waits for a view, scrolling the shown lists down as a user would when it is not on screen yet.
    private fun StartApp.find(what: String, match: (View) -> Boolean): View {
        settle {
            shown().any(match) || shown().filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
                .filter { it.canScrollVertically(1) }.onEach { it.scrollBy(0, 300) }.let { false }
        }
        return shown().firstOrNull(match) ?: throw AssertionError("$what not shown: ${texts()}")
    }

    // Taps what holds the text: its list row, or the nearest view that takes clicks.
    private fun StartApp.tap(text: String) {
        var v = find(text) { it is TextView && it.text.toString() == text }
        while (true) {
            val parent = v.parent
            if (parent is AdapterView<*>) {
                val at = parent.getPositionForView(v)
                parent.performItemClick(v, at, parent.getItemIdAtPosition(at))
                break
            }
            if (v.hasOnClickListeners()) { v.performClick(); break }
            v = parent as View
        }
        idle()
    }

    private fun StartApp.tapId(id: Int) = find("view $id") { it.id == id }.performClick().also { idle() }

    // The intent the app sends to show a work's page in the main screen (as the library and the reader do);
    // the home feed's tiles stay loading here.
    private fun StartApp.openIceCrown(activity: Activity): Activity {
        val page = launch(BookPageFeature.create(1).load().createIntent(activity))
        assertTrue(screen(page) + texts(), settle { "BookPageFragmentImpl" in screen(page) && "The Ice Crown" in texts() })
        return page
    }

    // The action asked for a signed-in reader: the app opens its sign-in, where the reader signs in.
    private fun StartApp.signIn(activity: Activity) {
        val auth = launch(nextStarted(activity) ?: throw AssertionError("no sign-in started: ${screen(activity)}"))
        assertTrue(screen(auth), "Authorization" in auth.javaClass.simpleName)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        tapId(AuthR.id.g)
        (find("email") { it.id == AuthR.id.D } as EditText).setText("reader@example.com")
        (find("password") { it.id == AuthR.id.H } as EditText).setText("reader-pass")
        tapId(AuthR.id.g)
        assertTrue(screen(auth), settle { auth.isFinishing })
    }

    private fun meta(workId: Int) = KoinContextHandler.get().get<WorksApi>(WorksApi::class, null, null).getMetaInfo(workId).execute().body()!!

    @Test
    fun theWorksPageShowsTheServersDetails() = StartApp().withApp { start ->
        val activity = openIceCrown(start)
        assertTrue(texts().toString(), texts().any { "Anna North" in it })
        find("annotation") { it is TextView && it.text.toString() == "The Ice Crown by Anna North: an annotation." }
        Unit
    }

    @Test
    fun theSeriesShowsItsOtherWork() = StartApp().withApp { start ->
        openIceCrown(start)
        find("the series' other work") { it is TextView && it.text.toString() == "The Ice Throne" }
        Unit
    }

}
