/*
 * Stands between the restore-password presenter and its attached views. Each View call is wrapped
 * in a command, run through Moxy's command queue, forwarded to every attached view, and replayed
 * to views that attach later. beforeApply comes first so the queue records the command even when
 * no view is attached. afterApply then lets the strategy drop one-shot commands that have been
 * delivered. The strategy of each command is fixed in its constructor here.
 */
package app.author.today.authorization.presentation.presenter.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class RestorePasswordContractViewState : MvpViewState<RestorePasswordContract.View>(), RestorePasswordContract.View {

    override fun showSuccessfulMessage(email: String) {
        val command = ShowSuccessfulMessageCommand(email)
        // With no view attached, the early return skips afterApply. This one-shot command then
        // stays queued and is shown once when a view next attaches.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (itemView in views) {
            itemView.showSuccessfulMessage(email)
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

    override fun require2Fa() {
        val command = Require2FaCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (itemView in views) {
            itemView.require2Fa()
        }

        viewCommands.afterApply(command)
    }

    override fun setEmailError(errorMessage: String) {
        val command = SetEmailErrorCommand(errorMessage)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (itemView in views) {
            itemView.setEmailError(errorMessage)
        }

        viewCommands.afterApply(command)
    }

    override fun setState(state: RestorePasswordContract.State) {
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
     * AddToEndSingle keeps only the latest command with this tag. After setState(OnLoading) then
     * setState(OnContent), a reattaching view receives only OnContent.
     */
    inner class SetStateCommand(val state: RestorePasswordContract.State) : ViewCommand<RestorePasswordContract.View>(
        "setState",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: RestorePasswordContract.View) {
            view.setState(state)
        }

    }

    /**
     * This is kept like the state, so the last email error is shown again when a view reattaches.
     */
    inner class SetEmailErrorCommand(val errorMessage: String) : ViewCommand<RestorePasswordContract.View>(
        "setEmailError",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: RestorePasswordContract.View) {
            view.setEmailError(errorMessage)
        }

    }

    /**
     * OneExecution commands are removed in afterApply once delivered, so the message is not
     * repeated on reattach.
     */
    inner class ShowSuccessfulMessageCommand(val email: String) : ViewCommand<RestorePasswordContract.View>(
        "showSuccessfulMessage",
        OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: RestorePasswordContract.View) {
            view.showSuccessfulMessage(email)
        }

    }

    inner class ShowServerErrorCommand(val errorMessage: String) : ViewCommand<RestorePasswordContract.View>(
        "showServerError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: RestorePasswordContract.View) {
            view.showServerError(errorMessage)
        }

    }

    inner class Require2FaCommand : ViewCommand<RestorePasswordContract.View>(
        "require2Fa",
        OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: RestorePasswordContract.View) {
            view.require2Fa()
        }

    }

}
