package app.author.today.settings.presentation.presenter

import app.author.today.settings.presentation.contract.`SettingsSync$View$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies a new view state object whenever the presenter asks for one.
 */
open class `SettingsSyncPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Returns a fresh view state on every call; it is never cached here.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return `SettingsSync$View$$State`()
    }
}
