/*
 * A RecyclerView that passes its touch events to its parent as well as handling them itself. Once
 * a drag moves sideways past the touch slop, the parent gets a cancel copy of the event instead.
 */
package app.author.today.widgets.app.author.today.widgets.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.R
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class UnClickableRecycler @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * The smallest distance in pixels that this device counts as a drag.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        e ?: return false

        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = e.x
        }

        // Only the sideways distance from the down point counts. With a slop of 8 px, moving from
        // x=100 to x=109 sends a cancel, while vertical moves never do.
        if (e.actionMasked == MotionEvent.ACTION_MOVE && abs(downX - e.x) > touchSlop) {
            // горизонтальный свайп: родителю отправляется отмена жеста
            val cancel = MotionEvent.obtain(e).apply {
                action = MotionEvent.ACTION_CANCEL
            }
            (parent as? ViewGroup)?.onTouchEvent(cancel)
            // The copy from obtain is recycled here, and the original event still goes to super
            // below.
            cancel.recycle()
        } else {
            // остальные события тоже отдаём родителю
            (parent as? ViewGroup)?.onTouchEvent(e)
        }
        // RecyclerView still scrolls as usual, whatever was sent to the parent.
        return super.onTouchEvent(e)
    }
}
