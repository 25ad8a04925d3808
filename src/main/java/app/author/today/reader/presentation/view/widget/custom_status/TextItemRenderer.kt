/*
 * Lays out and draws a possibly multi-line text label inside a status zone. layoutText must run
 * before drawText. It sizes the font, checks the remaining room against the shared Consumed
 * counter, and stores the baseline origin and the per-line widths. It then either claims the space
 * or restores the counter and returns false. Along LEFT or RIGHT the text stacks up from the
 * zone's bottom, and along TOP or BOTTOM it is placed leftward from the zone's right end.
 */
package app.author.today.reader.presentation.view.widget.custom_status

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import app.author.today.core.extensions.dpToPixels
import kotlin.math.min

open class TextItemRenderer(
    private val statusBar: ReaderStatusBar,
    private val brickSize: Float,
    sourcePaint: Paint,
    textTypeface: Typeface? = null
) {
    /**
     * This is a copy of the source paint, so size changes made during layout do not affect the
     * status bar's shared paint.
     */
    private val textPaint = Paint(sourcePaint).apply {
        textSize = dpToPx(14f)
        if (textTypeface != null) typeface = textTypeface
    }

    /**
     * Starting size in dp that each layoutText call resets to, so shrinking from an earlier pass
     * does not carry over.
     */
    protected open val defaultTextSize = 14f

    private var lines = emptyList<String>()

    private val lineWidths = mutableListOf<Float>()

    private var visible = false

    val origin = PointF()

    private val consumedSnapshot = ReaderStatusBar.Consumed()

    protected fun getStatusBar(): ReaderStatusBar = statusBar
    private fun dpToPx(dp: Float): Float = statusBar.context.dpToPixels(dp)

    fun drawText(canvas: Canvas) {
        if (lines.isNotEmpty() && isVisible()) {
            val maxLineWidth = lineWidths.maxOrNull() ?: 0f
            lines.forEachIndexed { idx, line ->
                canvas.drawText(
                    line,
                    origin.x + (maxLineWidth / 2 - lineWidths[idx] / 2),
                    origin.y - (lines.size - 1 - idx) * textPaint.textSize,
                    textPaint
                )
            }
        }
    }

    fun layoutText(zone: RectF, consumed: ReaderStatusBar.Consumed, side: ReaderStatusBar.Side): Boolean {
        if (lines.isNotEmpty() && isVisible()) {
            // The snapshot is restored whenever the text does not fit, so a failed attempt leaves
            // the counter exactly as it was passed in, leading gap included.
            consumedSnapshot.copyFrom(consumed)
            consumed.consume(brickSize * 2f)
            textPaint.textSize = dpToPx(defaultTextSize)
            if (side.isVertical()) {
                lineWidths.clear()
                var maxLineWidth = 0f
                for (line in lines) {
                    val width = textPaint.measureText(line)
                    lineWidths += width
                    if (width > maxLineWidth) {
                        maxLineWidth = width
                    }
                }
                // Уменьшаем шрифт, пока самая длинная строка не поместится по ширине
                while (maxLineWidth + brickSize * 2f > zone.width()) {
                    // Shrinks the font by 1 dp per step until the widest line plus two bricks fits
                    // the zone width.
                    textPaint.textSize -= dpToPx(1f)
                    lineWidths.clear()
                    maxLineWidth = 0f
                    for (line in lines) {
                        val width = textPaint.measureText(line)
                        lineWidths += width
                        if (width > maxLineWidth) {
                            maxLineWidth = width
                        }
                    }
                }
                val textHeight: Float = textPaint.textSize * lines.size
                // The height of every drawn line is reserved here.
                if (zone.height() - consumed.getTotal() - textHeight - brickSize * 2f < 0) {
                    consumed.copyFrom(consumedSnapshot)
                    return false
                }
                origin.set(
                    zone.left + (zone.width() - maxLineWidth) / 2,
                    zone.bottom - consumed.getTotal() - brickSize
                )
                consumed.consume(textHeight + brickSize * 2f)
            } else {
                // Text size is capped at the zone height minus two bricks.
                textPaint.textSize = min(zone.height() - brickSize * 2f, textPaint.textSize)
                val textHeight: Float = textPaint.textSize * lines.size
                lineWidths.clear()
                var maxLineWidth = 0f
                for (line in lines) {
                    val width = textPaint.measureText(line)
                    lineWidths += width
                    if (width > maxLineWidth) {
                        maxLineWidth = width
                    }
                }
                if (zone.width() - consumed.getTotal() - maxLineWidth - brickSize * 2f < 0) {
                    consumed.copyFrom(consumedSnapshot)
                    return false
                }
                // Example with a 4 px brick, 32 px already used, a 100 px line and a 1000 px zone.
                // The leading gap makes 40, the check 1000 - 40 - 100 - 8 passes, x becomes right
                // - 144 and the counter ends at 148. The y value is the baseline beneath a block
                // centered vertically in the zone.
                origin.set(
                    zone.right - consumed.getTotal() - maxLineWidth - brickSize,
                    zone.top + (zone.height() - textHeight) / 2 + textHeight,
                )
                consumed.consume(maxLineWidth + brickSize * 2f)
            }
            return true
        } else {
            return false
        }
    }

    fun setTextColor(textColor: Int, alpha: Int) {
        textPaint.color = textColor
        textPaint.alpha = alpha
    }

    open fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    open fun isVisible(): Boolean = visible

    fun setText(value: String) {
        // Lines come from trimming and then splitting on newline. An empty string still gives one
        // empty line, so layout reserves space for it.
        lines = value.trim().split('\n')
    }

    companion object
}
