/*
 * Each View method wraps its arguments in a command and passes it to viewCommands.beforeApply.
 * When a view is attached, it calls the same method on every attached view, then afterApply. The
 * command's strategy decides what the queue keeps: the two error calls use
 * OneExecutionStateStrategy, the other three AddToEndSingleStrategy.
 */
package app.author.today.authorization.presentation.presenter.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * View state for the welcome screen, with the strategies WelcomeContract.View declares: it keeps
 * commands for replay and forwards each one to all attached views.
 */
class WelcomeContractViewState : MvpViewState<WelcomeContract.View>(), WelcomeContract.View {

    /**
     * beforeApply runs even with no view attached, so the command is queued first; the early
     * return then skips afterApply, leaving the command in the queue as beforeApply put it.
     */
    override fun onEmptyEmailError(service: WelcomeContract.View.Service) {
        val command = OnEmptyEmailErrorCommand(service)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        // Views are called directly with the original arguments; the command object is only handed
        // to the queue.
        for (itemView in views) {
            itemView.onEmptyEmailError(service)
        }
        viewCommands.afterApply(command)
    }

    override fun showServerError(errorMessage: String) {
        val command = ShowServerErrorCommand(errorMessage)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (itemView in views) {
            itemView.showServerError(errorMessage)
        }
        viewCommands.afterApply(command)
    }

    /**
     * Takes no arguments, so its command carries no data and only records that the call happened.
     */
    override fun beforeFinishSignIn() {
        val command = BeforeFinishSignInCommand()
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (itemView in views) {
            itemView.beforeFinishSignIn()
        }
        viewCommands.afterApply(command)
    }

    override fun onOAuthButtonsLoaded(oAuthState: WelcomeContract.OAuthState) {
        val command = OnOAuthButtonsLoadedCommand(oAuthState)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (itemView in views) {
            itemView.onOAuthButtonsLoaded(oAuthState)
        }
        viewCommands.afterApply(command)
    }

    override fun setState(state: WelcomeContract.State) {
        val command = SetStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (itemView in views) {
            itemView.setState(state)
        }
        viewCommands.afterApply(command)
    }

    /**
     * The first argument is the tag, equal to the method name; the strategy class tells the queue
     * how to treat the command.
     */
    inner class OnEmptyEmailErrorCommand(val service: WelcomeContract.View.Service) : ViewCommand<WelcomeContract.View>("onEmptyEmailError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WelcomeContract.View) {
            view.onEmptyEmailError(service)
        }
    }

    inner class ShowServerErrorCommand(val errorMessage: String) : ViewCommand<WelcomeContract.View>("showServerError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WelcomeContract.View) {
            view.showServerError(errorMessage)
        }
    }

    /**
     * AddToEndSingleStrategy keeps only the newest command of this class, so repeated calls leave
     * one entry, not a backlog.
     */
    inner class BeforeFinishSignInCommand : ViewCommand<WelcomeContract.View>("beforeFinishSignIn", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WelcomeContract.View) {
            view.beforeFinishSignIn()
        }
    }

    inner class OnOAuthButtonsLoadedCommand(val oAuthState: WelcomeContract.OAuthState) : ViewCommand<WelcomeContract.View>("onOAuthButtonsLoaded", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WelcomeContract.View) {
            view.onOAuthButtonsLoaded(oAuthState)
        }
    }

    /**
     * Same strategy: only the most recent state passed to setState is kept.
     */
    inner class SetStateCommand(val state: WelcomeContract.State) : ViewCommand<WelcomeContract.View>("setState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WelcomeContract.View) {
            view.setState(state)
        }
    }
}
