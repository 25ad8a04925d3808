/*
 * Records each setState call as a view command and then forwards the state to every attached view.
 * A view that attaches later gets the recorded state replayed.
 */
package app.author.today.feature_work_content.presentation.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

internal class WorkContentViewState : MvpViewState<WorkContent.View>(), WorkContent.View {

    inner class SetStateCommand(val state: WorkContent.ContentState) : ViewCommand<WorkContent.View>(
        "setState", AddToEndSingleStrategy::class.java
    ) {
        override fun apply(view: WorkContent.View) {
            view.setState(state)
        }
    }

    override fun setState(state: WorkContent.ContentState) {
        val command = SetStateCommand(state)
        // The command is queued before the attached-view check so the state is kept even when no
        // view is attached yet.
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        // Each attached view gets the same state object.
        for (view in views) {
            view.setState(state)
        }

        viewCommands.afterApply(command)

    }
}
