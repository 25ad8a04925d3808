/*
 * Moxy view state for the start screen: showState wraps each state in a command that is stored
 * before any view is reached, then forwards it to attached views.
 */
package app.author.today.start.presentation.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class StartViewState : MvpViewState<Start.View>(), Start.View {

    override fun showState(state: Start.State) {
        val command = OnStateCommand(state)
        viewCommands.beforeApply(command)
        // Returning here still leaves the stored command to replay when a view attaches.
        if (hasNotView()) return
        views.forEach { it.showState(state) }
        viewCommands.afterApply(command)
    }

    inner class OnStateCommand(
        val state: Start.State,
    ) : ViewCommand<Start.View>("onState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Start.View) {
            view.showState(state)
        }
    }
}
