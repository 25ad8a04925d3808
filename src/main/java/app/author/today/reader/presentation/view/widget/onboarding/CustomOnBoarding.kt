package app.author.today.reader.presentation.view.widget.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * An overlay that shows onboarding steps one after another, each step's view filling it; the
 * overlay removes itself after the last step.
 */
class CustomOnBoarding @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    abstract class Step(private val context: Context) {
        /**
         * Set by the overlay when this step is shown. Before that, next() does nothing.
         */
        internal var onNext: (() -> Unit)? = null

        fun getContext(): Context = context

        abstract fun getTitle(): String

        abstract fun getContentView(): View

        /** Moves the onboarding on to its next step. */
        fun next() {
            onNext?.invoke()
        }
    }

    private var steps: List<Step> = emptyList()
    /**
     * Starts at -1 so the first showNext lands on index 0.
     */
    private var current = -1

    var onFinished: (() -> Unit)? = null

    fun start(steps: List<Step>) {
        this.steps = steps
        current = -1
        showNext()
    }

    private fun showNext() {
        // The previous step's view is removed before the next one is added.
        removeAllViews()
        current++
        val step = steps.getOrNull(current)
        if (step == null) {
            (parent as? android.view.ViewGroup)?.removeView(this)
            onFinished?.invoke()
            return
        }
        // Lets the shown step move the overlay on.
        step.onNext = ::showNext
        contentDescription = step.getTitle()
        addView(step.getContentView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
