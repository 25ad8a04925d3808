/*
 * Compound view that shows an icon, an optional title and an optional count, all read from XML
 * attributes at construction. Setting count or title writes the text into its text view and hides
 * that view when the text is empty.
 */
package app.author.today.widgets.button_icon_count

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import app.author.today.core.extensions.formatNumber
import app.author.today.widgets.R
import app.author.today.widgets.databinding.ViewIconCountButtonBinding

class IconCountButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = ViewIconCountButtonBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * The -1 initializer bypasses the setter, so the label is first updated only when init assigns
     * count.
     */
    var count: Int? = -1
        set(value) {
            field = value
            binding.countTextView.apply {
                // A null count gives null text, which hides the label.
                text = value?.formatNumber(shorten = true)
                isVisible = !text.isNullOrEmpty()
            }
        }
    var buttonIcon: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
        }

    /**
     * Reads back an empty string rather than null when no title is set.
     */
    var title: String?
        get() = binding.titleTextView.text.toString()
        set(value) {
            // The title doubles as the content description for accessibility.
            binding.root.contentDescription = value
            binding.titleTextView.apply {
                text = value
                isVisible = !text.isNullOrEmpty()
            }
        }

    /**
     * Runs after binding exists, and the TypedArray is recycled once all three values are read.
     */
    init {
        // TypedArray (custom attributes)
        context.obtainStyledAttributes(attrs, R.styleable.g1, defStyleAttr, defStyleRes).apply {
            title = getString(R.styleable.g1_title)
            // Without the attribute the count is null, which hides the label.
            count = if (hasValue(R.styleable.g1_count)) getInt(R.styleable.g1_count, -1) else null
            buttonIcon =  getDrawable(R.styleable.g1_icon)
        }.recycle()
    }
}
