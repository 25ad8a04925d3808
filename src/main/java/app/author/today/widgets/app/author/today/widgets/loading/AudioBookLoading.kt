/*
 * A frame layout that inflates its own layout and spins the image in it without end while visible.
 * The spin is cleared whenever the view is reported not visible.
 */
package app.author.today.widgets.app.author.today.widgets.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import app.author.today.widgets.R
import app.author.today.widgets.databinding.ViewAudioBookLoadingBinding

class AudioBookLoading @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Inflation must come before the binding property below, because property initializers run
        // in declaration order and bind needs the inflated children to exist.
        View.inflate(context, R.layout.f, this)
    }
    private val binding = ViewAudioBookLoadingBinding.bind(this)
    /**
     * Turns from 0 to 359 degrees about the view's centre, 0.5 of its own width and height, and
     * repeats forever.
     */
    private val spinAnimation =  RotateAnimation(
        0f,
        359f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        repeatCount = Animation.INFINITE
        // One turn lasts four times the platform long animation time, e.g. 500 ms gives a 2000 ms
        // turn.
        duration = context.resources.getInteger(android.R.integer.config_longAnimTime)*4L
        interpolator = LinearInterpolator()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This also fires when an ancestor's visibility changes, and then changedView is that
        // ancestor.
        if(visibility==View.VISIBLE){
            binding.image.startAnimation(spinAnimation)
        }else{
            binding.image.clearAnimation()
        }
    }
}
