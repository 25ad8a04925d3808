/*
 * Defines a panel of five radio buttons, each bound to one preset color scheme, and reports the
 * selected scheme through onSelectedSchemeChanged. A user click on a radio button that ends up
 * checked plays a selection animation and reports the scheme with fromUser set to true. setup
 * loads the current settings from code. With a custom scheme selected, it clears the group and
 * reports nothing. Otherwise it reports the default scheme with fromUser set to false and checks
 * the matching button. Both paths record the choice in selectedScheme before the callback runs.
 */
package app.author.today.reader.presentation.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.author.today.core.extensions.fadeIn
import app.author.today.reader.R
import app.author.today.reader.databinding.ViewThemePickerBinding
import app.author.today.reader.domain.entity.TextSettings
import com.google.android.material.radiobutton.MaterialRadioButton

class ThemePickerPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding get() = _binding
    private val _binding = ViewThemePickerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until the first report; stores the last scheme passed to selectScheme.
     */
    private var selectedScheme: TextSettings.ColorScheme? = null

    var onSelectedSchemeChanged: ((ThemePickerPanel, TextSettings.ColorScheme, Boolean) -> Unit)? =
        null

    init {
        bindRadioButtons()
    }

    /**
     * Each listener holds its own scheme, so the click handler never has to map a view back to a
     * scheme.
     */
    private fun bindRadioButton(
        radioButton: MaterialRadioButton,
        defaultColorScheme: TextSettings.ColorScheme
    ) {
        radioButton.setOnClickListener { v ->
            onRadioButtonClicked(
                v as MaterialRadioButton,
                defaultColorScheme
            )
        }
    }

    private fun onRadioButtonClicked(
        radioButton: MaterialRadioButton,
        scheme: TextSettings.ColorScheme
    ) {
        // Only a click that leaves the button checked plays the animation and reports the scheme.
        if (radioButton.isChecked) {
            radioButton.fadeIn(R.anim.theme_selected)
            selectScheme(scheme, fromUser = true)
        }
    }

    private fun selectScheme(schemeSelection: TextSettings.ColorScheme, fromUser: Boolean) {
        this.selectedScheme = schemeSelection
        onSelectedSchemeChanged?.invoke(this, schemeSelection, fromUser)
    }

    /**
     * Mapping: light is Lightest, sepia is Light, gray is Medium, dark is Dark and black is
     * Darkest.
     */
    private fun bindRadioButtons() {
        bindRadioButton(binding.lightThemeRadio, TextSettings.ColorScheme.Lightest)
        bindRadioButton(binding.sepiaThemeRadio, TextSettings.ColorScheme.Light)
        bindRadioButton(binding.grayThemeRadio, TextSettings.ColorScheme.Medium)
        bindRadioButton(binding.darkThemeRadio, TextSettings.ColorScheme.Dark)
        bindRadioButton(binding.blackThemeRadio, TextSettings.ColorScheme.Darkest)
    }

    fun setup(textSettings: TextSettings) {

        // A custom scheme is not reported, because no preset button represents it.
        if (!textSettings.isCustomColorSchemeSelected) {
            selectScheme(textSettings.defaultColorScheme, fromUser = false)
        }

        with(binding) {
            // Setting isChecked from code does not fire the click listeners, so setup triggers no
            // extra report with fromUser set to true.
            when {
                textSettings.isCustomColorSchemeSelected -> themeGroup.check(View.NO_ID)
                textSettings.defaultColorScheme == TextSettings.ColorScheme.Lightest -> lightThemeRadio.isChecked =
                    true

                textSettings.defaultColorScheme == TextSettings.ColorScheme.Light -> sepiaThemeRadio.isChecked =
                    true

                textSettings.defaultColorScheme == TextSettings.ColorScheme.Medium -> grayThemeRadio.isChecked =
                    true

                textSettings.defaultColorScheme == TextSettings.ColorScheme.Dark -> darkThemeRadio.isChecked =
                    true

                textSettings.defaultColorScheme == TextSettings.ColorScheme.Darkest -> blackThemeRadio.isChecked =
                    true
            }
        }


    }

}
