package app.author.today.widgets.app.author.today.widgets.recycler.adapters

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * A custom [DefaultItemAnimator] that slides RecyclerView items horizontally.
 * Items are animated off-screen to the right when removed and slide in from the left when added.
 *
 * @param animationInterpolator The interpolator to use for the animation. Defaults to [LinearInterpolator].
 * @param animationDuration The duration of each animation in milliseconds.
 */
class HierarchicalExitAnimator(
    private val animationInterpolator: Interpolator = LinearInterpolator(),
    private val animationDuration: Long
) : DefaultItemAnimator() {

    /** Holders whose slide is running; RecyclerView keeps each until it is finished. */
    private val sliding = mutableSetOf<RecyclerView.ViewHolder>()

    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        // A null holder has no view to animate, so returning false tells RecyclerView no animation
        // was started.
        val view = holder?.itemView ?: return false
        // Shifting right by the measured width moves the item fully past its own right edge, e.g.
        // a 1080px row ends at translationX 1080.
        sliding += holder
        val animation = view.animate()
            .translationX(view.measuredWidth.toFloat())
            .setInterpolator(animationInterpolator)
            .setDuration(animationDuration)
            .withEndAction { finish(holder) }
        animation.start()

        return true
    }

    override fun animateAppearance(
        viewHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo?,
        postLayoutInfo: ItemHolderInfo
    ) = animateAdd(viewHolder)

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder,
        newHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo
    ) = animateRemove(oldHolder) && animateAdd(newHolder)

    override fun animateDisappearance(
        viewHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo?
    ) = animateRemove(viewHolder)

    override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
        val view = holder?.itemView ?: return false
        // Start one full width to the left so the slide ends back at translationX 0; setting this
        // before animate() avoids a frame at the resting spot.
        sliding += holder
        view.translationX = -view.measuredWidth.toFloat()
        val animation = view.animate()
            .translationX(0f)
            .setInterpolator(animationInterpolator)
            .setDuration(animationDuration)
            .withEndAction { finish(holder) }
        animation.start()

        return true
    }

    /**
     * Puts the view back at rest, as a removed one is recycled, and tells RecyclerView once that
     * the holder is done, whether its slide ran out or was ended early.
     */
    private fun finish(holder: RecyclerView.ViewHolder) {
        if (!sliding.remove(holder)) return
        holder.itemView.translationX = 0f
        dispatchAnimationFinished(holder)
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {
        super.endAnimation(item)
        finish(item)
    }

    override fun endAnimations() {
        sliding.toList().forEach(::endAnimation)
        super.endAnimations()
    }
}
