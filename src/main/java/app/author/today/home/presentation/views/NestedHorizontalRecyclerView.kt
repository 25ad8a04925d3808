/*
 * A horizontal RecyclerView meant to sit inside a vertically scrolling parent, deciding per
 * gesture which of the two scrolls. An item touch listener watches each intercepted event without
 * consuming it. On ACTION_DOWN it records the touch point and blocks the parent from intercepting.
 * On ACTION_MOVE it keeps blocking while the drag is more horizontal than vertical, and releases
 * the parent once vertical travel passes touchSlop.
 */
package app.author.today.home.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import app.author.today.core.extensions.dp

import kotlin.math.abs

class NestedHorizontalRecyclerView : RecyclerView {

    /**
     * The vertical distance, 5 dp converted by the dp extension, that a non-horizontal drag must
     * cover before the parent may take the gesture.
     */
    private val touchSlop = context.dp(5f)
    private var lastX = 0f
    private var lastY = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        initTouchListener()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    init {
        initTouchListener()
    }

    // Keeps horizontal drags inside this list and hands clearly vertical ones back to the parent.
    private fun initTouchListener() {
        this.addOnItemTouchListener(object : OnItemTouchListener {
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                val action = e.action
                when (action) {
                    MotionEvent.ACTION_MOVE -> {
                        // Example: down at (100,100) and a move to (130,110) gives dx 30 > dy 10,
                        // so the parent stays blocked. A move to (105,130) gives dx 5, dy 30 and
                        // releases the parent. A move to (102,103), where dy is below touchSlop,
                        // changes nothing.
                        if (abs(e.x - lastX) > abs(e.y - lastY)) {
                            rv.parent.requestDisallowInterceptTouchEvent(true)
                        } else if (abs(e.y - lastY) > touchSlop) {
                            rv.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }

                    MotionEvent.ACTION_DOWN -> rv.parent.requestDisallowInterceptTouchEvent(true)

                    else -> {}
                }
                // Deltas are measured from the down point, not between consecutive events.
                if (action == MotionEvent.ACTION_DOWN) {
                    lastX = e.x
                    lastY = e.y
                }
                // Returning false never steals the stream, so RecyclerView still does its own
                // scrolling and item handling.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        })
    }
}
