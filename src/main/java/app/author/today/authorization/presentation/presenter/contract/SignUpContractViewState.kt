/*
 * Relays sign-up view commands from the presenter to all attached views through Moxy's command
 * queue, keeping them so views that attach later are brought up to date. Every method follows one
 * order: wrap the arguments in a command, call beforeApply so the strategy stores it, and stop if
 * no view is attached. Otherwise it calls each view, then afterApply, so one-shot commands leave
 * the queue. Field errors, the agreement flag, the state and beforeFinishSignUp are replayed with
 * their latest value. The server error and the registration dialog are delivered once.
 */
package app.author.today.authorization.presentation.presenter.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class SignUpContractViewState : MvpViewState<SignUpContract.View>(), SignUpContract.View {

    override fun setState(state: SignUpContract.State) {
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

    override fun setFioError(errorMessage: String?) {
        val command = SetFioErrorCommand(errorMessage)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (itemView in views) {
            itemView.setFioError(errorMessage)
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

    override fun setEmailError(errorMessage: String?) {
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

    override fun setAgreementAccept(isEnabled: Boolean) {
        val command = SetAgreementAcceptCommand(isEnabled)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (itemView in views) {
            itemView.setAgreementAccept(isEnabled)
        }

        viewCommands.afterApply(command)
    }

    override fun showRegistrationDialog(email: String, action: () -> Unit) {
        // The command holds the action lambda. If no view is attached, the lambda stays queued
        // with everything it captured until a view attaches and the dialog is shown once.
        val command = ShowRegistrationDialogCommand(email, action)
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (itemView in views) {
            itemView.showRegistrationDialog(email, action)
        }

        viewCommands.afterApply(command)
    }

    override fun beforeFinishSignUp() {
        val command = BeforeFinishSignUpCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) {
            return
        }

        for (itemView in views) {
            itemView.beforeFinishSignUp()
        }

        viewCommands.afterApply(command)
    }


    /**
     * The latest state wins: OnLoading then OnContent leaves only OnContent for a reattaching
     * view.
     */
    inner class SetStateCommand(val state: SignUpContract.State) : ViewCommand<SignUpContract.View>(
        "setState",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: SignUpContract.View) {
            view.setState(state)
        }

    }

    /**
     * Each field error has its own tag, so a fio error and an email error are both kept. A later
     * call for the same field replaces the earlier one, including a call with a null message.
     */
    inner class SetFioErrorCommand(val errorMessage: String?) : ViewCommand<SignUpContract.View>(
        "setFioError",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: SignUpContract.View) {
            view.setFioError(errorMessage)
        }

    }

    inner class SetEmailErrorCommand(val errorMessage: String?) : ViewCommand<SignUpContract.View>(
        "setEmailError",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: SignUpContract.View) {
            view.setEmailError(errorMessage)
        }

    }

    inner class SetPasswordErrorCommand(val errorMessage: String?) : ViewCommand<SignUpContract.View>(
        "setPasswordError",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: SignUpContract.View) {
            view.setPasswordError(errorMessage)
        }

    }

    /**
     * This is kept like the field errors, so a reattached view restores the last flag. For
     * example, setAgreementAccept(true) then setAgreementAccept(false) replays false.
     */
    inner class SetAgreementAcceptCommand(val isEnabled: Boolean) : ViewCommand<SignUpContract.View>(
        "setAgreementAccept",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: SignUpContract.View) {
            view.setAgreementAccept(isEnabled)
        }

    }

    /**
     * This command is removed in afterApply once delivered, so the same error is not shown again
     * when a view reattaches.
     */
    inner class ShowServerErrorCommand(val errorMessage: String) : ViewCommand<SignUpContract.View>(
        "showServerError",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SignUpContract.View) {
            view.showServerError(errorMessage)
        }

    }

    inner class ShowRegistrationDialogCommand(
        val email: String,
        val action: () -> Unit
    ) : ViewCommand<SignUpContract.View>(
        "showRegistrationDialog",
        OneExecutionStateStrategy::class.java
    ) {
        override fun apply(view: SignUpContract.View) {
            view.showRegistrationDialog(email, action)
        }

    }

    /**
     * This uses AddToEndSingle, so once called it stays queued and is applied again each time a
     * view attaches.
     */
    inner class BeforeFinishSignUpCommand : ViewCommand<SignUpContract.View>(
        "beforeFinishSignUp",
        AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: SignUpContract.View) {
            view.beforeFinishSignUp()
        }

    }

}
