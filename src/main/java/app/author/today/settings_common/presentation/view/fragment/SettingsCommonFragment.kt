/*
 * Shows and edits the app's general settings: theme with an optional forced-dark mode for web
 * views, start-up screen, library side-menu side, web-view text scaling and a reading widget. A
 * Moxy presenter pushes loading, display or error states into onState, and the fragment renders
 * each state into a state layout. Taps and switch changes go back to the presenter, which may ask
 * the fragment to open one of three picker dialogs. Each dialog returns an int code through the
 * fragment result API. The fragment maps that code back to a typed value, updates the visible
 * label and reports the choice to the presenter.
 */
package app.author.today.settings_common.presentation.view.fragment

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.setFragmentResultListener
import androidx.webkit.WebViewFeature

import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.koin
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.settings_common.R
import app.author.today.settings_common.databinding.FragmentSettingsCommonBinding
import app.author.today.settings_common.presentation.contract.CommonSettings
import app.author.today.settings_common.presentation.view.activity.OnThemeChangedInterface
import app.author.today.settings_common.presentation.view.dialog.LibrarySideMenuPickerDialog
import app.author.today.settings_common.presentation.view.dialog.StartUpScreenPickerDialog
import app.author.today.settings_common.presentation.view.dialog.ThemePickerDialog
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository
import app.author.today.start.data.StartUpRepository
import app.author.today.widgets.layout.ErrorState

import by.kirich1409.viewbindingdelegate.viewBinding

import kotlinx.parcelize.Parcelize

import moxy.ktx.moxyPresenter

import org.koin.android.ext.android.inject

class SettingsCommonFragment
    : MvpBaseFragment(), CommonSettings.View {
    // Reported as screenName; screenKey below is reported as screenCategory.
    private val moduleName = "settings_common"
    private val screenKey = "settings"

    private val binding by viewBinding(FragmentSettingsCommonBinding::bind)
    private val errorStateFactory by inject<ErrorState.Factory>()
    // Settings load when the presenter is first built, not on every view creation, because the
    // factory lambda runs only when Moxy creates the presenter.
    private val presenter by moxyPresenter<CommonSettings.Presenter> {
        koin
            .get<CommonSettings.Presenter>()
            .also { it.loadSettings() }
    }

    override val layoutResId = R.layout.fragment_settings_common

    override val screenName = moduleName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading placeholder stays visible until the presenter delivers its first state
        // through onState.
        binding.stateLayout.showLoading()
        // The picker listeners are registered with the view, so a dialog restored after
        // recreation still delivers its result. The request and result keys must match the
        // strings the dialog uses when it posts its result.
        setFragmentResultListener(
            "app.author.today.settings.presentation.view.theme_picker_request") { _, bundle ->
            val selectedTheme = bundle.getInt("app.author.today.settings.presentation.view.theme_picker_result")

            // The current switch value is passed on, so the forced-dark switch keeps its checked
            // state while its visibility is worked out again for the new theme.
            val themeResult = ThemePickerDialog.codeToUiMode(selectedTheme)

            setThemeDescription(themeResult, binding.firstSwitch.isChecked)
            trackThemeChanged(themeResult)

            presenter.onThemeSelected(themeResult)
        }

        setFragmentResultListener(
            "app.author.today.settings.presentation.view.startup_screen_picker_request") { _, bundle ->
            val selectedOption = bundle.getInt("app.author.today.settings.presentation.view.startup_screen_picker_result")

            // The int code from the dialog is turned back into the typed start-up screen before
            // the label is updated and the presenter is told.
            val selectedOptionMapped = StartUpScreenPickerDialog.fromCode(selectedOption)

            setStartUpScreenDescription(selectedOptionMapped)
            presenter.onStartUpScreenSelected(selectedOptionMapped)
        }

        setFragmentResultListener(
            "app.author.today.settings.presentation.view.library_side_menu_picker_request") { _, bundle ->
            val selectedOption = bundle.getInt("app.author.today.settings.presentation.view.library_side_menu_picker_result")

            val selectedOptionMapped = LibrarySideMenuPickerDialog.fromCode(selectedOption)

            setLibrarySideMenuDescription(selectedOptionMapped)
            presenter.onLibrarySideMenuSelected(selectedOptionMapped)
        }
    }

    // The host activity must implement OnThemeChangedInterface; any other activity makes this cast
    // throw ClassCastException.
    override fun changeThemeLocal(uiMode: AuthorTodayModeManager.UiMode) {
        (requireActivity() as OnThemeChangedInterface).onThemeChanged(uiMode)
    }

    // All labels and switches are filled before listeners are bound and content is shown. On the
    // first display, the switch assignments happen while no listener exists, so they trigger no
    // presenter callback.
    private fun showDisplayState(displayState: CommonSettings.State.OnDisplay) {
        setThemeDescription(displayState.commonSettingsData.uiMode, displayState.commonSettingsData.forceDarkWebView)
        setStartUpScreenDescription(displayState.commonSettingsData.currentStartUpScreen)
        setLibrarySideMenuDescription(displayState.commonSettingsData.librarySideMenu)
        setWebViewTextScaleChecked(displayState.commonSettingsData.webViewTextScaleIsSystem)
        setShowYouReadWidgetChecked(displayState.commonSettingsData.showYouReadWidget)
        bindClickListeners()
        binding.stateLayout.showContent()
    }

    private fun showErrorState(errorState: CommonSettings.State.OnError) {
        showSimpleError(errorState.message)
    }

    private fun showLoadingState() {
        binding.stateLayout.showLoading()
    }

    private fun trackThemeChanged(uiMode: AuthorTodayModeManager.UiMode) {
        // The event carries the simple name of the runtime class of uiMode.
        eventManager.trackEvent(
            EventManager.AuthorTodayEvent.SettingsThemeChanged(
            uiMode.javaClass.simpleName
        )
        )
    }

    // Lazy, so the string is read on first access, which needs the fragment to be attached to a
    // context.
    override val humanReadableScreenName: String by lazy { getString(R.string.settings_common_screen_name) }

    // Runs on every OnDisplay state, so each display replaces the listeners set by the previous
    // one.
    private fun bindClickListeners() {
        binding.firstOption
            .setOnClick { presenter.onThemePickerClicked() }
        binding.firstSwitch
            .setOnCheckedChangeTracked { _, isChecked ->
                presenter.onForceDarkWebViewChanged(isChecked)
            }
        binding.secondOption
            .setOnClick {
                presenter.onStartUpScreenPickerClicked()
            }
        binding.thirdOption
            .setOnClick {
                presenter.onLibrarySideMenuClicked()
            }
        binding.secondSwitch
            .setOnCheckedChangeTracked { _, isChecked ->
                presenter.onTextScaleSystemChanged(isChecked)
            }
        binding.thirdSwitch
            .setOnCheckedChangeTracked { _, isChecked ->
                presenter.onShowYouReadWidgetChanged(isChecked)
            }
        binding.iconView
            .setOnClick {
                presenter.onBackPressed()
            }
    }

    private fun showSimpleError(errorMessage: String) {
        // Retry asks the presenter to load again. Back goes to the activity's back dispatcher
        // instead of to hasCustomBackBehavior.
        binding.stateLayout.showError(
            errorStateFactory.createWithRetryButton(
                message = errorMessage,
                onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                firstButtonAction = { presenter.loadSettings() }
            )
        )
    }

    private fun setLibrarySideMenuDescription(librarySideMenu: MyLibrarySettingsRepository.SideMenuForLibrary) {
        // This when is used as an expression with no else, so a new SideMenuForLibrary value will
        // not compile until it gets a label here.
        val libraryVariantDescription = when (librarySideMenu)
        {
            MyLibrarySettingsRepository.SideMenuForLibrary.Left -> requireContext().getString(R.string.library_side_menu_left)
            MyLibrarySettingsRepository.SideMenuForLibrary.Right -> requireContext().getString(R.string.library_side_menu_right)
        }

        binding.thirdOption.description = libraryVariantDescription
    }

    private fun setStartUpScreenDescription(startUpScreen: StartUpRepository.StartUpScreen) {
        // Each StartUpScreen maps to exactly one string resource, and the mapped label becomes the
        // description of the second option.
        val startUpScreenLabel = when (startUpScreen) {
            StartUpRepository.StartUpScreen.Home -> requireContext().getString(R.string.startup_screen_home)
            StartUpRepository.StartUpScreen.Library -> requireContext().getString(R.string.startup_screen_library)
            StartUpRepository.StartUpScreen.News -> requireContext().getString(R.string.startup_screen_news)
            StartUpRepository.StartUpScreen.Reader -> requireContext().getString(R.string.startup_screen_reader)
        }

        binding.secondOption.description = startUpScreenLabel
    }

    private fun setThemeDescription(uiMode: AuthorTodayModeManager.UiMode, forceDarkWebViewValue: Boolean) {
        val themeLabel = when (uiMode) {
            AuthorTodayModeManager.UiMode.Light -> requireContext().getString(R.string.theme_light)
            AuthorTodayModeManager.UiMode.Dark -> requireContext().getString(R.string.theme_dark)
            AuthorTodayModeManager.UiMode.System -> requireContext().getString(R.string.theme_system)
        }

        binding.firstOption.description = themeLabel

        // The web view dark mode option is offered only when supported and the theme is not light
        val hasForceDark = WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) ||
                WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)
        val shouldShowForceDark = hasForceDark &&
                uiMode != AuthorTodayModeManager.UiMode.Light
        // Both labels next to the switch are shown or hidden together with it.
        binding.firstSwitch.isVisible = shouldShowForceDark
        binding.firstLabel.isVisible = shouldShowForceDark
        binding.secondLabel.isVisible = shouldShowForceDark
        // The checked state is written even while the switch is hidden, so it already shows the
        // stored value when a non-light theme brings it back.
        binding.firstSwitch.isChecked = forceDarkWebViewValue
    }

    private fun setWebViewTextScaleChecked(isSystemUsed: Boolean) {
        binding.secondSwitch.isChecked = isSystemUsed
    }

    private fun setShowYouReadWidgetChecked(isEnabled: Boolean) {
        binding.thirdSwitch.isChecked = isEnabled
    }

    override fun openThemePickerDialog(currentUiMode: AuthorTodayModeManager.UiMode) {
        // Returns early if a dialog with this tag already exists, so rapid repeated taps cannot
        // stack two theme pickers; the tag must match the one passed to show below.
        if (parentFragmentManager.findFragmentByTag("app.author.today.settings.presentation.view.TAG_THEME_PICKER_DIALOG") != null) {
            return
        }

        val themeArg = ThemePickerDialog.uiModeToCode(currentUiMode)

        val dialogFragment = ThemePickerDialog.newInstance(themeArg)

        dialogFragment.show(parentFragmentManager, "app.author.today.settings.presentation.view.TAG_THEME_PICKER_DIALOG")
    }

    override fun openStartUpScreenPickerDialog(
        currentStartUpScreen: StartUpRepository.StartUpScreen,
        availableVariants: List<StartUpRepository.StartUpScreen>) {
        // Uses the same tag string as the theme picker, so while any dialog with that tag exists,
        // this call returns without opening another one.
        if (parentFragmentManager.findFragmentByTag("app.author.today.settings.presentation.view.TAG_THEME_PICKER_DIALOG") != null) {
            return
        }

        val currentValue = StartUpScreenPickerDialog.toCode(currentStartUpScreen)
        // The variants are passed to the dialog as int codes, the same kind of code the result
        // listener later decodes with fromCode.
        val availableVariantValues = availableVariants
            .map { StartUpScreenPickerDialog.toCode(it) }

        val dialogFragment = StartUpScreenPickerDialog.newInstance(
            currentItem = currentValue,
            availableItems = availableVariantValues
        )

        dialogFragment.show(parentFragmentManager, "app.author.today.settings.presentation.view.TAG_THEME_PICKER_DIALOG")
    }

    override fun openLibrarySideMenuPickerDialog(
        current: MyLibrarySettingsRepository.SideMenuForLibrary,
        availableVariants: List<MyLibrarySettingsRepository.SideMenuForLibrary>) {
        // The duplicate guard and the show call use the same library side-menu tag, so only one
        // such picker can exist in the fragment manager.
        if (parentFragmentManager.findFragmentByTag("app.author.today.settings.presentation.view.TAG_LIBRARY_SIDE_MENU_PICKER_DIALOG") != null) {
            return
        }

        val currentValue = LibrarySideMenuPickerDialog.toCode(current)

        val dialogFragment = LibrarySideMenuPickerDialog.newInstance(currentValue)

        dialogFragment.show(parentFragmentManager, "app.author.today.settings.presentation.view.TAG_LIBRARY_SIDE_MENU_PICKER_DIALOG")
    }

    // OnLoading is matched by identity rather than with is, so it is a single object, while the
    // other two states carry data.
    override fun onState(state: CommonSettings.State) {
        when (state) {
            is CommonSettings.State.OnDisplay -> showDisplayState(state)
            is CommonSettings.State.OnError -> showErrorState(state)
            CommonSettings.State.OnLoading -> showLoadingState()
        }
    }

    // Every back press is forwarded to the presenter, and the method always returns true.
    override fun hasCustomBackBehavior(): Boolean {
        presenter.onBackPressed()

        return true
    }

    override fun showMessage(message: String, isError: Boolean) {
        // Nothing is shown when messageManager is null.
        messageManager?.showInfoMessage(message, isError = isError)
    }

    override val screenCategory: String = screenKey

    @Parcelize
    class Screen
        : AuthorTodayFragmentScreen() {
        override fun createFragment(factory: FragmentFactory): SettingsCommonFragment {
            // The fragment is built through reflection with its no-argument constructor. The
            // screen object is stored in the arguments under its own class name.
            return SettingsCommonFragment::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    putParcelable(Screen::class.java.name, this@Screen)
                }
            }
        }
    }
}
