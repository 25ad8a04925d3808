/*
 * Shows a settings menu of seven buttons and switches it between loading, content and error views
 * as the presenter calls renderState. Most buttons forward to a presenter navigation method, while
 * the about and check-updates buttons act locally on the clipboard or the host activity. The set
 * of available items decides which buttons are visible. Screen builds the fragment and passes
 * itself as an argument.
 */
package app.author.today.settings_navigator.presentation.view.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory

import app.author.today.core.build_config.BuildConfigData
import app.author.today.core.extensions.koinScope
import app.author.today.main_api.base.BaseFragmentWithToolbarController
import app.author.today.main_api.features.MainSubFeature
import app.author.today.main_api.presentation.MainActivity
import app.author.today.main_api.presentation.toolbar.Toolbar
import app.author.today.settings_navigator.R
import app.author.today.settings_navigator.databinding.FragmentSettingsNavigationBinding
import app.author.today.settings_navigator.presentation.contract.SettingsNavigator
import app.author.today.settings_navigator.settingsFlavorNavigationModule
import app.author.today.settings_navigator.settingsNavigationModule
import app.author.today.widgets.layout.ErrorState

import by.kirich1409.viewbindingdelegate.viewBinding

import kotlinx.parcelize.Parcelize

import moxy.ktx.moxyPresenter

import org.koin.android.ext.android.inject

import kotlin.LazyThreadSafetyMode

class SettingsNavigatorFragment : BaseFragmentWithToolbarController(), SettingsNavigator.View {
	/**
	 * The presenter is resolved from koinScope(), not from the plain inject used by the other
	 * dependency fields.
	 */
	override val koinModules = listOf(settingsNavigationModule, settingsFlavorNavigationModule)
	private val errorStateFactory by inject<ErrorState.Factory>()
	override val isFullscreen = true
	override val layoutResId = R.layout.fragment_settings_navigation
	override fun getDefaultToolbarVariant(): Toolbar.ToolbarVariants =
		Toolbar.ToolbarVariants.SimpleWithTitle(
			getString(R.string.settings_navigator_title)
		)

	override val screenName: String = "settings_navigator"

	override val screenCategory: String = "settings"

	override val humanReadableScreenName by lazy {
		getString(R.string.settings_navigator_screen_name)
	}

	private val buildConfig by inject<BuildConfigData>()
	/**
	 * The moxy delegate creates the presenter through the fragment's Koin scope, and every click
	 * handler and the error retry button call into this instance.
	 */
	private val presenter by moxyPresenter { koinScope().get<SettingsNavigator.Presenter>() }
	private val fragmentBinding by viewBinding(FragmentSettingsNavigationBinding::bind)
	@Parcelize
	class Screen(override val clearContainer: Boolean) : MainSubFeature.MainSubScreen(clearContainer) {
		override val screenKey: String
			get() = "settings_navigator"

		override fun createFragment(factory: FragmentFactory): SettingsNavigatorFragment {
			// The fragment is created by reflection, so it needs a public no-argument constructor.
			// The Screen is stored under its own class name, so anything reading it back must use
			// that same key.
			return SettingsNavigatorFragment::class.java.newInstance().apply {
				arguments = Bundle().also {
					it.putParcelable(this@Screen::class.java.name, this@Screen)
				}
			}
		}
	}

	override fun onResume() {
		super.onResume()
		// The toolbar is activated again on every resume, not only the first time the screen
		// opens.
		getToolbarPresenter()?.setToolbarActive(true)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindButtons()
		// The screen starts on the loading view, and the buttons stay hidden until an OnSettings
		// state arrives.
		fragmentBinding.stateLayout.showLoading()
	}

	private fun bindButtons() {
		with(fragmentBinding) {
			// Each handler takes the clicked View to match the listener type, but only uses it for
			// that signature.
			firstMenuButton.setOnClick(listener = ::onCommonSettingsClicked)
			secondMenuButton.setOnClick(listener = ::onSyncSettingsClicked)
			thirdMenuButton.setOnClick(listener = ::onNotificationSettingsClicked)

			fourthMenuButton.setOnClick(listener = ::onPreferencesSettingsClicked)

			fifthMenuButton.setOnClick(listener = ::onSecretMenuClicked)

			sixthMenuButton.setOnClick(listener = ::onAboutAppClicked)

			seventhMenuButton.setOnClick(listener = ::onCheckUpdatesClicked)
		}
	}

	private fun onCommonSettingsClicked(view: View) {
		presenter.openCommonSettings()
	}

	private fun onSyncSettingsClicked(view: View) {
		presenter.openSyncSettings()
	}

	private fun onNotificationSettingsClicked(view: View) {
		presenter.openPushSettings()
	}

	private fun onPreferencesSettingsClicked(view: View) {
		presenter.openPreferencesSettings()
	}

	private fun onSecretMenuClicked(view: View) {
		presenter.openHiddenSettings()
	}

	private fun onAboutAppClicked(view: View) {
		// The version name is copied to the clipboard, and the message shown depends on whether
		// the copy succeeded.
		val clipboardSuccess =
			copyToClipboard(message = buildConfig.appVersionName)
		if (clipboardSuccess) {
			messageManager
				?.showInfoMessage(getString(R.string.version_copied))
		} else {
			messageManager
				?.showInfoMessage(getString(R.string.version_copy_failed), isError = true)
		}
	}

	private fun onCheckUpdatesClicked(view: View) {
		(activity as? MainActivity)?.hideProgress()
	}

	/**
	 * Returns true after the clip is set. It returns false only when the clipboard service can't
	 * be cast to ClipboardManager.
	 */
	private fun copyToClipboard(message: String) =
		(requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager)?.let {
			val clip = ClipData.newPlainText(getString(R.string.clipboard_label), message)
			it.setPrimaryClip(clip)
			true
		} ?: false

	override fun renderState(state: SettingsNavigator.State) {
		with(fragmentBinding) {
			when (state) {
				SettingsNavigator.State.OnLoading -> {
					stateLayout.showLoading()
				}
				is SettingsNavigator.State.OnSettings -> {
					// Visibility and the about description are set before showContent, so the
					// content appears already configured.
					updateMenuVisibility(state.availableMenus)
					updateDescription()
					stateLayout.showContent()
				}
				is SettingsNavigator.State.OnError -> {
					// Error states reuse the shared layout, which replaces the menu until a retry
					// brings a new state.
					showSimpleError(state.message)
				}
			}
		}
	}

	private fun showSimpleError(errorMessage: String) {
		with(fragmentBinding) {
			// Back is routed through the activity's back dispatcher. The retry button calls
			// presenter.refresh, which is expected to push OnLoading and then a new result.
			stateLayout.showError(
				errorStateFactory.createWithRetryButton(
					message = errorMessage,
					onBack = {
						requireActivity().onBackPressedDispatcher.onBackPressed()
					},
					firstButtonAction = presenter::refresh
				)
			)
		}
	}
	private fun updateDescription() {
		// The version name is inserted as the format argument. For example, version 1.2.3 fills
		// the about_app_description placeholder with "1.2.3".
		fragmentBinding.sixthMenuButton.description =
			resources.getString(
				R.string.about_app_description,
				buildConfig.appVersionName
			)
	}
	/**
	 * Each button is visible only if its item is in the set, so an empty set hides all seven
	 * buttons.
	 */
	private fun updateMenuVisibility(availableMenus: Set<SettingsNavigator.SettingsItems>) {
		with(fragmentBinding) {
			firstMenuButton
				.isVisible = availableMenus.contains(SettingsNavigator.SettingsItems.Common)
			secondMenuButton
				.isVisible = availableMenus.contains(SettingsNavigator.SettingsItems.Sync)
			thirdMenuButton.isVisible = availableMenus.contains(SettingsNavigator.SettingsItems.Notifications)
			fourthMenuButton.isVisible = availableMenus.contains(SettingsNavigator.SettingsItems.Preferences)
			fifthMenuButton.isVisible = availableMenus.contains(SettingsNavigator.SettingsItems.Hidden)
			sixthMenuButton.isVisible = availableMenus.contains(SettingsNavigator.SettingsItems.About)
			seventhMenuButton
				.isVisible = availableMenus.contains(SettingsNavigator.SettingsItems.CheckUpdates)
		}
	}
}
