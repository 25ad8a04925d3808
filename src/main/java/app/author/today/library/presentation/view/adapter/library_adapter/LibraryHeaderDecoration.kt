/*
 * Draws a pinned section header over the top of a RecyclerView. On each frame, it takes the
 * adapter position of the first visible child and asks the listener which header covers it. It
 * then inflates a fresh header view, binds it and measures it to the list width. Next it looks for
 * the child that crosses the header's bottom edge. If that child is itself a sticky header, the
 * pinned header is shifted up so it looks pushed away; otherwise it is drawn at the top.
 * headerHeight is shared state: measureAndLayoutHeader must run before findContactChild reads it.
 */
package app.author.today.library.presentation.view.adapter.library_adapter

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class LibraryHeaderDecoration(private val mListener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {
    /**
     * Measured height of the header from the latest frame, used to size sticky children in
     * findContactChild.
     */
    private var headerHeight = 0

    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayoutRes(headerPosition: Int): Int
        fun bindHeader(header: View, headerPosition: Int)
        fun isStickyHeader(itemPosition: Int): Boolean
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDrawOver(c, parent, state)
        // When the list has no children, getChildAt(0) is null and nothing is drawn.
        val topChildPos = (parent.getChildAt(0) ?: return).let { parent.getChildAdapterPosition(it) }
        if (topChildPos == RecyclerView.NO_POSITION) return

        val currentHeaderPos = mListener.getHeaderPositionForItem(topChildPos)
        val currentHeader = createHeaderView(currentHeaderPos, parent)
        measureAndLayoutHeader(parent, currentHeader)
        val contactPoint = currentHeader.bottom
        val childInContact = findContactChild(parent, contactPoint, currentHeaderPos)
        childInContact?.let {
            val childMovingToStickyPos = parent.getChildAdapterPosition(it)
            if (mListener.isStickyHeader(childMovingToStickyPos)) {
                drawPushedHeader(c, currentHeader, childInContact)
            } else {
                drawHeader(c, currentHeader)
            }
        } ?: drawHeader(c, currentHeader)
    }
    /**
     * A new view is inflated and bound on every draw pass; the header view is never cached.
     */
    private fun createHeaderView(headerPosition: Int, parent: RecyclerView): View {
        val layoutRes = mListener.getHeaderLayoutRes(headerPosition)
        val header = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        mListener.bindHeader(header, headerPosition)
        return header
    }

    /**
     * The width spec is EXACTLY the parent width and the height is UNSPECIFIED, each reduced by
     * padding and combined with the header's own layout params. The view is laid out at 0,0, so
     * its bottom equals measuredHeight, and that becomes the contact point.
     */
    private fun measureAndLayoutHeader(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(
            widthSpec,
            parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width
        )
        val childHeight = ViewGroup.getChildMeasureSpec(
            heightSpec,
            parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height
        )

        view.measure(childWidth, childHeight)
        headerHeight = view.measuredHeight
        view.layout(0, 0, view.measuredWidth, headerHeight)
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        c.translate(0f, 0f)
        header.draw(c)
        c.restore()
    }

    /**
     * Shifts the header so its bottom meets the incoming header's top. For example, height 48 and
     * contact top 30 give a translation of -18, so the header spans -18 to 30.
     */
    private fun drawPushedHeader(c: Canvas, currentHeader: View, currentContact: View) {
        c.save()
        c.translate(0f, (currentContact.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    /**
     * Returns the first child whose top is at or above contactPoint and whose effective bottom is
     * below it. Example: a sticky child with top 10 and bottom 50 (height 40), headerHeight 48,
     * gives offset 58; with contactPoint 48 it is returned.
     */
    private fun findContactChild(parent: RecyclerView, contactPoint: Int, currentHeaderPos: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Sticky header children are treated as if they had the pinned header's height
            val cd = if (currentHeaderPos != i) {
                val adapterPosition = parent.getChildAdapterPosition(child)
                // A child with no adapter position stops the search and yields null.
                if (adapterPosition < 0) return null
                if (mListener.isStickyHeader(adapterPosition)) {
                    headerHeight - child.height
                } else 0
            } else 0
            val offset = if (child.top > 0) {
                child.bottom + cd
            } else {
                child.bottom
            }
            if (offset > contactPoint) {
                if (child.top <= contactPoint) return child
            }
        }
        return null
    }
}
