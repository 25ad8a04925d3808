// Stand-in for net.cachapa:ExpandableLayout (net.cachapa.expandablelayout.ExpandableLayout), which no
// registry serves. A FrameLayout whose height is its content's height times the expansion (0..1),
// animated between collapsed and expanded, with the library's State values.
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class ExpandableLayout extends FrameLayout {

    public interface State {
        int COLLAPSED = 0;
        int COLLAPSING = 1;
        int EXPANDING = 2;
        int EXPANDED = 3;
    }

    private static final int DEFAULT_DURATION = 300;

    private float expansion = 0f;
    private int state = State.COLLAPSED;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    /**
     * attrs go only to FrameLayout; the library's attributes for duration, starting expanded,
     * parallax and orientation are not read, so it starts collapsed.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the height is scaled; the library can also expand horizontally and shift children with
     * parallax.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }

    public int getState() {
        return state;
    }

    public boolean isExpanded() {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        setExpanded(!isExpanded(), animate);
    }

    public void expand() {
        expand(true);
    }

    public void expand(boolean animate) {
        setExpanded(true, animate);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false, animate);
    }

    public void setExpanded(boolean expand) {
        setExpanded(expand, true);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (expand == isExpanded()) {
            return;
        }
        float target = expand ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            setExpansion(target);
            return;
        }
        state = expand ? State.EXPANDING : State.COLLAPSING;
        setVisibility(VISIBLE);
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.setDuration(DEFAULT_DURATION);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    setExpansion(target);
                }
            }
        });
        animator.start();
    }

    /**
     * Unlike the library's, no expansion update listener is told of the new value; the stub has no
     * setter for one.
     */
    private void setExpansion(float value) {
        if (value == expansion) {
            return;
        }
        if (value == 0f) {
            state = State.COLLAPSED;
        } else if (value == 1f) {
            state = State.EXPANDED;
        } else {
            state = value < expansion ? State.COLLAPSING : State.EXPANDING;
        }
        setVisibility(state == State.COLLAPSED ? GONE : VISIBLE);
        expansion = value;
        requestLayout();
    }
}
