/*
 * A compound view that inflates a title, an additional text, a second text field, an error line
 * and a divider into itself, and exposes each text as a property. Styled attributes read in init
 * go through the same setters, so XML and code take one path. The title, additional-text and error
 * setters hide their view when the text is null or empty. The title text is also the name reported
 * for analytics.
 */
package app.author.today.widgets.dialog_title

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.widgets.R
import app.author.today.widgets.databinding.ViewFilterButtonBinding

class FilterButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), AnalyticsNameProvider {

    /**
     * Declared before init so the views exist when init calls the setters; attachToRoot is true,
     * so the inflated views become children of this layout.
     */
    private val binding = ViewFilterButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var buttonTitle: String?
        get() = binding.title.text?.toString()
        set(value) {
            with(binding) {
                title.text = value
                title.isVisible = !value.isNullOrEmpty()
            }
        }

    var buttonAdditionalText: String?
        get() = binding.additionalText.text?.toString()
        set(value) {
            with(binding) {
                additionalText.text = value
                additionalText.isVisible = !value.isNullOrEmpty()
            }
        }

    var buttonAdditionalSecond: String?
        get() = binding.first.text?.toString()
        set(value) {
            with(binding) {
                first.text = value
            }
        }

    var errorText: String?
        get() = binding.errorText.text?.toString()
        set(value) {
            with(binding) {
                errorText.text = value
                errorText.isVisible = !value.isNullOrEmpty()
            }

        }

    override val humanReadableName: String get() = binding.title.text.toString()

    init {
        context
            .obtainStyledAttributes(attrs, R.styleable.FilterButton, defStyleAttr, 0)
            .apply {
                buttonTitle = getString(R.styleable.FilterButton_title)
                buttonAdditionalText = getString(R.styleable.FilterButton_additionalText)
                buttonAdditionalSecond = getString(R.styleable.FilterButton_additionalSecond)
                // getDimension gives pixels as a float, which is truncated here, so 12.7 becomes
                // 12; an absent attribute gives 0.
                val inset = getDimension(R.styleable.FilterButton_titlePadding, 0F).toInt()
                val separator = getBoolean(R.styleable.FilterButton_divider, false)
                with(binding) {
                    divider.isVisible = separator
                    title.setPaddingRelative(inset, 0, 0, 0)
                    errorText.setPaddingRelative(inset, errorText.paddingTop, errorText.paddingRight, errorText.paddingBottom)
                }
                // Releases the TypedArray; every value is read before this line, since the array
                // must not be used after recycling.
                recycle()
            }
    }
}
