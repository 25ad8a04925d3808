package app.author.today.settings.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.db.storage_settings.entity.StorageType
import app.author.today.settings.domain.entity.DownloadableWorkStatus
import app.author.today.settings.domain.entity.NetworkStatus
import app.author.today.settings.domain.entity.StorageSettings
import app.author.today.settings.domain.entity.SyncData
import app.author.today.settings.domain.entity.SyncSettings
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The sync settings screen: the settings block (State) and the sync block (SyncState) load apart.
 */
interface SettingsSync {

    /**
     * Methods without their own annotation inherit AddToEndSingle: only their latest call is
     * replayed to a view that attaches later.
     */
    @StateStrategyType(value = AddToEndSingleStrategy::class)
    interface View : BaseView {

        fun updateState(state: State)

        fun updateSyncState(syncState: SyncState)

        fun showAvailableUpdatesCount(count: Int)

        /**
         * Messages and prompts are one-shot, so a recreated screen does not show them again.
         */
        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showMessage(message: String)

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showSyncError(message: String)

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showAutoSyncInterval(currentInterval: Long)

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showNetworkType(networkStatus: NetworkStatus)

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showCurrentStorage(currentType: StorageType)

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showNeedMoveCollectionsAccept()
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun goBack()

        abstract fun showAutoSync()

        abstract fun showSyncPeriod()

        abstract fun showCurrentStorage()

        abstract fun refresh()

        abstract fun sync()

        abstract fun updateAutoSync(autoSync: Boolean)

        abstract fun updateAutoSyncInterval(autoSyncInterval: Long)

        abstract fun updateDownloadableWorkStatus(downloadableWorkStatus: DownloadableWorkStatus)

        abstract fun updateNetworkStatus(networkStatus: NetworkStatus)

        abstract fun selectStorage(id: Long)
    }

    /**
     * The settings block, drawn by updateState, may show an error while the sync block, drawn by
     * updateSyncState, is still loading, and the other way round.
     */
    sealed class State {
        object OnLoading : State()
        class OnSettings(val syncSettings: SyncSettings, val storageSettings: StorageSettings) : State()
        class OnError(val errorMessage: String) : State()
    }

    sealed class SyncState {
        object OnLoading : SyncState()
        class OnSync(val syncData: SyncData) : SyncState()
        class OnCriticalError(val message: String) : SyncState()
    }
}
