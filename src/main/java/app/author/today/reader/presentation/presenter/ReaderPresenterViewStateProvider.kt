/*
 * Moxy provider that creates a new ReaderViewState on each getViewState call and returns it typed
 * as MvpViewState.
 */
package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.ReaderViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ReaderPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = ReaderViewState()
}
