/*
 * Draws a battery icon and a percentage label inside a ReaderStatusBar, and keeps the charge level
 * current from the system battery broadcast. Lifecycle events and setEnabled both lead to
 * updateRegistration. It registers this receiver only while the item is enabled and resumed, and
 * unregisters it otherwise. Each change of level rebuilds the fill geometry, updates the label and
 * asks the status bar to redraw and re-layout. layout places the label first and then the icon,
 * taking space from a shared Consumed tracker and rolling it back if either part does not fit.
 */
package app.author.today.reader.presentation.view.widget.custom_status

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.os.BatteryManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.math.min

class BatteryRenderer(
    private val statusBar: ReaderStatusBar,
    private val brickSize: Float,
    private val strokePaint: Paint,
    private val fillPaint: Paint
) : BroadcastReceiver(), LifecycleEventObserver {

    private var enabled = false
    private var resumed = false
    /**
     * Caps the icon width at four bricks. The icon height is always derived from the width through
     * the 0.6 aspect ratio.
     */
    private val maxWidth = 4 * brickSize
    private val outline = Path()
    private val origin = PointF()
    private val bodyRect = RectF()
    private val capRect = RectF()
    private val size = PointF()
    private val consumedSnapshot = ReaderStatusBar.Consumed()
    private val labelRenderer = TextItemRenderer(statusBar, brickSize, fillPaint)

    /**
     * -1 means no reading yet. parseLevel returns the stored value unchanged when it gets no
     * intent.
     */
    private var level = -1

    private fun parseLevel(batteryStatus: Intent?): Int = if (batteryStatus == null) {
        level
    } else {
        // Multiplying by 100 before dividing by the scale gives a percentage, and toInt truncates
        // it: level 45 with scale 50 gives 4500 / 50 = 90.
        val current = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) * 100
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        (current.toFloat() / scale).toInt()
    }

    private fun setLevel(value: Int) {
        // Repeated broadcasts that carry the same percentage cause no geometry rebuild, redraw or
        // relayout.
        if (level != value) {
            level = value
            updateGeometry()
            labelRenderer.setText("$value%")
            statusBar.invalidate()
            statusBar.requestLayout()
        }
    }

    /**
     * Derives the fill and cap rectangles from origin and size, which only layoutBattery sets.
     * Because size.y is brickSize / 2 + height, capY works out to the top edge of the body. The
     * fill therefore rises from the bottom: a body 20 tall at level 50 gives a fill 10 tall.
     */
    private fun updateGeometry() {
        val fillWidth = size.x
        val capHeight = brickSize / 2
        val capY = origin.y - size.y + capHeight

        // Fill part of the battery depending on charge level
        val delta = (origin.y - capY) * level / 100
        bodyRect.set(origin.x, origin.y - delta, origin.x + fillWidth, origin.y)

        // Top part is fixed
        capRect.set(origin.x + fillWidth / 3, capY - capHeight, origin.x + fillWidth * 2 / 3, capY)
    }

    /**
     * Places the icon at the next free slot on this side and builds its outline path. It returns
     * false without building anything when the icon does not fit. For a vertical side with zone
     * width 30 and brickSize 10, the width is min(15, 40) = 15 and the height is 15 / 0.6 = 25.
     */
    private fun layoutBattery(
        zone: RectF,
        consumed: ReaderStatusBar.Consumed,
        side: ReaderStatusBar.Side
    ): Boolean {
        if (!enabled) return false

        val width: Float
        val height: Float
        val batteryX: Float
        val batteryY: Float

        if (side.isVertical()) {
            // Vertical side: items are stacked bottom-up
            width = min(zone.width() * 0.5f, maxWidth)
            height = width / 0.6f
            batteryX = zone.left + (zone.width() / 2) - width / 2
            batteryY = zone.bottom - brickSize - consumed.getTotal()
        } else {
            // Horizontal side: items are stacked right-to-left, aligned with the label
            height = min(zone.height() * 0.5f, maxWidth / 0.6f)
            width = height * 0.6f
            batteryX = zone.right - brickSize - consumed.getTotal() - width
            // Reuses the label's origin, so the label must already be laid out. layout guarantees
            // this by calling layoutText first.
            batteryY = labelRenderer.origin.y
        }
        size.set(width, brickSize / 2 + height)

        // Is there place to draw the battery?
        val sizeToCheck = if (side.isVertical()) size.y else size.x
        if (consumed.getTotal() + sizeToCheck > if (side.isVertical()) zone.height() else zone.width()) {
            return false
        }

        // Traces the body from its bottom-left corner upward, with a cap notch brickSize / 2 tall
        // over the middle third of the top edge. Y grows downward, so subtracting moves up.
        outline.apply {
            reset()
            origin.set(batteryX, batteryY)
            moveTo(batteryX, batteryY)
            lineTo(batteryX, batteryY - height)
            lineTo(batteryX + width / 3, batteryY - height)
            lineTo(batteryX + width / 3, batteryY - height - brickSize / 2)
            lineTo(batteryX + width * 2 / 3, batteryY - height - brickSize / 2)
            lineTo(batteryX + width * 2 / 3, batteryY - height)
            lineTo(batteryX + width, batteryY - height)
            lineTo(batteryX + width, batteryY)
            close()
        }

        // Runs after origin and size are updated so the fill rectangles follow the new position.
        updateGeometry()
        // Reserves the icon's extent plus two bricks of spacing after it.
        consumed.consume(if (side.isVertical()) size.y + 2 * brickSize else size.x + 2 * brickSize)

        return true
    }

    private fun drawBattery(canvas: Canvas) {
        canvas.drawPath(outline, strokePaint)
        canvas.drawRect(bodyRect, fillPaint)

        // Only draw top cap if battery is full
        if (level == 100) {
            canvas.drawRect(capRect, fillPaint)
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        setLevel(parseLevel(intent))
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME ->
                resumed = true

            Lifecycle.Event.ON_PAUSE ->
                resumed = false

            else -> {}
        }
        updateRegistration()
    }

    /**
     * Registering for ACTION_BATTERY_CHANGED returns the sticky intent, so the level is set at
     * once without waiting for a new broadcast.
     */
    private fun updateRegistration() {
        if (enabled && resumed) {
            // The sticky battery broadcast returned here gives the current level right away
            setLevel(
                parseLevel(
                    ContextCompat.registerReceiver(
                        statusBar.context,
                        this,
                        IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                        ContextCompat.RECEIVER_EXPORTED
                    )
                )
            )
        } else {
            // Unregistering a receiver that is not registered throws, and runCatching swallows
            // that. This lets pause or disable run when nothing is registered.
            runCatching {
                statusBar.context.unregisterReceiver(this)
            }
        }
    }

    fun isEnabled(): Boolean = enabled

    /**
     * Shows or hides the label together with the icon, then registers or unregisters the receiver
     * to match.
     */
    fun setEnabled(value: Boolean) {
        enabled = value
        labelRenderer.setVisible(value)
        updateRegistration()
    }

    /**
     * Lays out the label and then the icon as one unit, and returns false immediately when
     * disabled. Consumed is copied first so that a partial success, such as the label fitting but
     * the icon not, can be undone. On success, two more bricks of spacing are reserved after the
     * whole item.
     */
    fun layout(
        zone: RectF,
        consumed: ReaderStatusBar.Consumed,
        side: ReaderStatusBar.Side
    ): Boolean {
        if (!enabled) return false
        consumedSnapshot.copyFrom(consumed)
        return (labelRenderer.layoutText(zone, consumed, side) && layoutBattery(zone, consumed, side))
            .also { done ->
                if (!done) {
                    consumed.copyFrom(consumedSnapshot)
                } else {
                    consumed.consume(2 * brickSize)
                }
            }
    }

    /**
     * Paints whatever the last layout produced.
     */
    fun draw(canvas: Canvas) {
        if (!enabled) return
        drawBattery(canvas)
        labelRenderer.drawText(canvas)
    }

    fun setTextColor(color: Int, alpha: Int) {
        labelRenderer.setTextColor(color, alpha)
    }
}
