/*
 * Shows a pop-up listing library filters with their item counts, highlights the current filter and
 * reports the tapped one to the caller through the fragment result API. newInstance stores a
 * Parcelable Screen in the arguments. onViewCreated reads it back, highlights the current row,
 * fills the counts, wires the clicks and fades the root in. Tapping a row publishes a
 * FilterSelection under a fixed request key and dismisses. Tapping the root background only
 * dismisses.
 */
package app.author.today.library.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.setFragmentResult

import app.author.today.core.extensions.BundleBuilder
import app.author.today.core.extensions.color
import app.author.today.core.extensions.fadeIn
import app.author.today.core.presentation.BaseDialogFragment
import app.author.today.library.R
import app.author.today.library.domain.model.FilterType
import app.author.today.navigation.core.screen.FragmentScreen

import kotlinx.android.synthetic.main.dialog_filter.*

class FilterDialogFragment : BaseDialogFragment() {
    companion object {
        fun newInstance(selectedFilter: FilterType, filterMap: Map<FilterType, Int>): FilterDialogFragment {
            val screen = Screen(selectedFilter, filterMap)
            // The fragment is built through its no-argument constructor. The framework uses the
            // same constructor on recreation, so all state must travel in the arguments bundle.
            val fragment: BaseDialogFragment = FilterDialogFragment::class.java.newInstance()
            // The key is the Screen class name, the same key requireScreen reads back.
            fragment.arguments = Bundle().apply { putParcelable(screen.javaClass.name, screen) }
            return fragment as FilterDialogFragment
        }
    }

    private fun bindFilterOptions() {
        rootFiltering?.setOnClickListener {
            dismiss()
        }
        filterStatusAll?.let { bindFilterOption(it, FilterType.All) }
        filterStatusReading?.let { bindFilterOption(it, FilterType.Reading) }
        filterStatusSaved?.let { bindFilterOption(it, FilterType.Saved) }
        filterStatusFinished?.let { bindFilterOption(it, FilterType.Finished) }
        // FilterType.Hidden is shown by the "Dislike" views.
        filterStatusDislike?.let { bindFilterOption(it, FilterType.Hidden) }
        filterStatusPurchased?.let { bindFilterOption(it, FilterType.Purchased) }
    }

    private fun bindFilterOption(view: View, filter: FilterType) {
        view.setOnClickListener {
            // The listener must register with this exact request key and read the FilterSelection
            // stored under the filter_result key.
            setFragmentResult(
                requestKey = "app.author.today.library.filter_dialog_request",
                result = BundleBuilder().apply {
                    put("app.author.today.reader.filter_result", FilterSelection(filter))
                }.build()
            )
            dismiss()
        }
    }

    // Only the chosen row is recolored. A FilterType outside these six returns early and leaves
    // every row in its default colors.
    private fun selectFilter(filterType: FilterType) {
        val layout: LinearLayout
        val title: TextView
        val count: TextView

        when (filterType) {
            FilterType.All -> {
                layout = filterStatusAll
                title = filterStatusAllTitle
                count = filterStatusAllTitleCount
            }

            FilterType.Reading -> {
                layout = filterStatusReading
                title = filterStatusReadingTitle
                count = filterStatusReadingCount
            }

            FilterType.Saved -> {
                layout = filterStatusSaved
                title = filterStatusSavedTitle
                count = filterStatusSavedCount
            }

            FilterType.Finished -> {
                layout = filterStatusFinished
                title = filterStatusFinishedTitle
                count = filterStatusFinishedCount
            }

            FilterType.Hidden -> {
                layout = filterStatusDislike
                title = filterStatusDislikeTitle
                count = filterStatusDislikeCount
            }

            FilterType.Purchased -> {
                layout = filterStatusPurchased
                title = filterStatusPurchasedTitle
                count = filterStatusPurchasedCount
            }

            else -> return
        }

        applySelectedColors(layout, title, count)
    }

    private fun applySelectedColors(layout: View, title: TextView, count: TextView) {
        // Colors are resolved from theme attributes, so they follow the active theme.
        layout.setBackgroundColor(requireContext().color(R.attr.v2_colorBackgroundSelected))
        title.setTextColor(requireContext().color(R.attr.v2_colorIconAccent))
        count.setTextColor(requireContext().color(R.attr.v2_colorIconAccent))
    }

    // getValue throws NoSuchElementException for a missing key, so filterMap must hold all six
    // types.
    private fun updateCounts(filterMap: Map<FilterType, Int>) {
        setCountText(filterStatusAllTitleCount, filterMap.getValue(FilterType.All))
        setCountText(filterStatusReadingCount, filterMap.getValue(FilterType.Reading))
        setCountText(filterStatusSavedCount, filterMap.getValue(FilterType.Saved))
        setCountText(filterStatusFinishedCount, filterMap.getValue(FilterType.Finished))
        setCountText(filterStatusPurchasedCount, filterMap.getValue(FilterType.Purchased))
        setCountText(filterStatusDislikeCount, filterMap.getValue(FilterType.Hidden))
    }

    private fun setCountText(textView: TextView, count: Int) {
        // A negative count hides the number: -1 gives "", 0 gives "0", 12 gives "12".
        textView.text = if (count > -1) count.toString() else ""
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), R.style.AuthorToday_Theme_Dialog_PopUp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_filter, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentFilter = requireScreen().currentFilter
        val filterMap = requireScreen().filterMap
        selectFilter(currentFilter)
        updateCounts(filterMap)
        bindFilterOptions()
        playFadeIn()
    }

    // Fails with the message below if the arguments lack a Screen. requireArguments itself throws
    // if no arguments were set.
    private fun requireScreen(): Screen =
        requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

    private fun playFadeIn() {
        rootFiltering.fadeIn(R.anim.dialog_fade_in)
    }

    // Carries the current filter and the counts per filter across fragment recreation using a
    // hand-written parcel layout.
    class Screen(val currentFilter: FilterType, val filterMap: Map<FilterType, Int>) :
        FragmentScreen(), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Screen> = object : Parcelable.Creator<Screen> {
                override fun createFromParcel(parcel: Parcel): Screen {
                    // Enums travel by name. valueOf throws IllegalArgumentException if a name no
                    // longer matches a constant.
                    val currentFilter = FilterType.valueOf(parcel.readString()!!)
                    val size = parcel.readInt()
                    // A LinkedHashMap keeps the entries in the order they were written and is
                    // presized to the stored count.
                    val filterMap = LinkedHashMap<FilterType, Int>(size)
                    repeat(size) {
                        val key = FilterType.valueOf(parcel.readString()!!)
                        filterMap[key] = parcel.readInt()
                    }
                    return Screen(currentFilter, filterMap)
                }

                override fun newArray(size: Int): Array<Screen?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is the current filter name, then the entry count, then name/count pairs.
         * createFromParcel reads exactly this sequence, so both must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(currentFilter.name)
            parcel.writeInt(filterMap.size)
            filterMap.forEach { (filter, count) ->
                parcel.writeString(filter.name)
                parcel.writeInt(count)
            }
        }
    }

    // The result payload sent back to the caller, holding only the chosen filter.
    class FilterSelection(val newFilter: FilterType) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FilterSelection> = object : Parcelable.Creator<FilterSelection> {
                override fun createFromParcel(parcel: Parcel): FilterSelection {
                    return FilterSelection(FilterType.valueOf(parcel.readString()!!))
                }

                override fun newArray(size: Int): Array<FilterSelection?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Written by enum name and read back with FilterType.valueOf.
            parcel.writeString(newFilter.name)
        }
    }
}
