/*
 * Shows three counters (characters, views, likes) and a status icon, each exposed as a property
 * that reads and writes the inflated binding directly. The init block sets the initial values from
 * the StatisticsBlockView XML attributes through these same setters. Because of that, values from
 * XML get the same null and blank handling as values set in code.
 */
package app.author.today.search_catalogue_screen_impl.presentation.view.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import app.author.today.search_catalogue_screen_impl.R
import app.author.today.search_catalogue_screen_impl.databinding.WidgetStatisticsViewBinding

class StatisticsBlockView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * The getter returns the displayed text, so reading after setting null gives "0".
     */
    var charsCount: String?
        get() = binding.charsCountTitle.text.toString()
        set(value) {
            // Null or blank input is shown as "0". Example: null or "  " become "0", while "12"
            // stays "12". Visibility then follows whether the resulting text is empty.
            binding.charsCountTitle.text = if (value.isNullOrBlank()) "0" else value
            binding.charsCountTitle.visibility = if (binding.charsCountTitle.text.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    var viewsCount: String?
        get() = binding.viewsCountTitle.text.toString()
        set(value) {
            binding.viewsCountTitle.text = if (value.isNullOrBlank()) "0" else value
            binding.viewsCountTitle.visibility = if (binding.viewsCountTitle.text.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    var likesCount: String?
        get() = binding.likesCountTitle.text.toString()
        set(value) {
            binding.likesCountTitle.text = if (value.isNullOrBlank()) "0" else value
            binding.likesCountTitle.visibility = if (binding.likesCountTitle.text.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

    var finishedIcon: Drawable?
        get() = binding.icon.drawable
        set(value) {
            // Passing null clears the icon.
            binding.icon.setImageDrawable(value)
        }

    var finishedIconContentDescription: String?
        get() = binding.icon.contentDescription?.toString()
        set(value) {
            binding.icon.contentDescription = value
        }

    /**
     * Declared before init, and the counter properties have no backing fields, so the binding
     * already exists when init calls their setters.
     */
    private val binding = WidgetStatisticsViewBinding.inflate(
        LayoutInflater.from(context),
        this,
        true,
    )

    init {
        // Values come from XML or defStyleAttr, with no default style resource. A missing
        // attribute yields null, which shows as "0". The TypedArray is recycled once all four
        // values are read.
        context.obtainStyledAttributes(attrs, R.styleable.StatisticsBlockView, defStyleAttr, 0).apply {
            charsCount = getString(R.styleable.StatisticsBlockView_charsCount)
            viewsCount = getString(R.styleable.StatisticsBlockView_viewsCount)
            likesCount = getString(R.styleable.StatisticsBlockView_likesCount)
            finishedIcon = getDrawable(R.styleable.StatisticsBlockView_finishedIcon)
        }.recycle()
    }
}
