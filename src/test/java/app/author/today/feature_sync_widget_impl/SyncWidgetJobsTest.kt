package app.author.today.feature_sync_widget_impl

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.TextView
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.settings.domain.usecases.contract.GetAvailableUpdates
import app.author.today.settings.koinGet
import app.author.today.settings.offMain
import app.author.today.settings.signIn
import app.author.today.sync.sync.SyncService
import com.android.internal.appwidget.IAppWidgetService
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.LibEntry

/** The home-screen sync widget placed by a signed-in reader: its update check, then the sync its button starts. */
@RunWith(StartRunner::class)
class SyncWidgetJobsTest {

    /**
     * Each StartApp starts the app's Koin, so it is stopped after every test.
     */
    @After
    fun stopAppKoin() = stopKoin()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The launcher's widget host: Robolectric's AppWidgetManager has no widget service, so the provider-wide
     * views the widget sends are passed to each placed widget of that provider, as the system's service does.
     */
    private fun host(manager: AppWidgetManager) {
        // Only updateAppWidgetProvider is forwarded: args[0] is the provider and args[1] its
        // views. Every other call returns null.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAppWidgetService::class.java)) { _, method, args ->
            if (method.name == "updateAppWidgetProvider") manager.updateAppWidget(manager.getAppWidgetIds(args[0] as ComponentName), args[1] as RemoteViews)
            null
        }
        // Replaces the private mService field by reflection. This breaks if the framework renames
        // that field.
        AppWidgetManager::class.java.getDeclaredField("mService").apply { isAccessible = true }.set(manager, service)
    }

    /**
     * Maps work id to library state for the given user's library rows. runBlocking is needed
     * because the DAO call suspends.
     */
    private val library = { user: Int -> runBlocking { koinGet<UserLibraryDao>().getUserWorkIds(user) }.associate { it.workId to it.inLibraryState } }

    /** Places the widget as the launcher does and runs the update check it queues; the widget's status and button views. */
    private fun StartApp.placeWidget(): Pair<() -> TextView, () -> TextView> {
        val manager = AppWidgetManager.getInstance(app)
        host(manager)
        // R.layout.sync_widget is the layout the shadow inflates and keeps for this widget id.
        val id = shadowOf(manager).createWidget(SyncWidget::class.java, R.layout.sync_widget)
        // placed, the launcher asks the provider for its views
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(ComponentName(app, SyncWidget::class.java))
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        // This unique work name must match the one the widget enqueues, or the check below never
        // sees it.
        val check = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("app.author.today.feature_sync_widget_impl.sync_widget_update_checker").get() }
        assertTrue("the update check queued", settle { check().any { it.state == WorkInfo.State.ENQUEUED } })
        // The worker is run directly with empty input instead of waiting for WorkManager to run
        // it.
        assertEquals(ListenableWorker.Result.success(), runWorker(Data.EMPTY) { SyncWidgetUpdateChecker(app, it) })
        // Lambdas are returned so each read fetches the widget's latest views, because every
        // update replaces them.
        return { shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.sync_widget_status) } to
            { shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.sync_widget_action) }
    }

    /** Runs the SyncService the app starts next, as Android runs it, until it stops. */
    private fun StartApp.runSync() {
        var sync: Intent? = null
        assertTrue("no SyncService started", settle {
            // Started services ahead of SyncService are taken off the queue and dropped.
            sync = generateSequence { shadowOf(app).nextStartedService }.firstOrNull { it.component?.className == SyncService::class.java.name }
            sync != null
        })
        val service = Robolectric.buildService(SyncService::class.java, sync).create().startCommand(0, 1).get()
        // Waits for stopSelf, which the service calls when its sync is done.
        assertTrue("sync still running", settle { shadowOf(service).isStoppedBySelf })
    }

    @Test
    fun thePlacedWidgetShowsTheUpdatesWaitingAndItsSyncBringsThemIntoTheLibrary() = StartApp().withApp {
        signIn("reader")
        val (status, button) = placeWidget()

        // the updates the sync settings screen counts too: the reader's works on the server, none in the app's library yet
        val updates = offMain { koinGet<GetAvailableUpdates>().getAvailableUpdates() }
        // Precondition: the server has updates waiting while library 1001 is still empty.
        assertTrue(updates > 0 && library(1001).isEmpty())
        assertTrue(status().text.toString(), settle { status().visibility == View.VISIBLE && status().text.toString() == app.getString(R.string.sync_widget_available_updates, updates) })
        assertEquals(View.VISIBLE, button().visibility)
        assertEquals(app.getString(R.string.sync_widget_sync_updates, updates), button().text.toString())

        // Empties the started-service queue, so runSync picks the service this click starts rather
        // than an earlier one.
        while (shadowOf(app).nextStartedService != null) Unit
        button().performClick()
        runSync()
        assertEquals(mapOf(1 to WorkInLibraryStateDb.Reading, 5 to WorkInLibraryStateDb.Saved, 2 to WorkInLibraryStateDb.Reading), library(1001))
    }

    @Test
    fun aWorkSavedOnTheSiteSecondsAfterASyncComesWithTheWidgetsNextSync() = StartApp().withApp {
        signIn("reader")
        // Signing in starts a sync of its own. It has to run first so the next sync starts from
        // works 1, 5 and 2.
        runSync() // the one the sign-in starts
        assertEquals(setOf(1, 5, 2), library(1001).keys)
        // the site saves work 8 a minute after that sync
        val later = server.state.now().plusSeconds(60)
        server.state.account(1001)!!.library[8] = LibEntry("Saved", later, later)
        val (_, button) = placeWidget()
        // The button shows only once the update check has found work 8.
        assertTrue(settle { button().visibility == View.VISIBLE })
        button().performClick()
        runSync()
        assertEquals(WorkInLibraryStateDb.Saved, library(1001)[8])
    }
}
