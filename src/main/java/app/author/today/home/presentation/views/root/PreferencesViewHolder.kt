package app.author.today.home.presentation.views.root

import android.animation.ValueAnimator

/**
 * One animator shared at file level, not per holder; null until assigned.
 */
private var animator: ValueAnimator? = null
