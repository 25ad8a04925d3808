/*
 * Backs the sync settings screen for the current user. Each setter reads the stored settings from
 * SyncController, copies them with one field changed, saves them and then sends an analytics
 * event, so the other fields keep their stored values. The live SyncData stream maps every
 * controller event and adds the current network type, the last sync time and the storage in use.
 * The pending-update count comes from a LibraryDiffHelper built on each call. synchronize asks for
 * a one-time sync only after the app-state and network checks pass.
 */
package app.author.today.settings.data.repository

import android.content.Context

import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.AudioBooksWithDownloadSettingsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkToSyncDao
import app.author.today.db.storage_settings.contract.use_cases.AudioDir
import app.author.today.db.storage_settings.contract.use_cases.GetActualStoragePath
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.app_state_checker.AppStateChecker
import app.author.today.net.data.api.LibraryApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.network.NetworkChecker
import app.author.today.net.data.network.NetworkType
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.settings.data.converters.toNetworkType
import app.author.today.settings.data.converters.toSyncSettings
import app.author.today.settings.data.processing.NoneFilterDiffModifier
import app.author.today.settings.domain.entity.DownloadableWorkStatus
import app.author.today.settings.domain.entity.NetworkState
import app.author.today.settings.domain.entity.NetworkStatus
import app.author.today.settings.domain.entity.SyncData
import app.author.today.settings.domain.repository.SyncSettingsRepository
import app.author.today.sync.SyncController
import app.author.today.sync.model.SyncNotificationState
import app.author.today.sync.sync.LibraryDiffHelper
import app.author.today.sync.sync.helpers.work.AudioChaptersFilesCheckHelper

import java.io.File

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.map

@ExperimentalCoroutinesApi
internal class SyncSettingsRepositoryImpl(
    private val accountManager: AtAccountManager,
    private val syncController: SyncController,
    private val networkChecker: NetworkChecker,
    private val libraryApi: LibraryApi,
    private val worksApi: WorksApi,
    private val userLibraryDao: UserLibraryDao,
    private val workManager: RemoteWorkManager,
    private val historyItemDao: HistoryItemDao,
    private val chapterDao: ChapterDao,
    private val readerStatsDao: ReaderStatsDao,
    private val workToSyncDao: WorkToSyncDao,
    private val context: Context,
    private val workCoverFile: WorkCoverFile,
    private val appStateChecker: AppStateChecker,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val getActualStoragePath: GetActualStoragePath,
    private val eventManager: EventManager,
    private val getAudioDir: AudioDir,
    private val audioChaptersFilesCheckHelper: AudioChaptersFilesCheckHelper,
    private val downloadSettingsDao: AudioBooksWithDownloadSettingsDao
) : SyncSettingsRepository {

    /**
     * Adds three sizes: chapter-db in the app's database directory, chapter-db under a databases
     * folder beside the resolved storage path, and the whole audio tree. File.length returns 0 for
     * a file that does not exist, so a missing copy adds nothing.
     */
    private fun getStorageUsage(): Long {
        val dbFile = context.getDatabasePath("chapter-db")

        val storageRoot = getActualStoragePath.resolveStorageFile(false).path
        val dbDir = File(File(context.getDatabasePath(storageRoot), "databases"), "chapter-db")

        return dbFile.length() + dbDir.length() + getFileTreeSize(getAudioDir())
    }

    /**
     * Recursively sums the sizes of regular files only; a directory's own length is never added.
     * Example: a directory holding files of 100 and 250 bytes plus a subdirectory with one 50-byte
     * file gives 400.
     */
    private fun getFileTreeSize(file: File): Long {
        return if (file.isDirectory) {
            var totalSize = 0L

            // listFiles returns null when the directory cannot be read, and such a directory then
            // counts as 0.
            file.listFiles()?.forEach { file ->
                totalSize += getFileTreeSize(file)
            }

            totalSize
        } else file.length()
    }

    private fun getNetworkState(network: NetworkType?): NetworkState =
        when {
            // An active sync is reported ahead of connectivity, so Synchronizing wins even when
            // the network is down.
            syncController.currentState == SyncController.State.Sync -> NetworkState.Synchronizing
            // A null network type from the checker means there is no connection.
            network != null -> NetworkState.Connected
            else -> NetworkState.Disconnected
        }

    /**
     * This runs once for every controller event, so each emission re-reads the network type and
     * sync stats and walks the audio tree again.
     */
    private fun createSyncData(syncState: SyncNotificationState) =
        SyncData(
            lastSyncStatus = syncState,
            syncState = syncController.currentState,
            updates = when (syncState) {
                is SyncNotificationState.OnProgress ->
                    syncState.totalCount - syncState.syncedCount
                else -> 0
            },
            networkState = getNetworkState(networkChecker.getNetworkType()),
            lastSyncDate = syncController.getSyncStats(accountManager.userId).lastSyncTime,
            spaceInUse = getStorageUsage()
        )

    private fun notifySettingsChanged() {
        eventManager.trackEvent(EventManager.AuthorTodayEvent.SettingsSyncChanged)
    }

    override suspend fun updateDownloadableWorkStatus(downloadableWorkStatus: DownloadableWorkStatus) {
        // The settings are read first so that the copy keeps autoSync, the interval and the
        // network unchanged.
        val bookSettings = syncController.getSettings(accountManager.userId)
        syncController.saveSettings(
            accountManager.userId,
            bookSettings.copy(
                readingBarrier = downloadableWorkStatus.isReading,
                savedBarrier = downloadableWorkStatus.isSaved,
                finishedBarrier = downloadableWorkStatus.isFinished
            )
        )
        // The event is sent only after the save returns, so a failing save sends no event.
        notifySettingsChanged()
    }

    override suspend fun observeSyncData() =
        syncController.eventsFlow.map { createSyncData(it) }

    override suspend fun getSyncSettings() = syncController.getSettings(accountManager.userId).toSyncSettings()

    override suspend fun getAvailableUpdates(): Int {
        // The helper receives the settings read at call time, so changes saved just before this
        // call are used.
        val helper = LibraryDiffHelper(
            userLibraryDao,
            historyItemDao,
            chapterDao,
            readerStatsDao,
            workCoverFile,
            workManager,
            workToSyncDao,
            downloadSettingsDao,
            audioChaptersFilesCheckHelper,
            libraryApi,
            worksApi,
            syncController.getSettings(accountManager.userId),
            tooManyRequestsExecutor
        )

        // The diff starts from the last sync date, so only changes made since then are counted;
        // updated works that are not in the library (state None) are left out, and a work the diff
        // lists twice (its library entry and its refreshed meta info) counts once.
        val diff = helper
            .getLibraryDiff(accountManager.userId, syncController.getSyncStats(accountManager.userId).lastSyncTime)

        // Example: updated entries A(None), B, B and C become B, B and C after the filter, and 2
        // after removing duplicate workIds.
        return NoneFilterDiffModifier().modify(diff).updated.distinctBy { it.workId }.size
    }

    override suspend fun synchronize(): Boolean {
        // should not attempt to synchronize if api is down
        val appState = appStateChecker.checkAppState()
        // Any of these three states stops the call before the network check and before any sync is
        // started.
        if (appState == AppState.Offline
            || appState == AppState.NoAPI
            || appState == AppState.AllSystemsDown
        ) {
            return false
        }

        // Wi-Fi only sync is selected, but there is no network or only a cellular one
        val wrongNetwork = getSyncSettings().networkTypeForSync == NetworkStatus.OnlyWifi
                && listOf(null, NetworkType.Cellular).contains(networkChecker.getNetworkType())

        // true only reports that startOneTimeSync was called. With Wi-Fi-only sync, a Wifi or Both
        // network lets the call through.
        return if (wrongNetwork) { false } else {
            syncController.startOneTimeSync()
            true
        }
    }

    /**
     * Like the other setters, this replaces a single field of the stored settings and then sends
     * SettingsSyncChanged.
     */
    override suspend fun updateAutoSync(isAutoSync: Boolean) {
        val bookSettings = syncController.getSettings(accountManager.userId)

        syncController.saveSettings(accountManager.userId, bookSettings.copy(autoSync = isAutoSync))
        notifySettingsChanged()
    }

    override suspend fun updateAutoSyncInterval(newInterval: Long) {
        val bookSettings = syncController.getSettings(accountManager.userId)
        syncController.saveSettings(accountManager.userId, bookSettings.copy(autoSyncInterval = newInterval))
        notifySettingsChanged()
    }

    override suspend fun updateNetworkStatus(networkStatus: NetworkStatus) {
        val bookSettings = syncController.getSettings(accountManager.userId)
        // OnlyWifi is stored as Wifi and any other status as Both, so the stored value never
        // becomes Cellular from here.
        syncController.saveSettings(accountManager.userId, bookSettings.copy(syncNetwork = networkStatus.toNetworkType()))
        notifySettingsChanged()
    }
}
