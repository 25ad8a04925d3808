package app.author.today.start.presentation.presenter

import app.author.today.start.presentation.contract.StartViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Provider of the MVP ViewState for [StartPresenter]; Moxy finds it by the presenter's class name.
 */
class `StartPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Builds a new StartViewState for each presenter that asks.
     */
    override fun getViewState(): MvpViewState<out MvpView> = StartViewState()
}
