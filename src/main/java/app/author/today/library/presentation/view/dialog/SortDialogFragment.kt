/*
 * Shows a dialog with six sorting options, highlights the one it was opened with, and returns the
 * user's choice to the caller through the fragment result API. newInstance stores a Screen in the
 * arguments under its class name. onViewCreated reads the Screen back, highlights the current
 * option, wires the clicks, then plays the entrance animation. Tapping an option posts a
 * ResultData and dismisses. Tapping frameLayout only dismisses, so the caller gets no result.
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
import app.author.today.library.databinding.DialogSortingBinding
import app.author.today.library.domain.entity.Sorting
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen

import by.kirich1409.viewbindingdelegate.viewBinding

import kotlinx.parcelize.Parcelize

class SortDialogFragment : BaseDialogFragment() {

    override fun getScreenName(): String = "sort"
    override fun getCategory(): String = "sort"
    override val humanReadableScreenName: String by lazy { getString(R.string.l) }

    /**
     * The binding is inflated from the fragment's own layoutInflater instead of bound to an
     * existing view, and onCreateView hands its root to the framework.
     */
    private val dialogFragmentBinding: DialogSortingBinding by viewBinding { DialogSortingBinding.inflate(layoutInflater) }

    private fun getBinding(): DialogSortingBinding = dialogFragmentBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.a)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The key must equal the one newInstance uses, screen.javaClass.name, which is the same
        // class name; a fragment created without newInstance fails here.
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

        highlightCurrentSorting(screen.currentSorting)

        setupSortOptions()

        playEntranceAnimation()
    }

    private fun playEntranceAnimation() {
        getBinding().frameLayout.playAnimation(R.anim.a)
    }

    /**
     * The mapping from Sorting to TextView is not in view order (ByAuthor is fifth, ByName fourth)
     * and must match bindSortOption's mapping in setupSortOptions.
     */
    private fun highlightCurrentSorting(currentSorting: Sorting) {
        with(getBinding()) {
            when (currentSorting) {
                Sorting.ByReadDate -> highlightSelected(firstTextView)
                Sorting.ByAuthor -> highlightSelected(fifthTextView)
                Sorting.ByAddDate -> highlightSelected(secondTextView)
                Sorting.ByUpdateDate -> highlightSelected(thirdTextView)
                Sorting.ByName -> highlightSelected(fourthTextView)
                Sorting.BySeries -> highlightSelected(sixthTextView)
            }
        }
    }

    /**
     * Only the given view is recolored; the other options keep their layout colors.
     */
    private fun highlightSelected(textView: TextView) {
        with(textView) {
            setBackgroundColor(requireContext().getColorFromAttr(R.attr.c))
            setTextColor(requireContext().getColorFromAttr(R.attr.f))
        }
    }

    private fun setupSortOptions() {
        with(getBinding()) {
            frameLayout.setOnClick(R.string.d) { dismiss() }
            bindSortOption(firstTextView, Sorting.ByReadDate)
            bindSortOption(secondTextView, Sorting.ByAddDate)
            bindSortOption(thirdTextView, Sorting.ByUpdateDate)
            bindSortOption(fourthTextView, Sorting.ByName)
            bindSortOption(fifthTextView, Sorting.ByAuthor)
            bindSortOption(sixthTextView, Sorting.BySeries)
        }
    }

    /**
     * Despite its name, currentSorting is the sorting this option stands for, not the one the
     * dialog opened with.
     */
    private fun bindSortOption(view: View, currentSorting: Sorting) {
        view.setOnClick {
            val builder = BundleBuilder()
            // A listener must register for the request key SORTING_BY_DATE_RESULT and read
            // ResultData under SORTING_BY_DATE_RESULT_KEY; the result is set before dismiss.
            builder.parcelable(SORTING_BY_DATE_RESULT_KEY, ResultData(currentSorting))
            setFragmentResult(SORTING_BY_DATE_RESULT, builder.bundle)
            dismiss()
        }
    }

    /**
     * Parcelable so it can travel in the fragment arguments and survive recreation.
     */
    @Parcelize
    class Screen(
        val currentSorting: Sorting,
    ) : AuthorTodaySimpleDialogFragmentScreen()

    @Parcelize
    class ResultData(
        val currentSorting: Sorting,
    ) : Parcelable {
        companion object
    }

    companion object {

        const val SORTING_BY_DATE_RESULT_KEY = "app.author.today.reader.sorting__by_date_result"
        const val SORTING_BY_DATE_RESULT = "app.author.today.library.sorting_by_date_dialog_request"

        fun newInstance(currentSorting: Sorting): SortDialogFragment {
            val screen = Screen(currentSorting)
            // Reflectively calls the no-argument constructor, which fragments need anyway so the
            // system can recreate them.
            val fragment = SortDialogFragment::class.java.newInstance()
            fragment.arguments = Bundle().apply { putParcelable(screen.javaClass.name, screen) }
            return fragment
        }
    }
}
