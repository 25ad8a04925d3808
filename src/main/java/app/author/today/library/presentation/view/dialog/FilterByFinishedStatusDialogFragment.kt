/*
 * A dialog that lets the user pick one of three finished-status filters: All, Finished or
 * Unfinished. It reads the current filter from a Screen parcelable in its arguments and highlights
 * the matching option. Tapping an option publishes a ResultData under a fixed fragment-result
 * request key and then dismisses the dialog. The fragment must be created through newInstance,
 * because onViewCreated fails with requireNotNull when the Screen argument is absent.
 */
package app.author.today.library.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.setFragmentResult
import app.author.today.core.base_components.BaseDialogFragment
import app.author.today.core.extensions.BundleBuilder
import app.author.today.core.extensions.getColorFromAttr
import app.author.today.core.extensions.playAnimation
import app.author.today.library.R
import app.author.today.library.databinding.DialogFilterByFinishedStatusBinding
import app.author.today.library.domain.entity.FilterByFinishedStatus
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class FilterByFinishedStatusDialogFragment : BaseDialogFragment() {
	override fun getScreenName() = "filter_by_finished_status"
	override fun getCategory() = "filter"
	override val humanReadableScreenName: String by lazy { getString(R.string.filter_by_finished_status_screen_name) }
	/**
	 * The binding inflates its layout from the fragment's layoutInflater, and onCreateView returns
	 * its root as the dialog content.
	 */
	private val dialogFragmentBinding by viewBinding<FilterByFinishedStatusDialogFragment, DialogFilterByFinishedStatusBinding> {
		DialogFilterByFinishedStatusBinding.inflate(layoutInflater)
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Uses a plain Dialog with FilterDialogTheme instead of the default dialog built by the
		// base class.
		return Dialog(requireContext(), R.style.FilterDialogTheme)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return dialogFragmentBinding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val arguments = requireArguments()
		// The key is the Screen class name, which matches the key newInstance writes with
		// putParcelable.
		val screen = requireNotNull(arguments.getParcelable<Screen>(Screen::class.java.name)) {
			"Fragment Screen (${Screen::class.java.name}) is null"
		}
		with(screen) {
			highlightCurrentFilter(screen.currentFilter)
			setupViews()
			playEntryAnimation()
		}
	}

	/**
	 * Only the selected option gets the highlight colors; the other two keep their layout
	 * defaults.
	 */
	private fun highlightCurrentFilter(currentFilter: FilterByFinishedStatus) {
		when (currentFilter) {
			FilterByFinishedStatus.All -> applyTitleStyle(dialogFragmentBinding.option1)
			FilterByFinishedStatus.Finished -> applyTitleStyle(dialogFragmentBinding.option2)
			FilterByFinishedStatus.Unfinished -> applyTitleStyle(dialogFragmentBinding.option3)
		}
	}

	private fun applyTitleStyle(title: TextView) {
		title.run {
			val context = dialogFragmentBinding.root.context
			// Colors come from theme attributes, so they follow the active dialog theme.
			setBackgroundColor(context.getColorFromAttr(R.attr.selectedFilterBackgroundColor))
			setTextColor(context.getColorFromAttr(R.attr.selectedFilterTextColor))
		}
	}

	private fun setupViews() {
		dialogFragmentBinding.root.run {
			// The root's setOnClick call, given the title string resource, dismisses the dialog
			// without publishing a result.
			setOnClick(R.string.filter_by_finished_status_title) { dismiss() }

			dialogFragmentBinding.option1.bindFilterOption(FilterByFinishedStatus.All)
			dialogFragmentBinding.option2.bindFilterOption(FilterByFinishedStatus.Finished)
			dialogFragmentBinding.option3.bindFilterOption(FilterByFinishedStatus.Unfinished)
		}
	}

	private fun playEntryAnimation() {
		dialogFragmentBinding.root.playAnimation(R.anim.dialog_enter)
	}


	/**
	 * Each option view is bound to its own filter value, which the click handler passes back.
	 */
	private fun View.bindFilterOption(newFilterByFinishedStatus: FilterByFinishedStatus) {
		setOnClick { onFilterSelected(newFilterByFinishedStatus, it) }
	}

	private fun onFilterSelected(newFilterByFinishedStatus: FilterByFinishedStatus, view: View) {
		val result = BundleBuilder().apply {
			parcelable(KEY_DATA, ResultData(newFilterByFinishedStatus))
		}.bundle
		// A listener must register this exact request key to receive the ResultData stored under
		// KEY_DATA.
		setFragmentResult("app.author.today.library.ui.dialog.filter_by_finished_status.request", result)
		dismiss()
	}

	@Parcelize
	class Screen(
		val currentFilter: FilterByFinishedStatus,
	) : AuthorTodaySimpleDialogFragmentScreen()

	companion object {
		private const val KEY_DATA =
			"app.author.today.reader.filter_by_finished_status_dialog_fragment.data_key"

		fun newInstance(
			selectedFilterByFinishedStatus: FilterByFinishedStatus,
		): FilterByFinishedStatusDialogFragment {
			val screen = Screen(selectedFilterByFinishedStatus)
			// Creates the instance through its no-argument constructor, then attaches the Screen
			// as arguments so it survives recreation.
			val fragment = FilterByFinishedStatusDialogFragment::class.java.newInstance()
			fragment.arguments = Bundle().apply {
				putParcelable(screen.javaClass.name, screen)
			}
			return fragment
		}
	}

	/**
	 * A parcelable wrapper that carries the chosen filter back in the fragment-result bundle.
	 */
	@Parcelize
	class ResultData(
		val newFilterByFinishedStatus: FilterByFinishedStatus,
	) : Parcelable {
		companion object
	}
}
