/*
 * Defines a row of toggle buttons for choosing how long the screen stays on before turning off,
 * and reports each choice through onScreenOffTimeChanged. A user click reports its time with
 * fromUser set to true, but only when the clicked button ends up checked. setScreenOffTime checks
 * the matching button from code and then reports with fromUser set to false. Because of this flag
 * the listener can tell a restored setting from a fresh choice.
 */
package app.author.today.reader.presentation.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.author.today.reader.databinding.ViewScreenOffTogglePanelBinding
import app.author.today.reader.domain.entity.ScreenSettings.ScreenOffTime
import com.google.android.material.button.MaterialButton

class ScreenOffTimeTogglePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding get() = _binding
    private val _binding =
        ViewScreenOffTogglePanelBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The third argument is true for clicks and false for setScreenOffTime; while this is null,
     * changes are dropped.
     */
    var onScreenOffTimeChanged: ((ScreenOffTimeTogglePanel, ScreenOffTime, fromUser: Boolean) -> Unit)? =
        null

    init {
        bindClickListeners()
    }

    /**
     * The button names do not follow the time order: five is Sec30, one is Min1, two is Min3,
     * three is Min5 and four is Never.
     */
    private fun bindClickListeners() {
        binding.optionFiveButton.apply { setOnClickListener { onSec30Clicked(this) } }
        binding.optionOneButton.apply { setOnClickListener { onMin1Clicked(this) } }
        binding.optionTwoButton.apply { setOnClickListener { onMin3Clicked(this) } }
        binding.optionThreeButton.apply { setOnClickListener { onMin5Clicked(this) } }
        binding.optionFourButton.apply { setOnClickListener { onNeverClicked(this) } }
    }

    /**
     * Every click path comes through here, so the user flag is always true.
     */
    private fun notifyTimeSelected(time: ScreenOffTime) {
        onScreenOffTimeChanged?.invoke(this, time, true)
    }

    /**
     * A click that unchecks the button reports nothing.
     */
    private fun onNeverClicked(neverButton: MaterialButton) = with(neverButton) {
        if (isChecked) notifyTimeSelected(ScreenOffTime.Never)
    }

    private fun onSec30Clicked(sec30Button: MaterialButton) = with(sec30Button) {
        if (isChecked) notifyTimeSelected(ScreenOffTime.Sec30)
    }

    private fun onMin1Clicked(min1Button: MaterialButton) = with(min1Button) {
        if (isChecked) notifyTimeSelected(ScreenOffTime.Min1)
    }

    private fun onMin3Clicked(min3Button: MaterialButton) = with(min3Button) {
        if (isChecked) notifyTimeSelected(ScreenOffTime.Min3)
    }

    private fun onMin5Clicked(min5Button: MaterialButton) = with(min5Button) {
        if (isChecked) notifyTimeSelected(ScreenOffTime.Min5)
    }

    /**
     * The callback is invoked even when the listener set the value itself, so the listener must
     * handle the fromUser flag being false to avoid a loop.
     */
    fun setScreenOffTime(currentPosition: ScreenOffTime) {
        when (currentPosition) {
            ScreenOffTime.Sec30 -> binding.optionFiveButton.isChecked = true
            ScreenOffTime.Min1 -> binding.optionOneButton.isChecked = true
            ScreenOffTime.Min3 -> binding.optionTwoButton.isChecked = true
            ScreenOffTime.Min5 -> binding.optionThreeButton.isChecked = true
            ScreenOffTime.Never -> binding.optionFourButton.isChecked = true
        }
        onScreenOffTimeChanged?.invoke(this, currentPosition, false)
    }
}
