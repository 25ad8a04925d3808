/*
 * Exercises CommonSettingsPresenter directly, and once through its activity and theme dialog. The
 * presenter gets hand-written fakes for the mode manager, start-up repository, view and login
 * check. Widget and library settings use real repositories over shared preferences, so values can
 * be read back through fresh repository instances. Koin is restarted empty for each test instance
 * and stopped after each test, and the activity test loads the feature module and screen bindings
 * into it. Each presenter action is followed by idling the main looper, so posted work finishes
 * before the asserts.
 */
package app.author.today.settings_common

import android.app.Application
import android.os.Looper
import app.author.today.screenBasics
import app.author.today.core.build_config.BuildConfigData
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.author.today.core.R as CoreR
import app.author.today.core.base_components.DiMonitor
import app.author.today.net.defaultNetErrorHandlerQualifier
import app.author.today.settings_common.databinding.DialogThemePickerBinding
import app.author.today.settings_common.databinding.FragmentSettingsCommonBinding
import app.author.today.settings_common.presentation.view.activity.SettingsCommonActivity
import app.author.today.settings_common.presentation.view.dialog.ThemePickerDialog
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.profile.mode_manager.AuthorTodayModeManager.UiMode
import app.author.today.settings_common.data.repository.DisplayWidgetsRepositoryImpl
import app.author.today.settings_common.domain.GetStartUpScreenImpl
import app.author.today.settings_common.domain.SaveStartUpScreenImpl
import app.author.today.settings_common.presentation.contract.CommonSettings
import app.author.today.settings_common.presentation.presenttion.CommonSettingsPresenter
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository.SideMenuForLibrary
import app.author.today.settings.theme.ThemeManager
import app.author.today.settings_my_library.data.repository.MyLibrarySettingsRepositoryImpl
import app.author.today.start.data.StartUpRepository
import app.author.today.start.data.StartUpRepository.StartUpScreen
import app.author.today.user_use_cases_api.UserIsLoggedIn
import com.github.terrakok.cicerone.Back
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.Command
import com.github.terrakok.cicerone.Navigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Common settings: the theme choice stored and applied at once, settings shown and saved back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonSettingsTest {

    /**
     * Keeps theme state in plain fields, so the presenter's writes can be checked, and
     * ThemeManager can read the same instance.
     */
    private class Modes : AuthorTodayModeManager {
        override var uiMode: UiMode = UiMode.System
        override var isColorThemeDark = false
        override var forceDarkForWebView = false
        override var isCurrentModeNight = false
        override var isWebViewTextScaleAreSystem = true
        override val isThemeWasSaved = true
    }

    /**
     * With saved null, load returns Home. Setting failing makes load throw, which drives the
     * presenter into its error state.
     */
    private class StartUp : StartUpRepository {
        var saved: StartUpScreen? = null
        var failing = false
        override fun save(value: StartUpScreen) { saved = value }
        override fun isSet() = saved != null
        override fun load() = if (failing) error("unreadable") else saved ?: StartUpScreen.Home
    }

    /**
     * Records every theme change and state in order; the tests mostly read the last state.
     */
    private class View : CommonSettings.View {
        val themes = mutableListOf<UiMode>()
        val states = mutableListOf<CommonSettings.State>()
        var offeredScreens: List<StartUpScreen> = emptyList()
        override fun changeThemeLocal(uiMode: UiMode) { themes += uiMode }
        override fun openThemePickerDialog(currentUiMode: UiMode) {}
        override fun openLibrarySideMenuPickerDialog(current: SideMenuForLibrary, availableVariants: List<SideMenuForLibrary>) {}
        /**
         * Keeps only the offered variants, which the test searches for News.
         */
        override fun openStartUpScreenPickerDialog(currentStartUpScreen: StartUpScreen, availableVariants: List<StartUpScreen>) { offeredScreens = availableVariants }
        override fun showMessage(message: String, isError: Boolean) {}
        override fun onState(state: CommonSettings.State) { states += state }
    }

    /**
     * JUnit builds a new instance per test, so this stops any context left over from before and
     * starts an empty one ahead of each test.
     */
    init { stopKoin(); startKoin { } }

    @After
    fun tearDown() = stopKoin()

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Each call builds a new delegate over the named preferences, so a repository made later reads
     * what an earlier one wrote.
     */
    private fun prefs(name: String) = SharedPreferencesDelegate(context, BuildConfigData(1, "1"), name)
    private val resources = object : ResourceProvider {
        // Every string resolves to "error", so message text never depends on app resources.
        override fun getString(resourceIdentifier: Int, vararg arguments: Any?) = "error"
        override fun getColor(resourceIdentifier: Int) = 0
        override fun getInteger(resourceIdentifier: Int) = 0
    }
    private val modes = Modes()
    private val startUp = StartUp()
    private val widgets = DisplayWidgetsRepositoryImpl(prefs("CommonSettings"))
    private val library = MyLibrarySettingsRepositoryImpl(prefs("MyLibrarySettings"))
    private var loggedIn = false
    private val view = View()
    private val router = AuthorTodayRouter()

    /**
     * Created on first use, so fields set earlier by a test are already in place. The view is
     * attached at creation, so states are recorded from the first presenter call onward.
     */
    private val presenter by lazy { CommonSettingsPresenter(
        ExceptionMessageHandler(resources), resources, modes, GetStartUpScreenImpl(startUp), SaveStartUpScreenImpl(startUp),
        object : UserIsLoggedIn { override fun invoke() = loggedIn }, router, widgets, library
    ).also { it.attachView(view) } }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * The cast throws unless the last state is OnDisplay, so this may be read only after loading
     * has succeeded.
     */
    private val shown get() = (view.states.last() as CommonSettings.State.OnDisplay).commonSettingsData

    @Test
    fun themeIsStoredAndAppliedAtOnceWithTheWebViewDarkening() {
        presenter.onSettingsOpened(); idle()
        presenter.onThemeSelected(UiMode.Dark); idle()
        assertEquals(UiMode.Dark, modes.uiMode)
        // Dark also turns on WebView darkening and is pushed to the view once; choosing Light
        // below turns the darkening off.
        assertTrue(modes.forceDarkForWebView)
        assertEquals(listOf<UiMode>(UiMode.Dark), view.themes)
        // A ThemeManager built over the same Modes reports dark from the stored mode alone.
        assertTrue(ThemeManager(context, modes).isDark())
        assertEquals(UiMode.Dark, shown.uiMode)

        presenter.onThemeSelected(UiMode.Light); idle()
        assertEquals(UiMode.Light, modes.uiMode)
        assertFalse(modes.forceDarkForWebView)
        assertEquals(UiMode.Light, view.themes.last())
        assertFalse(ThemeManager(context, modes).isDark())
    }

    @Test
    fun settingsAreShownSavedAndReadBack() {
        presenter.onSettingsOpened()
        // OnLoading is sent before the looper idles. The identity check shows it is one shared
        // object.
        assertTrue(view.states.first() === CommonSettings.State.OnLoading)
        idle()
        assertEquals(StartUpScreen.Home, shown.currentStartUpScreen)

        // News is offered only while the user is logged in: it is absent at first and present once
        // loggedIn is true.
        presenter.onStartUpScreenPickerClicked()
        assertFalse(StartUpScreen.News in view.offeredScreens)
        loggedIn = true
        presenter.onStartUpScreenPickerClicked()
        assertTrue(StartUpScreen.News in view.offeredScreens)

        presenter.onStartUpScreenSelected(StartUpScreen.Library); idle()
        presenter.onLibrarySideMenuSelected(SideMenuForLibrary.Right); idle()
        presenter.onShowYouReadWidgetChanged(false); idle()
        assertEquals(StartUpScreen.Library, startUp.saved)
        // Fresh repositories over the same preference names prove the choices were persisted, not
        // merely held by the presenter.
        assertEquals(SideMenuForLibrary.Right, MyLibrarySettingsRepositoryImpl(prefs("MyLibrarySettings")).sideMenu)
        assertFalse(DisplayWidgetsRepositoryImpl(prefs("CommonSettings")).isWidgetsVisible)
        // loadSettings reads everything again and emits a new OnDisplay holding the saved values.
        presenter.loadSettings(); idle()
        assertEquals(StartUpScreen.Library, shown.currentStartUpScreen)
        assertEquals(SideMenuForLibrary.Right, shown.librarySideMenu)
        assertFalse(shown.showYouReadWidget)
    }

    /** Back before the settings have loaded, and on the error screen, leaves the screen. */
    @Test
    fun backBeforeTheSettingsLoadAndOnTheErrorScreenExits() {
        val sent = mutableListOf<Command>()
        // Setting a navigator on the holder for this router captures every command the router
        // sends, so the Back commands can be counted.
        Cicerone.create(router).getNavigatorHolder().setNavigator(object : Navigator {
            override fun applyCommands(commands: Array<out Command>) { sent += commands }
        })
        // No settings have been opened or loaded yet, and back still sends exactly one Back.
        presenter.onBackPressed(); idle()
        assertTrue(sent.single() is Back)

        // load now throws, so opening the settings ends in OnError, and back there adds a second
        // Back.
        startUp.failing = true
        presenter.onSettingsOpened(); idle()
        assertTrue(view.states.last() is CommonSettings.State.OnError)
        presenter.onBackPressed(); idle()
        assertEquals(2, sent.count { it is Back })
    }

    /** The theme picked on the screen, opened through its activity, is stored and applied to the activity at once. */
    @Test
    fun themePickedOnTheScreenIsAppliedToTheActivityAtOnce() {
        DiMonitor.registerModules(listOf(getCommonSettingModule()))
        // Provides what the activity resolves from Koin: screen basics, the error handler under
        // its qualifier, the same Modes and StartUp fakes, the login check, the context and build
        // config data.
        loadKoinModules(listOf(module {
            screenBasics(resources)
            single(defaultNetErrorHandlerQualifier) { ExceptionMessageHandler(resources) }
            single<AuthorTodayModeManager> { modes }
            single<StartUpRepository> { startUp }
            single<UserIsLoggedIn> { object : UserIsLoggedIn { override fun invoke() = loggedIn } }
            single<Context> { context }
            single { BuildConfigData(1, "1") }
        }, getCommonSettingModule()))

        val activity = Robolectric.buildActivity(SettingsCommonActivity::class.java, SettingsCommonActivity.Screen().createIntent(context)).setup().get()
        idle()
        val fragment = activity.supportFragmentManager.findFragmentById(CoreR.id.container)!!
        // firstOption opens the theme picker dialog, which is then found by its tag. Its optionTwo
        // picks Dark, as the asserts below show.
        FragmentSettingsCommonBinding.bind(fragment.requireView()).firstOption.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("app.author.today.settings.presentation.view.TAG_THEME_PICKER_DIALOG") as ThemePickerDialog
        DialogThemePickerBinding.bind(dialog.requireView()).optionTwo.performClick()
        idle()
        assertEquals(UiMode.Dark, modes.uiMode)
        // A local night mode of YES shows the activity's own delegate was switched at once, not
        // only the stored mode.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, activity.delegate.localNightMode)
    }
}
