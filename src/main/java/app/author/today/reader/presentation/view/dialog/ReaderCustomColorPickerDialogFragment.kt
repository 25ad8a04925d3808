/*
 * Shows a dialog where the reader picks a custom color, editing either the background or the font
 * color depending on a type number, with a text preview of both. The arguments travel in a
 * parcelable Screen that onViewCreated copies into three mutable fields. The picker listener
 * updates one of those fields and redraws the preview. Apply sends both colors back as a
 * ColorResult through the fragment result API and dismisses; tapping outside the card or the
 * dismiss button closes without a result. In landscape the window is narrowed and pinned to the
 * end edge on each resume.
 */
package app.author.today.reader.presentation.view.dialog

import android.app.Dialog
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.setFragmentResult

import app.author.today.R
import app.author.today.core.presentation.BaseDialogFragment
import app.author.today.core.extensions.bundle
import app.author.today.navigation.screen.base.BaseScreen
import app.author.today.reader.presentation.view.widget.colorpicker.ColorPickerView
import app.author.today.reader.presentation.view.widget.colorpicker.OnColorChangedListener
import app.author.today.settings.theme.ThemeManager

import org.koin.android.ext.android.inject

class ReaderCustomColorPickerDialogFragment : BaseDialogFragment() {

    private val theme: ThemeManager by inject()

    /**
     * These fields start at 0 and are filled from Screen in onViewCreated. They hold the
     * in-progress selection that Apply sends back.
     */
    private var fontColor = 0
    private var backgroundColor = 0
    /**
     * A value of 0 makes the picker edit backgroundColor; any other value makes it edit fontColor.
     */
    private var dialogType = 0

    class Screen(val fontColor: Int, val backgroundColor: Int, val dialogType: Int) :
        BaseScreen() {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Screen> = ScreenCreator()
        }

        class ScreenCreator : Parcelable.Creator<Screen> {
            override fun createFromParcel(source: Parcel): Screen {
                // Reads the ints in the same order writeToParcel writes them: fontColor,
                // backgroundColor, dialogType. Changing one order without the other silently swaps
                // the values.
                return Screen(source.readInt(), source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<Screen?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(fontColor)
            parcel.writeInt(backgroundColor)
            parcel.writeInt(dialogType)
        }
    }

    class ColorResult(val fontColor: Int, val backgroundColor: Int) :
        Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ColorResult> = ColorResultCreator()
        }

        class ColorResultCreator : Parcelable.Creator<ColorResult> {
            override fun createFromParcel(source: Parcel): ColorResult {
                // This order must match writeToParcel below, with fontColor first and
                // backgroundColor second.
                return ColorResult(source.readInt(), source.readInt())
            }

            override fun newArray(size: Int): Array<ColorResult?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, i: Int) {
            parcel.writeInt(fontColor)
            parcel.writeInt(backgroundColor)
        }
    }

    override fun onResume() {
        super.onResume()
        // The landscape layout is reapplied each time the fragment resumes, including after a
        // rotation recreates it.
        applyLandscapeLayout()
    }

    private val orientation: Int
        get() = requireContext().resources.configuration.orientation

    private fun applyLandscapeLayout() {
        // In portrait nothing is changed, so the window keeps its default layout.
        if (orientation == ORIENTATION_LANDSCAPE) {
            // The window is nullable; when the dialog has none, the layout step is skipped.
            requireDialog().window?.let { window ->
                window.setLayout(
                    resources.getDimensionPixelSize(R.dimen.reader_settings_landscape_color_picker_width),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                window.setGravity(Gravity.END)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The theme is chosen once, when the dialog is built, so a later theme change does not
        // restyle an open dialog.
        val dialogTheme =
            if (theme.isDark()) R.style.AuthorToday_Theme_Dialog_PopUp_ColorPicker_Dark
            else R.style.AuthorToday_Theme_Dialog_PopUp_ColorPicker_Light

        return Dialog(requireContext(), dialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.reader_dialog_custom_color_picker, container, false
        )
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields must be set before setupListeners and applyInitialColor run, because both
        // read dialogType and the colors.
        screen<Screen> {
            fontColor = it.fontColor
            backgroundColor = it.backgroundColor
            dialogType = it.dialogType
        }
        setupListeners()
        applyInitialColor()
    }

    private val colorPickerListener = object : OnColorChangedListener {
        override fun onColorSelected(color: Int, fromUser: Boolean, apply: Boolean) {
            // Only changes reported with fromUser true are stored. For example, with dialogType 0,
            // dragging to red sets backgroundColor to red and leaves fontColor as passed in.
            if (fromUser) {
                // dialog type 0 edits the background color, any other the font color
                when (dialogType) {
                    0 -> backgroundColor = color
                    else -> fontColor = color
                }
                refreshPreview()
            }
        }
    }

    private fun setupListeners() {
        // A tap on the root layout around the card dismisses the dialog without sending a result.
        view?.findViewById<RelativeLayout>(R.id.rootCustomColorPicker)?.setOnClickListener {
            dismiss()
        }
        view?.findViewById<CardView>(R.id.colorPickerCard)?.setOnClickListener(null)
        view?.findViewById<ColorPickerView>(R.id.colorPickerView)?.setOnColorChangedListener(
            colorPickerListener
        )
        view?.findViewById<Button>(R.id.customColorApplyColorButton)
            ?.setOnClickListener {
                // The caller receives a ColorResult with both colors: the edited one and the
                // unchanged one. The caller's listener must use this same request key, and read
                // the result under the result key.
                setFragmentResult(
                    "app.author.today.reader.color_picker_request", bundle {
                        parcelable(
                            "app.author.today.reader.color_picker_result",
                            ColorResult(fontColor, backgroundColor)
                        )
                    }
                )
                dismiss()
            }
        view?.findViewById<Button>(R.id.dismissCustomDialogButton)
            ?.setOnClickListener {
                dismiss()
            }
    }

    private fun applyInitialColor() {
        requireView().findViewById<ColorPickerView>(R.id.colorPickerView).let {
            // The starting picker color comes from the same field the listener will update. For
            // example, dialogType 0 starts at backgroundColor.
            val initialColor = when (dialogType) {
                0 -> backgroundColor
                else -> fontColor
            }
            it.setInitialColor(initialColor)
        }
        // The preview is drawn once with the colors passed in, because the listener only redraws
        // after user changes.
        refreshPreview()
    }

    private fun refreshPreview() {
        // The preview draws fontColor as the text color over backgroundColor, so one view shows
        // the combination being built.
        requireView().findViewById<TextView>(R.id.colorPickerPreview).apply {
            setTextColor(fontColor)
        }
        view?.findViewById<TextView>(R.id.colorPickerPreview)?.apply {
            setBackgroundColor(backgroundColor)
        }
    }

    companion object {

        /**
         * The three values are wrapped in a Screen, which onViewCreated later reads back through
         * screen<Screen>.
         */
        fun newInstance(fontColor: Int, backgroundColor: Int, dialogType: Int): ReaderCustomColorPickerDialogFragment =
            newInstance<Screen, ReaderCustomColorPickerDialogFragment>(
                Screen(fontColor, backgroundColor, dialogType)
            )
    }

}
