/*
 * Shows a theme choice dialog with Light, Dark and System options and hands the picked option back
 * to its parent as an integer code through the fragment result API. newInstance puts the current
 * code into a parcelable Screen in the arguments. onViewCreated reads it back, checks the matching
 * option and then binds the click handlers. Each click sends its code and dismisses the dialog.
 * The companion converts between these codes and UiMode values.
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
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.settings_common.R
import app.author.today.settings_common.databinding.DialogThemePickerBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class ThemePickerDialog : BaseDialogFragment() {


    companion object {

        // Item codes: 0 - Light, 1 - Dark, 2 - System
        fun uiModeToCode(uiMode: AuthorTodayModeManager.UiMode) =
            when (uiMode) {
                AuthorTodayModeManager.UiMode.Dark -> 1
                AuthorTodayModeManager.UiMode.Light -> 0
                AuthorTodayModeManager.UiMode.System -> 2
            }

        /**
         * This is not a strict inverse for every Int: any code other than 0 or 1, for example 7 or
         * -1, falls back to System.
         */
        fun codeToUiMode(code: Int) =
            when(code) {
                1 -> AuthorTodayModeManager.UiMode.Dark
                0 -> AuthorTodayModeManager.UiMode.Light
                else -> AuthorTodayModeManager.UiMode.System
            }

        fun newInstance(currentItem: Int): ThemePickerDialog {
            val screen = Screen(currentItem)
            val fragment = ThemePickerDialog::class.java.newInstance()
            // Arguments are keyed by the Screen class name, and onViewCreated reads back the same
            // key, so a dialog built without this method throws there.
            fragment.arguments = Bundle().apply { putParcelable(Screen::class.java.name, screen) }

            return fragment
        }


    }

    private val screenTag: String = "theme_picker_dialog"
    private val screenCategory: String = "settings"
    override val humanReadableScreenName by lazy { getString(R.string.theme_picker_title) }

    /**
     * Удобное представление view биндинга диалога.
     */
    private val fragmentBinding: DialogThemePickerBinding by viewBinding { DialogThemePickerBinding.inflate(layoutInflater) }

    /**
     * Параметры экрана диалога
     */
    @Parcelize
    class Screen(
        /**
         * Checked item (Light, Dark or System)
         */
        val currentItem: Int,
    ) : AuthorTodaySimpleDialogFragmentScreen()

    val title: String
        get() = humanReadableScreenName
    override fun getCategory(): String = screenCategory

    override fun getScreenName(): String = screenTag

    /**
     * Option views map to codes as optionOne to 0 (Light), optionTwo to 1 (Dark) and optionThree
     * to 2 (System), and this must stay in step with the checked-state switch in onViewCreated.
     */
    private fun bindListeners() = with(fragmentBinding) {
        optionTwo.setOnClick { onDarkSelected() }
        optionOne.setOnClick { onLightSelected() }
        optionThree.setOnClick { onSystemSelected() }
    }

    private fun onDarkSelected() {
        sendThemeResult(1)
    }

    private fun onLightSelected() {
        sendThemeResult(0)
    }


    private fun onSystemSelected() {
        sendThemeResult(2)
    }

    private fun sendThemeResult(item: Int) {
        // A listener on the parent fragment manager receives the code only if it registers this
        // exact request key and reads this result key; dismiss then closes the dialog after a
        // single choice.
        setFragmentResult(
            "app.author.today.settings.presentation.view.theme_picker_request",
            bundleOf("app.author.today.settings.presentation.view.theme_picker_result" to item),
        )
        dismiss()
    }

    /**
     * Builds a plain Dialog without a title bar; the window feature is requested here because it
     * has to be set before the dialog gets its content view.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        Dialog(requireContext()).apply {
            // Remove default Dialog's title
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return fragmentBinding.root
    }

    /**
     * После инициализации UI диалога - установить стартовую позицию
     * и привязать листенеры
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val params = requireArguments().getParcelable<Screen>(Screen::class.java.name)
                ?: throw IllegalArgumentException("Fragment Screen (${Screen::class.java.name}) is null")

        with(fragmentBinding) {
            // A code outside 0..2 leaves every option unchecked rather than failing.
            when(params.currentItem) {
                0 -> optionOne.isChecked = true
                1 -> optionTwo.isChecked = true
                2 -> optionThree.isChecked = true
                else -> {}
            }
        }

        bindListeners()
    }
}
