/*
 * A LinearLayout that inflates a single title text view and drives it through properties. title
 * sets the text and hides the view when the text is empty, icon and iconColor set and tint its
 * start compound drawable, and statusSelected swaps its background between two theme colors. The
 * init block reads the XML attributes once and assigns them through these same setters, and the
 * title text doubles as the analytics name.
 */
package app.author.today.widgets.status_button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import app.author.today.core.extensions.getColorFromAttr
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.widgets.R
import app.author.today.widgets.databinding.ViewStatusButtonBinding

class StatusButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), AnalyticsNameProvider {

    private val binding = ViewStatusButtonBinding.inflate(LayoutInflater.from(context), this, true)
    var title: String?
        get() = binding.titleStatus.text?.toString()
        set(value) {
            binding.titleStatus.text = value
            // A null or empty title hides the text view, and the icon goes with it, because the
            // icon is drawn as a compound drawable of that same view.
            binding.titleStatus.isVisible = value.isNullOrEmpty().not()
        }

    var icon: Drawable?
        get() = null
        set(value) {
            binding.titleStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(value, null, null, null)
        }

    private var iconColor: Int
        get() = TextViewCompat.getCompoundDrawableTintList(binding.titleStatus)?.defaultColor ?: Color.BLACK
        set(value) {
            TextViewCompat.setCompoundDrawableTintList(binding.titleStatus, ColorStateList.valueOf(value))
        }

    /**
     * The initial false does not run the setter, so no theme background is applied until the
     * property is first assigned.
     */
    var statusSelected: Boolean = false
        set(value) {
            field = value
            setupStatusSelected(statusSelected)
        }

    private fun setupStatusSelected(statusSelected: Boolean) {
        if (statusSelected) {
            binding.titleStatus.setBackgroundColor(context.getColorFromAttr(R.attr.colorStatusButtonBackgroundSelected))
        } else {
            binding.titleStatus.setBackgroundColor(context.getColorFromAttr(R.attr.colorStatusButtonBackground))
        }
    }

    init {
        val attrs = context.obtainStyledAttributes(attrs, R.styleable.StatusButtonView, defStyleAttr, defStyleRes)
        title = attrs.getString(R.styleable.StatusButtonView_title)
        icon = attrs.getDrawable(R.styleable.StatusButtonView_icon)
        // Without an iconColor attribute, the tint falls back to the theme's
        // colorStatusButtonIcon.
        iconColor = attrs.getColor(R.styleable.StatusButtonView_iconColor, context.getColorFromAttr(R.attr.colorStatusButtonIcon))
        attrs.recycle()
    }

    override val humanReadableName: String get() {
        return binding.titleStatus.text.toString()
    }
}
