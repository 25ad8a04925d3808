/*
 * Forwards ReportContract.View calls through Moxy's view-state queue, so commands issued while no
 * view is attached are kept and applied later. Each method wraps its arguments in a ViewCommand
 * that names the method and its strategy, passes it to viewCommands.beforeApply, applies it to
 * every attached view, then calls afterApply. The private inner command classes repeat the same
 * call when Moxy restores state onto a newly attached view.
 */
package app.author.today.report_api.presentation.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

class ReportContractViewState :
    MvpViewState<ReportContract.View>(),
    ReportContract.View {

    override fun onState(state: ReportContract.ReportState) {
        val command =
            OnStateCommand(
                state
            )

        // The command is queued before the view check, so with no view attached it stays in the
        // queue for later. Under AddToEndSingleStrategy only the latest onState is kept, so
        // OnLoading followed by OnContent leaves just OnContent to replay.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.onState(state)
        }

        viewCommands.afterApply(command)
    }

    override fun showMessage(
        message: String,
        isError: Boolean
    ) {
        val command =
            ShowMessageCommand(
                message,
                isError
            )

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showMessage(message, isError)
        }

        viewCommands.afterApply(command)
    }

    override fun dismiss() {
        val command =
            DismissCommand()

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.dismiss()
        }

        // afterApply lets OneExecutionStateStrategy drop the dismiss command once it has been
        // delivered, so a view that attaches later is not dismissed a second time.
        viewCommands.afterApply(command)
    }

    override fun showMessageInParent(
        message: String,
        isError: Boolean
    ) {
        val command =
            ShowMessageInParentCommand(
                message,
                isError
            )

        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach {
            it.showMessageInParent(
                message,
                isError
            )
        }

        viewCommands.afterApply(command)
    }

    /**
     * The state is kept inside the command so that replaying it to a later view renders the same
     * screen.
     */
    private inner class OnStateCommand(
        val state: ReportContract.ReportState
    ) : ViewCommand<ReportContract.View>(
        "onState",
        AddToEndSingleStrategy::class.java
    ) {

        override fun apply(view: ReportContract.View) {
            view.onState(state)
        }
    }

    private inner class ShowMessageCommand(
        val message: String,
        val isError: Boolean
    ) : ViewCommand<ReportContract.View>(
        "showMessage",
        OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: ReportContract.View) {
            view.showMessage(message, isError)
        }
    }

    private inner class ShowMessageInParentCommand(
        val message: String,
        val isError: Boolean
    ) : ViewCommand<ReportContract.View>(
        "showMessageInParent",
        OneExecutionStateStrategy::class.java
    ) {

        override fun apply(view: ReportContract.View) {
            view.showMessageInParent(message, isError)
        }
    }

    private inner class DismissCommand :
        ViewCommand<ReportContract.View>(
            "dismiss",
            OneExecutionStateStrategy::class.java
        ) {

        override fun apply(view: ReportContract.View) {
            view.dismiss()
        }
    }


}
