/*
 * Builds an onboarding step whose content is a full-size view that draws a translucent overlay,
 * the step's title wrapped into vertically centred lines, and an icon that slides up and back
 * along the left edge. onMeasure sets padding and the animator's range and starts it. onLayout
 * sizes the icon and overlay from padding and wraps the text. Each animation frame stores offsetY
 * and invalidates, so onDraw repositions the icon. Touching the view calls next().
 */
package app.author.today.reader.presentation.view.widget.onboarding.steps

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.content.ContextCompat
import app.author.today.reader.R
import app.author.today.reader.presentation.view.widget.onboarding.CustomOnBoarding

class BrightnessGestureStep(
    context: Context,
    private val backgroundColor: Int,
    colorOnBackground: Int
) : CustomOnBoarding.Step(context) {
    private val textColor = colorOnBackground
    private val text: String = context.getString(R.string.S)

    override fun getTitle(): String = text

    override fun getContentView(): View = BrightnessGestureView(getContext())

    inner class BrightnessGestureView(context: Context) : View(context) {

        // Throws IllegalStateException when the drawable cannot be loaded, so the view cannot
        // exist without its icon.
        private val icon: Drawable = ContextCompat.getDrawable(context, R.drawable.i) ?: error("failure icon loading")

        private var padding = 0f

        private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        private val overlayRect = Rect()

        private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            color = textColor
            // 16 is converted to pixels with scaledDensity, so the text follows the user's font
            // scale like a size in sp.
            textSize = 16f * context.resources.displayMetrics.scaledDensity
        }

        private var lines = emptyList<String>()

        private var offsetY = 0
        private var iconWidth = 0
        private var iconHeight = 0

        private val animator = ValueAnimator().apply {
            duration = 2000L
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                // offsetY is the icon's vertical centre in pixels; see the bounds set in onDraw.
                offsetY = it.animatedValue as Int
                invalidate()
            }
        }

        init {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The listener returns true, so it consumes every touch event it gets and calls next()
            // for each one.
            setOnTouchListener { _, _ ->
                performClick()
                next()
                true
            }
        }

        override fun onDraw(canvas: Canvas) {

            // Translucent overlay in the background color
            fillPaint.color = backgroundColor and 0xffffff or 0xe0000000.toInt()
            // The color keeps the RGB of backgroundColor and forces alpha to 0xE0. The rect starts
            // at x = padding, leaving a left strip of that width uncovered.
            canvas.drawRect(overlayRect, fillPaint)

            val lineHeight = textPaint.fontMetrics.let { it.bottom - it.top }
            // Centres the block of lines. For example, with height 1000 and 3 lines of 40 px, y
            // starts at 440 and is used as the baseline of the first line.
            var y = height / 2f - lines.size * lineHeight / 2f
            val textX = padding * 2
            lines.forEach { line ->
                canvas.drawText(line, textX, y, textPaint)
                y += lineHeight
            }

            // Spans x from 0 to iconWidth and is centred vertically on offsetY.
            icon.setBounds(
                0,
                offsetY - iconHeight / 2,
                iconWidth,
                offsetY - iconHeight / 2 + iconHeight
            )
            icon.draw(canvas)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

            // The icon width is 15% of the measured width, since padding is a tenth of it. For
            // example, width 1080 gives padding 108 and iconWidth 162.
            iconWidth = (padding * 1.5f).toInt()
            // The height keeps the drawable's aspect ratio.
            iconHeight = (iconWidth * icon.intrinsicHeight.toFloat() / icon.intrinsicWidth).toInt()

            overlayRect.set(padding.toInt(), 0, measuredWidth, measuredHeight)

            // Lines are rebuilt only when the bounds change, so redraws during the animation reuse
            // them.
            if (changed) {
                // Split the text into lines at spaces, each at most 60% of the view width
                val list = mutableListOf<String>()
                var start = 0
                var count: Int
                do {
                    count = textPaint.breakText(
                        text, start, text.length, true, (right - left) * .6f, null
                    )
                    val end = start + count

                    // A break that lands on a space or at the end of the text is kept. Otherwise
                    // count backs up to the last space before end, and that space stays on the
                    // current line.
                    count = if (end < text.length && text[end] == ' ' || end == text.length) {
                        count
                    } else {
                        val charIndex = text.lastIndexOf(' ', end, false)
                        charIndex - start + 1
                    }


                    list.add(text.substring(start, start + count))
                    // The loop stops after a pass that consumes no characters.
                    start += count

                } while (count > 0)

                lines = list

            }
        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val measuredWidth: Int = View.MeasureSpec.getSize(widthMeasureSpec)
            val measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            setMeasuredDimension(measuredWidth, measuredHeight)
            padding = measuredWidth / 10f
            val third = measuredHeight / 3
            // The icon centre moves from two thirds of the height up to one third, then back once.
            // With height 900 it goes 600 → 300 → 600 over 4 s.
            animator.setIntValues(measuredHeight - third, third)
            // The isStarted check keeps repeated measure passes from restarting the animation.
            if (!animator.isStarted) animator.start()
        }
    }

    companion object
}
