// Stand-in for com.github.rhanza:ConstraintExpandableLayout (ru.rhanza.constraintexpandablelayout.ExpandableLayout),
// which no registry serves. A ConstraintLayout shown at collapsedHeight when collapsed and at its full
// content height when expanded, the change animated over animationDuration, reporting its State.
// The library's own more-button and shadow are left out: moreText is only kept.
package ru.rhanza.constraintexpandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.animation.doOnEnd

open class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /** Current [State]; [State.Statical] until the first expand or collapse. */
    var state = State.Statical
        private set(value) {
            onStateChangeListener?.invoke(field, value)
            field = value
        }

    /** Invoked when [state] changes; after the animation when animated. */
    var onStateChangeListener: ((oldState: State, newState: State) -> Unit)? = null

    /** Height in pixels while collapsed. */
    var collapsedHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    var moreText: CharSequence = ""

    /** Duration of the collapse/expand animation in milliseconds. */
    var animationDuration: Int = 300

    private var animator: ValueAnimator? = null
    private var animationStartHeight = 0
    private var animationFraction = 1f

    /** Toggles between expanded and collapsed; ignored while [State.Statical]. */
    fun toggle(withAnimation: Boolean = true) {
        when (state) {
            State.Collapsed, State.Collapsing -> expand(withAnimation)
            State.Expanded, State.Expanding -> collapse(withAnimation)
            else -> return
        }
    }

    fun collapse(withAnimation: Boolean = true, forced: Boolean = false) {
        if (!forced && (state == State.Collapsed || state == State.Expanding || state == State.Collapsing)) {
            return
        }
        change(State.Collapsing, State.Collapsed, withAnimation)
    }

    fun expand(withAnimation: Boolean = true, forced: Boolean = false) {
        if (!forced && (state == State.Expanded || state == State.Expanding || state == State.Collapsing)) {
            return
        }
        change(State.Expanding, State.Expanded, withAnimation)
    }

    private fun change(moving: State, final: State, withAnimation: Boolean) {
        val running = animator
        animator = null
        running?.cancel()
        if (!withAnimation) {
            state = final
            requestLayout()
            return
        }
        animationStartHeight = height
        animationFraction = 0f
        state = moving
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration.toLong()
            addUpdateListener {
                animationFraction = it.animatedValue as Float
                requestLayout()
            }
            doOnEnd {
                if (animator === it) {
                    animator = null
                    state = final
                    requestLayout()
                }
            }
            start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val full = measuredHeight
        val collapsed = minOf(collapsedHeight, full)
        val shown = when (state) {
            State.Collapsed -> collapsed
            State.Collapsing -> animationStartHeight + ((collapsed - animationStartHeight) * animationFraction).toInt()
            State.Expanding -> animationStartHeight + ((full - animationStartHeight) * animationFraction).toInt()
            State.Expanded, State.Statical -> full
        }
        setMeasuredDimension(measuredWidth, shown)
    }
}
