/*
 * Moxy view state for the push settings view. Each View call is wrapped in a command, which is
 * recorded through its strategy, forwarded to every attached view, and then handed back to the
 * strategy. State commands use add-to-end-single, so only the newest state replays when a view
 * reattaches. Messages and the frequency dialog use one-execution commands instead. A call made
 * while no view is attached is only recorded, and it is delivered later.
 */
package app.author.today.pushsettings.presentation.contract

import app.author.today.core_shared_entities.entity.profile.WebPushFrequency
import app.author.today.pushsettings.presentation.contract.PushSettings.State
import app.author.today.pushsettings.presentation.contract.PushSettings.View

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class `PushSettings$View$$State`: MvpViewState<View>(), View {

    override fun showState(state: State) {
        OnStateCommand(state).also {
            viewCommands.beforeApply(it)
            // This is a non-local return out of the inline also block. With no view attached, the
            // command stays recorded and afterApply is skipped, so the command replays on attach.
            if (hasNotView()) return
            views.forEach {
                it.showState(state)
            }
            // Lets the strategy react after delivery; a one-execution command is removed here, so
            // it is not replayed.
            viewCommands.afterApply(it)
        }
    }

    override fun showMessage(message: String, isError: Boolean) {
        ShowMessageCommand(message, isError).also {
            viewCommands.beforeApply(it)
            if (hasNotView()) return
            views.forEach {
                it.showMessage(message, isError)
            }
            viewCommands.afterApply(it)
        }
    }

    /**
     * One-execution, so a dialog that has already been opened is not reopened when a view
     * reattaches.
     */
    inner class OpenNotificationFrequencyDialogCommand(val frequency: WebPushFrequency):
            ViewCommand<View>("openNotificationFrequencyDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: View) {
            view.openNotificationFrequencyDialog(frequency)
        }
    }

    override fun openNotificationFrequencyDialog(
        webPushFrequency: WebPushFrequency
    ) {
        OpenNotificationFrequencyDialogCommand(webPushFrequency).also {
            viewCommands.beforeApply(it)
            if (hasNotView()) return
            views.forEach {
                it.openNotificationFrequencyDialog(webPushFrequency)
            }
            viewCommands.afterApply(it)
        }
    }

    /**
     * The showState tag with add-to-end-single means a new state replaces the earlier recorded one
     * instead of queueing behind it.
     */
    inner class OnStateCommand(val state: State):
            ViewCommand<View>("showState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: View) {
            view.showState(state)
        }
    }

    /**
     * One-execution: once delivered, a message is dropped and is not shown again on the next
     * attach.
     */
    inner class ShowMessageCommand(val message: String, val isError: Boolean): ViewCommand<View>(
        "showMessage", OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: View) {
            view.showMessage(message, isError)
        }
    }
}
