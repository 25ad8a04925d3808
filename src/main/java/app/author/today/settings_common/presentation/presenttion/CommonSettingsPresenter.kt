/*
 * A presenter for the common settings screen: it reads the theme, start-up screen, web view dark
 * and text-scale flags, widget visibility and library side menu from the mode manager and
 * repositories, and sends them to the view as one display state. Change handlers write the new
 * value to its store, patch the cached CommonSettingsData and call refreshInternal, which re-reads
 * everything. The theme in effect at the first refresh is remembered, so that onBackPressed can
 * decide between a plain exit and reopening the home screen with the new night mode. Refresh
 * failures become an OnError state.
 */
package app.author.today.settings_common.presentation.presenttion

import android.os.Build
import android.os.Build.VERSION.SDK_INT

import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode

import app.author.today.core.coroutines.defaultExceptionHandler
import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.navigation.features.HomeFeature
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.profile.mode_manager.AuthorTodayModeManager.UiMode
import app.author.today.settings_common.R
import app.author.today.settings_common.presentation.contract.CommonSettings
import app.author.today.settings_common_api.data.repository.DisplayWidgetsRepository
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository.SideMenuForLibrary.Left
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository.SideMenuForLibrary.Right
import app.author.today.settings_common_api.domain.GetStartUpScreen
import app.author.today.settings_common_api.domain.SaveStartUpScreen
import app.author.today.start.data.StartUpRepository.StartUpScreen
import app.author.today.user_use_cases_api.UserIsLoggedIn

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import moxy.InjectViewState

@InjectViewState
internal class CommonSettingsPresenter(
    private val exceptionMessageHandler: ExceptionMessageHandler,
    private val resourceProvider: ResourceProvider,
    private val authorTodayModeManager: AuthorTodayModeManager,
    private val getStartUpScreen: GetStartUpScreen,
    private val saveStartUpScreen: SaveStartUpScreen,
    private val userIsLoggedIn: UserIsLoggedIn,
    private val router: AuthorTodayRouter,
    private val displayWidgetsRepository: DisplayWidgetsRepository,
    private val librarySettingsRepository: MyLibrarySettingsRepository
) : CommonSettings.Presenter() {

    /**
     * A supervisor job keeps one failed child coroutine from cancelling the others or the
     * presenter's scope.
     */
    private val supervisorJob = SupervisorJob()
    /**
     * The context is rebuilt on each read, but every part shares the same supervisorJob, so all
     * launches run on the main thread under one parent.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + supervisorJob + CoroutineName(CommonSettingsPresenter::class.java.simpleName) + defaultExceptionHandler()

    /**
     * Only refresh jobs pass this handler; screenJob relies on the default handler from
     * coroutineContext.
     */
    private val errorHandler = exceptionHandler(::processError)

    /**
     * Holds only the latest refresh, so that a newer refresh cancels an older one still running.
     */
    private var refreshJob: Job? = null
    private var screenJob: Job? = null

    /**
     * This is set by the first refresh; the pickers and change handlers read or copy it, so they
     * expect a refresh to have finished first.
     */
    private lateinit var commonSettingsData: CommonSettings.CommonSettingsData
    /**
     * Stays null until the first refresh stores the theme that was in effect when the screen
     * opened.
     */
    private var uiMode: UiMode? = null

    /**
     * Maps each UiMode to the matching AppCompat night-mode constant, which setDefaultNightMode
     * applies to the whole app.
     */
    private fun applyNightMode(uiMode: UiMode) {
        when (uiMode) {
            UiMode.Light -> setDefaultNightMode(MODE_NIGHT_NO)
            UiMode.Dark -> setDefaultNightMode(MODE_NIGHT_YES)
            UiMode.System -> setDefaultNightMode(MODE_NIGHT_FOLLOW_SYSTEM)
        }
    }

    private fun showUiMode(uiMode: UiMode) {
        viewState.changeThemeLocal(uiMode)
    }

    private fun processError(e: Throwable) {
        // Uses the default error string when the handler has no message for this exception.
        val message = (exceptionMessageHandler.tryHandleException(e)
                ?: resourceProvider.getString(R.string.error_default))
        viewState.onState(CommonSettings.State.OnError(message))
    }

    private fun refreshInternal() {
        // Cancelling first means two quick changes lead to one display of the newer values.
        refreshJob?.cancel()
        refreshJob = launch(errorHandler) {
            val uiMode = authorTodayModeManager.uiMode
            val startUpScreen = getStartUpScreen.fetchStartUpScreen() as StartUpScreen
            // Remember the theme the screen was opened with
            if (this@CommonSettingsPresenter.uiMode == null) {
                this@CommonSettingsPresenter.uiMode = uiMode
            }
            commonSettingsData = CommonSettings.CommonSettingsData(
                uiMode = uiMode,
                currentStartUpScreen = startUpScreen,
                forceDarkWebView = authorTodayModeManager.forceDarkForWebView,
                webViewTextScaleIsSystem = authorTodayModeManager.isWebViewTextScaleAreSystem,
                showYouReadWidget = displayWidgetsRepository.isWidgetsVisible,
                librarySideMenu = librarySettingsRepository.sideMenu
            )
            viewState.onState(CommonSettings.State.OnDisplay(commonSettingsData))
        }
    }

    override fun onBackPressed() {
        // A changed theme is applied by reopening the home screen
        if (!::commonSettingsData.isInitialized || uiMode == commonSettingsData.uiMode || SDK_INT <= Build.VERSION_CODES.M) {
            router.exit()
            return
        }
        router.navigateTo(HomeFeature.create().load())
        // This reads the mode manager, which onThemeSelected has already updated.
        applyNightMode(authorTodayModeManager.uiMode)
    }

    override fun onStartUpScreenSelected(startUpScreen: StartUpScreen) {
        // A quick second selection cancels the earlier job, including a save that has not
        // finished.
        screenJob?.cancel()
        screenJob = launch {
            // The local copy is updated and the save completes before refreshInternal, launched
            // here as a separate job, reads the screen from the repository.
            commonSettingsData = commonSettingsData.copy(currentStartUpScreen = startUpScreen)
            saveStartUpScreen.saveStartUpScreen(startUpScreen)
            refreshInternal()
        }
    }

    override fun onThemeSelected(uiMode: UiMode) {
        // Light turns off forced dark for web views; Dark and System turn it on.
        when (uiMode){
            UiMode.Light -> authorTodayModeManager.forceDarkForWebView = false
            UiMode.Dark, UiMode.System -> authorTodayModeManager.forceDarkForWebView = true
        }
        // The flag is read back from the mode manager, so the cached data matches what was just
        // stored.
        commonSettingsData = commonSettingsData.copy(uiMode = uiMode, forceDarkWebView = authorTodayModeManager.forceDarkForWebView)
        refreshInternal()
        authorTodayModeManager.uiMode = uiMode
        // Below API 23 the user only gets a message; from API 23 the view changes its theme
        // locally, and the app-wide mode waits until back is pressed.
        if (SDK_INT < Build.VERSION_CODES.M)
            viewState.showMessage(resourceProvider.getString(R.string.theme_changed_message), false)
        else showUiMode(uiMode)
    }

    override fun onShowYouReadWidgetChanged(isChecked: Boolean) {
        displayWidgetsRepository.setWidgetsVisible(isChecked)
        commonSettingsData = commonSettingsData.copy(showYouReadWidget = isChecked)
        refreshInternal()
    }

    override fun onForceDarkWebViewChanged(isChecked: Boolean) {
        authorTodayModeManager.forceDarkForWebView = isChecked
        commonSettingsData = commonSettingsData.copy(forceDarkWebView = isChecked)
        refreshInternal()
    }

    override fun onTextScaleSystemChanged(isSystem: Boolean) {
        authorTodayModeManager.isWebViewTextScaleAreSystem = isSystem
        commonSettingsData = commonSettingsData.copy(webViewTextScaleIsSystem = isSystem)
        refreshInternal()
    }

    override fun onLibrarySideMenuClicked() {
        // The dialog always offers both sides, with the current one marked.
        viewState.openLibrarySideMenuPickerDialog(
            commonSettingsData.librarySideMenu, listOf(Left, Right)
        )
    }

    override fun onLibrarySideMenuSelected(sideMenu: MyLibrarySettingsRepository.SideMenuForLibrary) {
        commonSettingsData = commonSettingsData.copy(librarySideMenu = sideMenu)
        refreshInternal()
        librarySettingsRepository.setSideMenu(sideMenu)
    }

    override fun onStartUpScreenPickerClicked() {
        // News is offered only to a logged-in user, so a guest gets three choices.
        val availableScreens = mutableListOf(StartUpScreen.Home, StartUpScreen.Library, StartUpScreen.Reader)
        if(userIsLoggedIn()) availableScreens.add(StartUpScreen.News)
        viewState.openStartUpScreenPickerDialog(commonSettingsData.currentStartUpScreen, availableScreens)
    }

    override fun onThemePickerClicked() {
        viewState.openThemePickerDialog(commonSettingsData.uiMode)
    }

    /**
     * Refreshes without the loading state that onSettingsOpened shows.
     */
    override fun loadSettings() = refreshInternal()

    override fun onSettingsOpened() {
        viewState.onState(CommonSettings.State.OnLoading)
        refreshInternal()
    }
}
