/*
 * Plays a view animation resource on a View and reports its start and end to optional callbacks.
 * playAnimation loads the resource, attaches a private listener that adapts three lambdas to
 * Animation.AnimationListener, and starts the animation. The remaining extensions are thin aliases
 * that forward to playAnimation with some callbacks fixed or left out.
 */
package app.author.today.core.extensions

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes

private class AnimationListener(
    private val onAnimationRepeat: () -> Unit,
    private val onAnimationStart: () -> Unit,
    private val onAnimationEnd: () -> Unit
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) = onAnimationStart.invoke()
    override fun onAnimationRepeat(animation: Animation?) = onAnimationRepeat.invoke()
    override fun onAnimationEnd(animation: Animation?) = onAnimationEnd.invoke()
}

/** Plays the view animation [anim] on this view, running [onStart] and [onEnd] as it starts and ends. */
fun View.playAnimation(@AnimRes anim: Int, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) {
    startAnimation(AnimationUtils.loadAnimation(context, anim).apply {
        // Repeat events go to a no-op lambda. The safe calls turn a null onStart or onEnd into a
        // no-op, so the listener's own lambdas never need null checks.
        setAnimationListener(AnimationListener({}, { onStart?.invoke() }, { onEnd?.invoke() }))
    })
}

fun View.animateEntry(@AnimRes anim: Int) = playAnimation(anim)

fun View.animateIn(@AnimRes anim: Int = android.R.anim.fade_in, onEnd: (() -> Unit)? = null) = playAnimation(anim, onEnd = onEnd)

fun View.animateShow(@AnimRes anim: Int, onEnd: (() -> Unit)? = null) = playAnimation(anim, onEnd = onEnd)

fun View.animateWithEndAction(@AnimRes anim: Int, endAction: () -> Unit) = playAnimation(anim, onEnd = endAction)

fun View.fadeIn(@AnimRes anim: Int, onStart: (() -> Unit)? = null, onEnd: (() -> Unit)? = null) = playAnimation(anim, onStart, onEnd)

fun View.runAnimation(@AnimRes anim: Int) = playAnimation(anim)
