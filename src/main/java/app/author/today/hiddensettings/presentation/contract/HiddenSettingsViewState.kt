/*
 * Moxy view state that records each call to the hidden settings view as a command, so calls made
 * while no view is attached can be replayed when one attaches. Each method wraps its arguments in
 * a command and lets the queue apply that command's strategy. It then forwards the call to every
 * attached view and signals completion. Settings display keeps only its latest command, while
 * token sharing, app state and restart are one-shot.
 */
package app.author.today.hiddensettings.presentation.contract

import app.author.today.core_shared_entities.entity.AppState
import app.author.today.hiddensettings.data.viewmodel.HiddenSettingsModel
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class HiddenSettingsViewState : MvpViewState<HiddenSettings.View>(),
    HiddenSettings.View {

    override fun displaySettings(hiddenSettingsModel: HiddenSettingsModel) {
        val command = DisplaySettingsCommand(hiddenSettingsModel)
        // The command is queued before the view check, so it is kept even when no view is
        // attached.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.displaySettings(hiddenSettingsModel)
        }

        // Runs after delivery. For one-shot commands, this is where the queue drops them.
        viewCommands.afterApply(command)
    }


    override fun shareToken(token: String) {
        val command = ShareTokenCommand(token)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.shareToken(token)
        }

        viewCommands.afterApply(command)
    }

    override fun updateAppState(appState: AppState) {
        val command = UpdateAppStateCommand(appState)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.updateAppState(appState)
        }

        viewCommands.afterApply(command)
    }

    override fun restart() {
        val command = RestartCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        views.forEach {
            it.restart()
        }

        viewCommands.afterApply(command)
    }

    /**
     * Latest-only: a new settings model replaces any queued one and is replayed when a view
     * reattaches.
     */
    inner class DisplaySettingsCommand(
        val model: HiddenSettingsModel
    ) : ViewCommand<HiddenSettings.View>(
        "displaySettings",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: HiddenSettings.View) {
            view.displaySettings(model)
        }
    }

    inner class ShareTokenCommand(
        val token: String
    ) : ViewCommand<HiddenSettings.View>(
        "shareToken",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: HiddenSettings.View) {
            view.shareToken(token)
        }
    }

    /**
     * One-shot, so a reattached view is not handed an old app state again.
     */
    inner class UpdateAppStateCommand(
        val state: AppState
    ) : ViewCommand<HiddenSettings.View>(
        "updateAppState",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: HiddenSettings.View) {
            view.updateAppState(state)
        }
    }

    /**
     * One-shot, so a recreated view is not restarted a second time.
     */
    inner class RestartCommand :
        ViewCommand<HiddenSettings.View>(
            "restart",
            OneExecutionStateStrategy::class.java
        ) {
        override fun apply(view: HiddenSettings.View) {
            view.restart()
        }
    }
}
