package app.author.today.settings_navigator.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The settings menu screen: one render method driven by State, plus the presenter's navigation
 * actions.
 */
interface SettingsNavigator {

    /**
     * The view has a single method, so what a reattached view replays is just the last State
     * rendered.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun renderState(state: State)
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun refresh()
        abstract fun openCommonSettings()
        abstract fun openHiddenSettings()
        abstract fun openPushSettings()
        abstract fun openPreferencesSettings()
        abstract fun openSyncSettings()
    }

    /** The menus of the settings screen; which are shown depends on login and the checks. */
    enum class SettingsItems {
        Common, Sync, Notifications, Preferences, Hidden, About, CheckUpdates
    }

    sealed class State {
        object OnLoading : State()
        /**
         * Only the items in availableMenus are shown; the set decides the menu, not the order of
         * the enum.
         */
        class OnSettings(val availableMenus: Set<SettingsItems>) : State()
        class OnError(val message: String) : State()
    }
}
