/*
 * Turns touch gestures on the reader page into actions the caller supplies. Single taps are mapped
 * by TouchZoneCounter to one of nine zones, and that zone's Runnable runs after a 120 ms delay.
 * Horizontal flings run one of two fling actions, and vertical drags that start at a side edge
 * pass scroll steps to an edge action. Any action may be null and is then skipped. It works as a
 * GestureDetector listener whose callbacks drive all of it, and the view size is fixed when it is
 * built.
 */
package app.author.today.reader.presentation.helpers.touch_helpers;

import android.view.GestureDetector;
import android.view.MotionEvent;

import app.author.today.reader.domain.entity.TouchZones;
import app.author.today.reader.presentation.controller.contract.ReaderController;

import kotlin.Unit;

public class PageTouchHelper extends GestureDetector.SimpleOnGestureListener {

    /**
     * Built once from the constructor's width and height, so a later view resize changes neither
     * zones nor edges.
     */
    private final TouchZoneCounter touchZoneCounter;
    /**
     * Pixels a fling must travel horizontally, strictly more than this; for a 1080 px wide view it
     * is (int) 86.4 = 86, so 87 px of travel is needed.
     */
    private final int flingThreshold;
    private final ReaderController controller;

    private final Runnable topLeftAction;
    private final Runnable centerLeftAction;
    private final Runnable bottomLeftAction;
    private final Runnable topCenterAction;
    private final Runnable centerAction;
    private final Runnable bottomCenterAction;
    private final Runnable topRightAction;
    private final Runnable centerRightAction;
    private final Runnable bottomRightAction;

    private final Runnable flingLeftAction;
    private final Runnable flingRightAction;

    private final EdgeScrollAction leftEdgeScrollAction;
    private final EdgeScrollAction rightEdgeScrollAction;

    /**
     * Off until setScrollEnabled(true); while off, onScroll consumes drags without moving
     * anything.
     */
    private boolean scrollEnabled = false;

    /**
     * Receives the vertical scroll step of a drag that began on one side edge.
     */
    public interface EdgeScrollAction {
        void scrollBy(float distance);
    }

    public PageTouchHelper(
            ReaderController controller,
            int viewWidth,
            int viewHeight,
            Runnable topLeftAction,
            Runnable centerLeftAction,
            Runnable bottomLeftAction,
            Runnable topCenterAction,
            Runnable centerAction,
            Runnable bottomCenterAction,
            Runnable topRightAction,
            Runnable centerRightAction,
            Runnable bottomRightAction,
            Runnable flingLeftAction,
            Runnable flingRightAction,
            EdgeScrollAction leftEdgeScrollAction,
            EdgeScrollAction rightEdgeScrollAction
    ) {
        this.controller = controller;
        this.topLeftAction = topLeftAction;
        this.centerLeftAction = centerLeftAction;
        this.bottomLeftAction = bottomLeftAction;
        this.topCenterAction = topCenterAction;
        this.centerAction = centerAction;
        this.bottomCenterAction = bottomCenterAction;
        this.topRightAction = topRightAction;
        this.centerRightAction = centerRightAction;
        this.bottomRightAction = bottomRightAction;
        this.flingLeftAction = flingLeftAction;
        this.flingRightAction = flingRightAction;
        this.leftEdgeScrollAction = leftEdgeScrollAction;
        this.rightEdgeScrollAction = rightEdgeScrollAction;
        this.touchZoneCounter = new TouchZoneCounter(viewWidth, viewHeight);
        // Minimal horizontal travel for a fling: 8% of the view width
        this.flingThreshold = (int) (viewWidth * 0.08f);
    }

    /**
     * Runs when the delayed task fires, not at tap time, so the overlay check sees the state after
     * the 120 ms wait; it returns Kotlin Unit as the result of the lambda posted in onSingleTapUp.
     */
    private Unit dispatchZoneTap(TouchZones touchZones) {
        if (controller.getHasSomethingOverReader()) {
            return Unit.INSTANCE;
        }
        switch (touchZones) {
            case TOP_LEFT:
                if (topLeftAction != null) topLeftAction.run();
                break;
            case CENTER_LEFT:
                if (centerLeftAction != null) centerLeftAction.run();
                break;
            case BOTTOM_LEFT:
                if (bottomLeftAction != null) bottomLeftAction.run();
                break;
            case TOP_CENTER:
                if (topCenterAction != null) topCenterAction.run();
                break;
            case CENTER:
                if (centerAction != null) centerAction.run();
                break;
            case BOTTOM_CENTER:
                if (bottomCenterAction != null) bottomCenterAction.run();
                break;
            case TOP_RIGHT:
                if (topRightAction != null) topRightAction.run();
                break;
            case CENTER_RIGHT:
                if (centerRightAction != null) centerRightAction.run();
                break;
            case BOTTOM_RIGHT:
                if (bottomRightAction != null) bottomRightAction.run();
                break;
        }
        return Unit.INSTANCE;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    /**
     * A gesture is vertical only when Y travel strictly exceeds X travel, so a 50 by 50 diagonal
     * counts as horizontal.
     */
    private boolean isVerticalGesture(MotionEvent e1, MotionEvent e2) {
        return Math.abs(e1.getY() - e2.getY()) > Math.abs(e1.getX() - e2.getX());
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // With a null event there is no start point to measure from, so the fling is reported as
        // unhandled.
        if (e1 == null || e2 == null) {
            return false;
        }

        // Vertical flings are consumed but trigger nothing.
        if (isVerticalGesture(e1, e2)) {
            return true;
        }

        float x1 = e1.getX();
        float x2 = e2.getX();

        // Shorter flings are still reported as handled, with no action run.
        if (Math.abs(x2 - x1) > flingThreshold) {
            // x1 > x2 means the finger moved left, which runs flingRightAction; a rightward move
            // runs flingLeftAction.
            if (x1 > x2) {
                if (flingRightAction != null) flingRightAction.run();
            } else {
                if (flingLeftAction != null) flingLeftAction.run();
            }
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        // Returning true while disabled still consumes the drag.
        if (!scrollEnabled) {
            return true;
        }
        // Edge membership is tested on the starting event e1, so a drag begun at an edge keeps
        // scrolling after leaving it. The two checks are independent, so an event counted as both
        // edges drives both actions. distanceY is the step since the previous onScroll call, not
        // the total from e1.
        if (isVerticalGesture(e1, e2)) {
            if(touchZoneCounter.isLeftEdge(e1))
                if (leftEdgeScrollAction != null)
                    leftEdgeScrollAction.scrollBy(distanceY);
            if(touchZoneCounter.isRightEdge(e1))
                if (rightEdgeScrollAction != null)
                    rightEdgeScrollAction.scrollBy(distanceY);
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (e == null) {
            return false;
        }
        TouchZones zone = touchZoneCounter.zoneOf(e);
        // The zone is fixed now, from the tap position, but its action runs 120 ms later through
        // the controller.
        controller.postDelayed2(() -> dispatchZoneTap(zone), 120L);
        // Returning false reports the tap as unhandled even though an action was posted.
        return false;
    }
}
