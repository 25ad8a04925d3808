/*
 * Shows a title-less dialog with two network options and hands the picked one back to its caller
 * as a fragment result. newInstance stores a Screen holding the current choice in the arguments,
 * keyed by the Screen class name. onViewCreated reads that Screen back, checks the matching option
 * and then binds the clicks. Each click sends 0 or 1 as an Int under a fixed request key and
 * closes the dialog. The caller must listen on that key and can turn the value into a
 * NetworkStatus with toNetworkStatus.
 */
package app.author.today.settings.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.author.today.core.base_components.BaseDialogFragment
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.settings.R
import app.author.today.settings.databinding.DialogFragmentNetworkTypeBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class NetworkTypeDialog : BaseDialogFragment() {

    override fun getScreenName() = "network_type_dialog"
    override fun getCategory() = "settings"

    override val humanReadableScreenName: String by lazy { getString(R.string.network_type_screen_name) }

    private val fragmentBinding: DialogFragmentNetworkTypeBinding by viewBinding {
        DialogFragmentNetworkTypeBinding.inflate(layoutInflater)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = fragmentBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fails with the message below when the arguments lack the Screen, as happens if the
        // dialog is built without newInstance.
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

        with(fragmentBinding) {
            // Only 1 checks the second option; 0 or any other value checks the first, so a value
            // of 5 shows the first option as picked.
            if(screen.currentItem == 1) {
                secondOption.isChecked = true
            } else {
                firstOption.isChecked = true
            }
        }

        bindClickListeners()
    }

    private fun bindClickListeners() {
        fragmentBinding.firstOption.setOnClick(listener = ::onWifiOnlyClicked)
        fragmentBinding.secondOption.setOnClick(listener = ::onWifiAndCellularClicked)
    }

    private fun onWifiOnlyClicked(view: View) {
        // 0 becomes OnlyWifi through toNetworkStatus.
        sendResultAndDismiss(0)
    }

    private fun onWifiAndCellularClicked(view: View) {
        // 1 becomes BothWifiAndCellular through toNetworkStatus.
        sendResultAndDismiss(1)
    }

    /**
     * The result is set before dismiss runs, so it is posted while the dialog is still attached.
     * The value is an Int and must be read under the result key below.
     */
    private fun sendResultAndDismiss(item: Int) {
        setFragmentResult(
            "app.author.today.settings.presentation.view.network_type_dialog_request",
            bundleOf("app.author.today.settings.presentation.view.network_type_dialog_result" to item)
        )
        dismiss()
    }

    @Parcelize
    class Screen(
        val currentItem: Int
    ) : AuthorTodaySimpleDialogFragmentScreen()

    companion object {
        /**
         * The arguments key is the Screen class name, the same key onViewCreated reads.
         */
        fun newInstance(currentItem: Int): NetworkTypeDialog {
            val screen = Screen(currentItem)
            return NetworkTypeDialog().apply {
                arguments = bundleOf(
                    screen.javaClass.name to screen
                )
            }
        }
    }

}
