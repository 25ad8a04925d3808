/*
 * Gives Moxy a new `SettingsNavigator$View$$State` as the view state, which records the
 * presenter's render commands for attached views.
 */
package app.author.today.settings_navigator.presentation.presenter

import app.author.today.settings_navigator.presentation.contract.`SettingsNavigator$View$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `SettingsNavigatorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SettingsNavigator$View$$State`()
    }
}
