package app.author.today.update_message_dialog_impl.presentation

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

/**
 * Routes every View call through Moxy's command queue so that a view attached later can replay it.
 */
internal class `UpdateMessage$View$$State` : MvpViewState<UpdateMessage.View>(), UpdateMessage.View {

    inner class ShowStateCommand(val state: UpdateMessage.State) :
        ViewCommand<UpdateMessage.View>("showState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: UpdateMessage.View) = view.showState(state)
    }

    /**
     * Queued even with no view attached. AddToEndSingle keeps only the last showState for a view
     * that attaches later.
     */
    override fun showState(state: UpdateMessage.State) {
        val command = ShowStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v in views) command.apply(v)
        viewCommands.afterApply(command)
    }
}
