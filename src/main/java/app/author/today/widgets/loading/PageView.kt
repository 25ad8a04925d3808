/*
 * Draws the right half of an open book page: an outline in bookColor and, inside it, a fill in
 * bookBackgroundColor. Colours and stroke width come from theme attributes when the view is built,
 * and the size comes from onSizeChanged. onDraw rebuilds the path on every draw, and setting
 * either colour triggers a redraw.
 */
package app.author.today.widgets.loading

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import app.author.today.core.extensions.resolveThemeColor
import app.author.today.widgets.R

/**
 * Страница книги: контур рисуется цветом [bookColor], внутренняя часть заливается [bookBackgroundColor].
 */
internal class PageView(context: Context) : View(context) {

    private var viewWidth = 0
    private var viewHeight = 0
    private var edgeMargin = 0f
    private var strokeWidth = 0

    var bookColor = 0
        set(value) {
            field = value
            invalidate()
        }

    var bookBackgroundColor = 0
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint()
    private val path = Path()

    /**
     * This block runs after paint and path exist, because property initialisers and init blocks
     * execute in declaration order, and readStyleAttributes configures paint.
     */
    init {
        readStyleAttributes(context)
    }

    private fun readStyleAttributes(context: Context) {
        val ta = context.theme.obtainStyledAttributes(R.styleable.V)

        with(ta) {
            bookColor = getColor(R.styleable.V_bookColor, context.resolveThemeColor(R.attr.m))
            bookBackgroundColor = getColor(R.styleable.V_bookBackgroundColor, context.resolveThemeColor(R.attr.d))
            strokeWidth = getDimensionPixelSize(R.styleable.V_bookStrokeWidth, context.resources.getDimensionPixelSize(R.dimen.a))
        }

        edgeMargin = resources.getDimension(R.dimen.b)

        paint.isAntiAlias = true
        // The paint stroke is half the configured width, and onDraw insets the outline by a
        // quarter of it, so the stroke's outer edge lands on edgeMargin.
        paint.strokeWidth = strokeWidth.toFloat() / 2

        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = bookColor
        paint.style = Paint.Style.STROKE

        // Integer division happens before conversion: with strokeWidth 8 the paint stroke is 4 and
        // this value is 2, so the stroke covers edgeMargin to edgeMargin + 4.
        val fixedStrokeWidth = (strokeWidth / 4).toFloat()

        // The path is reset on each draw and holds one open outline; it starts and ends
        // on the centre line and leaves the spine side open.
        path.reset()
        path.moveTo((viewWidth / 2).toFloat(), edgeMargin + fixedStrokeWidth)
        path.lineTo(viewWidth - edgeMargin - fixedStrokeWidth, edgeMargin + fixedStrokeWidth)
        path.lineTo(viewWidth - edgeMargin - fixedStrokeWidth, viewHeight - edgeMargin - fixedStrokeWidth)
        path.lineTo((viewWidth / 2).toFloat(), viewHeight - edgeMargin - fixedStrokeWidth)

        canvas.drawPath(path, paint)

        paint.color = bookBackgroundColor
        paint.style = Paint.Style.FILL

        // Continuing the example with strokeWidth 8, the fill starts at edgeMargin + 4, which is
        // where the stroke's inner edge ends.
        val strokeWidthHalf = (strokeWidth / 2).toFloat()

        canvas.drawRect(
            (viewWidth / 2).toFloat(), edgeMargin + strokeWidthHalf,
            (viewWidth - edgeMargin - strokeWidthHalf), viewHeight - edgeMargin - strokeWidthHalf, paint
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        viewWidth = w
        viewHeight = h
    }
}
