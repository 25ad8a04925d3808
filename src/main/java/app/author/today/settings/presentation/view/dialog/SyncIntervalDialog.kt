/*
 * Shows a dialog where the user picks a sync interval from six fixed options, and passes the
 * choice back to its caller through the fragment result API. newInstance stores the current
 * interval in a parcelable Screen inside the arguments. onViewCreated reads that Screen back,
 * checks the matching option, then attaches one shared click listener to all six options. A click
 * turns the clicked view into its millisecond value, posts it under a fixed request key and
 * dismisses the dialog. The caller must listen on that request key and read the result key.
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
import app.author.today.settings.databinding.DialogFragmentSyncIntervalBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.parcelize.Parcelize

class SyncIntervalDialog : BaseDialogFragment() {

    private val screenName: String = "sync_interval_dialog"
    private val category: String = "settings"

    /**
     * Lazy so that getString runs only when the name is first read, which needs the fragment to be
     * attached to a context.
     */
    private val humanReadableScreenNameLazy = lazy {
        getString(R.string.sync_interval_dialog_title)
    }

    private val fragmentBinding by viewBinding { _: SyncIntervalDialog ->
        DialogFragmentSyncIntervalBinding.inflate(layoutInflater)
    }

    private fun sendResult(interval: Long) {
        // Both keys are plain literals, so any listener elsewhere must use exactly these strings.
        val b = bundleOf("app.author.today.settings.presentation.view.sync_interval_dialog_result" to interval)

        setFragmentResult("app.author.today.settings.presentation.view.sync_interval_dialog_request", b)
        dismiss()
    }

    private fun showCurrentOption(currentInterval: Long) {
        // Intervals are in milliseconds: 30 minutes, 1, 2, 4, 12 and 24 hours
        val optionToCheck = with(fragmentBinding) {
            // A value matching none of the six leaves every option unchecked; for example,
            // 600_000L falls to else.
            when (currentInterval) {
                1_800_000L -> firstOption
                3_600_000L -> secondOption
                7_200_000L -> thirdOption
                14_400_000L -> fourthOption
                43_200_000L -> fifthOption
                86_400_000L -> sixthOption
                else -> null
            }
        }
        optionToCheck?.isChecked = true
    }

    private fun setupOptionClickListeners() {
        with(fragmentBinding) {
            val options = listOf(
                firstOption,
                secondOption,
                thirdOption,
                fourthOption,
                fifthOption,
                sixthOption
            )

            // One listener serves every option and picks the value by comparing the clicked view
            // with each option, so a click on thirdOption sends 7_200_000L. An unknown view sends
            // nothing and keeps the dialog open.
            val clickListener = onClick(listener = { view ->
                val interval = when (view) {
                    firstOption -> 1_800_000L
                    secondOption -> 3_600_000L
                    thirdOption -> 7_200_000L
                    fourthOption -> 14_400_000L
                    fifthOption -> 43_200_000L
                    sixthOption -> 86_400_000L
                    else -> null
                }

                interval?.let { sendResult(it) }
            })

            options.forEach { it.setOnClickListener(clickListener) }
        }
    }

    override fun getScreenName(): String = screenName

    override fun getCategory(): String = category

    override val humanReadableScreenName: String get() = humanReadableScreenNameLazy.value

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A plain Dialog with its title bar removed, so only the inflated layout shows.
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding delegate inflates the layout with the fragment's layoutInflater.
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if there are no arguments or the Screen is missing, so the dialog must be built
        // through newInstance.
        val screen = requireNotNull(
            requireArguments().getParcelable<Screen>(Screen::class.java.name)
        ) { "Fragment Screen (${Screen::class.java.name}) is null" }

        showCurrentOption(screen.interval)
        setupOptionClickListeners()
    }

    @Parcelize
    class Screen(
        val interval: Long
    ) : AuthorTodaySimpleDialogFragmentScreen()

    companion object {

        fun newInstance(currentInterval: Long): SyncIntervalDialog {
            val screen = Screen(currentInterval)
            val dialogFragment = SyncIntervalDialog::class.java.newInstance()
            val args = Bundle()
            // The key is the Screen class name, the same key onViewCreated reads with
            // Screen::class.java.name.
            args.putParcelable(screen.javaClass.name, screen)
            dialogFragment.arguments = args
            return dialogFragment
        }
    }
}
