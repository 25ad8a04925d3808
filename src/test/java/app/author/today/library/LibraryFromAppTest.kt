/*
 * End-to-end tests that start the whole app under StartRunner, sign a reader in against the server
 * at StartApp's baseUrl, run the sync the way the widget does, and then use the library screen.
 * Each test compares three views of one library: the titles on screen, the UserLibraryDao rows for
 * user 1001, and the statuses the server returns for the reader's own login. Each asynchronous
 * effect is checked through settle with a condition. Koin and the process-wide lifecycle objects
 * are reset around each test, so every app start behaves like a new process.
 */
package app.author.today.library

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.Manifest
import android.view.View
import android.widget.EditText
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.core.app_state.ForegroundManager
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.feature_sync_widget_impl.SyncWidget
import app.author.today.navigation.features.AuthorizationFeature
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.sync.sync.SyncService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import app.author.today.authorization.R as AuthR
import app.author.today.main.R as MainR

/** The library and its sync, started from the app: the widget's sync, the drawer's library, statuses online and offline. */
@RunWith(StartRunner::class)
@Config(qualifiers = "h2000dp") // a screen tall enough for the whole list
class LibraryFromAppTest {

    /**
     * Koin is global, so it is stopped after each test and the next StartApp can start its own.
     */
    @After
    fun stopAppKoin() = stopKoin()

    /**
     * Robolectric keeps one ProcessLifecycleOwner and one startup AppInitializer for the JVM, tied to an earlier test's
     * application: each app starts them afresh, as a new process would, when its startup provider runs.
     */
    @Before
    fun freshProcessLifecycle() {
        // Clearing the static instance makes the next use of AppInitializer create a new one.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val owner = ProcessLifecycleOwner.get()
        // The counters are zeroed and both flags set true, the values the owner holds before any
        // activity has started. The app's first started activity then moves it to the foreground
        // again.
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)
            .forEach { (name, value) -> owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
        (owner.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val crown = "The Ice Crown"
    private val throne = "The Ice Throne"
    private val ledger = "The Harbour Ledger"

    private fun signIn() {
        // Runs on its own thread inside runBlocking. join waits up to 15 seconds; if the login
        // takes longer, the test carries on without waiting for it.
        val login = Thread { runBlocking { KoinContextHandler.get().get<AuthorizationManager>().loginWithCode("reader", "reader-pass", "") } }
        login.start()
        login.join(15_000)
    }

    /** The sync the widget's button starts: its broadcast to SyncWidget, then the service it starts, run as Android would. */
    private fun StartApp.syncFromWidget() {
        // Drains the services already started, so the search below only sees what this broadcast
        // starts.
        while (shadowOf(app).nextStartedService != null) Unit
        app.sendBroadcast(Intent(app, SyncWidget::class.java).setAction("ACTION_SYNC_WIDGET_START_ONE_TIME_SYNC"))
        var intent: Intent? = null
        settle {
            // Consumes started services in order until it reaches SyncService; services before it
            // are dropped.
            intent = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == SyncService::class.java.name }
            intent != null
        }
        assertNotNull("the widget's sync starts SyncService", intent)
        // The test builds SyncService itself with the captured intent and runs onStartCommand,
        // since Robolectric records started services but does not run them.
        val service = Robolectric.buildService(SyncService::class.java, intent).create().startCommand(0, 1).get()
        // Waits until the service has stopped itself.
        settle { shadowOf(service).isStoppedBySelf }
    }

    private fun dbStates(): Map<Int, WorkInLibraryStateDb> = runBlocking {
        // The local rows for user id 1001, as work id to library state.
        KoinContextHandler.get().get<UserLibraryDao>().getUserWorkIds(1001).associate { it.workId to it.inLibraryState }
    }

    /** The reader's library as the server keeps it: work id to status. */
    private fun StartApp.serverStates(): Map<Int, String> {
        // Plain HTTP to the same server, outside the app. With a body, doOutput is set and JSON
        // written, which makes HttpURLConnection send a POST; without one, the request is a GET.
        fun call(path: String, token: String?, body: String?): String =
            (URL(baseUrl + path).openConnection() as HttpURLConnection).run {
                token?.let { setRequestProperty("Authorization", "Bearer $it") }
                if (body != null) {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    outputStream.use { it.write(body.toByteArray()) }
                }
                inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            }
        // Logs in separately with the reader's password and takes the token from the response.
        val token = JsonParser.parseString(call("v1/account/login-by-password", null, """{"login":"reader","password":"reader-pass"}"""))
            .asJsonObject.get("token").asString
        // Built from worksInLibrary, so a work the server no longer holds is absent from the map.
        return JsonParser.parseString(call("v1/account/user-library", token, null)).asJsonObject.getAsJsonArray("worksInLibrary")
            .associate { it.asJsonObject.get("id").asInt to it.asJsonObject.get("inLibraryState").asString }
    }

    /**
     * The text of every TextView under view, depth first in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun list(library: Activity) = library.requireViewById<RecyclerView>(R.id.n0)

    /** The work titles the library's list shows, top to bottom. */
    private fun titles(library: Activity) = texts(list(library)).filter { it in setOf(crown, throne, ledger) }

    /**
     * The first laid-out child of the list whose texts include title; first throws if no child
     * matches.
     */
    private fun card(library: Activity, title: String): View = list(library).let { l ->
        (0 until l.childCount).map { l.getChildAt(it) }.first { title in texts(it) }
    }

    /** Signed in, synced from the widget, then the library opened from the drawer of [main]. */
    private fun StartApp.openSyncedLibrary(main: Activity): Activity {
        signIn()
        syncFromWidget()
        // After the sync, works 1 and 2 must be Reading and work 5 Saved.
        assertTrue(dbStates().toString(), settle { dbStates() == mapOf(1 to WorkInLibraryStateDb.Reading, 5 to WorkInLibraryStateDb.Saved, 2 to WorkInLibraryStateDb.Reading) })
        // The click must lead to a new activity, which follow returns and screen must name as
        // LibraryActivity / LibraryFragment.
        main.requireViewById<View>(MainR.id.S).performClick()
        return follow(main).also { assertEquals("LibraryActivity / LibraryFragment", screen(it)) }
    }

    /** Shown, the app is in the foreground (ProcessLifecycleOwner, started by the manifest's startup provider): a sign-in's sync starts SyncService at once. */
    @Test
    fun aSignInWhileTheAppIsShownStartsTheSyncServiceAtOnce() = StartApp().withApp { main ->
        assertTrue("the app is in the foreground", ForegroundManager.isForeground)
        // Drains earlier services, so the check at the end only sees what the sign-in starts.
        while (shadowOf(app).nextStartedService != null) Unit
        val auth = launch(AuthorizationFeature.create().load().createIntent(main))
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        auth.requireViewById<View>(AuthR.id.g).performClick()
        // The field must be shown before text is typed into it.
        assertTrue(settle { auth.findViewById<EditText>(AuthR.id.D)?.isShown == true })
        auth.requireViewById<EditText>(AuthR.id.D).setText("reader@example.com")
        auth.requireViewById<EditText>(AuthR.id.H).setText("reader-pass")
        auth.requireViewById<View>(AuthR.id.g).performClick()
        // The sign-in screen finishing marks the sign-in as done.
        assertTrue(settle { auth.isFinishing })
        assertTrue("the sign-in's sync starts SyncService", settle {
            generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == SyncService::class.java.name }
        })
    }

    @Test
    fun theWidgetsSyncFillsTheLibraryThatTheDrawerOpensByShelfAndSorted() = StartApp().withApp { main ->
        val library = openSyncedLibrary(main)
        // the Reading shelf first, newest added first
        assertTrue(titles(library).toString(), settle { titles(library) == listOf(throne, crown) })
        // The throne card also carries the text Ice Crown #2.
        assertTrue(texts(card(library, throne)).toString(), "Ice Crown #2" in texts(card(library, throne)))
        // Selecting this item lists three works, the ledger among them, with throne first.
        library.requireViewById<BottomNavigationView>(R.id.Q).selectedItemId = R.id.J0
        assertTrue(titles(library).toString(), settle { titles(library) == listOf(throne, ledger, crown) })
        library.requireViewById<View>(R.id.A0).performClick()
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().requireViewById<View>(R.id.E0).performClick() // by name
        // Alphabetical on the full titles: Harbour before Ice Crown before Ice Throne.
        assertTrue(titles(library).toString(), settle { titles(library) == listOf(ledger, crown, throne) })
    }

    @Test
    fun aWorksStatusChangedAndAWorkRemovedReachTheDbAndTheServer() = StartApp().withApp { main ->
        val library = openSyncedLibrary(main)
        assertTrue(settle { titles(library) == listOf(throne, crown) })
        card(library, throne).performLongClick()
        library.requireViewById<View>(R.id.y).performClick() // finished
        // Both copies must change: the local row and the server's record, read through the
        // server's own login.
        assertTrue(settle { dbStates()[2] == WorkInLibraryStateDb.Finished && serverStates()[2] == "Finished" })
        card(library, crown).performLongClick()
        library.requireViewById<View>(R.id.r0).performClick() // remove, then confirm
        settle { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A removed work may lose its row or keep it with state None; on the server it must be
        // gone.
        assertTrue(settle { dbStates()[1] in setOf(null, WorkInLibraryStateDb.None) && 1 !in serverStates() })
    }

    @Test
    fun aStatusChangedOfflineIsSentByTheSyncOnceTheNetworkIsBack() = StartApp().withApp { main ->
        val library = openSyncedLibrary(main)
        assertTrue(settle { titles(library) == listOf(throne, crown) })
        val connectivity = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // Saved so the network can be restored later.
        val network = (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // With no active network, the app sees itself offline.
        connectivity.setActiveNetworkInfo(null)
        card(library, throne).performLongClick()
        library.requireViewById<View>(R.id.y).performClick() // finished, offline
        assertTrue(settle { dbStates()[2] == WorkInLibraryStateDb.Finished })
        // Still Reading on the server: the change exists only in the local database so far.
        assertEquals("Reading", serverStates()[2])
        connectivity.setActiveNetworkInfo(network)
        // The widget's sync runs again after the network is restored; it must send the change kept
        // while offline.
        syncFromWidget()
        assertTrue(settle { serverStates()[2] == "Finished" })
        assertEquals(WorkInLibraryStateDb.Finished, dbStates()[2])
    }
}
