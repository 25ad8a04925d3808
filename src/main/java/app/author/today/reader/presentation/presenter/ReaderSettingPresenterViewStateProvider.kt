package app.author.today.reader.presentation.presenter

import app.author.today.reader.presentation.contract.ReaderSettingsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Lets Moxy find the view state of [ReaderSettingPresenter] by its $$ViewStateProvider name.
 */
class `ReaderSettingPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ReaderSettingsViewState()
}
