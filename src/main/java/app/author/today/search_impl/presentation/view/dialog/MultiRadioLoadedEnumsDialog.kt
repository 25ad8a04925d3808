/*
 * Shows a radio dialog built from two parallel string lists, item values and their titles, and
 * reports the chosen value back through the fragment result API. create stores a Screen in the
 * arguments. onViewCreated pairs values with titles, records the initial value in
 * currentItemValue, picks a title from the dialog key and builds the buttons before attaching the
 * change listener. sendSelectionResult reads the checked button's tag and sends it with the key in
 * a ResultData, both on a new selection right before dismissing and whenever the dialog stops. The
 * request and bundle keys match those of MultiRadioFilterTypeDialog.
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
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.search_api.presentation.contract.Search
import app.author.today.search_impl.R
import app.author.today.search_impl.databinding.DialogMultiRadioBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class MultiRadioLoadedEnumsDialog : MvpBaseDialogFragment() {

    /**
     * Returned as the screen name, and through it as the human-readable name.
     */
    private val dialogTag = "multi_radio_loaded_enums_dialog"

    /**
     * Returned as this screen's category.
     */
    private val filterKey = "main"

    /**
     * Holds every button added by populateRadioButtons, so the initial selection can be found by
     * tag.
     */
    private val radioButtons = mutableListOf<View>()

    /**
     * Value to check first; it must be assigned in onViewCreated before populateRadioButtons reads
     * it, or that read throws UninitializedPropertyAccessException.
     */
    private lateinit var currentItemValue: String

    private val fragmentBinding by viewBinding { DialogMultiRadioBinding.inflate(layoutInflater) }

    /**
     * itemValues and itemTitles are matched by position; currentValue is the value to check first.
     */
    @Parcelize
    class Screen(
        val key: Search.DialogsKeys,
        val itemValues: List<String>,
        val itemTitles: List<String>,
        val currentValue: String
    ) : AuthorTodaySimpleDialogFragmentScreen()

    /**
     * value is the tag of the checked button, or an empty string when nothing was checked or the
     * tag was not a String.
     */
    @Parcelize
    class ResultData(val key: Search.DialogsKeys, val value: String) : Parcelable {
        companion object
    }

    /**
     * The local currentItemValue below shadows the field, so this reports the live selection
     * rather than the initial value.
     */
    private fun sendSelectionResult() {
        val bundle = BundleBuilder()

        // The tag of the checked radio button holds the selected item value
        val currentItemValue =
            view?.findViewById<RadioButton>(fragmentBinding.radioGroup.checkedRadioButtonId)?.tag
                ?.let { if (it is String) it else "" } ?: ""

        // Fails with this message if the arguments were not built by create.
        val screenData = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

        bundle.parcelable(
            "app.author.today.search.query_result",
            ResultData(screenData.key, currentItemValue)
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
     * Each pair is a value followed by its title; the value becomes the tag and the title is shown
     * as given, with no resource lookup.
     */
    private fun populateRadioButtons(radioElements: List<Pair<String, String>>) {
        radioElements.forEach {
            val itemValue = it.first
            val itemTitle = it.second

            val radioButton = RadioButton(requireContext())
            radioButton.tag = itemValue
            radioButton.text = itemTitle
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
        // String tags compare by content here, so the button whose value equals currentItemValue
        // is checked; with no match, nothing starts checked.
        radioButtons.forEach {
            if (it.tag == currentItemValue) {
                it as RadioButton
                it.isChecked = true
            }
        }
    }

    /**
     * Maps each dialog key to its title resource and resolves that resource to text with
     * getString.
     */
    private fun getDialogTitle(key: Search.DialogsKeys) = when (key) {
        Search.DialogsKeys.Access -> R.string.search_filter_access
        Search.DialogsKeys.Download -> R.string.search_filter_download
        Search.DialogsKeys.Duration -> R.string.search_filter_duration
        Search.DialogsKeys.WorkForm -> R.string.search_filter_work_form
        Search.DialogsKeys.WorkFormat -> R.string.search_filter_work_format
        Search.DialogsKeys.Upd -> R.string.search_filter_updated
        Search.DialogsKeys.Length -> R.string.search_filter_length
        Search.DialogsKeys.PromoFragment -> R.string.search_filter_promo_fragment
        Search.DialogsKeys.Pub -> R.string.search_filter_published
        Search.DialogsKeys.SeriesState -> R.string.search_filter_series_state
        Search.DialogsKeys.SeriesOrder -> R.string.search_filter_series_order
        Search.DialogsKeys.WorkState -> R.string.search_filter_work_state
        Search.DialogsKeys.SortOrder -> R.string.search_sort_order
    }.let { getString(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val screenData = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

        // zip stops at the shorter list: 4 values and 3 titles give 3 pairs, and the fourth value
        // gets no button.
        val radioElements = screenData.itemValues.zip(screenData.itemTitles)

        // Must come before populateRadioButtons below, which reads this field.
        currentItemValue = screenData.currentValue

        fragmentBinding.apply {
            textView.text = getDialogTitle(screenData.key)

            populateRadioButtons(radioElements)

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
     * The submit text is the dialog title chosen by getDialogTitle.
     */
    override fun getSubmitText(): String = fragmentBinding.textView.text.toString()

    override val category: String get() = filterKey

    companion object {

        /**
         * Stores the Screen under the Screen class name, the key every read in this class uses, so
         * the dialog must be built through this factory.
         */
        fun create(
            key: Search.DialogsKeys,
            itemValues: List<String>,
            itemTitles: List<String>,
            currentValue: String
        ) = MultiRadioLoadedEnumsDialog()
            .apply {
                arguments = Bundle().apply {
                    putParcelable(
                        Screen::class.java.name,
                        Screen(key, itemValues, itemTitles, currentValue)
                    )
                }
            }

    }
}
