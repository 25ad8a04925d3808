/*
 * A clickable toolbar action that shows only an icon. The icon comes from a required styled
 * attribute, and the view's analytics name is its content description.
 */
package app.author.today.main.presentation.toolbar.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.main.R
import app.author.today.main.databinding.ViewActionSimpleBinding

class ActionSimple @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AnalyticsNameProvider {

    override val humanReadableName: String
        get() = contentDescription.toString()
    private val binding: ViewActionSimpleBinding =
        ViewActionSimpleBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Makes the whole view a click target rather than relying on its child image.
        isClickable = true
        val a = context.obtainStyledAttributes(attrs, R.styleable.ActionSimple, defStyleAttr, 0)
        // Construction fails with IllegalStateException when the icon attribute is absent, and in
        // that case the typed array is never recycled.
        val icon = a.getDrawable(R.styleable.ActionSimple_icon)
            ?: throw IllegalStateException("icon must be set")
        binding.icon.setImageDrawable(icon)
        a.recycle()
    }
}
