/*
 * Contract between the hidden settings screen and its presenter. The presenter edits a settings
 * model and triggers token, app-state and restart actions. The view only renders what it is told.
 */
package app.author.today.hiddensettings.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.hiddensettings.data.viewmodel.HiddenSettingsModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface HiddenSettings {
    /**
     * Default strategy for the view methods. The view state below overrides it per command.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun displaySettings(hiddenSettingsModel: HiddenSettingsModel)
        fun shareToken(token: String)
        fun updateAppState(appState: AppState)
        fun restart()
    }

    /**
     * Each setter changes one part of the model. applySetting is the call that commits it.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract fun updateCustomUrls(customWebUrl: String, customApiUrl: String)
        abstract fun setFlipperEnabled(enabled: Boolean)
        abstract fun setFlipperProcessName(name: String)
        abstract fun setServerType(useServer: ServiceAppDataRepository.ServerType)
        abstract fun applySetting()
        abstract fun onCheckAppState()
        abstract fun requestToken()
    }
}
