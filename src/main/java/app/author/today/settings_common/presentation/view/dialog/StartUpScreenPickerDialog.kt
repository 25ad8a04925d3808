/*
 * Dialog for choosing the screen the app opens on, offering only a caller-supplied subset and
 * reporting the choice back as an integer code through a fragment result. newInstance packs the
 * current code and the allowed codes into the arguments; onViewCreated hides options whose code is
 * not allowed, checks the current one and wires clicks. A click sends the tapped code under a
 * fixed request key and dismisses the dialog, and fromCode turns the code back into a
 * StartUpScreen.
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
import app.author.today.settings_common.databinding.DialogStartupScreenPickerBinding
import app.author.today.start.data.StartUpRepository
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class StartUpScreenPickerDialog : BaseDialogFragment() {

    private val screenTag: String = "start_up_picker"
    private val screenGroup: String = "settings"

    override val humanReadableScreenName: String by lazy {
        getString(R.string.startup_screen_picker_screen_name)
    }

    override fun getCategory(): String {
        return screenGroup
    }

    @Parcelize
    class Screen(val currentItem: Int, val availableItems: List<Int>) : AuthorTodaySimpleDialogFragmentScreen()

    private val fragmentBinding: DialogStartupScreenPickerBinding by viewBinding {
        DialogStartupScreenPickerBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * The when has no else branch, so adding a StartUpScreen value stops this from compiling
         * until the new value gets a code.
         */
        fun toCode(
            startUpScreen: StartUpRepository.StartUpScreen,
        ) = when (startUpScreen) {
            StartUpRepository.StartUpScreen.Home -> 0
            StartUpRepository.StartUpScreen.Reader -> 1
            StartUpRepository.StartUpScreen.Library -> 2
            StartUpRepository.StartUpScreen.News -> 3
        }

        /**
         * Codes outside 0 to 3 fall back to Reader, so fromCode(-1) yields Reader.
         */
        fun fromCode(code: Int) = when (code) {
            0 -> StartUpRepository.StartUpScreen.Home
            1 -> StartUpRepository.StartUpScreen.Reader
            2 -> StartUpRepository.StartUpScreen.Library
            3 -> StartUpRepository.StartUpScreen.News
            else -> StartUpRepository.StartUpScreen.Reader
        }

        fun newInstance(
            currentItem: Int,
            availableItems: List<Int>
        ) = StartUpScreenPickerDialog().apply {
            with(Screen(currentItem = currentItem, availableItems = availableItems)) {
                arguments = Bundle().apply {
                    // Stored under Screen's class name, which onViewCreated reads back; a missing
                    // or differently keyed Screen makes requireNotNull throw.
                    putParcelable(this@with::class.java.name, this@with)
                }
            }
        }
    }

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
        val availableScreens = screen.availableItems


        // Option-to-code mapping: optionOne is 0 (Home), optionTwo is 1 (Reader), optionThree is 2
        // (Library) and optionFour is 3 (News). With availableItems [0, 1, 2], only optionFour is
        // hidden.
        with(fragmentBinding) {
            if (!availableScreens.contains(0)) {
                optionOne.visibility = View.GONE
            }
            if (!availableScreens.contains(2)) {
                optionThree.visibility = View.GONE
            }
            if (!availableScreens.contains(1)) {
                optionTwo.visibility = View.GONE
            }
            if (!availableScreens.contains(3)) {
                optionFour.visibility = View.GONE
            }

            // Checking does not depend on visibility, so a current code outside availableItems
            // marks a hidden option, and an unknown code checks nothing.
            when (screen.currentItem) {
                0 -> {
                    optionOne.setChecked(true)
                }

                1 -> {
                    optionTwo.setChecked(true)
                }

                2 -> {
                    optionThree.setChecked(true)
                }

                3 -> {
                    optionFour.setChecked(true)
                }
            }
        }
        bindClickListeners()
    }

    /**
     * Listeners are set on hidden options too; GONE views simply cannot be tapped.
     */
    private fun bindClickListeners() = with(fragmentBinding) {
        optionOne.setOnClick { setResultAndDismiss(0) }
        optionTwo.setOnClick { setResultAndDismiss(1) }
        optionThree.setOnClick { setResultAndDismiss(2) }
        optionFour.setOnClick { setResultAndDismiss(3) }
    }

    private fun setResultAndDismiss(item: Int) {
        // Callers must listen on this request key and read the result key; tapping optionThree
        // sends 2, which fromCode maps to Library.
        setFragmentResult(
            "app.author.today.settings.presentation.view.startup_screen_picker_request",
            bundleOf(
                "app.author.today.settings.presentation.view.startup_screen_picker_result" to item
            )
        )
        dismiss()
    }

    override fun getScreenName(): String {
        return screenTag
    }
}
