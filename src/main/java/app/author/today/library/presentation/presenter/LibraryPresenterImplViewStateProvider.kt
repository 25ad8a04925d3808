package app.author.today.library.presentation.presenter

import app.author.today.library.presentation.contract.LibraryViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives each presenter instance a new, empty LibraryViewState.
 */
class `LibraryPresenterImpl$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Create an empty view state.
     * @return a view state
     */
    override fun getViewState(): MvpViewState<out MvpView> = LibraryViewState()
}
