/*
 * Dialog that lets the user pick which side the library side menu sits on and reports the pick as
 * an integer code through a fragment result. A caller builds it with newInstance, which stores the
 * current code in the arguments; onViewCreated reads that code back, checks the matching option
 * and then wires clicks. A click posts the tapped code under a fixed request key and dismisses the
 * dialog, and the caller turns the code back into a side with fromCode.
 */
package app.author.today.settings_common.presentation.view.dialog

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
import app.author.today.settings_common.R
import app.author.today.settings_common.databinding.DialogLibrarySideMenuPickerBinding
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class LibrarySideMenuPickerDialog : BaseDialogFragment() {

    private val screenTag: String = "library_side_menu_picker_dialog"
    private val screenGroup: String = "settings"

    override val humanReadableScreenName: String by lazy {
        getString(R.string.library_side_menu_picker_screen_name)
    }

    override fun getCategory(): String {
        return screenGroup
    }

    @Parcelize
    class Screen(val currentItem: Int) : AuthorTodaySimpleDialogFragmentScreen()

    private val fragmentBinding: DialogLibrarySideMenuPickerBinding by viewBinding {
        DialogLibrarySideMenuPickerBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Codes are 0 for Left and 1 for Right; fromCode maps anything other than 0 to Right, so
         * fromCode(5) yields Right.
         */
        fun toCode(sideMenuForLibrary: MyLibrarySettingsRepository.SideMenuForLibrary) =
            when (sideMenuForLibrary) {
                MyLibrarySettingsRepository.SideMenuForLibrary.Left -> 0
                MyLibrarySettingsRepository.SideMenuForLibrary.Right -> 1
            }

        fun fromCode(code: Int) = when (code) {
            0 -> MyLibrarySettingsRepository.SideMenuForLibrary.Left
            else -> MyLibrarySettingsRepository.SideMenuForLibrary.Right
        }

        fun newInstance(
            currentItem: Int,
        ) = LibrarySideMenuPickerDialog().apply {
            with(Screen(currentItem = currentItem)) {
                arguments = Bundle().apply {
                    // The key is the runtime class name of Screen, the same key onViewCreated
                    // reads with Screen::class.java.name; if the two differ, requireNotNull
                    // throws.
                    putParcelable(this@with::class.java.name, this@with)
                }
            }
        }
    }

    /**
     * A plain Dialog with no title bar; its content is the binding root, inflated by the
     * viewBinding delegate from the fragment's layoutInflater rather than the inflater passed in.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        Dialog(requireContext()).apply { requestWindowFeature(Window.FEATURE_NO_TITLE) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = fragmentBinding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val screen = requireNotNull(requireArguments().getParcelable<Screen>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        }

        with(fragmentBinding) {
            // A code other than 0 or 1 leaves both options unchecked.
            when (screen.currentItem) {
                0 -> {
                    optionOne.setChecked(true)
                }

                1 -> {
                    optionTwo.setChecked(true)
                }
            }
        }
        bindClickListeners()
    }

    private fun bindClickListeners() = with(fragmentBinding) {
        optionOne.setOnClick { setResultAndDismiss(0) }
        optionTwo.setOnClick { setResultAndDismiss(1) }
    }

    private fun setResultAndDismiss(item: Int) {
        // The listener must register with this exact request key and read the result key; for
        // example, tapping optionTwo sends 1, which fromCode turns into Right.
        setFragmentResult(
            "app.author.today.settings.presentation.view.library_side_menu_picker_request",
            bundleOf(
                "app.author.today.settings.presentation.view.library_side_menu_picker_result" to item
            )
        )
        dismiss()
    }

    override fun getScreenName(): String {
        return screenTag
    }
}
