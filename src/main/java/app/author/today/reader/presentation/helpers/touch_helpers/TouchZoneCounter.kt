/*
 * Splits a width by height area into a 3 by 3 grid of touch zones at 30% and 70% of each axis,
 * plus 10% strips at the left and right edges. zoneOf tries each zone test in order and returns
 * the first match. The edge tests are separate and overlap the outer columns.
 */
package app.author.today.reader.presentation.helpers.touch_helpers

import android.view.MotionEvent
import app.author.today.reader.domain.entity.TouchZones

class TouchZoneCounter(
    private val width: Int,
    private val height: Int
) {
    companion object

    /**
     * With width 1000 and height 2000, the columns split at x 300 and 700, the rows at y 600 and
     * 1400, and the edges at x 100 and 900.
     */
    private fun centerBottomY() = height * 0.7F
    private fun centerLeftX() = width * 0.3F
    private fun centerRightX() = width * 0.7F
    private fun centerTopY() = height * 0.3F

    private fun leftEdgeX() = width * 0.1F
    private fun rightEdgeX() = width * 0.9F

    /**
     * The in ranges are inclusive, so a point on a line goes to whichever test comes first; e.g. x
     * 300, y 600 is CENTER. Negative coordinates match no test and fall to CENTER.
     */
    fun zoneOf(event: MotionEvent) = when {
        isCenter(event) -> TouchZones.CENTER
        isCenterLeft(event) -> TouchZones.CENTER_LEFT
        isCenterRight(event) -> TouchZones.CENTER_RIGHT

        isTopCenter(event) -> TouchZones.TOP_CENTER
        isTopLeft(event) -> TouchZones.TOP_LEFT
        isTopRight(event) -> TouchZones.TOP_RIGHT

        isBottomCenter(event) -> TouchZones.BOTTOM_CENTER
        isBottomLeft(event) -> TouchZones.BOTTOM_LEFT
        isBottomRight(event) -> TouchZones.BOTTOM_RIGHT

        else -> TouchZones.CENTER
    }

    fun isBottomCenter(event: MotionEvent): Boolean {
        return event.x in centerLeftX()..centerRightX() && event.y > centerBottomY()
    }

    fun isBottomLeft(event: MotionEvent): Boolean {
        return event.x in 0F..centerLeftX() && event.y > centerBottomY()
    }

    fun isBottomRight(event: MotionEvent): Boolean {
        // The right column and bottom row have no upper bound, so points past width or height
        // still land here.
        return event.x > centerRightX() && event.y > centerBottomY()
    }

    fun isCenter(event: MotionEvent): Boolean {
        return event.x in centerLeftX()..centerRightX() && event.y in centerTopY()..centerBottomY()
    }

    fun isCenterLeft(event: MotionEvent): Boolean {
        return event.x in 0F..centerLeftX() && event.y in centerTopY()..centerBottomY()
    }

    fun isCenterRight(event: MotionEvent): Boolean {
        return event.x > centerRightX() && event.y in centerTopY()..centerBottomY()
    }

    fun isLeftEdge(event: MotionEvent): Boolean {
        return event.x in 0F..leftEdgeX()
    }

    fun isRightEdge(event: MotionEvent): Boolean {
        // Unlike isLeftEdge, this has no upper limit and matches any x from 90% of width onward.
        return event.x >= rightEdgeX()
    }

    fun isTopCenter(event: MotionEvent): Boolean {
        return event.x in centerLeftX()..centerRightX() && event.y in 0F..centerTopY()
    }

    fun isTopLeft(event: MotionEvent): Boolean {
        return event.x in 0F..centerLeftX() && event.y in 0F..centerTopY()
    }

    fun isTopRight(event: MotionEvent): Boolean {
        return event.x > centerRightX() && event.y in 0F..centerTopY()
    }
}
