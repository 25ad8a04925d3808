/*
 * Draws an open book from three PageView outlines and animates loading as the right page turning
 * over the spine. Two half-and-half spreads are stacked in this frame. The lower spread holds the
 * left and right pages. The upper one holds an empty half and the turning page, which an endless
 * ObjectAnimator rotates about its left edge. startAnimation and stopAnimation drive that
 * animator, and detaching from the window stops it.
 */
package app.author.today.widgets.loading

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space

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

    /**
     * Turns the page from flat (0°) to lying over the left half (-180°); with infinite repeat in
     * the default restart mode, each cycle jumps back to flat.
     */
    private val pageTurn = ObjectAnimator.ofFloat(turningPage, View.ROTATION_Y, 0f, -180f).apply {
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
        addView(spreadOf(leftPage, rightPage), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The turning page lies over the right page and turns about the spine, its left edge
        addView(spreadOf(Space(context), turningPage), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        turningPage.pivotX = 0f
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Centres the vertical pivot so the turn stays level; unlike pivotX, this depends on the
        // height, which is only known once the size is set.
        turningPage.pivotY = h / 2f
    }

    private fun spreadOf(left: View, right: View) = LinearLayout(context).apply {
        addView(left, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        addView(right, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
    }

    fun startAnimation() {
        // The guard makes a second call leave a running turn alone instead of starting it again.
        if (!pageTurn.isStarted) pageTurn.start()
    }

    fun stopAnimation() {
        pageTurn.cancel()
        // cancel() leaves the page at whatever angle it had; resetting lays it flat over the right
        // page again.
        turningPage.rotationY = 0f
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    private fun pages() = listOf(leftPage, rightPage, turningPage)
}
