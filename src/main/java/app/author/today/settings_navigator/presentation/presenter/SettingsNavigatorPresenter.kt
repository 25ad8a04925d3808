/*
 * Builds the settings sections shown by the navigator and sends taps to each section's screen.
 * Each change in login state triggers refresh. Refresh renders loading, assembles the items from
 * the hidden menu, login and update checks, and then renders them. An exception thrown inside
 * refresh becomes an error state.
 */
package app.author.today.settings_navigator.presentation.presenter

import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.navigation.features.HiddenSettingsFeature
import app.author.today.navigation.features.PreferencesSettingsFeature
import app.author.today.navigation.features.PushSettingsFeature
import app.author.today.navigation.features.SettingsCommonFeature
import app.author.today.navigation.features.SettingsSyncFeature
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.settings.R
import app.author.today.settings_navigator.domain.use_cases.CheckUpdatesMenuAvailable
import app.author.today.settings_navigator.domain.use_cases.IsHiddenMenuAvailable
import app.author.today.settings_navigator.presentation.contract.SettingsNavigator
import app.author.today.settings_navigator.presentation.contract.SettingsNavigator.SettingsItems
import app.author.today.settings_navigator.presentation.contract.SettingsNavigator.State

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import moxy.InjectViewState

@InjectViewState
internal class SettingsNavigatorPresenter(
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val router: AuthorTodayRouter,
    private val isHiddenMenuAvailable: IsHiddenMenuAvailable,
    private val checkUpdatesMenuAvailable: CheckUpdatesMenuAvailable,
    private val resourceProvider: ResourceProvider,
    private val atAccountManager: AtAccountManager,
) : SettingsNavigator.Presenter() {

    companion object {
        // Items shown only to a logged-in user
        private val accountSettingsItems = setOf<SettingsItems>(
            SettingsItems.Notifications,
            SettingsItems.Preferences,
            SettingsItems.Sync
        )
    }

    /**
     * Holds the running refresh so that a newer call can cancel it, which leaves only the latest
     * call to render.
     */
    private var refreshJob: Job? = null

    /**
     * Catches exceptions from refresh coroutines and renders them as an error state.
     */
    private val errorHandler = createExceptionHandler { throwable ->
        processSettingsError(throwable)
    }

    init {
        // Starts watching login state at construction, so the item list is rebuilt when the user
        // logs in or out.
        initLoginFlow()
    }

    private fun initLoginFlow() {
        launch {
            // Repeated equal login values are dropped, so refresh runs only when the login state
            // differs from the previous value.
            atAccountManager.loggedInFlow.distinctUntilChanged().collect {
                refresh()
            }
        }
    }

    private fun processSettingsError(throwable: Throwable) {
        // Uses the handler's message for known exceptions and falls back to the default error
        // string when the handler returns null.
        val message =
            exceptionMessageHandler.tryHandleException(throwable)
                ?: resourceProvider.getString(R.string.default_error_message)

        viewState.renderState(State.OnError(message))
    }

    override fun refresh() {
        // Cancelling the previous job stops an older, slower refresh from rendering after this
        // one.
        refreshJob?.cancel()
        refreshJob = launch(errorHandler) {
            viewState.renderState(State.OnLoading)
            // The set keeps insertion order: Common and About come first, then Hidden, then the
            // account items, then CheckUpdates.
            val settingsItems = mutableSetOf(
                SettingsItems.Common,
                SettingsItems.About,
            )
            val isHiddenAvailable = isHiddenMenuAvailable()
            if (isHiddenAvailable) {
                settingsItems.add(SettingsItems.Hidden)
            }
            // For example, a logged-in user without the developer role and with the update check
            // false gets Common, About, Notifications, Preferences and Sync.
            if (atAccountManager.isLoggedIn) {
                settingsItems.addAll(accountSettingsItems)
            }
            if (checkUpdatesMenuAvailable()) {
                settingsItems.add(SettingsItems.CheckUpdates)
            }
            viewState.renderState(State.OnSettings(settingsItems))
        }
    }

    /**
     * Each open method loads the target screen from its feature entry and passes it to the router;
     * the preferences screen is created with withToolbar = true.
     */
    override fun openCommonSettings() {
        router.navigateTo(SettingsCommonFeature.get().load())
    }

    override fun openHiddenSettings() {
        router.navigateTo(HiddenSettingsFeature.create().load())
    }

    override fun openPushSettings() {
        router.navigateTo(PushSettingsFeature.get().load())
    }

    override fun openPreferencesSettings() {
        router.navigateTo(PreferencesSettingsFeature.create(withToolbar = true).load())
    }

    override fun openSyncSettings() {
        router.navigateTo(SettingsSyncFeature.get().load())
    }
}
