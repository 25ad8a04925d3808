/*
 * Defines the contract between the common settings screen and its presenter: the presenter reacts
 * to user events and pushes either whole-screen State values or one-shot commands to the View. The
 * interface-level AddToEndSingleStrategy makes the unannotated onState keep only its latest call
 * for replay. The theme, dialog and message commands use OneExecutionStateStrategy, so they run
 * once and are not replayed to a view that attaches again.
 */
package app.author.today.settings_common.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.profile.mode_manager.AuthorTodayModeManager.UiMode
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository.SideMenuForLibrary
import app.author.today.start.data.StartUpRepository.StartUpScreen
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface CommonSettings {

    @StateStrategyType(value = AddToEndSingleStrategy::class)
    interface View : BaseView {

        /**
         * One-shot, so a view that is recreated does not repeat the theme change or reopen a
         * dialog.
         */
        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun changeThemeLocal(uiMode: UiMode)

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun openThemePickerDialog(currentUiMode: UiMode)

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun openLibrarySideMenuPickerDialog(
            current: SideMenuForLibrary,
            availableVariants: List<SideMenuForLibrary>,
        )

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun openStartUpScreenPickerDialog(
            currentStartUpScreen: StartUpScreen,
            availableVariants: List<StartUpScreen>,
        )

        @StateStrategyType(value = OneExecutionStateStrategy::class)
        fun showMessage(message: String, isError: Boolean)

        /**
         * Takes the interface-level AddToEndSingleStrategy, so a newly attached view receives only
         * the most recent State.
         */
        fun onState(state: State)

    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun onSettingsOpened()

        abstract fun loadSettings()

        abstract fun onThemePickerClicked()

        abstract fun onThemeSelected(uiMode: UiMode)

        abstract fun onStartUpScreenPickerClicked()

        abstract fun onStartUpScreenSelected(startUpScreen: StartUpScreen)

        abstract fun onForceDarkWebViewChanged(isChecked: Boolean)

        abstract fun onTextScaleSystemChanged(isSystem: Boolean)

        abstract fun onShowYouReadWidgetChanged(isChecked: Boolean)

        abstract fun onLibrarySideMenuClicked()

        abstract fun onLibrarySideMenuSelected(sideMenu: SideMenuForLibrary)

        abstract fun onBackPressed()

    }

    /**
     * OnLoading is a single shared instance; OnDisplay and OnError are plain classes, so two of
     * them compare by identity, not by content.
     */
    sealed class State {

        object OnLoading : State()

        class OnDisplay(
            val commonSettingsData: CommonSettingsData,
        ) : State()

        class OnError(val message: String) : State()

    }

    /**
     * Snapshot of every value the screen shows at once; as a data class it compares by value.
     */
    data class CommonSettingsData(
        val uiMode: UiMode,
        val currentStartUpScreen: StartUpScreen,
        val forceDarkWebView: Boolean,
        val webViewTextScaleIsSystem: Boolean,
        val showYouReadWidget: Boolean,
        val librarySideMenu: SideMenuForLibrary
    )

}
