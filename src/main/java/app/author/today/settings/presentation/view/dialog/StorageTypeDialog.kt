/*
 * Shows a title-less dialog with two storage options and returns the choice to its caller as a
 * fragment result. It follows the same order of steps as the network dialog, but every value is a
 * Long. newInstance stores a Screen with the current Long choice under the Screen class name.
 * onViewCreated reads it back, checks an option and binds the clicks. Each click posts 0 or 1 as a
 * Long under a fixed request key and then dismisses the dialog.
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
import app.author.today.settings.databinding.DialogFragmentStorageTypeBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class StorageTypeDialog : BaseDialogFragment() {

    override fun getScreenName() = "storage_type_dialog"
    override fun getCategory() = "settings"

    override val humanReadableScreenName: String by lazy { getString(R.string.storage_type_screen_name) }

    private val fragmentBinding: DialogFragmentStorageTypeBinding by viewBinding {
        DialogFragmentStorageTypeBinding.inflate(layoutInflater)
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
        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

        with(fragmentBinding) {
            // Only 0L checks the first option; 1 or any other value checks the second. This is the
            // reverse of the default in NetworkTypeDialog.
            if(screen.currentItem == 0L) {
                firstOption.isChecked = true
            } else {
                secondOption.isChecked = true
            }
        }

        bindClickListeners()
    }

    private fun bindClickListeners() {
        fragmentBinding.firstOption.setOnClick(listener = ::onInternalClicked)
        fragmentBinding.secondOption.setOnClick(listener = ::onExternalClicked)
    }

    private fun onInternalClicked(view: View) {
        // The literal 0 is taken as a Long because the parameter is a Long.
        sendResultAndDismiss(0)
    }

    private fun onExternalClicked(view: View) {
        sendResultAndDismiss(1)
    }

    /**
     * The bundle holds a Long, so the caller has to read it as a Long and not as an Int.
     */
    private fun sendResultAndDismiss(itemId: Long) {
        setFragmentResult(
            "app.author.today.settings.presentation.view.storage_type_dialog_request",
            bundleOf("app.author.today.settings.presentation.view.storage_type_dialog_result" to itemId)
        )
        dismiss()
    }

    @Parcelize
    class Screen(
        val currentItem: Long
    ) : AuthorTodaySimpleDialogFragmentScreen()

    companion object {
        /**
         * The Screen is stored under its class name, the same key onViewCreated looks up.
         */
        fun newInstance(currentItem: Long): StorageTypeDialog {
            val screen = Screen(currentItem)
            return StorageTypeDialog().apply {
                arguments = bundleOf(
                    screen.javaClass.name to screen
                )
            }
        }
    }

}
