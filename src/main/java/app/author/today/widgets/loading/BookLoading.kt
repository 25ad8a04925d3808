package app.author.today.widgets.loading

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout

/**
 * Загрузка в виде раскрытой книги: правая страница [PageView] листается справа налево, пока идёт
 * анимация.
 */
class BookLoading @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The left page is a mirrored PageView, so the open side of each outline meets at the spine
    private val leftPage = PageView(context).apply { scaleX = -1f }
    private val rightPage = PageView(context)
    private val turningPage = PageView(context)

    private val pageTurn = ObjectAnimator.ofFloat(turningPage, "rotationY", 0f, -180f).apply {
        duration = context.resources.getInteger(android.R.integer.config_longAnimTime) * 2L
        repeatCount = ValueAnimator.INFINITE
        interpolator = AccelerateDecelerateInterpolator()
    }

    var bookColor: Int
        get() = rightPage.bookColor
        set(value) = pages().forEach { it.bookColor = value }

    var bookBackgroundColor: Int
        get() = rightPage.bookBackgroundColor
        set(value) = pages().forEach { it.bookBackgroundColor = value }

    val isRunning: Boolean
        get() = pageTurn.isStarted

    init {
        val spread = LinearLayout(context)
        spread.addView(leftPage, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        spread.addView(rightPage, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(spread, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(turningPage, LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.END))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The turning page covers the right half and turns about the spine, its left edge
        turningPage.layoutParams = (turningPage.layoutParams as LayoutParams).apply { width = w / 2 }
        turningPage.pivotX = 0f
        turningPage.pivotY = h / 2f
    }

    fun startAnimation() {
        if (!pageTurn.isStarted) pageTurn.start()
    }

    fun stopAnimation() {
        pageTurn.cancel()
        turningPage.rotationY = 0f
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    private fun pages() = listOf(leftPage, rightPage, turningPage)
}
