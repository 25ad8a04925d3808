/*
 * Shows a dialog where the user edits which action each reader touch zone triggers, and returns
 * the edited mapping to the caller through the fragment result API. The starting mapping comes in
 * the arguments as a Screen parcel that stores zones and actions as ordinal pairs in a
 * SparseIntArray; onViewCreated turns it back into a map and hands it to touchZonesView. Save only
 * goes ahead while some zone still maps to SHOW_UI; it then wraps the edits in ResultData, posts
 * them under the request key and dismisses. onPause writes the current edits back into the
 * arguments, so a recreated dialog reopens with them, and onResume docks the dialog to the end
 * side in landscape.
 */
package app.author.today.reader.presentation.view.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseIntArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import app.author.today.core.base_components.BaseDialogFragment
import app.author.today.core.extensions.bundle
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.reader.R
import app.author.today.reader.databinding.ReaderDialogTouchZoneSettingsBinding
import app.author.today.reader.domain.entity.TouchZoneActions
import app.author.today.reader.domain.entity.TouchZones
import by.kirich1409.viewbindingdelegate.viewBinding
import io.github.aakira.napier.Napier
import kotlinx.parcelize.Parcelize
import org.koin.android.ext.android.inject

/**
 * Bundle key for the ResultData parcel inside the result; whoever reads the result has to use the
 * same string.
 */
private const val RESULT_DATA_KEY = "app.author.today.reader.touch_zones_result"

class ReaderTouchZonesSettingsDialogFragment : BaseDialogFragment() {

    /**
     * The arguments bundle stores this under its class name, the key that onViewCreated reads
     * back.
     */
    @Parcelize
    class Screen(
        val settings: SparseIntArray,
    ) : AuthorTodaySimpleDialogFragmentScreen()

    companion object {
        /**
         * Converts the map to ordinals; for example, a zone with ordinal 2 mapped to an action
         * with ordinal 0 is stored as key 2, value 0.
         */
        fun newInstance(settings: Map<TouchZones, TouchZoneActions>): ReaderTouchZonesSettingsDialogFragment {
            return ReaderTouchZonesSettingsDialogFragment().apply {
                val dialogScreen = Screen(settings.toSparseIntArray())
                arguments = Bundle().also {
                    it.putParcelable(dialogScreen::class.java.name, dialogScreen)
                }
            }
        }

        /**
         * Looks each stored int up by position in the enum entries, so the enum order must be the
         * same when reading as when writing; an int past the end of either enum throws
         * IndexOutOfBoundsException.
         */
        fun SparseIntArray.toSettingsMap(): Map<TouchZones, TouchZoneActions> {
            val result = mutableMapOf<TouchZones, TouchZoneActions>()

            val size = size()

            for (i in 0 until size) {
                val key = keyAt(i)
                val value = valueAt(i)

                val touchZonesKey = TouchZones.entries[key]
                val touchZonesValue = TouchZoneActions.entries[value]

                result[touchZonesKey] = touchZonesValue
            }

            return result
        }

        /**
         * Keys are zone ordinals and are unique, so each zone occupies one slot; an empty map
         * gives an empty array.
         */
        fun Map<TouchZones, TouchZoneActions>.toSparseIntArray(): SparseIntArray {
            val result = SparseIntArray()

            this.forEach { (key, value) ->
                result.put(key.ordinal, value.ordinal)
            }

            return result
        }

        private fun onSaveClicked(
            binding: ReaderDialogTouchZoneSettingsBinding,
            dialog: ReaderTouchZonesSettingsDialogFragment,
            view: View
        ) {
            // At least one zone has to keep the action that shows the reader UI
            if (!binding.touchZonesView.settings.containsValue(TouchZoneActions.SHOW_UI)) {
                // When messageManager is null, no message is shown, but the dialog still stays
                // open with no result posted.
                dialog.messageManager
                    ?.showInfoMessage(dialog.getString(R.string.reader_touch_zones_show_ui_required))
                return
            }
            val result = bundle {
                parcelable(
                    RESULT_DATA_KEY,
                    ResultData(
                        binding.touchZonesView.settings.toSparseIntArray()
                    )
                )
            }
            // Listeners must register with this exact request key to receive the ResultData
            // bundle.
            dialog.setFragmentResult(
                "app.author.today.reader.touch_zones_request",
                result
            )
            dialog.dismiss()
        }

        private fun onCancelClicked(
            dialog: ReaderTouchZonesSettingsDialogFragment,
            view: View
        ) {
            dialog.dismiss()
        }
    }

    private val binding: ReaderDialogTouchZoneSettingsBinding by viewBinding {
        ReaderDialogTouchZoneSettingsBinding.inflate(layoutInflater)
    }
    override val humanReadableScreenName: String by lazy { getString(R.string.reader_touch_zones_screen_name) }
    private val settingsKey = "settings"
    private val modeManager: AuthorTodayModeManager by inject()

    private val screenOrientation: Int
        get() = requireContext().resources.configuration.orientation

    override fun getScreenName() = "reader_touch_zones_dialog"

    override fun getCategory(): String = settingsKey

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dark theme is picked only when isColorThemeDark is true; every other mode falls
        // back to the light theme.
        return Dialog(
            requireContext(), R.style.ReaderDialogTheme_Dark
                .takeIf { modeManager.isColorThemeDark }
                ?: R.style.ReaderDialogTheme_Light
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Both newInstance and saveSettingsArgument store the Screen, so a missing one means the
        // fragment was built some other way.
        val dialogScreen = requireArguments().getParcelable<Screen>(Screen::class.java.name)
            ?: throw IllegalArgumentException("Fragment Screen (${Screen::class.java.name}) is null")
        // After recreation these are the edits saved in onPause, not the values first passed to
        // newInstance.
        binding.touchZonesView.setSettings(dialogScreen.settings.toSettingsMap())
        binding.bindButtons()
    }

    private fun ReaderDialogTouchZoneSettingsBinding.bindButtons() {
        firstButton.setOnClick {
            onSaveClicked(this, this@ReaderTouchZonesSettingsDialogFragment, it)
        }

        secondButton.setOnClick {
            onCancelClicked(this@ReaderTouchZonesSettingsDialogFragment, it)
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, when the dialog window already exists, so the landscape
        // layout is set again each time the dialog returns.
        applyDialogWidth()
    }

    override fun onPause() {
        // The edits are saved before super.onPause, while the binding still holds the current
        // view.
        saveSettingsArgument()
        super.onPause()
    }

    // In landscape the dialog is shown as a full-height panel at the end side
    private fun applyDialogWidth() {
        // In portrait the window keeps the size and gravity set by the theme.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            requireDialog().window?.let { window ->
                window.setLayout(
                    resources.getDimensionPixelSize(R.dimen.reader_touch_zones_dialog_width),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                window.setGravity(Gravity.END)
            }
        }
    }

    // Keeps the edited settings in the arguments so they survive recreation
    private fun saveSettingsArgument() {
        val dialogScreen = Screen(
            settings = binding.touchZonesView.settings.toSparseIntArray()
        )
        // Once state is saved, the fragment's arguments can no longer be replaced, so the edits
        // are only logged.
        if (isStateSaved) {
            Napier.d("dialog ($dialogScreen) is not updated")
        } else {
            // A new bundle replaces all the arguments, so only the Screen entry survives.
            Bundle().apply {
                putParcelable(
                    dialogScreen::class.java.name,
                    dialogScreen
                )
            }.let { arguments = it }
        }
    }

    @Parcelize
    class ResultData(
        private val settings: SparseIntArray,
    ) : Parcelable {
        companion object

        /**
         * Decodes the stored ordinals each time it is called and returns a new map.
         */
        fun getSettings(): Map<TouchZones, TouchZoneActions> {
            return settings.toSettingsMap()
        }
    }
}
