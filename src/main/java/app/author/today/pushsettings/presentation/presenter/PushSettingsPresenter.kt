/*
 * Drives the push-notification settings screen. It loads the notification settings and combines
 * them with the notification elements allowed for the profile's roles and with the device's push
 * availability. The result is published through a state flow that the view mirrors. The chosen
 * web-push frequency is held apart from the loaded settings and is merged into every copy that is
 * displayed or saved. Edits from the view redraw the screen at once and are then saved in a
 * background job. Load failures replace the screen with an error, while other failures only show a
 * message.
 */
package app.author.today.pushsettings.presentation.presenter

import app.author.today.core.coroutines.createExceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.core_common_api.CheckHuaweiServices
import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.core_shared_entities.entity.profile.WebPushFrequency
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.profile.data.ProfileManager
import app.author.today.pushsettings.R
import app.author.today.pushsettings.domain.NotificationsElements
import app.author.today.pushsettings.domain.use_cases.contract.CheckNotificationsPermission
import app.author.today.pushsettings.domain.use_cases.contract.GetNotificationSettings
import app.author.today.pushsettings.domain.use_cases.contract.GetNotificationsElementsAvailability
import app.author.today.pushsettings.domain.use_cases.contract.SaveNotificationSettings
import app.author.today.pushsettings.domain.use_cases.contract.UpdateFcmToken
import app.author.today.pushsettings.presentation.contract.PushSettings
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import moxy.InjectViewState

@InjectViewState
class PushSettingsPresenter(
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val resourceProvider: ResourceProvider,
    private val saveNotificationSettings: SaveNotificationSettings,
    private val getNotificationSettings: GetNotificationSettings,

    private val updateFcmToken: UpdateFcmToken,
    private val getNotificationsElementsAvailability: GetNotificationsElementsAvailability,
    private val eventManager: EventManager,
    private val profileManager: ProfileManager,
    private val checkGoogleServices: CheckGoogleServices,
    private val checkHuaweiServices: CheckHuaweiServices,
    private val checkNotificationsPermission: CheckNotificationsPermission
) : PushSettings.Presenter() {

    /**
     * Each job is cancelled before it is relaunched, so only the newest refresh, save or token
     * update of each kind keeps running.
     */
    private var refreshJob: Job? = null
    private var saveJob: Job? = null
    private var tokenJob: Job? = null

    /**
     * Holds the last loaded or edited settings. It is null until a refresh succeeds, and while it
     * is null, display updates and saves are skipped.
     */
    private var settings: NotificationSettings? = null

    /**
     * The hard handler turns a failure into an error screen; the light one only shows a message
     * over the current screen.
     */
    private val hardErrorHandler : CoroutineExceptionHandler = createExceptionHandler(::processError)
    private val lightErrorHandler : CoroutineExceptionHandler = createExceptionHandler(::processErrorWithMessage)

    /**
     * Starts as Always and is replaced on each refresh. It overrides the frequency inside settings
     * whenever they are shown through updateDisplayState or saved.
     */
    private var webPushFrequency: WebPushFrequency = WebPushFrequency.Always
    private val state: MutableStateFlow<PushSettings.State> = MutableStateFlow(PushSettings.State.OnLoading)

    init {
        // Redisplay the loaded settings whenever the profile changes
        launch(lightErrorHandler) {
            profileManager
                .observeProfile()
                .filterNotNull().collect {
                    // Profile emissions that arrive before the first successful refresh are
                    // ignored, because there are no settings to show yet.
                    val current = settings ?: return@collect

                    state.value = PushSettings.State.OnDisplay(
                        current,
                        getNotificationsElementsAvailability.getAvailableElements(it.roleSet),
                        determinePushAvailability()
                    )
                }
        }

        // Forward every state change to the view
        launch { state.collect { viewState.showState(it) } }
    }

    override fun loadSettings() {
        // Only opens the frequency dialog with the current frequency preselected; no settings are
        // fetched here.
        viewState.openNotificationFrequencyDialog(webPushFrequency)
    }

    override fun refresh() {
        // Loading is sent straight to the view and bypasses state, so state keeps its previous
        // value.
        viewState.showState(PushSettings.State.OnLoading)
        refreshJob?.cancel()
        refreshJob = launch(hardErrorHandler) {
            // Both settings and frequency are replaced before the profile check, so they change
            // even when no profile is available.
            settings = getNotificationSettings.getSettings().also {
                webPushFrequency = it.webPushFrequency
            }

            // Without a profile, the screen is not redrawn after the load.
            val profile = profileManager.getProfile() ?: return@launch

            updateDisplayState(getNotificationsElementsAvailability.getAvailableElements(profile.roleSet))
        }
    }

    override fun saveSettings(notificationSettings: NotificationSettings) {
        // The edit is shown right away; saving happens afterwards.
        setNotificationSettings(notificationSettings)
        saveJob?.cancel()
        // Runs in GlobalScope, so it is not tied to the presenter's scope. Only a newer save
        // cancels it.
        saveJob = GlobalScope.launch(hardErrorHandler) {
            val current = settings ?: return@launch
            // The saved copy carries the presenter's frequency, so a value picked through
            // setFrequency is stored even if the incoming settings hold another one.
            val settings = current.copy(webPushFrequency = this@PushSettingsPresenter.webPushFrequency)

            saveNotificationSettings.saveSettings(settings)
        }
    }

    override fun setFrequency(webPushFrequency: WebPushFrequency) {
        // The value is stored before the profile check, so it reaches the next save even when no
        // profile exists.
        this@PushSettingsPresenter.webPushFrequency = webPushFrequency

        val profile = profileManager.getProfile() ?: return

        updateDisplayState(getNotificationsElementsAvailability.getAvailableElements(profile.roleSet))
    }

    private fun setNotificationSettings(notificationSettings: NotificationSettings) {
        this@PushSettingsPresenter.settings = notificationSettings

        val profile = profileManager.getProfile() ?: return

        updateDisplayState(getNotificationsElementsAvailability.getAvailableElements(profile.roleSet))
    }

    override fun updateFcmToken() {
        tokenJob?.cancel()
        // Uses the light handler, so a failed update shows a message and keeps the settings
        // screen. The success message appears only after updateToken returns.
        tokenJob = launch(lightErrorHandler) {
            eventManager.trackEvent(EventManager.AuthorTodayEvent.ForceTokenUpdating)
            updateFcmToken.updateToken()

            viewState.showMessage(resourceProvider.getString(R.string.push_token_updated), false)
        }
    }

    // Shows the error in place of the settings screen
    private fun processError(e: Throwable) {
        // Falls back to the default text when the handler returns null.
        val errorText = exceptionMessageHandler.tryHandleException(e)
            ?: resourceProvider.getString(R.string.default_error_message)

        state.value = PushSettings.State.OnError(errorText)
    }

    // Shows the error as a message, keeping the current screen
    private fun processErrorWithMessage(e: Throwable) {
        val errorText = exceptionMessageHandler.tryHandleException(e)
            ?: resourceProvider.getString(R.string.default_error_message)

        viewState.showMessage(errorText, true)
    }

    private fun determinePushAvailability(): PushSettings.PushAvailable {
        // Either Google or Huawei services are enough to count as push support.
        val push = checkGoogleServices() ||
                checkHuaweiServices()

        // Missing services are checked first, so a device without them reports
        // NotAvailableWithoutServices whatever its permission state.
        return when {
            !push -> PushSettings.PushAvailable.NotAvailableWithoutServices
            !checkNotificationsPermission() -> PushSettings.PushAvailable.NotAvailableWithoutPermission
            else -> PushSettings.PushAvailable.Available
        }
    }

    private fun updateDisplayState(elementsAvailability: Set<NotificationsElements>) {
        val current = settings ?: return

        // The copy leaves the stored settings unchanged; only the displayed value carries the
        // current frequency.
        val updated = current.copy(webPushFrequency = webPushFrequency)

        state.value = PushSettings.State.OnDisplay(updated, elementsAvailability, determinePushAvailability())
    }
}
