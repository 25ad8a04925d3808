/*
 * Combines two ColorSliderView instances and a hex text field into one colour picker, reporting
 * changes as a Colors pair through onChangeColor. The second slider shows a full gradient and sets
 * the base colour, while the first slider shows a gradient built from that base and yields the
 * final colour. Moving the base slider rebuilds the first slider's gradient, and typing six hex
 * characters sets both colours to the typed one. The colors property reads both sliders and, when
 * set, reconfigures them and rewrites the hex text.
 */
package app.author.today.reader.presentation.view.widget.colorpicker

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import app.author.today.core.extensions.colorToHexString
import app.author.today.reader.R
import app.author.today.reader.databinding.MergeColorPickerViewBinding
import kotlin.jvm.JvmOverloads

class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    /**
     * gradientColor comes from the second slider, finalColor from the first.
     */
    data class Colors(
        val gradientColor: Int,
        val finalColor: Int,
    )

    private val binding = MergeColorPickerViewBinding.inflate(
        LayoutInflater.from(context),
        this,
    )

    /**
     * The first slider's listener is installed only in this setter, so its moves reach the hex
     * field only after a callback has been assigned; assigning null still installs a listener that
     * updates the hex text.
     */
    var onChangeColor: ((colors: Colors) -> Unit)? = null
        set(value) {
            field = value
            binding.firstSlider.setOnChangeColor { finalColor, _ ->
                value?.invoke(
                    Colors(binding.secondSlider.getColor(), finalColor)
                )
                // This text reaches the watcher below, which does nothing when it parses to the
                // first slider's current colour.
                binding.hexInput.setText(colorToHexString(finalColor))
            }
        }

    var colors: Colors
        get() = Colors(
            binding.secondSlider.getColor(),
            binding.firstSlider.getColor(),
        )
        set(value) {
            binding.secondSlider.setMode(
                ColorSliderView.Mode.FullGradient(value.gradientColor)
            )
            binding.firstSlider.setMode(
                ColorSliderView.Mode.ConcreteGradient(
                    value.finalColor,
                    value.gradientColor
                )
            )
            // setText moves the cursor, so its position is saved and put back; a position of 0 is
            // left as setText leaves it.
            val selectionStart = binding.hexInput.selectionStart
            binding.hexInput.setText(colorToHexString(binding.firstSlider.getColor()))
            if (selectionStart > 0) {
                binding.hexInput.setSelection(selectionStart)
            }
        }

    var title: CharSequence?
        get() = binding.titleLabel.text
        set(value) {
            binding.titleLabel.text = value
            // A null title hides the label so it takes no space.
            binding.titleLabel.visibility = if (value == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    init {
        orientation = VERTICAL
        clipToPadding = false
        clipChildren = false
        val arr = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView, defStyleAttr, 0)
        title = arr.getString(R.styleable.ColorPickerView_title)
        // The typed array must be recycled once the title is read.
        arr.recycle()

        // This runs before any listener is registered and while onChangeColor is still null, so no
        // callback fires for the default white.
        colors = Colors(
            ColorSliderView.defaultGradientColor(),
            android.graphics.Color.WHITE
        )
        binding.secondSlider.setOnChangeColor { color, _ ->
            binding.firstSlider.setMode(
                ColorSliderView.Mode.ConcreteGradient(
                    color,
                    color
                )
            )
            onChangeColor?.invoke(
                Colors(
                    binding.secondSlider.getColor(),
                    binding.firstSlider.getColor(),
                )
            )
        }
        binding.hexInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Цвет применяется только после ввода полного hex-кода без '#'
                if (s.length == 6) {
                    // Any six characters pass the length check, so non-hex input such as "zzzzzz"
                    // is rejected by Color.parseColor and ignored here.
                    val color = try {
                        Color.parseColor("#${s}")
                    } catch (e: IllegalArgumentException) {
                        return
                    }
                    // Comparing with the current final colour stops the loop when the colors
                    // setter rewrites this same text. For example, typing FF0000 sets both sliders
                    // to red, the setter writes the hex again, and a second pass that parses to
                    // the same colour does nothing.
                    if (color != colors.finalColor) {
                        colors = Colors(color, color)
                        onChangeColor?.invoke(colors)
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }
}
