/*
 * A clickable toolbar icon with a counter badge. The icon and the badge tint come from styled
 * attributes at construction, and callers can later change the tint or the displayed count. The
 * badge text view always carries the current tint, which is applied in init and again whenever the
 * color setter runs.
 */
package app.author.today.main.presentation.toolbar.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.main.R
import app.author.today.main.databinding.ViewActionWithBadgeBinding
import io.github.aakira.napier.Napier

class ActionWithBadge @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), AnalyticsNameProvider {

    override val humanReadableName: String
        get() = contentDescription.toString()
    private val binding = ViewActionWithBadgeBinding.inflate(LayoutInflater.from(context), this)
    private val counterView: TextView
    private var badgeColor: Int

    init {
        isClickable = true
        val defBadgeColor = Color.parseColor("#EE3D48")
        val a = context.obtainStyledAttributes(attrs, R.styleable.ActionWithBadge, defStyleAttr, 0)
        // A missing icon throws inside this try. The exception is logged, the view is left without
        // an icon, and the tint resets to the default even if a badge color attribute was read
        // successfully.
        try {
            badgeColor = a.getColor(R.styleable.ActionWithBadge_badgeColorBackground, defBadgeColor)
            val icon = a.getDrawable(R.styleable.ActionWithBadge_icon)
                ?: throw IllegalStateException("icon must be set")
            binding.icon.setImageDrawable(icon)
        } catch (e: Exception) {
            badgeColor = defBadgeColor
            Napier.e("", e)
        } finally {
            a.recycle()
        }
        counterView = binding.textView
        counterView.backgroundTintList = ColorStateList.valueOf(badgeColor)
    }

    fun getBadgeColorBackground(): Int = badgeColor

    fun setBadgeColorBackground(@ColorInt color: Int) {
        badgeColor = color
        counterView.backgroundTintList = ColorStateList.valueOf(badgeColor)
    }

    /**
     * Zero hides and clears the badge. Any other value shows the badge with its text capped: 7
     * shows "7", 999 shows "999", and 1000 or more shows "999+". Negative values pass the
     * under-1000 test and are shown unchanged, so -2 shows "-2".
     */
    fun setCounter(counter: Int) {
        if (counter == 0) {
            counterView.isVisible = false
            counterView.text = null
            return
        }

        counterView.isVisible = true
        counterView.text = when {
            counter < 1000 -> counter.toString()
            else -> "999+"
        }
    }
}
