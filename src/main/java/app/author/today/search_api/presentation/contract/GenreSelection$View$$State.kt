/*
 * Records each onState call as a Moxy view command and passes it to attached views.
 * AddToEndSingleStrategy keeps only the newest state, which a later-attached view receives.
 */
package app.author.today.search_api.presentation.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

class `GenreSelection$View$$State` : MvpViewState<GenreSelection.View>(),
    GenreSelection.View {
    override fun onState(state: GenreSelection.State) {
        val command = OnStateCommand(state)
        viewCommands.beforeApply(command)

        // With no view attached, the command stays queued and is replayed when a view attaches.
        if (hasNotView()) {
            return
        }


        views.forEach {
            it.onState(state)
        }

        viewCommands.afterApply(command)
    }

    inner class OnStateCommand(val state: GenreSelection.State) :
        ViewCommand<GenreSelection.View>("onState", AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: GenreSelection.View) {
            view.onState(state)
        }
    }
}
