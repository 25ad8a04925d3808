package app.author.today.reader.presentation.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.author.today.reader.databinding.ViewBrightnessPanelBinding
import com.google.android.material.slider.Slider

/**
 * Screen brightness: a slider in percent and a button for the system's automatic brightness.
 * Moving the slider turns automatic brightness off.
 */
class BrightnessPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * brightness is a percentage from 0 to 100.
     */
    data class State(val brightness: Int, val isAuto: Boolean)

    private val binding = ViewBrightnessPanelBinding.inflate(LayoutInflater.from(context), this)

    var onStateChanged: ((BrightnessPanel, State, fromUser: Boolean) -> Unit)? = null

    var brightness: Int
        get() = binding.brightnessSlider.value.toInt()
        set(value) {
            // Out-of-range values are clamped, so 150 shows as 100 and the slider never gets a
            // value outside its range.
            binding.brightnessSlider.value = value.coerceIn(0, 100).toFloat()
        }

    var isAuto: Boolean
        get() = binding.modeButton.isChecked
        set(value) {
            binding.modeButton.isChecked = value
        }

    init {
        // The range is set before the listener is attached.
        binding.brightnessSlider.valueFrom = 0f
        binding.brightnessSlider.valueTo = 100f
        binding.brightnessSlider.addOnChangeListener(BrightnessSliderListener(this))
        // A tap on the mode button is reported as a user change.
        binding.modeButton.setOnClickListener { notifyState(true) }
    }

    /** Reports the shown state again, as if the user had set it. */
    fun refreshBrightness() = notifyState(true)

    private fun notifyState(fromUser: Boolean) {
        onStateChanged?.invoke(this, State(brightness, isAuto), fromUser)
    }

    companion object {
        @JvmStatic
        fun dispatchSliderChange(panel: BrightnessPanel, slider: Slider, value: Float, fromUser: Boolean) {
            // Only user moves turn automatic brightness off. This happens before reporting, so the
            // reported state already has isAuto false. Programmatic sets leave the mode as it is.
            if (fromUser) panel.isAuto = false
            panel.notifyState(fromUser)
        }
    }
}
