// Stand-in for br.com.simplepass:loading-button-android
// (br.com.simplepass.loadingbutton.customViews.CircularProgressButton), which no registry serves.
// startAnimation morphs the button into a circle (its height) that spins a progress arc;
// revertAnimation morphs it back to its text and width. A start asked for before the first draw
// waits in WAITING_PROGRESS, as in the library.
package br.com.simplepass.loadingbutton.customViews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.core.animation.doOnEnd
import br.com.simplepass.loadingbutton.presentation.State

/**
 * attrs reach only AppCompatButton here; the library also reads its own attributes, such as
 * spinning_bar_color, spinning_bar_width and the corner angles, which this stub ignores.
 */
open class CircularProgressButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    var state: State = State.BEFORE_DRAW
        private set

    private var initialText: CharSequence? = null
    private var initialWidthParam = ViewGroup.LayoutParams.WRAP_CONTENT
    private var initialWidth = 0
    private var morphAnimator: ValueAnimator? = null
    private var spinAnimator: ValueAnimator? = null
    private var spinAngle = 0f
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    fun startAnimation() {
        when (state) {
            State.BEFORE_DRAW -> state = State.WAITING_PROGRESS
            State.IDLE -> morph()
            else -> return
        }
    }

    fun revertAnimation() {
        when (state) {
            State.WAITING_PROGRESS -> state = State.BEFORE_DRAW
            State.MORPHING, State.PROGRESS -> morphRevert()
            else -> return
        }
    }

    /** Stops every running animation; called when the button's screen goes away. */
    fun dispose() {
        morphAnimator?.cancel()
        morphAnimator = null
        spinAnimator?.cancel()
        spinAnimator = null
    }

    override fun onDraw(canvas: Canvas) {
        if (state == State.BEFORE_DRAW || state == State.WAITING_PROGRESS) {
            val waiting = state == State.WAITING_PROGRESS
            state = State.IDLE
            if (waiting) post { startAnimation() }
        }
        super.onDraw(canvas)
        if (state == State.PROGRESS) {
            // The stroke here is a tenth of the height, in the text colour, and sweeps a fixed
            // 270°; the library takes colour and width from its attributes and varies the sweep as
            // the arc spins.
            val stroke = height / 10f
            arcPaint.strokeWidth = stroke
            arcPaint.color = currentTextColor
            val inset = stroke * 2
            canvas.drawArc(inset, inset, width - inset, height - inset, spinAngle, 270f, false, arcPaint)
        }
    }

    private fun morph() {
        state = State.MORPHING
        initialText = text
        initialWidthParam = layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT
        initialWidth = width
        text = null
        animateWidth(width, height) {
            state = State.PROGRESS
            spinAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
                duration = 1000
                repeatCount = ValueAnimator.INFINITE
                addUpdateListener {
                    spinAngle = it.animatedValue as Float
                    invalidate()
                }
                start()
            }
        }
    }

    private fun morphRevert() {
        spinAnimator?.cancel()
        spinAnimator = null
        state = State.MORPHING_REVERT
        animateWidth(width, initialWidth) {
            layoutParams?.let {
                it.width = initialWidthParam
                layoutParams = it
            }
            text = initialText
            state = State.IDLE
        }
    }

    private fun animateWidth(from: Int, to: Int, onEnd: () -> Unit) {
        val running = morphAnimator
        morphAnimator = null
        running?.cancel()
        morphAnimator = ValueAnimator.ofInt(from, to).apply {
            duration = 300
            addUpdateListener { animator ->
                layoutParams?.let {
                    it.width = animator.animatedValue as Int
                    layoutParams = it
                }
            }
            doOnEnd {
                if (morphAnimator === it) {
                    morphAnimator = null
                    onEnd()
                }
            }
            start()
        }
    }
}
