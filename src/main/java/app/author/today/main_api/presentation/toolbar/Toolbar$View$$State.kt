/*
 * Moxy view state for the toolbar. Each Toolbar.View call is queued through viewCommands and
 * passed to every attached view, and it stays queued when no view is attached. Both commands use
 * AddToEndSingleStrategy, so a view that attaches later gets only the latest render state and the
 * latest back-navigation flag.
 */
package app.author.today.main_api.presentation.toolbar

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Records the toolbar commands and replays them to a view that attaches later.
 */
class `Toolbar$View$$State` : MvpViewState<Toolbar.View>(), Toolbar.View {

    /**
     * The command holds the State by reference, so a later attach replays that same instance.
     */
    override fun renderState(state: Toolbar.State) {
        val command = RenderStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.renderState(state)
        }
        viewCommands.afterApply(command)
    }

    override fun setCanNavigateToBack(canNavigateToBack: Boolean) {
        val command = SetCanNavigateToBackCommand(canNavigateToBack)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.setCanNavigateToBack(canNavigateToBack)
        }
        viewCommands.afterApply(command)
    }

    inner class RenderStateCommand(val state: Toolbar.State) :
        ViewCommand<Toolbar.View>("renderState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Toolbar.View) {
            view.renderState(state)
        }
    }

    inner class SetCanNavigateToBackCommand(val canNavigateToBack: Boolean) :
        ViewCommand<Toolbar.View>("setCanNavigateToBack", AddToEndSingleStrategy::class.java) {
        override fun apply(view: Toolbar.View) {
            view.setCanNavigateToBack(canNavigateToBack)
        }
    }
}
