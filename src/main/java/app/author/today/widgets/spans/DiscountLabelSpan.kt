/*
 * Draws its span text in white over a background rectangle sized to the text. getSize measures and
 * caches the label and bounds, and draw reuses them, so it shows what the last getSize call
 * measured.
 */
package app.author.today.widgets.spans

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

class DiscountLabelSpan : ReplacementSpan() {
    private val bounds = RectF()
    private var backgroundPaint: Paint = Paint()
    private var label: String = ""
    private var textWidth = 0f
    private var cornerRadius = 0f

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val oldColor = paint.color
        paint.color = Color.WHITE
        // Bounds are measured from zero in getSize, so the span's x offset and the line's top are
        // added here.
        canvas.drawRoundRect(bounds.left + x, bounds.top + top, bounds.right + x, bounds.bottom + top, cornerRadius, cornerRadius, backgroundPaint)
        canvas.drawText(label, x, y.toFloat(), paint)
        paint.color = oldColor
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val fontMetrics = paint.fontMetrics

        textWidth = paint.measureText(text, start, end)

        // Across, the bounds run from zero to the text width; vertically, between zero and the
        // full font height, e.g. top -20 and bottom 5 give 25.
        bounds[0f, -fontMetrics.top + fontMetrics.bottom, textWidth] = 0f

        label = text.subSequence(start, end).toString()

        // fm is left untouched, so line height is unchanged.
        return textWidth.toInt()
    }
}
