package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.ReaderTTSSettingsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Lets Moxy find the view state of [ReaderTTSSettingsPresenter] by its $$ViewStateProvider name.
 */
class `ReaderTTSSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ReaderTTSSettingsViewState()
}
