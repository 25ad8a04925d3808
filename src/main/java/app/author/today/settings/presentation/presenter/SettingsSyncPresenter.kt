/*
 * Presenter for a sync settings screen that loads sync and storage settings, streams sync progress
 * to the view and saves the user's changes through use cases. Each network type change calls
 * refresh, which reloads both settings objects and restarts sync-data collection and the
 * available-updates count. Every action keeps its own Job and cancels the previous one, so
 * repeated calls leave only the latest coroutine running. Errors from user changes show a plain
 * message. Errors from loading or sync show either a non-blocking sync error or a critical error
 * state, depending on whether sync data has arrived yet.
 */
package app.author.today.settings.presentation.presenter

import android.content.Context
import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.db.storage_settings.contract.use_cases.AvailableStorages
import app.author.today.db.storage_settings.contract.use_cases.CanChoiceStorage
import app.author.today.db.storage_settings.contract.use_cases.CurrentStorage
import app.author.today.db.storage_settings.contract.use_cases.UpdateNeedMoveStorage
import app.author.today.db.storage_settings.entity.StorageType
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.network.NetworkChecker
import app.author.today.settings.R
import app.author.today.settings.domain.entity.DownloadableWorkStatus
import app.author.today.settings.domain.entity.NetworkStatus
import app.author.today.settings.domain.entity.StorageSettings
import app.author.today.settings.domain.entity.SyncData
import app.author.today.settings.domain.entity.SyncSettings
import app.author.today.settings.domain.usecases.contract.GetAvailableUpdates
import app.author.today.settings.domain.usecases.contract.GetSyncDataFlow
import app.author.today.settings.domain.usecases.contract.GetSyncSettings
import app.author.today.settings.domain.usecases.contract.Synchronize
import app.author.today.settings.domain.usecases.contract.UpdateAutoSync
import app.author.today.settings.domain.usecases.contract.UpdateAutoSyncInterval
import app.author.today.settings.domain.usecases.contract.UpdateDownloadableWorkStatus
import app.author.today.settings.domain.usecases.contract.UpdateNetworkStatus
import app.author.today.settings.presentation.contract.SettingsSync
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import moxy.InjectViewState

@InjectViewState
class SettingsSyncPresenter(
    private val router: AuthorTodayRouter,
    private val networkChecker: NetworkChecker,
    private val getSyncSettings: GetSyncSettings,
    private val getSyncData: GetSyncDataFlow,
    private val updateAutoSync: UpdateAutoSync,
    private val updateAutoSyncInterval: UpdateAutoSyncInterval,
    private val updateDownloadableWorkStatus: UpdateDownloadableWorkStatus,
    private val updateNetworkStatus: UpdateNetworkStatus,
    private val synchronize: Synchronize,
    private val resourceProvider: ResourceProvider,
    private val context: Context,
    private val getAvailableUpdates: GetAvailableUpdates,
    private val eventManager: EventManager,
    private val availableStorages: AvailableStorages,
    private val updateNeedMoveStorage: UpdateNeedMoveStorage,
    private val canChoiceStorage: CanChoiceStorage,
    private val currentStorage: CurrentStorage,
    private val exceptionMessageHandler: ExceptionMessageHandler
) : SettingsSync.Presenter() {

    private var syncJob: Job? = null
    /**
     * Cached copy of the last loaded or edited settings; while it is null, the show and update
     * methods skip their view updates.
     */
    private var syncSettings: SyncSettings? = null
    /**
     * Assigned only inside the refresh coroutine, so reading it before the first refresh has
     * finished throws UninitializedPropertyAccessException.
     */
    private lateinit var currentStorageSettings: StorageSettings
    /**
     * Last value from the sync data flow; whether it is null decides how processSyncError shows a
     * failure.
     */
    private var syncData: SyncData? = null

    /**
     * Each Job holds the latest launch of one action and is cancelled before that action is
     * launched again.
     */
    private var refreshJob: Job? = null
    private var collectSyncDataJob: Job? = null
    private var autoSyncJob: Job? = null
    private var autoSyncIntervalJob: Job? = null
    private var downloadableWorkJob: Job? = null
    private var networkStatusJob: Job? = null
    private var refreshUpdatesJob: Job? = null

    /**
     * Used for user-initiated changes and manual sync, whose failures only show a message; the
     * sync handler is used for loading work.
     */
    private val processSettingsErrorHandler: CoroutineExceptionHandler = createExceptionHandler(::processSettingsError)
    private val processSyncErrorHandler: CoroutineExceptionHandler = createExceptionHandler(::processSyncError)

    init {
        // Reload the settings whenever the network state changes
        launch {
            networkChecker.getNetworkTypeFlow().collect {
                refresh()
            }
        }
    }

    override fun goBack(): Unit = router.exit()

    override fun showAutoSync() {
        syncSettings?.let {
            viewState.showAutoSyncInterval(it.autoSyncInterval)
        }
    }

    override fun showSyncPeriod() {
        syncSettings?.let {
            viewState.showNetworkType(it.networkTypeForSync)
        }
    }

    override fun showCurrentStorage() {
        viewState.showCurrentStorage(currentStorageSettings.currentStorage)
    }

    override fun refresh() {
        refreshJob?.cancel()
        // Shows the loading state first, then builds the storage settings before the sync
        // settings, so both are set before OnSettings is emitted; the !! holds because
        // syncSettings is assigned on the line just before it.
        refreshJob = launch(processSyncErrorHandler) {
            viewState.updateState(SettingsSync.State.OnLoading)
            currentStorageSettings = StorageSettings(
                needShowChoice = canChoiceStorage(),
                availableStorages = availableStorages().filterIsInstance<StorageType>(),
                currentStorage = currentStorage()
            )
            syncSettings = getSyncSettings.getSyncSettings()
            viewState.updateState(SettingsSync.State.OnSettings(syncSettings!!, currentStorageSettings))
        }

        // These start at once and do not wait for the settings load, and cancelling refreshJob
        // does not stop them; calling them again replaces their own jobs.
        launchCollectSyncData()
        refreshAvailableUpdates()
    }

    override fun sync() {
        syncJob?.cancel()
        syncJob = launch(processSettingsErrorHandler) {
            eventManager.trackEvent(EventManager.AuthorTodayEvent.ForceSyncStarted("settings_sync"))
            // A false result is reported as a sync failure message, while a thrown exception goes
            // to processSettingsErrorHandler.
            val result = synchronize.synchronize()
            if (!result) {
                viewState.showMessage(context.getString(R.string.sync_failed))
            }
        }
    }

    override fun updateAutoSync(autoSync: Boolean) {
        autoSyncJob?.cancel()
        // The view and the cache are updated before the change is saved, so if saving throws, the
        // screen keeps the new value and an error message appears. If nothing is cached yet, only
        // the save runs.
        autoSyncJob = launch(processSettingsErrorHandler) {
            val updatedSettings = syncSettings?.copy(isAutoSync = autoSync)
            if (updatedSettings != null) {
                viewState.updateState(
                    SettingsSync.State.OnSettings(
                        updatedSettings, currentStorageSettings
                    )
                )
            }
            syncSettings = updatedSettings
            updateAutoSync.updateAutoSync(autoSync)
        }
    }

    override fun updateAutoSyncInterval(autoSyncInterval: Long) {
        autoSyncIntervalJob?.cancel()
        // The change is not applied in advance: it is saved first and then refresh reloads
        // everything from storage. The refresh is launched separately, so cancelling this job does
        // not cancel it.
        autoSyncIntervalJob = launch(processSettingsErrorHandler) {
            updateAutoSyncInterval.updateAutoSyncInterval(autoSyncInterval)
            refresh()
        }
    }

    override fun updateDownloadableWorkStatus(downloadableWorkStatus: DownloadableWorkStatus) {
        downloadableWorkJob?.cancel()
        downloadableWorkJob = launch(processSettingsErrorHandler) {
            // Updated in advance like the auto-sync flag, then the available-updates count is
            // fetched again after the save.
            val updatedSettings = syncSettings?.copy(downloadableWorkStatus = downloadableWorkStatus)
            if (updatedSettings != null) {
                viewState.updateState(
                    SettingsSync.State.OnSettings(
                        updatedSettings, currentStorageSettings
                    )
                )
            }
            syncSettings = updatedSettings
            updateDownloadableWorkStatus.updateDownloadableWorkStatus(downloadableWorkStatus)
            refreshAvailableUpdates()
        }
    }

    override fun updateNetworkStatus(networkStatus: NetworkStatus) {
        networkStatusJob?.cancel()
        networkStatusJob = launch(processSettingsErrorHandler) {
            // For example, choosing a new network status updates the view at once, and the setting
            // is then saved by the use case.
            val updatedSettings = syncSettings?.copy(networkTypeForSync = networkStatus)
            if (updatedSettings != null) {
                viewState.updateState(
                    SettingsSync.State.OnSettings(
                        updatedSettings, currentStorageSettings
                    )
                )
            }
            syncSettings = updatedSettings
            updateNetworkStatus.updateNetworkStatus(networkStatus)
        }
    }

    /**
     * Runs synchronously and does nothing if the id is already the current storage. first throws
     * NoSuchElementException if the id is not among availableStorages. After the move request is
     * saved, settings are reloaded and the user is asked to accept moving collections.
     */
    override fun selectStorage(id: Long) {
        if (id == currentStorageSettings.currentStorage.id) {
            return
        }
        val selectedStorageType = currentStorageSettings.availableStorages.first { it.id == id }
        updateNeedMoveStorage.updateNeedMove(selectedStorageType)
        refresh()
        viewState.showNeedMoveCollectionsAccept()
    }

    private fun launchCollectSyncData(): Unit {
        collectSyncDataJob?.cancel()
        // Each emission is cached in syncData before it reaches the view, so later errors know
        // that data is already on screen.
        collectSyncDataJob = launch(processSyncErrorHandler) {
            getSyncData
                .getSyncDataFlow()
                .collect {
                    syncData = it
                    viewState.updateSyncState(SettingsSync.SyncState.OnSync(it))
                }
        }
    }

    private fun showError(errorMessage: String): Unit {
        viewState.showMessage(errorMessage)
    }

    /**
     * Falls back to the default error string when the exception handler returns null for the
     * exception.
     */
    private fun processSettingsError(e: Throwable): Unit {
        val message = exceptionMessageHandler.tryHandleException(e)
            ?: resourceProvider.getString(R.string.default_error_message)
        showError(message)
    }

    private fun processSyncError(e: Throwable) {
        val message = exceptionMessageHandler.tryHandleException(e)
            ?: resourceProvider.getString(R.string.default_error_message)
        showErrorState(message)
    }

    /**
     * Once sync data is shown, a failure appears as a non-blocking error; before any data exists,
     * the sync state is replaced with OnCriticalError.
     */
    private fun showErrorState(message: String) {
        if (syncData != null)
            viewState.showSyncError(message)
        else
            viewState.updateSyncState(SettingsSync.SyncState.OnCriticalError(message))
    }

    private fun refreshAvailableUpdates() {
        refreshUpdatesJob?.cancel()
        // Failures here go through the sync error path, not the plain message path.
        refreshUpdatesJob = launch(processSyncErrorHandler) {
            val updatesCount = getAvailableUpdates.getAvailableUpdates()
            viewState.showAvailableUpdatesCount(updatesCount)
        }
    }
}
