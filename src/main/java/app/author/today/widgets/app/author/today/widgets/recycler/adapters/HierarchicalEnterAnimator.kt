/*
 * An item animator that slides added and appearing holders in from the right to rest, and slides
 * removed and disappearing holders out to the left, each over the given duration. A change slides
 * the old holder out and the new one in. Every running slide is tracked, so each holder is
 * reported finished once, either from its end action or from an end call.
 */
package app.author.today.widgets.app.author.today.widgets.recycler.adapters

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class HierarchicalEnterAnimator(
    private val interpolator: Interpolator = LinearInterpolator(),
    private val duration: Long
) : DefaultItemAnimator() {

    /** Holders whose slide is running; RecyclerView keeps each until it is finished. */
    private val sliding = mutableSetOf<RecyclerView.ViewHolder>()

    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        var res = false
        holder?.itemView?.let { v ->
            sliding += holder
            // Moves left by the view's measured width, e.g. a 1080 px item ends at -1080.
            v.animate().translationX(-v.measuredWidth.toFloat())
                .setInterpolator(interpolator)
                .setDuration(duration)
                .withEndAction { finish(holder) }
                .start()
            // A null holder gives false, and no slide is started.
            res = true
        }
        return res
    }

    override fun animateAppearance(
        viewHolder: RecyclerView.ViewHolder, preLayoutInfo: ItemHolderInfo?,
        postLayoutInfo: ItemHolderInfo
    ): Boolean {
        // Every appearance, even one that has pre-layout info, is animated as an add from the
        // right.
        return animateAdd(viewHolder)
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo, postLayoutInfo: ItemHolderInfo
    ): Boolean {
        // Because of the &&, animateAdd is skipped whenever animateRemove returns false.
        return animateRemove(oldHolder) && animateAdd(newHolder)
    }

    override fun animateDisappearance(
        viewHolder: RecyclerView.ViewHolder, preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo?
    ): Boolean {
        return animateRemove(viewHolder)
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

    override fun endAnimation(viewHolder: RecyclerView.ViewHolder) {
        super.endAnimation(viewHolder)
        // Runs after super so that a slide that is still running is also reset and reported; the
        // set check in finish stops a second report.
        finish(viewHolder)
    }

    override fun endAnimations() {
        // Loops over a copy because finish removes holders from the set during the loop.
        sliding.toList().forEach(::endAnimation)
        super.endAnimations()
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
        var res = false
        holder?.itemView?.let { v ->
            sliding += holder
            // Starts one width to the right, e.g. +1080 for a 1080 px item, then slides to 0.
            v.translationX = v.measuredWidth.toFloat()
            v.animate().translationX(0f)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .withEndAction { finish(holder) }
                .start()
            res = true
        }
        return res
    }
}
