package app.author.today.reader.presentation.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.author.today.reader.databinding.ViewTogglePlusMinusBinding

/**
 * Steps through a list of allowed values with a minus and a plus button; each button is
 * disabled at its end of the list.
 */
class PlusMinusToggle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewTogglePlusMinusBinding.inflate(LayoutInflater.from(context), this)

    private var values: List<Int> = emptyList()
    /**
     * Index into values. value is null while the list is empty.
     */
    private var index = 0

    var onValueChanged: ((PlusMinusToggle, value: Int) -> Unit)? = null

    val value: Int? get() = values.getOrNull(index)

    init {
        binding.decreaseButton.setOnClickListener { step(-1) }
        binding.increaseButton.setOnClickListener { step(1) }
    }

    /** A current value not in the list shows the nearest allowed one. */
    fun setValues(values: List<Int>, current: Int) {
        this.values = values
        // Takes the nearest entry, and the first one on a tie. With [12, 14, 16] and a current
        // value of 15 it picks 14. An empty list gives 0. Nothing is reported.
        index = values.indices.minByOrNull { kotlin.math.abs(values[it] - current) } ?: 0
        updateButtons()
    }

    private fun step(delta: Int) {
        val next = index + delta
        // Steps past either end are ignored and not reported.
        if (next !in values.indices) return
        index = next
        updateButtons()
        // Only button steps notify the listener.
        onValueChanged?.invoke(this, values[index])
    }

    private fun updateButtons() {
        binding.decreaseButton.isEnabled = index > 0
        binding.increaseButton.isEnabled = index < values.lastIndex
    }
}
