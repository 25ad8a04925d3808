package app.author.today.core.extensions

import android.view.animation.Animation

private class AnimationListener(
    private val onAnimationRepeat: () -> Unit,
    private val onAnimationStart: () -> Unit,
    private val onAnimationEnd: () -> Unit
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) = onAnimationStart.invoke()
    override fun onAnimationRepeat(animation: Animation?) = onAnimationRepeat.invoke()
    override fun onAnimationEnd(animation: Animation?) = onAnimationEnd.invoke()
}
