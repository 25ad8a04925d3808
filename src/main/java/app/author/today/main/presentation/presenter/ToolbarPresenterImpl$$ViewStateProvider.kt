package app.author.today.main.presentation.presenter

import app.author.today.main_api.presentation.toolbar.`Toolbar$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Provider of the MVP ViewState for [ToolbarPresenterImpl]; Moxy finds it by the presenter's class name.
 */
class `ToolbarPresenterImpl$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call builds a new state, so each toolbar presenter records its own commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `Toolbar$View$$State`()
}
