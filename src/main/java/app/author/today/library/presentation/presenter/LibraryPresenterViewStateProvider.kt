/*
 * Gives Moxy a new LibraryViewState instance on every getViewState call, and Moxy uses that
 * instance as LibraryPresenter's view state.
 */
package app.author.today.library.presentation.presenter

import app.author.today.library.presentation.contract.LibraryViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LibraryPresenter$$ViewStateProvider`() : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = LibraryViewState()

}
