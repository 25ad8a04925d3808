/*
 * Gesture listener for the reader that turns vertical drags starting near the left or right edge
 * into scroll callbacks, and taps into showing or hiding the reader UI. Edge and zone tests go
 * through a TouchZoneCounter built from the given width and height. setEnabled switches off only
 * the edge handling: taps and flings still call the UI actions.
 */
package app.author.today.reader.presentation.helpers.touch_helpers

import android.view.GestureDetector
import android.view.MotionEvent
import app.author.today.reader.domain.entity.TouchZones
import kotlin.math.abs

class ScrollTouchHelper(
    width: Int,
    height: Int,
    private val showReaderUiAction: (() -> Unit)? = null,
    private val hideReaderUiAction: (() -> Unit)? = null,
    private val edgeLeftScrollAction: ((distanceY: Float) -> Unit)? = null,
    private val edgeRightScrollAction: ((distanceY: Float) -> Unit)? = null,
) : GestureDetector.SimpleOnGestureListener() {
    private val touchZoneCounter = TouchZoneCounter(width, height)
    private var enabled = true

    /**
     * A missing event counts as coordinate 0. E.g. from (50,100) to (60,300), |200| > |10|, so the
     * drag is vertical.
     */
    private fun isVerticalScroll(e1: MotionEvent?, e2: MotionEvent?): Boolean {
        val x1 = e1?.x ?: 0F
        val x2 = e2?.x ?: 0F
        val y1 = e1?.y ?: 0F
        val y2 = e2?.y ?: 0F

        val diffX = x2 - x1
        val diffY = y2 - y1

        return (abs(diffY) > abs(diffX))
    }

    fun setEnabled(e: Boolean) {
        enabled = e
    }

    override fun onDown(event: MotionEvent): Boolean {
        // True only while enabled, and only for a touch in an edge strip whose callback is set.
        val leftEdgeScroll = edgeLeftScrollAction != null && touchZoneCounter.isLeftEdge(event)
        val rightEdgeScroll = edgeRightScrollAction != null && touchZoneCounter.isRightEdge(event)
        return enabled && (leftEdgeScroll || rightEdgeScroll)
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // hideReaderUiAction runs on every fling that has a start event, even when disabled;
        // either end of the fling may lie in the edge strip.
        e1 ?: return false

        hideReaderUiAction?.invoke()

        val leftEdgeScroll = edgeLeftScrollAction != null &&
                (touchZoneCounter.isLeftEdge(e1) || touchZoneCounter.isLeftEdge(e2))
        val rightEdgeScroll = edgeRightScrollAction != null &&
                (touchZoneCounter.isRightEdge(e1) || touchZoneCounter.isRightEdge(e2))
        return enabled && (leftEdgeScroll || rightEdgeScroll)
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        e1 ?: return false

        if (!enabled) {
            return super.onScroll(e1, e2, distanceX, distanceY)
        }

        // Only handle vertical scrolling for touch zone navigation
        if (isVerticalScroll(e1, e2)) {
            // The edge is judged by where the drag began, so a drag that leaves the strip keeps
            // scrolling. Left is tried first, and a missing callback falls through to the right
            // check and then to super.
            if (touchZoneCounter.isLeftEdge(e1)) {
                edgeLeftScrollAction?.let {
                    // distanceY is the change since the previous scroll event, positive when the
                    // finger moves up.
                    it(distanceY)
                    return true
                }
            }

            if (touchZoneCounter.isRightEdge(e1)) {
                edgeRightScrollAction?.let {
                    it(distanceY)
                    return true
                }
            }
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
        val leftEdgeScroll = edgeLeftScrollAction != null && touchZoneCounter.isLeftEdge(event)
        val rightEdgeScroll = edgeRightScrollAction != null && touchZoneCounter.isRightEdge(event)
        return enabled && (leftEdgeScroll || rightEdgeScroll)
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        // Zones in the center column show the UI and every other zone hides it; returning false
        // leaves the tap unconsumed.
        when (touchZoneCounter.zoneOf(event)) {
            TouchZones.CENTER,
            TouchZones.TOP_CENTER,
            TouchZones.BOTTOM_CENTER -> {
                showReaderUiAction?.invoke()
            }

            else -> hideReaderUiAction?.invoke()
        }

        return false
    }
}
