/*
 * Shows a dialog with three format options, highlights the one currently applied and reports the
 * user's choice back to the caller. newInstance stores the current FilterByFormat in a Screen
 * parcel in the arguments. onViewCreated reads that parcel, colours the matching option, then
 * wires the click handlers. Tapping an option publishes a ResultData through the fragment result
 * API and closes the dialog, while tapping the root closes it with no result.
 */
package app.author.today.library.presentation.view.dialog

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.app.Dialog
import android.widget.TextView
import androidx.fragment.app.setFragmentResult
import app.author.today.core.base_components.BaseDialogFragment
import app.author.today.core.extensions.BundleBuilder
import app.author.today.core.extensions.getColorFromAttr
import app.author.today.core.extensions.playAnimation
import app.author.today.library.databinding.DialogFilterByFormatBinding
import app.author.today.library.domain.entity.FilterByFormat
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class FilterByFormatDialogFragment : BaseDialogFragment() {

    override fun getScreenName(): String = "filter_by_format"

    override fun getCategory(): String = "filter"

    /**
     * The lookup is lazy so that getString, which needs an attached context, is not called at
     * construction.
     */
    override val humanReadableScreenName: String by lazy {
        getString(
            app.author.today.library.R.string.filter_by_format_screen_name
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), app.author.today.library.R.style.FilterDialog)

    @Parcelize
    class Screen(
        val currentFilter: FilterByFormat
    ) : AuthorTodaySimpleDialogFragmentScreen()

    /**
     * newFilter is the option tapped. It can equal the current filter, since the highlighted
     * option sends a result like the others.
     */
    @Parcelize
    class ResultData(
        val newFilter: FilterByFormat
    ) : Parcelable {
        companion object
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflater and container are ignored, because the delegate inflates the layout itself.
        return dialogFragmentBinding.root
    }

    private val dialogFragmentBinding by viewBinding { DialogFilterByFormatBinding.inflate(layoutInflater) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Highlighting happens once. Every option click dismisses the dialog, so the highlight
        // never needs to move.
        highlightCurrentFilter(
            currentFilter = requireScreen().currentFilter
        )

        setupFilterOptions()

        applyEnterAnimation()
    }

    // The screen is stored in the arguments under its class name
    private fun requireScreen(): Screen =
        requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

    private fun highlightCurrentFilter(currentFilter: FilterByFormat) {
        with(dialogFragmentBinding) {
            // The mapping is option1 to Any, option2 to EBook and option3 to Audiobook. Any other
            // FilterByFormat value falls to else and leaves all three options in their default
            // look.
            when (currentFilter) {
                FilterByFormat.Any -> option1.applySelectedStyle()
                FilterByFormat.EBook -> option2.applySelectedStyle()
                FilterByFormat.Audiobook -> option3.applySelectedStyle()
                else -> return@with
            }
        }
    }

    private fun TextView.applySelectedStyle() {
        // Theme attributes are resolved through the root view's context, so the colours come from
        // the theme the layout was inflated with.
        val ctx = dialogFragmentBinding.root.context
        setBackgroundColor(ctx.getColorFromAttr(app.author.today.library.R.attr.selectedBackgroundColor))
        setTextColor(ctx.getColorFromAttr(app.author.today.library.R.attr.selectedTextColor))
    }

    private fun setupFilterOptions() {
        with(dialogFragmentBinding) {
            root.setOnClick(app.author.today.library.R.string.close) { onCloseClicked() }
            // Each option must be bound to the same format highlightCurrentFilter uses for that
            // view. Otherwise the highlighted option would send a different filter than it shows.
            bindFilterOption(option1, FilterByFormat.Any)
            bindFilterOption(option2, FilterByFormat.EBook)
            bindFilterOption(option3, FilterByFormat.Audiobook)
        }
    }

    private fun bindFilterOption(optionView: View, newFilter: FilterByFormat) {
        optionView.setOnClick {
            // A listener on the parent fragment manager must use this exact request key and read
            // ResultData under the data key. Both are plain strings that must match the caller's
            // literally.
            setFragmentResult(
                requestKey = "app.author.today.library.ui.dialog.filter_by_format.request",
                result = BundleBuilder().apply {
                    parcelable("app.author.today.reader.filter_by_format_dialog_fragment.data_key", ResultData(newFilter))
                }.bundle
            )
            // The dialog is dismissed only after the result has been stored.
            dismiss()
        }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    private fun applyEnterAnimation() {
        dialogFragmentBinding.root.playAnimation(
            anim = app.author.today.library.R.anim.dialog_enter
        )
    }

    companion object {
        fun newInstance(selectedFilter: FilterByFormat): FilterByFormatDialogFragment {
            val screen = Screen(selectedFilter)
            // The fragment is built through its no-arg constructor, and the filter travels in the
            // arguments so it survives recreation.
            val fragment = FilterByFormatDialogFragment::class.java.newInstance()
            fragment.arguments = Bundle().apply {
                // The key is the Screen class name, which is the same key requireScreen reads.
                putParcelable(screen.javaClass.name, screen)
            }
            return fragment
        }
    }
}
