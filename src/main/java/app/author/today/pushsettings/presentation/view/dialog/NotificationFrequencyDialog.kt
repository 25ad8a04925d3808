/*
 * Shows a dialog with no title and four radio buttons for notification frequency, and reports the
 * chosen index back through the fragment result API. newInstance packs the current index into a
 * Screen argument. onViewCreated reads it back to pre-check the matching button. Clicking any
 * button sends that button's index under RESULT_KEY and closes the dialog.
 */
package app.author.today.pushsettings.presentation.view.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.author.today.core.base_components.BaseDialogFragment
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.pushsettings.R
import app.author.today.pushsettings.databinding.DialogFragmentFrequencyTypeBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

internal class NotificationFrequencyDialog : BaseDialogFragment() {

    override fun getCategory(): String = "settings"
    override fun getScreenName(): String = "notification_frequency_dialog"

    override val humanReadableScreenName: String by lazy {
        this.getString(R.string.notification_frequency_dialog_screen_name)
    }

    /**
     * Fragment screen.
     */
    @Parcelize
    internal class Screen(val currentItem: Int) : AuthorTodaySimpleDialogFragmentScreen()

    fun getScreenTitle(): String = humanReadableScreenName

    private val fragmentBinding by viewBinding<NotificationFrequencyDialog, DialogFragmentFrequencyTypeBinding> {
        DialogFragmentFrequencyTypeBinding.inflate(layoutInflater)
    }

    /**
     * A plain Dialog without a title bar; its content comes from onCreateView, which returns the
     * binding root.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireContext()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires the arguments set by newInstance; the Parcelable is looked up under the Screen
        // class name, the same key newInstance writes, and a missing value throws with the message
        // below.
        val screen = requireNotNull(requireArguments().getParcelable<Parcelable>(Screen::class.java.name)) {
            "Fragment Screen (${Screen::class.java.name}) is null"
        } as Screen
        with(screen) {
            // Indices 0 to 3 pick a button; any other value leaves all four unchecked.
            when (currentItem) {
                0 -> fragmentBinding.firstRadioButton.isChecked = true
                1 -> fragmentBinding.secondRadioButton.isChecked = true
                2 -> fragmentBinding.thirdRadioButton.isChecked = true
                3 -> fragmentBinding.fourthRadioButton.isChecked = true
            }
        }

        setupRadioButtons()
    }

    /**
     * Button order fixes the result index: first 0, second 1, third 2, fourth 3, the same order
     * toWebPushFrequency maps to frequencies.
     */
    private fun setupRadioButtons() {
        with(fragmentBinding) {
            firstRadioButton.setOnClick { onAlwaysClicked(it) }
            secondRadioButton.setOnClick { onOncePerHourClicked(it) }
            thirdRadioButton.setOnClick { onTwicePerDayClicked(it) }
            fourthRadioButton.setOnClick { onOncePerDayClicked(it) }
        }
    }

    private fun onAlwaysClicked(view: View) {
        sendResultAndDismiss(0)
    }

    private fun onOncePerHourClicked(view: View) {
        sendResultAndDismiss(1)
    }

    private fun onTwicePerDayClicked(view: View) {
        sendResultAndDismiss(2)
    }

    private fun onOncePerDayClicked(view: View) {
        sendResultAndDismiss(3)
    }

    /**
     * Publishes the index in a bundle under MY_RESULT_BUNDLE_KEY for the listener registered on
     * RESULT_KEY, then dismisses; for example, tapping the third button sends 2.
     */
    private fun sendResultAndDismiss(item: Int) {
        setFragmentResult(
            requestKey = RESULT_KEY,
            result = bundleOf(MY_RESULT_BUNDLE_KEY to item)
        )
        dismiss()
    }

    companion object {

        /**
         * Creates the dialog through reflection and attaches a Screen holding currentItem as its
         * arguments.
         */
        fun newInstance(currentItem: Int) =
            NotificationFrequencyDialog::class.java.newInstance().apply {
                val screen = Screen(
                    currentItem = currentItem,
                )
                arguments = Bundle().apply {
                    putParcelable(screen::class.java.name, screen)
                }
            }

        /**
         * Callers listen on RESULT_KEY and read the Int under MY_RESULT_BUNDLE_KEY.
         */
        const val RESULT_KEY = "app.author.today.settings.presentation.view.notification_frequency_request"
        const val MY_RESULT_BUNDLE_KEY = "app.author.today.settings.presentation.view.notification_frequency__result"
    }
}
