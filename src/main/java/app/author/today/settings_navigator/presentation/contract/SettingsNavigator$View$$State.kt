package app.author.today.settings_navigator.presentation.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy

/**
 * Routes every View call through Moxy's command queue so that a view attached later can replay it.
 */
class `SettingsNavigator$View$$State` : MvpViewState<SettingsNavigator.View>(), SettingsNavigator.View {

    inner class RenderStateCommand(val state: SettingsNavigator.State) :
        ViewCommand<SettingsNavigator.View>("renderState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: SettingsNavigator.View) = view.renderState(state)
    }

    /**
     * Queued even with no view attached. AddToEndSingle keeps only the last renderState, so a view
     * that attaches later draws just the newest State.
     */
    override fun renderState(state: SettingsNavigator.State) {
        val command = RenderStateCommand(state)
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (v in views) command.apply(v)
        viewCommands.afterApply(command)
    }
}
