/*
 * Shows a dialog with one radio button per value of a FilterType and reports the chosen value id
 * back through the fragment result API. The create factory stores a Screen in the arguments under
 * the Screen class name. onViewCreated reads that Screen to set the title and build the buttons,
 * and sendSelectionResult reads it again to pack the filter type and the checked id into a
 * ResultData. A result is posted when a button is checked, just before dismissing, and again
 * whenever the dialog stops.
 */
package app.author.today.search_impl.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.setFragmentResult
import app.author.today.core.base_components.mvp.MvpBaseDialogFragment
import app.author.today.core.extensions.BundleBuilder
import app.author.today.core.extensions.setButtonTintAttr
import app.author.today.core.extensions.setMargins
import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.search.filters.FilterValue
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.search_impl.R
import app.author.today.search_impl.databinding.DialogMultiRadioBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class MultiRadioFilterTypeDialog : MvpBaseDialogFragment() {

    /**
     * Returned as the screen name, and through it as the human-readable name.
     */
    private val dialogTag = "multi_radio_filter_type_dialog"

    /**
     * Returned as this screen's category.
     */
    private val filterKey = "filter"

    /**
     * Holds every button added by populateRadioButtons, so the initial selection can be found by
     * tag.
     */
    private val radioButtons = mutableListOf<View>()

    private val fragmentBinding by viewBinding { DialogMultiRadioBinding.inflate(layoutInflater) }

    /**
     * Arguments passed in by create: the filter whose values are listed and the id of the value to
     * check first.
     */
    @Parcelize
    class Screen(val filterType: FilterType, val currentItemId: Int) : AuthorTodaySimpleDialogFragmentScreen()

    /**
     * Payload sent back to the caller; currentItemId is 0 when no button was checked or the
     * checked tag was not an Int.
     */
    @Parcelize
    class ResultData(val filterType: FilterType, val currentItemId: Int) : Parcelable {
        companion object
    }

    /**
     * Posts under the query_result bundle key and the multi-radio request key, the same pair
     * MultiRadioLoadedEnumsDialog uses.
     */
    private fun sendSelectionResult() {
        val bundle = BundleBuilder()

        // The tag of the checked radio button holds the selected value id
        val currentItemId =
            view?.findViewById<RadioButton>(fragmentBinding.radioGroup.checkedRadioButtonId)?.tag
                ?.let { if (it is Int) it else 0 } ?: 0

        // Fails with this message if the arguments were not built by create.
        val screenData = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

        bundle.parcelable(
            "app.author.today.search.query_result",
            ResultData(screenData.filterType, currentItemId)
        )

        setFragmentResult(
            "app.author.today.search_impl.presentation.view.widget.multi_radio_dialog.REQUEST_KEY_MULTI_RADIO_DIALOG",
            bundle.bundle
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext(), R.style.RadioDialogStyle)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = fragmentBinding.root

    /**
     * Sending here as well means a result is posted whenever the fragment stops, for example when
     * the dialog is closed without a new choice.
     */
    override fun onStop() {
        super.onStop()
        sendSelectionResult()
    }

    /**
     * Adds one button per filter value, tagged with the value id and labelled from the value's
     * string resource, then checks the one whose tag matches currentItemId; with no match nothing
     * starts checked.
     */
    private fun populateRadioButtons(filterValues: List<FilterValue>, currentItemId: Int) {
        filterValues.forEach { filterValue ->
            val radioButton = RadioButton(requireContext())
            radioButton.tag = filterValue.id
            radioButton.text = getString(filterValue.nameResId)
            radioButton.setButtonTintAttr(R.attr.radioButtonTint)

            val layoutParams = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT,
                1f
            )
            radioButton.layoutParams = layoutParams

            radioButtons.add(radioButton)

            fragmentBinding.radioGroup.addView(radioButton)

            radioButton.setMargins(bottom = 8f)
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        // The tag is an Int boxed as Any, so == compares values: tag 3 against currentItemId 3
        // checks that button.
        radioButtons.forEach {
            if (it.tag == currentItemId) {
                it as RadioButton
                it.isChecked = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val screenData = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

        val filterName = getString(screenData.filterType.filterNameResId)
        val filterValues = screenData.filterType.values

        fragmentBinding.apply {
            textView.text = filterName

            populateRadioButtons(filterValues, screenData.currentItemId)

            // Attached only after the initial button is checked, so that programmatic check does
            // not immediately post a result and dismiss the dialog.
            radioGroup.setOnCheckedChangeListener { _, _ ->
                sendSelectionResult()
                dismiss()
            }
        }
    }

    override val screenName: String get() = dialogTag

    override val humanReadableScreenName: String get() = screenName

    /**
     * The submit text is the dialog title, which is the filter name set in onViewCreated.
     */
    override fun getSubmitText(): String = fragmentBinding.textView.text.toString()

    override val category: String get() = filterKey

    companion object {

        /**
         * Stores the Screen under the Screen class name, the key every read in this class uses, so
         * the dialog must be built through this factory.
         */
        fun create(filterType: FilterType, currentItemId: Int) = MultiRadioFilterTypeDialog()
            .apply {
                arguments = Bundle().apply {
                    putParcelable(
                        Screen::class.java.name,
                        Screen(filterType, currentItemId)
                    )
                }
            }

    }
}
