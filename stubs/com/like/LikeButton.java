// Stand-in for com.github.jd-alexander:LikeButton (com.like.LikeButton), which no registry serves.
// A click toggles liked/unliked, swaps the icon, tells the OnLikeListener and, when liked, plays the
// icon and ring animation, then tells the OnAnimationEndListener. The icon is the platform's star
// (a library stand-in has no resources of its own).
package com.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class LikeButton extends FrameLayout implements View.OnClickListener {

    private final ImageView icon;
    private final CircleView circleView;
    private boolean isChecked;
    private OnLikeListener likeListener;
    private OnAnimationEndListener animationEndListener;
    private AnimatorSet animatorSet;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs go only to FrameLayout; the library's own XML attributes, such as its drawables, icon
     * size and colours, are not read here, so setting them in a layout has no effect.
     */
    public LikeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circleView = new CircleView(context);
        addView(circleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        icon = new ImageView(context);
        addView(icon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        updateIcon();
        setOnClickListener(this);
    }

    public void setOnLikeListener(OnLikeListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener animationEndListener) {
        this.animationEndListener = animationEndListener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled()) {
            return;
        }
        isChecked = !isChecked;
        updateIcon();
        if (likeListener != null) {
            if (isChecked) {
                likeListener.liked(this);
            } else {
                likeListener.unLiked(this);
            }
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (isChecked) {
            playAnimation();
        }
    }

    public boolean isLiked() {
        return isChecked;
    }

    public void setLiked(Boolean status) {
        isChecked = status;
        updateIcon();
    }

    private void updateIcon() {
        icon.setImageResource(isChecked ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
    }

    /**
     * Only the ring and the icon scale are animated; the library also plays a burst of dots around
     * the icon, which this stub has no view for.
     */
    private void playAnimation() {
        icon.setScaleX(0f);
        icon.setScaleY(0f);
        circleView.setInnerCircleRadiusProgress(0f);
        circleView.setOuterCircleRadiusProgress(0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(circleView, "outerCircleRadiusProgress", 0.1f, 1f).setDuration(250),
                ObjectAnimator.ofFloat(circleView, "innerCircleRadiusProgress", 0.1f, 1f).setDuration(200),
                ObjectAnimator.ofFloat(icon, "scaleX", 0.2f, 1f).setDuration(350),
                ObjectAnimator.ofFloat(icon, "scaleY", 0.2f, 1f).setDuration(350));
        set.getChildAnimations().get(1).setStartDelay(200);
        set.getChildAnimations().get(2).setStartDelay(250);
        set.getChildAnimations().get(3).setStartDelay(250);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                icon.setScaleX(1f);
                icon.setScaleY(1f);
                circleView.setInnerCircleRadiusProgress(0f);
                circleView.setOuterCircleRadiusProgress(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationEndListener != null) {
                    animationEndListener.onAnimationEnd(LikeButton.this);
                }
            }
        });
        animatorSet = set;
        set.start();
    }
}
