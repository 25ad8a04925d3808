/*
 * Draws a reader status overlay on top of the view's children. First come optional filled
 * placeholders for the system status and navigation bar areas. Then it draws a progress bar,
 * battery and clock inside status zones that the caller supplies. Each geometry setter requests a
 * new layout. onMeasure then decides which of the requested items fit and records them in
 * activeItems, and drawing paints only those. The renderers share the brick size and the text and
 * stroke paints, and one Consumed counter tracks how much of the current zone's length items have
 * already taken.
 */
package app.author.today.reader.presentation.view.widget.custom_status

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.author.today.core.extensions.dpToPixels
import app.author.today.core.extensions.screenHeight
import app.author.today.core.extensions.screenWidth
import kotlin.math.roundToInt

class ReaderStatusBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    enum class Side {
        LEFT, TOP, RIGHT, BOTTOM;

        fun isVertical(): Boolean = (this == LEFT || this == RIGHT)
    }

    enum class StatusBarItems {
        PROGRESS_BAR, CLOCK, BATTERY
    }

    /**
     * Running total of space used along a zone. Renderers add to it as they claim room, and
     * copyFrom lets them roll it back to a snapshot when an item does not fit.
     */
    class Consumed {
        private var total = 0f

        fun consume(amount: Float) {
            total += amount
        }

        fun getTotal(): Float = total

        fun copyFrom(other: Consumed) {
            total = other.total
        }

        fun reset() {
            total = 0f
        }
    }

    private val brickSize = context.dpToPixels(2f)

    private val consumed = Consumed()

    /**
     * Items that actually found room in the last onMeasure, which can be a subset of renderItems.
     */
    private val activeItems = mutableSetOf<StatusBarItems>()

    private val barPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val textPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.BLACK
    }

    private val strokePaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = context.dpToPixels(1.25f)
        style = Paint.Style.STROKE
        color = Color.BLACK
    }

    private val batteryRenderer = BatteryRenderer(this, brickSize, strokePaint, textPaint)

    private val progressBarRenderer = ProgressBarRenderer(this, brickSize, strokePaint, textPaint)

    private val clockRenderer = ClockRenderer(this, brickSize, textPaint)

    private var showSystemUiPlaceHolders = false

    private var statusZones: List<RectF> = emptyList()

    private var side: Side = Side.TOP

    private var statusBar: List<RectF> = emptyList()

    private var itemsAlpha = 0.5f

    private var navs: List<RectF> = emptyList()

    /**
     * Items the caller asked for; onMeasure derives activeItems from this.
     */
    private var renderItems: Set<StatusBarItems> = emptySet()

    private fun drawOverlay(canvas: android.graphics.Canvas) {
        if (showSystemUiPlaceHolders && (statusBar.isNotEmpty() || navs.isNotEmpty())) {
            val prev = barPaint.color
            // Below API M the status bar placeholders are filled black instead of with the bar
            // color, and below API O the same holds for the navigation placeholders. The previous
            // color is restored afterwards so that setColors still takes effect.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                barPaint.color = Color.BLACK
            }
            statusBar.forEach {
                canvas.drawRect(it, barPaint)
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                barPaint.color = Color.BLACK
            }
            navs.forEach {
                canvas.drawRect(it, barPaint)
            }
            barPaint.color = prev
        }
        // Items are drawn in the order battery, progress bar, clock, and each one only if
        // onMeasure placed it.
        if (renderItems.isNotEmpty() && statusZones.isNotEmpty()) {
            if (activeItems.contains(StatusBarItems.BATTERY)) batteryRenderer.draw(canvas)
            if (activeItems.contains(StatusBarItems.PROGRESS_BAR)) progressBarRenderer.draw(canvas)
            if (activeItems.contains(StatusBarItems.CLOCK)) clockRenderer.drawText(canvas)
        }
    }

    fun setColors(barsColor: Int, textColor: Int) {
        // Example: an itemsAlpha of 0.5 gives 127.5, which rounds to 128. Alpha is applied after
        // the colors because setting a paint color also replaces its alpha.
        val alpha = (itemsAlpha * 255f).roundToInt()
        barPaint.color = barsColor
        textPaint.color = textColor
        strokePaint.color = textColor
        textPaint.alpha = alpha
        strokePaint.alpha = alpha
        clockRenderer.setTextColor(textColor, alpha)
        batteryRenderer.setTextColor(textColor, alpha)
    }

    fun setChapterProgress(currentChapter: Int, chapterSizes: List<Int>) {
        progressBarRenderer.setChapters(currentChapter, chapterSizes, side)
    }

    override fun draw(canvas: android.graphics.Canvas) {
        super.draw(canvas)
        drawOverlay(canvas)
    }

    fun getExtraInsetForCutout(): Int {
        // Returns 0 when the progress bar was not placed in the last measure, even if it was
        // requested.
        return if (activeItems.contains(StatusBarItems.PROGRESS_BAR)) {
            progressBarRenderer.getMaxSize().roundToInt()
        } else {
            0
        }
    }

    fun getProgressPercent(): Int {
        return progressBarRenderer.progress
    }

    fun getStatusZones(): Pair<List<RectF>, Side> {
        return Pair(statusZones, side)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The renderers follow the lifecycle of the owning tree. They are unregistered before the
        // superclass detach call, while the owner can still be found.
        findViewTreeLifecycleOwner()?.lifecycle?.let {
            it.addObserver(batteryRenderer)
            it.addObserver(clockRenderer)
        }
    }

    override fun onDetachedFromWindow() {
        findViewTreeLifecycleOwner()?.lifecycle?.let {
            it.removeObserver(batteryRenderer)
            it.removeObserver(clockRenderer)
        }
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With nothing requested, activeItems keeps its old content, but drawOverlay also skips
        // all items when renderItems is empty.
        if (renderItems.isEmpty()) return
        val viewWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        val viewHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        activeItems.clear()
        // Каждый элемент размещается в зоне, пока в ней хватает места; размещённый элемент больше не повторяется
        for (zone in statusZones.reversed()) {
            // Each zone starts with eight bricks already counted as used, so items never sit flush
            // with the zone's end. Zones are tried from last to first: with zones A and B, battery
            // and clock go into B if they fit there and fall back to A only otherwise.
            consumed.reset()
            consumed.consume(brickSize * 8f)
            if (renderItems.contains(StatusBarItems.PROGRESS_BAR) && !activeItems.contains(StatusBarItems.PROGRESS_BAR)) {
                // Progress bar bounds are computed from all zones at once, so this runs only on
                // the first pass of the loop.
                progressBarRenderer.computeBounds(statusZones, side, viewWidth, viewHeight)
                progressBarRenderer.updateGeometry(side)
                activeItems.add(StatusBarItems.PROGRESS_BAR)
            }

            // Every zone goes through the progress bar first, and battery and clock are then
            // placed in the sub-zone it leaves rather than in the raw zone.
            progressBarRenderer.layoutZone(zone, side)
            val subzone = progressBarRenderer.progressZone

            // Battery is laid out before the clock, so it takes the space nearest the zone's end
            // and the clock goes after it.
            if (renderItems.contains(StatusBarItems.BATTERY) && !activeItems.contains(StatusBarItems.BATTERY) && batteryRenderer.layout(subzone, consumed, side)) {
                activeItems.add(StatusBarItems.BATTERY)
            }
            if (renderItems.contains(StatusBarItems.CLOCK) && !activeItems.contains(StatusBarItems.CLOCK) && clockRenderer.layoutText(subzone, consumed, side)) {
                activeItems.add(StatusBarItems.CLOCK)
            }
        }
    }

    /**
     * Only the shared text and stroke paints change here; the clock and battery renderers receive
     * alpha through setColors.
     */
    fun setItemsAlpha(itemsAlpha: Float) {
        this.itemsAlpha = itemsAlpha
        textPaint.alpha = (itemsAlpha * 255f).roundToInt()
        strokePaint.alpha = (itemsAlpha * 255f).roundToInt()
        requestLayout()
    }

    fun setNavs(value: List<RectF>) {
        // Отрицательные и нулевые размеры дополняются до края экрана
        navs = value.map { r ->
            when {
                // Example on a 1080 px wide screen: a rect with left -120 becomes 960 to 1080
                // horizontally and reaches down to the screen bottom. A negative top likewise
                // anchors a band of that height at the bottom edge. The cases are checked in this
                // order, so a negative left wins over the others.
                r.left < 0F -> RectF(context.screenWidth().toFloat() + r.left, r.top, context.screenWidth().toFloat(), context.screenHeight().toFloat())
                r.top < 0F -> RectF(r.left, context.screenHeight().toFloat() + r.top, context.screenWidth().toFloat(), context.screenHeight().toFloat())
                r.width() == 0F -> RectF(r.left, r.top, context.screenWidth().toFloat(), r.bottom)
                r.height() == 0F -> RectF(r.left, r.top, r.right, context.screenHeight().toFloat())
                else -> r
            }
        }
        requestLayout()
    }

    fun setProgressPercent(value: Int) {
        progressBarRenderer.setProgress(value, side)
    }

    fun setRenderItems(value: Set<StatusBarItems>) {
        // Renderers are toggled and a layout is requested only when the set changes, but the value
        // is stored either way.
        if (renderItems != value) {
            batteryRenderer.setEnabled(value.contains(StatusBarItems.BATTERY))
            clockRenderer.setVisible(value.contains(StatusBarItems.CLOCK))
            progressBarRenderer.setEnabled(value.contains(StatusBarItems.PROGRESS_BAR))
            requestLayout()
        }
        renderItems = value
    }

    fun setShowSystemUiPlaceHolders(value: Boolean) {
        // The relayout check compares against the requested value. The stored value, however, is
        // forced true below API M whenever no items are requested, and because renderItems is read
        // at call time, the outcome depends on whether setRenderItems ran first.
        if (showSystemUiPlaceHolders != value) requestLayout()
        showSystemUiPlaceHolders = value || Build.VERSION.SDK_INT < Build.VERSION_CODES.M && renderItems.isEmpty()
    }

    fun setStatusBar(value: List<RectF>) {
        // A zero-width status bar rect is stretched to the right edge of the screen.
        statusBar = value.map { r ->
            if (r.width() == 0F) RectF(r.left, r.top, context.screenWidth().toFloat(), r.bottom) else r
        }
        requestLayout()
    }

    fun setStatusZones(value: Pair<List<RectF>, Side>) {
        side = value.second
        statusZones = value.first
        // A single zone of zero width is stretched along its side: to the measured height for LEFT
        // and RIGHT, and to the measured width otherwise. The size used is the one from the last
        // measure pass, which is 0 before the first one.
        if (statusZones.size == 1 && statusZones.first().width() == 0f) {
            statusZones = statusZones.map { r -> if (side != Side.TOP && side != Side.BOTTOM) {
                RectF(r.left, r.top, r.right, measuredHeight.toFloat())
            }else {
                RectF(r.left, r.top, measuredWidth.toFloat(), r.bottom)
            } }
        }
        requestLayout()
    }

    fun getItemsAlpha(): Float = itemsAlpha

    fun getNavs(): List<RectF> = navs

    fun getRenderItems(): Set<StatusBarItems> = renderItems

    fun getShowSystemUiPlaceHolders(): Boolean = showSystemUiPlaceHolders

    fun getStatusBar(): List<RectF> = statusBar
}
