/*
 * Shows a dialog with one radio button for each value of a FilterType and reports the choice to
 * the caller through the Fragment Result API. newInstance stores a Screen holding the filter type
 * and selected index in the arguments. onViewCreated reads that Screen, builds the buttons and
 * checks the one whose tag matches. Checking a button sends the result and dismisses the dialog,
 * and onStop sends it again whenever the dialog stops. Views come from a SparseArray cache that
 * onDestroyView clears.
 */
package app.author.today.search_impl.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.setFragmentResult
import kotlinx.android.parcel.Parcelize
import shared.android.core.domain.model.search.filter.FilterType
import shared.android.core.domain.model.search.filter.FilterValue
import shared.android.core.navigation.api.screen.BaseScreen
import shared.android.core.search.DialogColorRes
import shared.android.core.search.DialogLayoutRes
import shared.android.core.search.DialogStyleRes
import shared.android.core.search.DialogViewIds
import shared.android.core.ui.base.dialog.BaseDialog
import shared.android.core.ui.utils.BundleBuilder
import shared.android.core.ui.utils.TintUtils
import shared.android.core.ui.utils.setupMargins

class MultiRadioDialog: BaseDialog() {

    /**
     * Holds every button added by populateOptions, so the one matching selectedIndex can be
     * checked.
     */
    private val radioButtons = mutableListOf<View>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext(), DialogStyleRes.AuthorToday_Theme_Dialog_Alert)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(DialogLayoutRes.dialog_multi_radio, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops views of the destroyed hierarchy, so a recreated view is looked up afresh.
        clearCache()
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so closing without a pick still sends the current choice. After a
        // pick, the same values are sent a second time.
        sendResult()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This key matches the one newInstance uses, because screen.javaClass.name is Screen's
        // class name.
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }
        val dialogTitle = getString(screen.filterType.filterNameResId)
        val values = screen.filterType.values
        findCachedView<TextView>(DialogViewIds.dialogTitle).text = dialogTitle
        // Buttons are checked before the listener below is attached, so the initial check does not
        // send a result and dismiss the dialog at once.
        populateOptions(values, screen.selectedIndex)
        findCachedView<RadioGroup>(DialogViewIds.radioGroup).setOnCheckedChangeListener { _, _ ->
            sendResult()
            dismiss()
        }
    }

    private fun populateOptions(values: List<FilterValue>, selectedIndex: Int) {
        values.forEach {
            val radioButton = RadioButton(requireContext()).apply {
                // The tag holds the value's id, not its list position, and both selectedIndex and
                // the result's index are compared with these ids. With ids 3, 5 and 7 and
                // selectedIndex 5, the second button is checked.
                tag = it.id
                text = getString(it.titleResId)
                TintUtils.applyButtonTint(this, DialogColorRes.colorAccent)
                layoutParams = RadioGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                )
            }
            radioButtons.add(radioButton)
            // Adding a button to the RadioGroup gives it a generated id, which
            // checkedRadioButtonId later returns.
            findCachedView<RadioGroup>(DialogViewIds.radioGroup).addView(radioButton)
            radioButton.setupMargins(marginRight = 8f)
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
        radioButtons.forEach {
            if (it.tag == selectedIndex) {
                (it as RadioButton).isChecked = true
            }
        }
    }

    private fun sendResult() {
        // The index is the tag of the checked button. With no button checked, or a tag that is not
        // an Int, it falls back to 0. The filter type is read again from the arguments on each
        // call.
        val result = BundleBuilder().apply {
            put(
                RESULT_KEY_FILTER_RESULT, FilterResult(
                    index = view?.findViewById<RadioButton>(
                        findCachedView<RadioGroup>(DialogViewIds.radioGroup).checkedRadioButtonId
                    )?.tag as? Int ?: 0,
                    filterType = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
                        "Fragment Screen (${Screen::class.java.name}) is null"
                    }.filterType
                )
            )
        }
        // A listener registered for this request key receives the bundle, with the FilterResult
        // under RESULT_KEY_FILTER_RESULT.
        setFragmentResult(
            REQUEST_KEY_MULTI_RADIO_DIALOG,
            result.build()
        )
    }

    @Parcelize
    class FilterResult(val filterType: FilterType, val index: Int): Parcelable

    @Parcelize
    class Screen(val filterType: FilterType, val selectedIndex: Int): BaseScreen()

    companion object {

        private const val RESULT_KEY_FILTER_RESULT = "app.author.today.reader.sorting_result"
        private const val REQUEST_KEY_MULTI_RADIO_DIALOG =
            "app.author.today.search_impl.presentation.view.widget.multi_radio_dialog.REQUEST_KEY_MULTI_RADIO_DIALOG"

        fun newInstance(filterType: FilterType, selectedIndex: Int): MultiRadioDialog {
            val screen = Screen(filterType, selectedIndex)
            // Created through the no-argument constructor. All input travels in the arguments
            // bundle, so it survives fragment recreation.
            val fragment = MultiRadioDialog::class.java.newInstance()
            // The screen is stored under its class name.
            fragment.arguments = Bundle().apply {
                putParcelable(screen.javaClass.name, screen)
            }
            return fragment
        }
    }

    private var viewCache : SparseArray<View>? = null

    override fun clearCache() {
        viewCache?.clear()
    }

    // Looks a view up by id once and keeps it for later calls; null while there is no view.
    fun <T : View?> findCachedView(@IdRes viewId: Int): T {
        // After clearCache the array remains but is empty. A missing id is stored as null and
        // looked up again on the next call.
        if (viewCache == null) {
            viewCache = SparseArray<View>()
        }
        var view = viewCache!![viewId]
        if (view == null) {
            @Suppress("UNCHECKED_CAST")
            val rootView = this.view ?: return null as T
            view = rootView.findViewById(viewId)
            viewCache!!.put(viewId, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as T
    }
}
