/*
 * Implements the View by turning each call into a Moxy ViewCommand. Each command is recorded in
 * viewCommands, applied to every attached view, and then passed to afterApply. State commands use
 * AddToEndSingleStrategy, so the latest state is replayed to a view that attaches later. Message
 * commands use OneExecutionStateStrategy, so each message runs once.
 */
package app.author.today.genre_preferences.presentation.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class PreferencesSettingsViewState : MvpViewState<PreferencesSettings.View>(),
    PreferencesSettings.View {
    /**
     * The "onState" tag with AddToEndSingleStrategy keeps only the newest state in the queue.
     */
    inner class OnStateCommand(val state: PreferencesSettings.State) :
        ViewCommand<PreferencesSettings.View>(
            "onState",
            AddToEndSingleStrategy::class.java,
        ) {

        override fun apply(view: PreferencesSettings.View) {
            view.showState(state)
        }
    }

    /**
     * A one-execution command is dropped after it has been applied, so a message is not shown
     * again on reattach.
     */
    inner class ShowMessageCommand(
        val message: String,
        val isError: Boolean,
    ) : ViewCommand<PreferencesSettings.View>(
        "showMessage",
        OneExecutionStateStrategy::class.java,
    ) {

        override fun apply(view: PreferencesSettings.View) {
            view.showMessage(message = message, isError = isError)
        }
    }

    override fun showState(state: PreferencesSettings.State) {

        val command = OnStateCommand(state)
        // Recording comes before delivery. If no view is attached, the early return skips
        // afterApply, and the command waits in the queue for the next attach.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        for (view in views) view.showState(state)
        viewCommands.afterApply(command)
    }

    override fun showMessage(message: String, isError: Boolean) {

        val command = ShowMessageCommand(message, isError)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        // afterApply runs only after every attached view has received the message. At that point
        // the one-execution command leaves the queue.
        for (view in views) view.showMessage(message = message, isError = isError)
        viewCommands.afterApply(command)
    }
}
