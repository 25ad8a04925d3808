package app.author.today.settings_common.presentation.presenttion

import app.author.today.settings_common.presentation.contract.CommonSettingsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Provider of the MVP ViewState for [CommonSettingsPresenter].
 */
open class `CommonSettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call builds a new CommonSettingsViewState, so presenters never share queued commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return CommonSettingsViewState()
    }
}
