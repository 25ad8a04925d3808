/*
 * Draws a progress bar along one side of the ReaderStatusBar, split into segments in proportion to
 * chapter sizes. computeBounds reduces the side's zones to a strip maxSize thick, and layoutZone
 * reports the area left for other items. updateGeometry turns the chapter sizes, current chapter
 * and progress into a track rectangle, a fill rectangle and tick lines at chapter borders.
 * setChapters and setProgress store their input, rebuild the geometry and invalidate. draw only
 * paints the stored shapes, and paints nothing until chapters are set and the bar is enabled.
 */
package app.author.today.reader.presentation.view.widget.custom_status

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

class ProgressBarRenderer(
    private val readerStatusBar: ReaderStatusBar,
    private val brickSize: Float,
    private val strokePaint: Paint,
    private val fillPaint: Paint
) {
    /**
     * The strip is three bricks thick, and the track inside it is maxSize - 2 * cellSize = one
     * brick thick.
     */
    private val maxSize = 3 * brickSize
    private val bounds = RectF()
    private val cellSize = brickSize

    var progress: Int = 0
        private set

    val progressZone = RectF()

    private var chapterIndex: Int = 0

    /**
     * With several zones, the bounds are their union. With one zone, the bounds are stretched to
     * the full view length along the side. The result is then cut to a strip maxSize thick at the
     * inner edge and inset three bricks at both ends. For BOTTOM with viewWidth 1000 and brickSize
     * 10, this gives left 30 and right 970. The helper functions read bounds when called, and
     * set's arguments are evaluated before it writes, so they see the merged box.
     */
    fun computeBounds(
        zones: List<RectF>,
        side: ReaderStatusBar.Side,
        viewWidth: Float,
        viewHeight: Float
    ) {
        if (zones.isEmpty() || !enabled) return

        val offset = 3 * brickSize

        fun left() = bounds.left + offset
        fun top() = bounds.top + offset
        fun bottom() = bounds.bottom - offset
        fun right() = bounds.right - offset

        bounds.set(zones.first())
        if (zones.size > 1) {
            zones.forEach {
                bounds.left = min(bounds.left, it.left)
                bounds.top = min(bounds.top, it.top)
                bounds.right = max(bounds.right, it.right)
                bounds.bottom = max(bounds.bottom, it.bottom)
            }
        } else {
            when (side) {
                ReaderStatusBar.Side.LEFT,
                ReaderStatusBar.Side.RIGHT -> {
                    bounds.top = 0f
                    bounds.bottom = viewHeight
                }

                else -> {
                    bounds.left = 0f
                    bounds.right = viewWidth
                }
            }
        }

        when (side) {
            ReaderStatusBar.Side.LEFT ->
                bounds.set(bounds.right - maxSize, top(), bounds.right, bottom())

            ReaderStatusBar.Side.RIGHT ->
                bounds.set(bounds.left, top(), bounds.left + maxSize, bottom())

            ReaderStatusBar.Side.TOP ->
                bounds.set(left(), bounds.bottom - maxSize, right(), bounds.bottom)

            ReaderStatusBar.Side.BOTTOM ->
                bounds.set(left(), bounds.top, right(), bounds.top + maxSize)

            else ->
                return
        }
    }

    /**
     * Shrinks the given zone by the strip's thickness on this side, using the bounds from the last
     * computeBounds.
     */
    fun layoutZone(zone: RectF, side: ReaderStatusBar.Side) {
        progressZone.set(zone)
        when (side) {
            ReaderStatusBar.Side.LEFT ->
                progressZone.right -= bounds.width()

            ReaderStatusBar.Side.RIGHT ->
                progressZone.left += bounds.width()

            ReaderStatusBar.Side.TOP ->
                progressZone.bottom -= bounds.height()

            ReaderStatusBar.Side.BOTTOM ->
                progressZone.top += bounds.height()

            else -> {}
        }
    }

    private val trackRect = RectF()
    private val fillRect = RectF()
    private val tickPath = Path()

    private var enabled = false
    private var chapters: List<Int> = emptyList()

    fun getMaxSize() = maxSize

    fun draw(canvas: Canvas) {
        if (chapters.isEmpty() || !enabled) return

        canvas.drawRect(trackRect, strokePaint)
        canvas.drawRect(fillRect, fillPaint)
        canvas.drawPath(tickPath, strokePaint)
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /**
     * In the vertical case, length is the track's thickness and width is its long extent; in the
     * horizontal case they swap. Cuts therefore use max(length, width). chapterIndex is 1-based
     * and must lie between 1 and chapters.size for cuts to be indexed. Example: a horizontal
     * length of 940 and chapters [100, 300] give cuts 0, 235 and 940. Chapter 2 at progress 50
     * then gives 235 + 705 * 50 / 100 = 587.5.
     */
    fun updateGeometry(side: ReaderStatusBar.Side) {
        if (chapters.isEmpty() || !enabled) return

        var length: Float
        var left: Float
        var top: Float
        var width: Float

        if (side.isVertical()) {
            length = maxSize - 2 * cellSize
            top = bounds.top
            left = if (side == ReaderStatusBar.Side.LEFT) {
                bounds.right - (maxSize - cellSize)
            } else {
                bounds.left + cellSize
            }
            width = bounds.bottom - bounds.top
        } else {
            left = bounds.left
            top = if (side == ReaderStatusBar.Side.TOP) {
                bounds.bottom - maxSize + cellSize
            } else {
                bounds.top + cellSize
            }

            length = bounds.right - left
            width = maxSize - 2 * cellSize
        }

        val total = chapters.sum().toFloat()
        val ratios = chapters.map { it / total }

        val cuts = mutableListOf(0f).apply {
            ratios.forEach { add(last() + max(length, width) * it) }
        }

        val cutIndex = chapterIndex - 1
        val from = cuts[cutIndex]
        val to = cuts[cutIndex + 1]

        val currentPos = from + (to - from) * progress / 100

        trackRect.set(left, top, left + length, top + width)
        tickPath.reset()

        // Ticks are drawn at every cut, including both ends, across the full strip. The fill grows
        // from the top or left edge.
        if (side.isVertical()) {
            cuts.forEach {
                val y = top + it
                tickPath.moveTo(bounds.left, y)
                tickPath.lineTo(bounds.right, y)
            }
            fillRect.set(left, top, left + length, top + currentPos)
        } else {
            cuts.forEach {
                val x = left + it
                tickPath.moveTo(x, bounds.bottom)
                tickPath.lineTo(x, bounds.top)
            }
            fillRect.set(left, top, left + currentPos, top + width)
        }
    }

    /**
     * Stores the 1-based current chapter and the size list, then rebuilds the geometry for the
     * given side.
     */
    fun setChapters(currentChapterOrder: Int, chaptersSizes: List<Int>, side: ReaderStatusBar.Side) {
        chapterIndex = currentChapterOrder
        chapters = chaptersSizes
        updateGeometry(side)
        readerStatusBar.invalidate()
    }

    /**
     * Progress is a percentage within the current chapter, not of the whole book.
     */
    fun setProgress(newProgress: Int, side: ReaderStatusBar.Side) {
        progress = newProgress
        updateGeometry(side)
        readerStatusBar.invalidate()
    }
}
