/*
 * Tests what the sync pushes to the widget controller, how the widget reacts to broadcasts, the
 * audio chapter file check and the upload of offline shelf changes. The fake widget appends every
 * rendered state to rendered, which the tests compare by class name. Koin supplies that widget, a
 * SyncController proxy whose getCurrentState returns the mutable syncState, and a settings screen
 * that does nothing. repository() builds a SyncRepository over in-memory Room databases, a
 * NetworkChecker that reads the mutable network field, and reflection proxies for the other
 * dependencies. Assigning network or syncState between calls changes what the code under test sees
 * on its next call.
 */
package app.author.today.sync

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Parcel
import androidx.room.Room
import androidx.work.multiprocess.RemoteWorkManager
import androidx.work.Configuration
import androidx.work.WorkManager
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core_shared_entities.entity.work.AudioBookDownloadOptions
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.core.gson.getGsonModule
import app.author.today.core.media.glide.MemoryClassIsLow
import app.author.today.core.protocol.Keys
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.db.databases.chapter.database.ChapterDatabase
import app.author.today.db.databases.reader_stats.database.ReaderStatsDatabase
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import app.author.today.db.databases.user_library.entity.WorkWithOfflineStatusDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.feature_sync_widget_api.SyncScreenWidgetController
import app.author.today.feature_sync_widget_api.SyncScreenWidgetState
import app.author.today.feature_sync_widget_impl.SyncWidget
import app.author.today.navigation.features.SettingsSyncFeature
import app.author.today.net.data.api.LibraryApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.network.NetworkChecker
import app.author.today.net.data.network.NetworkType
import app.author.today.net.exception.DefaultNetErrorHandler
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.model.SyncNotificationState
import app.author.today.sync.sync.SyncNotificationsController
import app.author.today.sync.sync.SyncRepository
import app.author.today.sync.sync.helpers.library.WorksInLibraryStatusUpdateHelper
import app.author.today.sync.sync.helpers.work.AudioChaptersFilesCheckHelper
import com.google.gson.Gson
import app.author.today.net.app_state_checker.AppStateChecker
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.net.data.api.WorksApi
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDownloadedChapters
import app.author.today.net.data.api.SiteDownloadApi
import app.author.today.hide_use_cases.data.HideRepository
import app.author.today.sync.R
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.net.use_cases.LocalTimeToServer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer
import java.lang.reflect.Proxy

/** What the sync shows on the widget, and the offline shelf changes it sends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncStateTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * States appear in the order render was called, and tests clear the list to start a new
     * sequence.
     */
    private val rendered = mutableListOf<SyncScreenWidgetState>()
    private val widget = object : SyncScreenWidgetController {
        override fun render(syncScreenWidgetState: SyncScreenWidgetState) { rendered += syncScreenWidgetState }
        override fun refresh() = Unit
    }
    /**
     * The NetworkChecker reads this field on each getNetworkType call, so assigning it mid-test
     * changes what the next sync sees.
     */
    private var network: NetworkType? = NetworkType.Wifi
    /**
     * The SyncController proxy returns this value, so the widget sees the latest assignment.
     */
    private var syncState = SyncController.State.Idle
    /**
     * The test builds this database once, and every repository() call and the upload test share
     * it.
     */
    private val library = Room.inMemoryDatabaseBuilder(app, UserLibraryDatabase::class.java).allowMainThreadQueries().build()
    private val executor = TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback { override fun invoke() = Unit })

    init {
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) } // may be set up by another test
        startKoin {
            modules(getGsonModule(), module {
                single<SyncScreenWidgetController> { widget }
                // The proxy answers only getCurrentState, and every other SyncController method
                // returns null.
                single<SyncController> { proxy(SyncController::class.java) { m -> if (m == "getCurrentState") syncState else null } }
                single<SettingsSyncFeature> {
                    object : SettingsSyncFeature {
                        /**
                         * The screen yields an empty Intent and writes nothing to a Parcel.
                         */
                        override fun load() = object : SettingsSyncFeature.Screen() {
                            override fun createIntent(context: Context) = Intent()
                            override fun writeToParcel(dest: Parcel, flags: Int) = Unit
                            override fun describeContents() = 0
                        }
                    }
                }
            })
        }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Every call on the proxy is answered by answer with the method name alone, and the arguments
     * are ignored. A method with a primitive return type that gets null throws
     * NullPointerException, so callers must answer such methods.
     */
    private fun <T> proxy(type: Class<T>, answer: (String) -> Any? = { null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> answer(m.name) })

    /**
     * The account is always user 1, and isLoggedIn and the logged-in flow report the given flag.
     */
    private fun account(loggedIn: Boolean) = proxy(AtAccountManager::class.java) { m ->
        when (m) { "getUserId" -> 1; "isLoggedIn" -> loggedIn; "getLoggedInFlow" -> MutableStateFlow(loggedIn); else -> null }
    }

    /**
     * Each call makes fresh chapter and reader-stats databases but shares the library database and
     * the settings preferences file.
     */
    private fun repository(loggedIn: Boolean): SyncRepository {
        val resources = AndroidResourceProvider(app)
        val chapters = Room.inMemoryDatabaseBuilder(app, ChapterDatabase::class.java).allowMainThreadQueries().build()
        val stats = Room.inMemoryDatabaseBuilder(app, ReaderStatsDatabase::class.java).allowMainThreadQueries().build()
        return SyncRepository(
            DefaultNetErrorHandler(resources),
            proxy(AppStateChecker::class.java) { m -> if (m == "checkApi") false else null },
            object : NetworkChecker {
                override var suspense = false
                override fun getNetworkType() = network
                // The flow holds the network value from the moment of the call, so later
                // assignments to network do not reach it.
                override fun getNetworkTypeFlow() = MutableStateFlow(network)
            },
            resources, proxy(MessagingRepository::class.java),
            proxy(LibraryApi::class.java), proxy(WorksApi::class.java), WorkCoverFile { app.filesDir },
            library.getUserLibraryDao(), library.getWorkToSyncDao(), RemoteWorkManager.getInstance(app),
            chapters.getChapterDao(), library.getAudioBooksWithDownloadSettingsDao(), stats.readerStatsDao(),
            library.getWorkWithOfflineStatusDao(), account(loggedIn), LocalTimeToServer { it }, Keys(app),
            SyncNotificationsController(app, resources), app.getSharedPreferences("sync", Context.MODE_PRIVATE), Gson(),
            proxy(HistoryItemDao::class.java), executor,
            BuildConfigData(1, "1"), proxy(WorkAudioDir::class.java),
            proxy(WorkAudioFile::class.java),
            AudioChaptersFilesCheckHelper(
                proxy(WorkAudioDownloadedChapters::class.java),
                proxy(WorkAudioFile::class.java),
            ),
            proxy(SiteDownloadApi::class.java), MemoryClassIsLow(app), widget,
            proxy(HideRepository::class.java),
        )
    }

    @Test
    fun theWidgetFollowsTheSyncAndANetworkTheSettingsForbidStopsItWithTheReason() = runBlocking {
        val repository = repository(loggedIn = false)
        // Logged out, the sync succeeds and the widget receives StartSync followed by Done.
        assertTrue(repository.doSync(force = false).isSuccess)
        assertEquals(listOf("StartSync", "Done"), rendered.map { it.javaClass.simpleName })

        rendered.clear()
        // Wi-Fi-only settings are saved for user 1, the id the account proxy reports, and the
        // network then becomes Cellular.
        repository.saveSettings(1, SettingsModel(syncNetwork = NetworkType.Wifi))
        network = NetworkType.Cellular
        // The non-forced sync is refused with NetworkNotFitSettings because Cellular does not
        // match the saved setting.
        assertTrue(repository.doSync(force = false).exceptionOrNull() is SyncRepository.NetworkNotFitSettings)
        val error = rendered.last() as SyncScreenWidgetState.SyncError
        // The widget error shows the text of string resource f.
        assertEquals(app.getString(R.string.f), error.message)
        // The status flow is read as a SharedFlow, and exactly one OnFailure is in its replay
        // cache.
        assertTrue((repository.getStatusFlow() as SharedFlow<SyncNotificationState>).replayCache.single() is SyncNotificationState.OnFailure)
        // the refused sync leaves the way free: the next one runs, and a forced one ignores the network setting
        assertEquals(SyncController.State.Idle, repository.getSyncState())
        // Forced, the same sync runs on Cellular and ends with Done.
        assertTrue(repository.doSync(force = true).isSuccess)
        assertTrue(rendered.last() is SyncScreenWidgetState.Done)
    }

    @Test
    fun checkedUpdatesReachTheWidgetOnlyWhileNoSyncRuns() {
        // Each call sends the widget a CHECK_UPDATES_RESULT broadcast carrying the given count as
        // availableUpdates.
        fun result(count: Int) = SyncWidget().onReceive(app, Intent("CHECK_UPDATES_RESULT").putExtra("availableUpdates", count))
        // A count of 3 renders GotUpdates and 0 renders NoUpdates.
        result(3)
        result(0)
        syncState = SyncController.State.Sync
        // While syncState is Sync, a result of 5 renders nothing, and the logged-out broadcast
        // that follows still renders NotAuth.
        result(5)
        SyncWidget().onReceive(app, Intent("LOGGED_IN_CHANGED").putExtra("isLoggedIn", false))
        assertEquals(listOf("GotUpdates", "NoUpdates", "NotAuth"), rendered.map { it.javaClass.simpleName })
        assertEquals(3, (rendered.first() as SyncScreenWidgetState.GotUpdates).availableUpdates)
    }

    @Test
    fun unlistenedChaptersAfterTheFinishedOneAreQueuedAndTheListenedOnesDeleted() {
        // The downloaded-chapters proxy answers every method with chapters 1 and 2, both with null
        // values.
        val helper = AudioChaptersFilesCheckHelper(
            proxy(WorkAudioDownloadedChapters::class.java) { mapOf<Int, Long?>(1 to null, 2 to null) },
            proxy(WorkAudioFile::class.java),
        )
        val chapters = (1..4).map { ChapterInfo.AudioChapterInfo(it, 1, "Глава $it", it, 60, true, null) }
        // With DownloadUnlistened, the expected result queues chapters 3 and 4 for download and
        // deletes the downloaded 1 and 2.
        val result = helper.check(1, 2, 100.0, AudioBookDownloadOptions.DownloadUnlistened, chapters)
        assertEquals(listOf(3, 4), result.chaptersToDownload.map { it.id })
        assertEquals(listOf(1, 2), result.chaptersToDelete)
    }

    @Test
    fun offlineShelfChangesAreSentToTheServerAndThenForgotten() = runBlocking {
        // The test starts its own stub server and stops it in finally, so a failed assertion still
        // shuts it down.
        val server = StubServer.start()
        try {
            val account = server.state.accounts.first()
            val token = server.state.issueToken(account).value
            // Adds the issued token as a bearer Authorization header on every request.
            val client = OkHttpClient.Builder().addInterceptor {
                it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build())
            }.build()
            val api = Retrofit.Builder().baseUrl(server.baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build().create(LibraryApi::class.java)
            val dao = library.getWorkWithOfflineStatusDao()
            val workId = server.state.works.first().id
            // The pending row moves the server's first work to Finished for this account.
            dao.insert(WorkWithOfflineStatusDb(account.id, workId, WorkInLibraryStateDb.Finished, Instant.fromEpochSeconds(1_900_000_000)))

            // The helper sends the pending shelf changes for the account.
            WorksInLibraryStatusUpdateHelper(api, dao, executor).updatePendingWorkState(account.id)

            // The server's library now holds the work as Finished, and the local pending rows are
            // gone.
            assertEquals("Finished", account.library[workId]?.state)
            assertEquals(emptyList<WorkWithOfflineStatusDb>(), dao.getAllOfflineStatuses(account.id))
        } finally {
            server.stop()
        }
    }
}
