/*
 * Keeps an icon child vertically beside an anchor child. After each layout it places the icon's
 * top margin at the anchor's bottom, or at the anchor's top when the icon would overflow the
 * container, plus iconMargin. The anchor, icon and container ids are all required. A changed
 * margin updates the layout params and posts one more layout pass, and detaching resets the margin
 * to 0.
 */
package app.author.today.widgets.decorations

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import app.author.today.widgets.R

import kotlin.math.roundToInt

class MessageWithIconDecoration @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val anchorRect = Rect()
    private val iconMargin: Float
    private val anchorId: Int
    private val iconId: Int
    private val containerId: Int

    init {
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.c2, defStyleAttr, 0
        )
        iconMargin = ta.getDimension(R.styleable.c2_iconMargin, 0f)
        // Each missing id attribute makes construction fail with IllegalStateException.
        anchorId = ta.getResourceId(R.styleable.c2_anchor, -1).takeIf { it != -1 }
            ?: throw IllegalStateException("anchor not set")
        iconId = ta.getResourceId(R.styleable.c2_iconView, -1).takeIf { it != -1 }
            ?: throw IllegalStateException("icon view not set")
        containerId = ta.getResourceId(R.styleable.c2_container, -1).takeIf { it != -1 }
            ?: throw IllegalStateException("container not set")
        ta.recycle()
    }

    private fun updateAnchorRect() {
        val anchorView = findViewById<View>(anchorId)
        anchorRect.set(0, 0, 0, 0)
        offsetDescendantRectToMyCoords(anchorView, anchorRect)
        anchorRect.right = anchorRect.left + anchorView.width
        anchorRect.bottom = anchorRect.top + anchorView.height
    }

    private fun updateIconMargin() {
        val iconView = findViewById<View>(iconId)
        val container = findViewById<View>(containerId)
        val lp = iconView.layoutParams as LayoutParams
        // Anchor bottom 300 and icon height 40 against container height 320 give 340, which is not
        // below 320, so the icon moves up to the anchor's top.
        val marginTop = if (anchorRect.bottom + iconView.measuredHeight < container.measuredHeight)
            anchorRect.bottom
        else
            anchorRect.top

        val newMargin = marginTop + iconMargin.roundToInt()

        // Updating only on change lets the posted pass settle once the margin already matches.
        if (lp.topMargin != newMargin) {
            lp.topMargin = newMargin
            (iconView.layoutParams as LayoutParams).topMargin = newMargin
            iconView.setLayoutParams(lp)

            // Posting defers the relayout until the current layout pass has finished.
            post {
                invalidate()
                requestLayout()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val iconView = findViewById<View>(iconId)
        val lp = iconView.layoutParams as LayoutParams
        // Clears the computed margin so a later attach starts from 0.
        lp.topMargin = 0
        iconView.layoutParams = lp
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        updateAnchorRect()
        updateIconMargin()
    }
}
