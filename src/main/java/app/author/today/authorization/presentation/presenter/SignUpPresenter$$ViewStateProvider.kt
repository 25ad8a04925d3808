package app.author.today.authorization.presentation.presenter

import app.author.today.authorization.presentation.presenter.contract.SignUpContractViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies the Moxy view state for SignUpPresenter; each call builds a fresh state object.
 */
class `SignUpPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * The return type must stay MvpViewState<out MvpView> to match the base method it overrides.
     */
    override fun getViewState(): MvpViewState<out MvpView> = SignUpContractViewState()
}
