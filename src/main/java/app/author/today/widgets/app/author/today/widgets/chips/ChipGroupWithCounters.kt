/*
 * Draws rounded counter badges over chosen child chips of a Material ChipGroup. Colors, text size
 * and padding are read once, from styled attributes, when the view is built. chipIdsWithCounters
 * pairs chip ids with badge labels, and setting it redraws the view only when the list really
 * changed. dispatchDraw lets the chips draw first, then drawCounter paints each badge on top,
 * reusing one Paint and one RectF for every badge.
 */
package app.author.today.widgets.app.author.today.widgets.chips

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.author.today.core.extensions.dpToPx
import app.author.today.widgets.R
import com.google.android.material.chip.ChipGroup

class ChipGroupWithCounters @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = com.google.android.material.R.attr.chipGroupStyle,
) : ChipGroup(context, attrs) {

    private val backgroundColor: Int
    private val textColor: Int
    private val textSize: Float
    private val padding: Float

    init {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.k0,
            defStyleAttr,
            0,
        )
        backgroundColor = attributes.getColor(R.styleable.k0_backgroundColor, Color.BLUE)
        textColor = attributes.getColor(R.styleable.k0_textColor, Color.WHITE)
        // Defaults are 12dp text and 4dp padding around it, converted to pixels for the current
        // screen density.
        textSize = attributes.getDimension(R.styleable.k0_textSize, context.dpToPx(12f).toFloat())
        padding = attributes.getDimension(R.styleable.k0_counterPadding, context.dpToPx(4f).toFloat())
        attributes.recycle()
    }

    /**
     * Declared after the init block on purpose: property initializers run in order, so textSize is
     * already read from the attributes when the Paint copies it.
     */
    private val paint = Paint().also {
        it.style = Paint.Style.FILL
        it.textSize = textSize
        it.isAntiAlias = true
    }
    private val counterRect = RectF()
    var chipIdsWithCounters: List<Pair<Int, String>> = emptyList()
        set(newChipIds) {
            // Pairs compare both id and label, so an identical list in the same order returns
            // early and skips a needless invalidate.
            if (field.size == newChipIds.size && !field.zip(newChipIds).any { it.first != it.second }) {
                return
            }
            field = newChipIds
            invalidate()
        }

    private fun drawCounter(chipId: Int, count: String, canvas: Canvas) {
        val metrics = paint.measureText(count)

        // Width is at least textSize plus both paddings, so short labels give a circle and longer
        // ones a pill. With textSize 12 and padding 4 the height is 20; a label 6 wide gives width
        // 20, one 30 wide gives 38.
        counterRect.set(
            0f,
            0f,
            (textSize + 2 * padding).coerceAtLeast(2 * padding + metrics),
            2 * padding + textSize,
        )

        findViewById<View>(chipId)
            .let {
                // Centers the badge on the chip's top-right corner, then moves it inward and down
                // by one padding.
                counterRect.offset(
                    it.x + it.width - counterRect.width() / 2 - padding,
                    it.y - counterRect.height() / 2 + padding,
                )
            }

        paint.color = backgroundColor

        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(counterRect, counterRect.height() / 2, counterRect.height() / 2, paint)

        paint.color = textColor
        // Centers the text horizontally; a baseline of centerY plus a third of the text size
        // roughly centers it vertically.
        canvas.drawText(
            count,
            counterRect.centerX() - metrics / 2,
            counterRect.centerY() + textSize / 3,
            paint,
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The chips are drawn first so the badges end up on top of them.
        super.dispatchDraw(canvas)
        chipIdsWithCounters.forEach {
            drawCounter(
                chipId = it.first,
                count = it.second,
                canvas = canvas,
            )
        }
    }
}
