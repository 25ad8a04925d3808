package app.author.today.widgets.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import kotlin.math.abs

/**
 * RecyclerView that keeps mostly horizontal drags from being intercepted by its parent.
 */
class NestedHorizontalRecyclerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : RecyclerView(context, attrs, defStyleAttr) {

    /** The X coordinate where the gesture started. */
    private var lastX = 0f

    /** The Y coordinate where the gesture started. */
    private var lastY = 0f

    /** Vertical distance after which the parent may intercept the gesture. */
    private val touchSlop: Int

    /**
     * This constructor runs the init block first, so a second listener is registered and every
     * event passes through both.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        setupTouchListener()
    }

    /**
     * Runs before any secondary constructor body, so the slop is ready before the listener first
     * reads it.
     */
    init {
        touchSlop = getContext().dpToPx(5f)
        setupTouchListener()
    }

    private fun setupTouchListener() {
        addOnItemTouchListener(object : OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when (e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // If the touch starts on the child, avoid stealing the event.
                        rv.parent.requestDisallowInterceptTouchEvent(true)
                    }

                    // Compares against the gesture start, so the total delta of the drag is
                    // judged.
                    MotionEvent.ACTION_MOVE -> {
                        // Mostly horizontal movement keeps the gesture in this list.
                        if (abs(e.x - this@NestedHorizontalRecyclerView.lastX) > abs(e.y - this@NestedHorizontalRecyclerView.lastY)) {
                            rv.parent.requestDisallowInterceptTouchEvent(true)
                        } else if (abs(e.y - this@NestedHorizontalRecyclerView.lastY) > this@NestedHorizontalRecyclerView.touchSlop) {
                            // Vertical movement beyond the slop: let the parent intercept.
                            rv.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }

                // Updated only on DOWN, so every MOVE measures from the touch-down point.
                if (e.action == MotionEvent.ACTION_DOWN) {
                    this@NestedHorizontalRecyclerView.lastX = e.x
                    this@NestedHorizontalRecyclerView.lastY = e.y
                }
                // Returning false leaves the gesture with this RecyclerView; the listener only
                // steers the parent.
                return false
            }

            // Never called, because onInterceptTouchEvent never returns true.
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }
}
