/*
 * Runs DownloadingService under Robolectric against a stub HTTP server, with its dependencies
 * provided by a Koin graph that is built before each test and torn down after it. Downloads are
 * driven through the service's bound binder. The written file comes back only through the Uri
 * callback passed to downloadEbookFile. The cancel test rebuilds the graph with a notification
 * controller that sends the service's own cancel action from inside its first progress update, so
 * the cancellation lands mid-download. The `cancelling` field is how that controller finds the
 * service, and it must be set before the download begins.
 */
package app.author.today.feature_downloading_impl

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.author.today.core.base_components.BaseNotificationController
import app.author.today.core_download_notifications_api.DownloadNotificationController
import app.author.today.core_download_notifications_api.dto.NotificationInfo
import app.author.today.core_download_notifications_impl.downloadNotificationsModule
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.feature_downloading_api.CancelDownloadingFileException
import app.author.today.net.data.api.DownloadApi
import app.author.today.net.exception.ServerError
import com.google.gson.Gson
import java.io.File
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import stubserver.StubServer

/** A work's file downloaded by the service: written with progress shown, refused by the server, cancelled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadingServiceTest {

    private lateinit var server: StubServer
    private val context: Context = RuntimeEnvironment.getApplication()
    private var onProgress: (() -> Unit)? = null

    @Before
    fun setUp() {
        // The server starts first because its base URL is needed to build Retrofit below.
        server = StubServer.start()
        val retrofit = Retrofit.Builder().baseUrl(server.baseUrl).build()
        // Koin's context is global. tearDown stops it so that the next test, or the restart inside
        // a test, can start a new one.
        startKoin {
            modules(
                downloadNotificationsModule,
                module {
                    single { Gson() }
                    single<Context> { context }
                    single<ResourceProvider> { AndroidResourceProvider(context) }
                    single { retrofit.create(DownloadApi::class.java) }
                }
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * Binds with a null Intent. The cast throws if onBind returns any other binder type.
     */
    private fun binder(service: DownloadingService) = service.onBind(null) as DownloadingService.ServiceBinder

    @Test
    fun fileIsWrittenWithProgressAndItsUriHandedBack() {
        // create() runs only onCreate. The download is driven through the binder, not through
        // onStartCommand.
        val service = Robolectric.buildService(DownloadingService::class.java).create().get()
        var uri: Uri? = null
        // runBlocking waits for the whole download, so if the callback ran, uri is already set
        // when the next line runs.
        runBlocking { binder(service).downloadEbookFile(1, WorkFileFormat.Epub, false, "The Ice Crown", { uri = it }) }

        val file = File(uri!!.path!!)
        // The name is the title plus the format's extension: The Ice Crown with Epub gives The Ice
        // Crown.epub.
        assertEquals("The Ice Crown.epub", file.name)
        // An EPUB container starts with a mimetype entry holding application/epub+zip, so this
        // checks that the written bytes form an EPUB from their first entry.
        ZipInputStream(file.inputStream()).use { zip ->
            assertEquals("mimetype", zip.nextEntry!!.name)
            assertEquals("application/epub+zip", zip.readBytes().decodeToString())
        }
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        // The test expects exactly one notification to have been posted over the whole download.
        assertEquals(1, notifications.size)
    }

    @Test
    fun serverRefusalReachesTheCallerAndCancelStopsTheDownloadAndTheService() {
        val service = Robolectric.buildService(DownloadingService::class.java).create().get()
        // an audiobook has no file to download
        try {
            runBlocking { binder(service).downloadEbookFile(9, WorkFileFormat.Fb2, false, "The Ice Crown (audio)", { fail("written") }) }
            // fail throws AssertionError, which the catch below does not take, so reaching this
            // line means no exception was raised at all.
            fail("refused")
        } catch (e: ServerError.WorkDownloadTemporarilyUnavailable) {
        }

        // cancelled from the notification while the body is read: no file is left behind
        stopKoin()
        // The new graph holds only the API and the cancelling controller. Neither
        // downloadNotificationsModule nor the other bindings from setUp are part of it.
        startKoin {
            modules(module {
                single { Retrofit.Builder().baseUrl(server.baseUrl).build().create(DownloadApi::class.java) }
                single<DownloadNotificationController> { CancellingNotifications() }
            })
        }
        // A second service is built after the restart rather than reusing the first one.
        val cancelling = Robolectric.buildService(DownloadingService::class.java).create().get()
        // This is set before downloading because CancellingNotifications reads the field when
        // progress first rises; while it is null, no cancel is sent.
        this.cancelling = cancelling
        var uri: Uri? = null
        try {
            runBlocking { binder(cancelling).downloadEbookFile(3, WorkFileFormat.Mobi, false, "Orbit of Salt", { uri = it }) }
            fail("cancelled")
        } catch (e: CancelDownloadingFileException) {
            // The callback must not have run, so no Uri comes out of a cancelled download.
            assertNull("uri", uri)
        }
        // This is the path the file would have had, built from the downloads folder and the title
        // plus extension. Its absence shows that the partly written file is removed.
        assertFalse("file left", File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "Orbit of Salt.mobi").exists())
        // The cancel action is expected to make the service call stopSelf.
        assertTrue("stopped", shadowOf(cancelling).isStoppedBySelf)
    }

    /** Presses the notification's cancel action at the first progress update. */
    private inner class CancellingNotifications : DownloadNotificationController {
        override fun cancelNotification() = Unit
        override fun updateNotification(notificationInfo: NotificationInfo, withNotify: Boolean): BaseNotificationController.NotificationWithId {
            // Updates with progress 0 pass through. The cancel goes out on the first update with
            // any progress.
            if (notificationInfo.progress > 0) {
                // onStartCommand is called directly and synchronously from inside the update, so
                // the cancel arrives while the body is still being read.
                cancelling?.onStartCommand(Intent(context, DownloadingService::class.java).setAction(DownloadingService.ACTION_CANCEL), 0, 1)
            }
            // An empty Notification with id 1 is returned to satisfy the return type.
            return BaseNotificationController.NotificationWithId(1, android.app.Notification())
        }
    }

    /**
     * Stays null until the test assigns it. Kotlin resolves properties by name, so declaring it
     * after the inner class still lets that class read it.
     */
    private var cancelling: DownloadingService? = null
}
