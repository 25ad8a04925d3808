/*
 * Relays sign-in view commands from the presenter to every attached view through Moxy's command
 * queue, and replays queued ones to views that attach later. Each method builds a command and
 * hands it to beforeApply so the strategy can store it. It returns early when no view is attached;
 * otherwise it calls each view and then afterApply, so one-shot commands are dropped. Login and
 * password errors have separate tags, so both can stay queued at once.
 */
package app.author.today.authorization.presentation.presenter.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class SignInContractViewState : MvpViewState<SignInContract.View>(), SignInContract.View {

    override fun setLoginError(errorMessage: String?) {
        val command = SetLoginErrorCommand(errorMessage)
        // beforeApply runs before the view check, so an error set while detached is still
        // replayed. A null message is queued like any other value.
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (itemView in views) {
            itemView.setLoginError(errorMessage)
        }

        viewCommands.afterApply(command)
    }

    override fun setState(state: SignInContract.State) {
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

    override fun setPasswordError(errorMessage: String?) {
        val command = SetPasswordErrorCommand(errorMessage)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (itemView in views) {
            itemView.setPasswordError(errorMessage)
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

    /**
     * Only the latest state survives in the queue. setState(OnLoading) followed by
     * setState(OnContent) replays just OnContent.
     */
    inner class SetStateCommand(val state: SignInContract.State) : ViewCommand<SignInContract.View>(
        "setState",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: SignInContract.View) {
            view.setState(state)
        }

    }

    inner class SetPasswordErrorCommand(val errorMessage: String?) : ViewCommand<SignInContract.View>(
        "setPasswordError",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: SignInContract.View) {
            view.setPasswordError(errorMessage)
        }

    }

    inner class SetLoginErrorCommand(val errorMessage: String?) : ViewCommand<SignInContract.View>(
        "setLoginError",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: SignInContract.View) {
            view.setLoginError(errorMessage)
        }

    }


    /**
     * This command is removed after delivery. If no view is attached when require2Fa is called, it
     * waits in the queue and fires once on the next attach.
     */
    inner class Require2FaCommand : ViewCommand<SignInContract.View>(
        "require2Fa",
        OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: SignInContract.View) {
            view.require2Fa()
        }

    }

    /**
     * The error is shown once per call, so a reattached view does not see the same error again.
     */
    inner class ShowServerErrorCommand(val errorMessage: String) : ViewCommand<SignInContract.View>(
        "showServerError",
        OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: SignInContract.View) {
            view.showServerError(errorMessage)
        }

    }

    /**
     * Unlike the one-shot commands, this uses AddToEndSingle. Once called, it stays queued and is
     * applied again each time a view reattaches.
     */
    inner class BeforeFinishSignInCommand : ViewCommand<SignInContract.View>(
        "beforeFinishSignIn",
        AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: SignInContract.View) {
            view.beforeFinishSignIn()
        }

    }

}
