package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.ReaderMenuViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Lets Moxy find the view state of [ReaderMenuPresenter] by its $$ViewStateProvider name.
 */
class `ReaderMenuPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new, empty view state per call, so presenters never share queued commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> = ReaderMenuViewState()
}
