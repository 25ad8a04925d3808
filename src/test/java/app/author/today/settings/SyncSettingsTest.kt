/*
 * Tests the real SyncSettingsRepositoryImpl against in-memory Room databases, reflection proxies
 * and small fakes. Mutable fields in the test steer the network, the app state and the saved
 * settings. The fake SyncController keeps settings per user id and counts one-time sync starts.
 * Because the account proxy reports user 7, every save lands under key 7. One test writes three
 * choices and reads them back; the other calls synchronize under different networks, settings and
 * app states and counts which calls started a sync.
 */
package app.author.today.settings

import android.app.Application
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.db.databases.chapter.database.ChapterDatabase
import app.author.today.db.databases.reader_stats.database.ReaderStatsDatabase
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import app.author.today.db.storage_settings.contract.use_cases.AudioDir
import app.author.today.db.storage_settings.contract.use_cases.GetActualStoragePath
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDownloadedChapters
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.app_state_checker.AppStateChecker
import app.author.today.net.data.api.LibraryApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.network.NetworkChecker
import app.author.today.net.data.network.NetworkType
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.settings.data.repository.SyncSettingsRepositoryImpl
import app.author.today.settings.domain.entity.DownloadableWorkStatus
import app.author.today.settings.domain.entity.NetworkStatus
import app.author.today.sync.SyncController
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.model.SyncNotificationState
import app.author.today.sync.model.SyncStatsModel
import app.author.today.sync.sync.helpers.work.AudioChaptersFilesCheckHelper
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The sync settings screen saves each choice for the signed-in user, and starts a sync only where it may run. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncSettingsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Settings by user id. getSettings falls back to a default SettingsModel for a user with
     * nothing saved.
     */
    private val saved = mutableMapOf<Int, SettingsModel>()
    /**
     * Incremented inside startOneTimeSync, so it counts syncs the repository actually started,
     * apart from what synchronize returned.
     */
    private var started = 0
    /**
     * Read on every call through the network checker, so changing it between synchronize calls
     * changes the network the repository sees.
     */
    private var network: NetworkType? = NetworkType.Cellular
    private var appState: AppState = AppState.Online
    private val events = mutableListOf<EventManager.AuthorTodayEvent>()

    private val controller = object : SyncController {
        override fun getSyncStats(userId: Int) = SyncStatsModel()
        override fun getSettings(userId: Int) = saved[userId] ?: SettingsModel()
        override fun saveSettings(userId: Int, settings: SettingsModel) { saved[userId] = settings }
        override suspend fun syncAll() = Unit
        override val currentState = SyncController.State.Idle
        override fun startOneTimeSync(forced: Boolean, startFromWidget: Boolean) = true.also { started++ }
        override val eventsFlow = MutableSharedFlow<SyncNotificationState>()
    }

    /**
     * The proxy answers each call by method name alone, and every method not matched returns null.
     * Only interface types can be proxied this way.
     */
    private fun <T> proxy(type: Class<T>, answer: (String) -> Any? = { null }): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ -> answer(m.name) })

    private fun repository(): SyncSettingsRepositoryImpl {
        // RemoteWorkManager.getInstance below uses the initialised WorkManager. A repeated
        // initialize throws, and runCatching discards that error.
        runCatching { WorkManager.initialize(app, Configuration.Builder().build()) } // may be set up by another test
        // One database backs the user-library, work-to-sync and audiobook DAOs, so they share its
        // tables. Main-thread queries are allowed on it because runBlocking runs the repository on
        // the test thread.
        val library = Room.inMemoryDatabaseBuilder(app, UserLibraryDatabase::class.java).allowMainThreadQueries().build()
        return SyncSettingsRepositoryImpl(
            proxy(AtAccountManager::class.java) { if (it == "getUserId") 7 else null }, controller,
            object : NetworkChecker {
                override var suspense = false
                override fun getNetworkType() = network
                override fun getNetworkTypeFlow() = MutableStateFlow(network)
            },
            proxy(LibraryApi::class.java), proxy(WorksApi::class.java), library.getUserLibraryDao(),
            RemoteWorkManager.getInstance(app), proxy(HistoryItemDao::class.java),
            Room.inMemoryDatabaseBuilder(app, ChapterDatabase::class.java).build().getChapterDao(),
            Room.inMemoryDatabaseBuilder(app, ReaderStatsDatabase::class.java).build().readerStatsDao(),
            library.getWorkToSyncDao(), app, WorkCoverFile { app.filesDir },
            proxy(AppStateChecker::class.java) { if (it == "checkAppState") appState else null },
            TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback { override fun invoke() = Unit }),
            proxy(GetActualStoragePath::class.java),
            object : EventManager() {
                override val isEnabled = false
                // Records every tracked event whatever isEnabled says; the first test expects one
                // event for each of its three updates.
                override fun trackEvent(event: AuthorTodayEvent) { events += event }
            },
            proxy(AudioDir::class.java),
            AudioChaptersFilesCheckHelper(proxy(WorkAudioDownloadedChapters::class.java), proxy(WorkAudioFile::class.java)),
            library.getAudioBooksWithDownloadSettingsDao(),
        )
    }

    @Test
    fun eachChoiceIsSavedForTheUserAndReadBack() = runBlocking {
        val repository = repository()
        repository.updateNetworkStatus(NetworkStatus.OnlyWifi)
        repository.updateDownloadableWorkStatus(DownloadableWorkStatus(isReading = false, isFinished = true, isSaved = true))
        repository.updateAutoSync(false)

        // OnlyWifi becomes syncNetwork Wifi, the status flags become the reading, saved and
        // finished barriers, and autoSync false is kept. The last save holds all three choices, so
        // each update has to build on the settings already saved for user 7.
        assertEquals(SettingsModel(autoSync = false, syncNetwork = NetworkType.Wifi, readingBarrier = false,
            savedBarrier = true, finishedBarrier = true), saved[7])
        // Read back through the controller's getSettings for user 7 and mapped to the screen's
        // types again.
        val settings = repository.getSyncSettings()
        assertEquals(NetworkStatus.OnlyWifi, settings.networkTypeForSync)
        assertEquals(DownloadableWorkStatus(isReading = false, isFinished = true, isSaved = true), settings.downloadableWorkStatus)
        assertEquals(3, events.size)
    }

    @Test
    fun aSyncStartsOnlyOnANetworkTheSettingsAllowAndWhileTheApiAnswers() = runBlocking {
        val repository = repository()
        repository.updateNetworkStatus(NetworkStatus.OnlyWifi)
        // The settings allow only Wifi while the network is Cellular, so no sync starts.
        assertFalse(repository.synchronize()) // cellular only
        network = NetworkType.Wifi
        appState = AppState.NoAPI
        // The network now matches, but NoAPI still blocks the sync. started stays 0, showing
        // neither refused call reached startOneTimeSync.
        assertFalse(repository.synchronize())
        assertEquals(0, started)

        appState = AppState.Online
        assertTrue(repository.synchronize())
        repository.updateNetworkStatus(NetworkStatus.BothWifiAndCellular)
        network = NetworkType.Cellular
        // BothWifiAndCellular accepts Cellular. The count of 2 matches the two calls that returned
        // true.
        assertTrue(repository.synchronize())
        assertEquals(2, started)
    }
}
