/*
 * Returns a new PreferencesSettingsViewState on every getViewState call, and Moxy uses that object
 * as the view state for PreferencesSettingsPresenter.
 */
package app.author.today.genre_preferences.presentation.presenter

import app.author.today.genre_preferences.presentation.contract.PreferencesSettingsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Provider of the MVP ViewState for [PreferencesSettingsPresenter].
 */
open class `PreferencesSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return PreferencesSettingsViewState()
    }
}
