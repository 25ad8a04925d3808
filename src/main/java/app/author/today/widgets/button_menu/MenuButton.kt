/*
 * Compound menu row with a title, a description and a tinted icon, configured from XML attributes
 * in init, which reports its title as an analytics name. Title and description hide their text
 * views when empty. The enabled flag only dims the three child views.
 */
package app.author.today.widgets.button_menu

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import app.author.today.core.extensions.resolveThemeAttrValue
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.widgets.R
import app.author.today.widgets.databinding.ViewMenuButtonBinding

class MenuButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), AnalyticsNameProvider {

    private val binding = ViewMenuButtonBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    var title: String?
        get() = binding.menuButtonTitle.text?.toString()
        set(value) {
            binding.menuButtonTitle.apply {
                text = value
                isVisible = !text.isNullOrEmpty()
            }
        }
    var description: String?
        get() = binding.menuButtonDescription.text.toString()
        set(value) {
            binding.menuButtonDescription.apply {
                text = value
                isVisible = !text.isNullOrEmpty()
            }
        }

    var buttonIcon: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
        }

    /**
     * title.toString() turns a null title into the text "null" instead of throwing.
     */
    override val humanReadableName: String get() {
        return title.toString()
    }

    init {
        // TypedArray (custom attributes)
        context.obtainStyledAttributes(attrs, R.styleable.T1, defStyleAttr, 0).apply {
            title = getString(R.styleable.T1_title)
            description = getString(R.styleable.T1_description)
            buttonIcon = getDrawable(R.styleable.T1_icon)
            // The tint falls back to a theme attribute colour when iconTint is absent, and the
            // safe call skips tinting when no icon was given.
            buttonIcon?.setTint(
                getColor(
                    R.styleable.T1_iconTint,
                    context.resolveThemeAttrValue(R.attr.l)
                )
            )
            // Buttons count as enabled when the attribute is missing.
            setMenuButtonEnabled(getBoolean(R.styleable.T1_menuButtonEnabled, true))
        }.recycle()
    }

    /**
     * Only alpha changes, to 1 or 0.5, so clicks and the view's own enabled state are left as they
     * are.
     */
    fun setMenuButtonEnabled(value: Boolean) {
        if (value)
            setMenuButtonAlpha(1f)
        else
            setMenuButtonAlpha(0.5f)
    }

    private fun setMenuButtonAlpha(value: Float) {
        binding.apply {
            menuButtonTitle.alpha = value
            menuButtonDescription.alpha = value
            icon.alpha = value
        }
    }

    companion object
}
