package app.author.today.reader.presentation.view.widget.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.ColorUtils

/**
 * A horizontal gradient bar with a thumb; the colour under the thumb is the chosen one.
 * FullGradient runs through the hues, ConcreteGradient from white through one colour to black.
 */
class ColorSliderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * stops draw the bar from left to right. color is where the thumb is placed by setMode.
     */
    sealed class Mode {
        abstract val stops: IntArray
        abstract val color: Int

        class FullGradient(override val color: Int) : Mode() {
            /**
             * The hues start and end with red, so both ends of the bar show the same colour.
             */
            override val stops = HUES
        }

        class ConcreteGradient(override val color: Int, gradientColor: Int) : Mode() {
            override val stops = intArrayOf(Color.WHITE, gradientColor, Color.BLACK)
        }
    }

    private var mode: Mode = Mode.FullGradient(defaultGradientColor())
    private var position = 0f
    private var onChangeColor: ((color: Int, fromUser: Boolean) -> Unit)? = null

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }

    fun setOnChangeColor(listener: (color: Int, fromUser: Boolean) -> Unit) {
        onChangeColor = listener
    }

    fun getColor(): Int = colorAt(position)

    /** Shows the mode's gradient with the thumb where its colour lies; nothing is reported. */
    fun setMode(mode: Mode) {
        this.mode = mode
        position = positionOf(mode.color)
        // Cleared so onDraw rebuilds the gradient with the new stops.
        barPaint.shader = null
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no width yet, the touch position cannot be computed.
        if (width == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // The parent may not intercept touches while dragging. UP hands control back.
                parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
                position = (event.x / width).coerceIn(0f, 1f)
                invalidate()
                onChangeColor?.invoke(getColor(), true)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        if (barPaint.shader == null && width > 0) {
            // Built lazily because it needs the width. Size and mode changes clear it.
            barPaint.shader = LinearGradient(0f, 0f, width.toFloat(), 0f, mode.stops, null, Shader.TileMode.CLAMP)
        }
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, barPaint)
        // Keeps the thumb inside the rounded ends.
        val x = (position * width).coerceIn(radius, width - radius)
        canvas.drawCircle(x, radius, radius - thumbPaint.strokeWidth, thumbPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        barPaint.shader = null
    }

    private fun colorAt(position: Float): Int {
        val stops = mode.stops
        // With the seven hue stops, position 0.5 gives scaled 3.0, so cyan with fraction 0.
        // Position 1 gives scaled 6. The index is capped at 5 and the fraction is 1, which lands
        // on the last stop.
        val scaled = position * (stops.size - 1)
        val index = scaled.toInt().coerceAtMost(stops.size - 2)
        return ColorUtils.blendARGB(stops[index], stops[index + 1], scaled - index)
    }

    /** The point of the bar nearest to the colour, found segment by segment. */
    private fun positionOf(color: Int): Float {
        val stops = mode.stops
        var best = 0f
        var bestDistance = Float.MAX_VALUE
        for (i in 0 until stops.size - 1) {
            val t = fractionInSegment(color, stops[i], stops[i + 1])
            // The colour is projected onto each segment in RGB, ignoring alpha. The closest
            // projection wins, and the first one on a tie.
            val distance = distance(color, ColorUtils.blendARGB(stops[i], stops[i + 1], t))
            if (distance < bestDistance) {
                bestDistance = distance
                // For example, segment 1 of 6 with t = 0.5 gives (1 + 0.5) / 6 = 0.25.
                best = (i + t) / (stops.size - 1)
            }
        }
        return best
    }

    private fun fractionInSegment(color: Int, from: Int, to: Int): Float {
        var dot = 0f
        var length = 0f
        for (channel in CHANNELS) {
            val d = (channel(to) - channel(from)).toFloat()
            dot += (channel(color) - channel(from)) * d
            length += d * d
        }
        // A segment with equal ends has zero length and maps to its start.
        return if (length == 0f) 0f else (dot / length).coerceIn(0f, 1f)
    }

    private fun distance(a: Int, b: Int): Float =
        CHANNELS.sumOf { channel -> (channel(a) - channel(b)).let { it * it } }.toFloat()

    companion object {
        private val HUES = intArrayOf(
            Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED
        )
        private val CHANNELS = listOf<(Int) -> Int>(Color::red, Color::green, Color::blue)

        fun defaultGradientColor(): Int = Color.RED
    }
}
