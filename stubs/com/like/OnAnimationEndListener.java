// Stand-in for com.github.jd-alexander:LikeButton (com.like.OnAnimationEndListener), which no registry serves.
package com.like;

public interface OnAnimationEndListener {
    void onAnimationEnd(LikeButton likeButton);
}
