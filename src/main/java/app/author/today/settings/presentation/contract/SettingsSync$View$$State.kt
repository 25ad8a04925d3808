package app.author.today.settings.presentation.contract

import app.author.today.db.storage_settings.entity.StorageType
import app.author.today.settings.domain.entity.NetworkStatus
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategy

/**
 * Routes every View call through Moxy's command queue so that a view attached later can replay it;
 * each command keeps the strategy its method declares in [SettingsSync.View].
 */
class `SettingsSync$View$$State` : MvpViewState<SettingsSync.View>(), SettingsSync.View {

    /**
     * One command type serves every method: the tag names the method, and the strategy decides
     * what the queue keeps.
     */
    inner class Command(
        tag: String,
        strategy: Class<out StateStrategy>,
        private val call: (SettingsSync.View) -> Unit
    ) : ViewCommand<SettingsSync.View>(tag, strategy) {
        override fun apply(view: SettingsSync.View) = call(view)
    }

    /**
     * The command is queued before the view check, so with no view attached it waits to be
     * replayed on attach. afterApply then lets a one-shot strategy drop it once it has been shown.
     */
    private fun execute(command: Command) {
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v in views) command.apply(v)
        viewCommands.afterApply(command)
    }

    /**
     * AddToEndSingle keeps only the latest command per tag, so a reattached view is replayed only
     * the newest State.
     */
    override fun updateState(state: SettingsSync.State) =
        execute(Command("updateState", AddToEndSingleStrategy::class.java) { it.updateState(state) })

    override fun updateSyncState(syncState: SettingsSync.SyncState) =
        execute(Command("updateSyncState", AddToEndSingleStrategy::class.java) { it.updateSyncState(syncState) })

    override fun showAvailableUpdatesCount(count: Int) =
        execute(Command("showAvailableUpdatesCount", AddToEndSingleStrategy::class.java) { it.showAvailableUpdatesCount(count) })

    /**
     * One-shot: it reaches the views attached now, or else the next view to attach, and is never
     * replayed after that.
     */
    override fun showMessage(message: String) =
        execute(Command("showMessage", OneExecutionStateStrategy::class.java) { it.showMessage(message) })

    override fun showSyncError(message: String) =
        execute(Command("showSyncError", OneExecutionStateStrategy::class.java) { it.showSyncError(message) })

    override fun showAutoSyncInterval(currentInterval: Long) =
        execute(Command("showAutoSyncInterval", OneExecutionStateStrategy::class.java) { it.showAutoSyncInterval(currentInterval) })

    override fun showNetworkType(networkStatus: NetworkStatus) =
        execute(Command("showNetworkType", OneExecutionStateStrategy::class.java) { it.showNetworkType(networkStatus) })

    override fun showCurrentStorage(currentType: StorageType) =
        execute(Command("showCurrentStorage", OneExecutionStateStrategy::class.java) { it.showCurrentStorage(currentType) })

    override fun showNeedMoveCollectionsAccept() =
        execute(Command("showNeedMoveCollectionsAccept", OneExecutionStateStrategy::class.java) { it.showNeedMoveCollectionsAccept() })
}
