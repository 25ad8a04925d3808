package app.author.today.authorization.presentation.presenter

import app.author.today.authorization.presentation.presenter.contract.RestorePasswordContractViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies the Moxy view state for RestorePasswordPresenter; each call builds a fresh state object.
 */
class `RestorePasswordPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * The return type must stay MvpViewState<out MvpView> to match the base method it overrides.
     */
    override fun getViewState(): MvpViewState<out MvpView> = RestorePasswordContractViewState()
}
