/*
 * A RelativeLayout that inflates a title and a description text view and configures them from XML
 * attributes in one pass at construction. Both texts are set through properties that hide their
 * view when the text is null or empty. Padding on the inner container falls back to 16dp per side,
 * while text sizes and the description color only override the layout's own values when the
 * attribute carries a usable value. The title also serves as the analytics name.
 */
package app.author.today.widgets.title_button

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.annotation.StyleableRes
import androidx.core.view.isVisible
import app.author.today.core.extensions.dpToPx
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.widgets.R
import app.author.today.widgets.databinding.ViewTitleWithDescriptionBinding

class TitleWithDescriptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr), AnalyticsNameProvider {

    private val binding = ViewTitleWithDescriptionBinding.inflate(LayoutInflater.from(context), this, true)

    var title: String?
        get() = binding.titleButtonTitle.text?.toString()
        set(value) {
            binding.titleButtonTitle.text = value
            binding.titleButtonTitle.isVisible = value.isNullOrEmpty().not()
        }

    var description: String?
        get() = binding.titleButtonDescription.text.toString()
        set(value) {
            binding.titleButtonDescription.text = value
            binding.titleButtonDescription.isVisible = value.isNullOrEmpty().not()
        }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.TitleWithDescriptionView, defStyleAttr, 0).run {
            title = getString(R.styleable.TitleWithDescriptionView_title)
            description = getString(R.styleable.TitleWithDescriptionView_description)

            // All reads happen before recycle, since the TypedArray must not be used after it is
            // returned.
            applyPadding(this)
            applyTextSizes(this)
            applyTextColor(this)

            recycle()
        }
    }

    // Falls back to 16dp when the attribute is not set.
    private fun TypedArray.resolveDimension(@StyleableRes resId: Int): Int = getDimension(
        resId,
        context.dpToPx(16f).toFloat(),
    ).toInt()

    private fun applyTextColor(attrs: TypedArray) {
        // Cyan serves as the "not set" marker, so the layout's own color is kept by default.
        val descriptionTextColor = attrs.getColor(R.styleable.TitleWithDescriptionView_descriptionTextColor, Color.CYAN)
        if (descriptionTextColor != Color.CYAN) {
            binding.titleButtonDescription.setTextColor(descriptionTextColor)
        }
    }

    private fun applyTextSizes(attrs: TypedArray) {
        // getDimension already returns pixels, so sizes are applied with COMPLEX_UNIT_PX to avoid
        // scaling them twice. The 0 default means unset and keeps the layout's own size.
        val titleTextSize = attrs.getDimension(R.styleable.TitleWithDescriptionView_titleTextSize, 0f)
        val descriptionTextSize = attrs.getDimension(R.styleable.TitleWithDescriptionView_descriptionTextSize, 0f)
        if (titleTextSize > 0) {
            binding.titleButtonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        }
        if (descriptionTextSize > 0) {
            binding.titleButtonDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionTextSize)
        }
    }

    private fun applyPadding(attrs: TypedArray) {
        val topPadding = attrs.resolveDimension(R.styleable.TitleWithDescriptionView_paddingTop)
        val leftPadding = attrs.resolveDimension(R.styleable.TitleWithDescriptionView_paddingLeft)
        val rightPadding = attrs.resolveDimension(R.styleable.TitleWithDescriptionView_paddingRight)
        val bottomPadding = attrs.resolveDimension(R.styleable.TitleWithDescriptionView_paddingBottom)
        // The toInt in resolveDimension drops the fractional part, so a padding of 20.7 px becomes
        // 20.
        binding.container.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
    }

    /**
     * A null title becomes the string "null" here.
     */
    override val humanReadableName: String get() = title.toString()

    companion object
}
