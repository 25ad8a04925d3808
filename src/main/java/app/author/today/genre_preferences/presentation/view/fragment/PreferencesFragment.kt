/*
 * Shows a preferences screen whose states come from a Moxy presenter taken from a Koin scope, and
 * the presenter starts its first load as soon as it is created. In showState, a loading state and
 * an error state go to the state layout. A displayed state sends either a plain list or a paging
 * flow into one shared adapter. Menu clicks, paging retries and error retries all call back into
 * the presenter, and settings are saved on every pause. The nested Screen class puts its toolbar
 * flag into the fragment arguments, and those arguments are read each time content is displayed.
 */
package app.author.today.genre_preferences.presentation.view.fragment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import androidx.recyclerview.widget.LinearLayoutManager
import app.author.today.core.base_components.mvp.MvpBaseFragment
import app.author.today.core.extensions.koinScope
import app.author.today.genre_preferences.R
import app.author.today.genre_preferences.databinding.FragmentPreferencesHierarchicalBinding
import app.author.today.genre_preferences.preferencesSettingsFeatureModule
import app.author.today.genre_preferences.presentation.contract.PreferencesSettings
import app.author.today.navigation_api.common.screen.AuthorTodayFragmentScreen
import app.author.today.widgets.layout.ErrorState
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import moxy.ktx.moxyPresenter
import org.koin.android.ext.android.inject
import org.koin.core.module.Module

class PreferencesFragment : MvpBaseFragment(), PreferencesSettings.View {

	companion object {
		private const val screenAnalyticsName = "settings_preferences"
		private const val settingsScreenKey = "settings"
	}

	override val humanReadableScreenName by lazy { getString(R.string.preferences_screen_title) }

	override val screenName: String
		get() = screenAnalyticsName

	override val screenCategory: String
		get() = settingsScreenKey

	override val screenTitle: String
		get() = humanReadableScreenName

	override val koinModules: List<Module> = listOf(preferencesSettingsFeatureModule)

	/**
	 * onRetry runs inside the factory block, so the first load starts only when Moxy builds the
	 * presenter.
	 */
	private val presenter by moxyPresenter {
		koinScope().get<PreferencesSettings.Presenter>().apply {
			onRetry()
		}
	}

	private val fragmentBinding: FragmentPreferencesHierarchicalBinding by viewBinding(
		FragmentPreferencesHierarchicalBinding::bind
	)

	private val errorStateFactory: ErrorState.Factory by inject()

	/**
	 * Lazy because requireContext only works once the fragment is attached; the item animation
	 * length comes from the platform's medium animation time.
	 */
	private val adapter: PreferencesAdapter by lazy {
		PreferencesAdapter(
			animationDuration = requireContext().resources.getInteger(android.R.integer.config_mediumAnimTime).toLong(),
			onEnter = presenter::onMenuItemClick,
			retryPagingLoading = { presenter.loadSettings() }
		)
	}

	/**
	 * Holds the coroutine that collects the paging flow now shown, so the next paging state can
	 * cancel it.
	 */
	private var loadJob: Job? = null

	override fun hasCustomBackBehavior(): Boolean {
		// The exit animator is applied before the presenter decides, so it runs even when back
		// falls through to the base behaviour.
		adapter.applyExitAnimator()
		return presenter.onBackPressed() || super.hasCustomBackBehavior()
	}

	override val layoutResId: Int
		get() = R.layout.fragment_preferences_hierarchical

	override fun showState(state: PreferencesSettings.State) {
		val stateLayout = fragmentBinding.stateLayout

		when (state) {
			is PreferencesSettings.State.OnDisplay -> {
				val data = state.data
				when (data) {
					is PreferencesSettings.ScreenData.Items -> {
						adapter.submitList(data.data)
					}

					is PreferencesSettings.ScreenData.HideDataSourceAuthor -> {
						// Cancelling first keeps a single paging flow feeding the adapter;
						// otherwise an old author or series flow could keep submitting pages into
						// the same adapter.
						loadJob?.cancel()
						loadJob = lifecycleScope.launch {
							data.data.collectLatest {
								adapter.submitPagingData(
									lifecycle,
									PreferencesSettings.ItemHideAuthor::class,
									it.map<PreferencesSettings.ItemHideAuthor, PreferencesSettings.MenuItem> { item -> item }
								)
							}
						}
					}

					is PreferencesSettings.ScreenData.HideDataSourceSeries -> {
						loadJob?.cancel()
						loadJob = lifecycleScope.launch {
							data.data.collectLatest {
								adapter.submitPagingData(
									lifecycle,
									PreferencesSettings.ItemHideSeries::class,
									it.map<PreferencesSettings.ItemHideSeries, PreferencesSettings.MenuItem> { item -> item }
								)
							}
						}
					}
				}
				// Title, content view and toolbar visibility are applied for every displayed
				// variant, after its data has been submitted.
				fragmentBinding.label.text = state.title
				stateLayout.showContent()
				applyToolbarVisibility()
			}

			PreferencesSettings.State.OnLoading -> stateLayout.showLoading()
			is PreferencesSettings.State.OnError -> showSimpleError(state.message)
		}
	}

	override fun showMessage(message: String, isError: Boolean) {
		messageManager?.showInfoMessage(message, isError = isError)
	}

	override fun onPause() {
		super.onPause()
		// Saving on each pause stores the changes whenever the screen leaves the foreground.
		presenter.saveSettings()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupBackButton()
		setupRecycler()
	}

	// The toolbar is shown only when the screen was opened with it.
	private fun applyToolbarVisibility() {
		// requireArguments throws when there are no arguments, and requireNotNull throws with this
		// message when the Screen entry is absent.
		val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
			"Fragment Screen (${Screen::class.java.name}) is null"
		}
		val toolbar = fragmentBinding.container
		toolbar.isVisible = screen.withToolbar
	}

	private fun setupBackButton() {
		val backButton = fragmentBinding.image
		backButton.setOnClick(
			listener = ::onBackButtonClick
		)
	}

	private fun onBackButtonClick(v: View) {
		requireActivity().onBackPressedDispatcher.onBackPressed()
	}

	private fun setupRecycler() {
		fragmentBinding.recyclerView.adapter = adapter
		fragmentBinding.recyclerView.layoutManager =
			LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
	}

	private fun showSimpleError(errorMessage: String) {
		// The retry button repeats the presenter's initial load, and its back action goes through
		// the same dispatcher as the toolbar button.
		fragmentBinding.stateLayout.showError(
			errorStateFactory.createWithRetryButton(
				message = errorMessage,
				onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
				firstButtonAction = { presenter.onRetry() }
			)
		)
	}

	@Parcelize
	class Screen(val withToolbar: Boolean) : AuthorTodayFragmentScreen() {
		override fun createFragment(factory: FragmentFactory): PreferencesFragment {
			return PreferencesFragment::class.java.newInstance().apply {
				arguments = Bundle().apply {
					// The key is the Screen class name, the same key that applyToolbarVisibility
					// reads back.
					putParcelable(this@Screen.javaClass.name, this@Screen)
				}
			}
		}
	}
}
