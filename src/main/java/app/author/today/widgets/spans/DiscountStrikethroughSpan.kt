/*
 * Replaces span text with the same text padded on both sides, drawn in its own colour and crossed
 * by a filled bar. getSize computes the width and bar position and caches the text, and draw then
 * uses those cached values.
 */
package app.author.today.widgets.spans

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan
import kotlin.math.abs

class DiscountStrikethroughSpan(
    private val textColor: Int,
    private val strikethroughColor: Int,
    private val strikeThick: Float,
    private val horizontalPadding: Float
) : ReplacementSpan() {
    private val bounds = RectF()
    private val strikePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = strikethroughColor
    }
    private var text: String = ""
    private var width = 0f

    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val oldColor = paint.color
        paint.color = textColor

        canvas.drawText(this.text, horizontalPadding + x, y.toFloat(), paint)
        canvas.drawRect(bounds.left + x, bounds.top, bounds.right + x, bounds.bottom, strikePaint)

        paint.color = oldColor
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val fontMetrics = paint.fontMetrics

        // Middle between ascent and descent, measured from the line's top, e.g. top -24, ascent
        // -20 and descent 5 give 4 + 12.5 = 16.5.
        val yCenter = fontMetrics.ascent - fontMetrics.top + abs(fontMetrics.ascent - fontMetrics.descent) / 2f

        // Padding is added on both sides, e.g. text 40 wide with padding 4 gives 48.
        width = paint.measureText(text, start, end) + horizontalPadding * 2

        bounds[0f, yCenter - strikeThick / 2, width] = yCenter + strikeThick / 2

        this.text = text.subSequence(start, end).toString()

        return width.toInt()
    }
}
