/*
 * Presenter that edits the hidden settings held in a shared observable field and keeps the view in
 * sync. A listener registered at construction forwards each new model to the view. The app state
 * flow is collected for as long as the presenter lives. Setters replace the whole model with a
 * copy. applySetting then removes the messaging token id, logs out, saves and asks the view to
 * restart.
 */
package app.author.today.hiddensettings.presentation.presenter

import app.author.today.core.coroutines.getLoggingHandler
import app.author.today.core.reactive.ObservableField
import app.author.today.core_shared_entities.entity.AppState
import app.author.today.hiddensettings.data.repository.HiddenSettingsRepository
import app.author.today.hiddensettings.data.viewmodel.HiddenSettingsModel
import app.author.today.hiddensettings.presentation.contract.HiddenSettings
import app.author.today.messaging_api.use_cases.GetMessagingToken
import app.author.today.messaging_api.use_cases.RemoveMessagingTokenId
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.use_cases.CheckAppState
import app.author.today.net.use_cases.GetAppStateFlow
import app.author.today.core.shared_data.ServiceAppDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moxy.InjectViewState
import org.koin.core.KoinComponent

@InjectViewState
class HiddenSettingsPresenter(
    private val hiddenSettingsRepository: HiddenSettingsRepository,
    private val accountManager: AtAccountManager,
    private val removeMessagingTokenId: RemoveMessagingTokenId,
    private val getMessagingToken: GetMessagingToken,
    private val getAppStateFlow: GetAppStateFlow,
    private val checkAppState: CheckAppState
) : HiddenSettings.Presenter(), KoinComponent {

    /**
     * Assigned only inside the init coroutine. onCheckAppState reads it, so that coroutine must
     * have started first.
     */
    private lateinit var appStateFlow: Flow<AppState>

    /**
     * Pushes each replaced model to the view. The cast assumes the field only ever holds
     * HiddenSettingsModel.
     */
    private val hiddenSettingsListener = object : ObservableField.Listener<HiddenSettingsModel> {
        override fun onChanged(oldValue: Any?, newValue: Any?) {
            viewState.displaySettings(newValue as HiddenSettingsModel)
        }
    }

    init {
        hiddenSettingsRepository.settings.addListener(hiddenSettingsListener, false)

        // Shows the current model at once, instead of waiting for the first change.
        viewState.displaySettings(hiddenSettingsRepository.settings.value as HiddenSettingsModel)

        launch {
            appStateFlow = getAppStateFlow.getFlow()
            appStateFlow.collect {
                viewState.updateAppState(it)
            }
        }
    }

    /**
     * Persists the current model through the repository.
     */
    fun resetSettings() {
        hiddenSettingsRepository.save()
    }

    /**
     * Order matters: the token id is removed and the account logged out before the settings are
     * saved, and the restart comes only after a 1000 ms pause.
     */
    override fun applySetting() {
        launch {
            removeMessagingTokenId.invoke()
            accountManager.logout()
            resetSettings()

            delay(1000)
            viewState.restart()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters the listener, so later changes to the shared field no longer reach this
        // presenter's view state.
        hiddenSettingsRepository.settings.removeListener(hiddenSettingsListener)
    }

    override fun onCheckAppState() {
        launch {
            checkAppState.check()
            // Takes only the first value the flow gives after the check and shows it.
            viewState.updateAppState(appStateFlow.first())
        }
    }

    override fun requestToken() {
        // The token fetch runs on the IO dispatcher with the logging handler. The result is
        // switched back to Main before it touches the view state.
        launch(getLoggingHandler() + Dispatchers.IO) {
            val token = getMessagingToken.getToken()
            withContext(Dispatchers.Main) {
                viewState.shareToken(token.toString())
            }
        }
    }

    override fun updateCustomUrls(customWebUrl: String, customApiUrl: String) {
        // There is no explicit display call here. The settings listener shows the new model.
        hiddenSettingsRepository.settings.value = (hiddenSettingsRepository.settings.value as HiddenSettingsModel).copy(
            customWebUrl = customWebUrl,
            customApiUrl = customApiUrl
        )
    }

    override fun setFlipperEnabled(enabled: Boolean) {
        val current = hiddenSettingsRepository.settings.value as HiddenSettingsModel
        hiddenSettingsRepository.settings.value = current.copy(isFlipperEnabled = enabled)
    }

    override fun setFlipperProcessName(name: String) {
        val current = hiddenSettingsRepository.settings.value as HiddenSettingsModel
        hiddenSettingsRepository.settings.value = current.copy(flipperProcessName = name)
        viewState.displaySettings(hiddenSettingsRepository.settings.value as HiddenSettingsModel)
    }

    override fun setServerType(useServer: ServiceAppDataRepository.ServerType) {
        val current = hiddenSettingsRepository.settings.value as HiddenSettingsModel
        hiddenSettingsRepository.settings.value = current.copy(serverType = useServer)
        viewState.displaySettings(hiddenSettingsRepository.settings.value as HiddenSettingsModel)
    }
}
