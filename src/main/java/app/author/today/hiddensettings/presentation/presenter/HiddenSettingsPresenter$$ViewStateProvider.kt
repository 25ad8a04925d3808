/*
 * Gives Moxy a fresh HiddenSettingsViewState whenever the presenter needs a view state.
 */
package app.author.today.hiddensettings.presentation.presenter

import app.author.today.hiddensettings.presentation.contract.HiddenSettingsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `HiddenSettingsPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return HiddenSettingsViewState()
    }
}
