/*
 * Moxy view state for the main screen. Each Main.View call becomes a command that goes through
 * viewCommands before it reaches the attached views. beforeApply lets the command's strategy
 * record it, so a view that attaches later has it replayed. With no view attached the method
 * returns before afterApply. Update state and chat visibility use AddToEndSingleStrategy and are
 * replayed on every attach. Back navigation, opening a URL and the exit confirmation use
 * OneExecutionStateStrategy and are dropped once they have run.
 */
package app.author.today.main_api.presentation

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Records the main screen commands and replays them to a view that attaches later.
 */
class `Main$View$$State` : MvpViewState<Main.View>(), Main.View {

    /**
     * The command is queued before the views are checked, so with no view attached the latest
     * state, such as Loading, stays queued and is shown on attach. A second call replaces the
     * earlier state rather than piling up behind it.
     */
    override fun showInAppUpdateState(state: Main.InAppUpdateState) {
        val command = ShowInAppUpdateStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showInAppUpdateState(state)
        }
        viewCommands.afterApply(command)
    }

    override fun setChatVisible(visible: Boolean) {
        val command = SetChatVisibleCommand(visible)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setChatVisible(visible)
        }
        viewCommands.afterApply(command)
    }

    /**
     * With no view attached this command waits in the queue until a view attaches, and afterApply
     * then removes it, so a recreated view does not navigate back a second time.
     */
    override fun navigateBack() {
        val command = NavigateBackCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.navigateBack()
        }
        viewCommands.afterApply(command)
    }

    override fun openUrl(url: String) {
        val command = OpenUrlCommand(url)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.openUrl(url)
        }
        viewCommands.afterApply(command)
    }

    override fun showExitConfirmation() {
        val command = ShowExitConfirmationCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showExitConfirmation()
        }
        viewCommands.afterApply(command)
    }

    inner class ShowInAppUpdateStateCommand(val state: Main.InAppUpdateState) :
        ViewCommand<Main.View>("showInAppUpdateState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Main.View) {
            view.showInAppUpdateState(state)
        }
    }

    inner class SetChatVisibleCommand(val visible: Boolean) :
        ViewCommand<Main.View>("setChatVisible", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Main.View) {
            view.setChatVisible(visible)
        }
    }

    inner class NavigateBackCommand() :
        ViewCommand<Main.View>("navigateBack", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Main.View) {
            view.navigateBack()
        }
    }

    inner class OpenUrlCommand(val url: String) :
        ViewCommand<Main.View>("openUrl", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Main.View) {
            view.openUrl(url)
        }
    }

    inner class ShowExitConfirmationCommand() :
        ViewCommand<Main.View>("showExitConfirmation", OneExecutionStateStrategy::class.java) {
        override fun apply(view: Main.View) {
            view.showExitConfirmation()
        }
    }
}
