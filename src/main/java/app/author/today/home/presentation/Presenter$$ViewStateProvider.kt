package app.author.today.home.presentation

import app.author.today.home_api.presentation.HomeViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Provider of the MVP ViewState for [Presenter]; Moxy finds it by the presenter's class name.
 */
class `Presenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        // Each call builds a new state, so recorded commands are never shared between presenter
        // instances.
        return HomeViewState()
    }
}
