// Stand-in for com.github.jd-alexander:LikeButton (com.like.OnLikeListener), which no registry serves.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
