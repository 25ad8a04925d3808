package app.author.today.widgets.app.author.today.widgets.recycler.adapters

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class HierarchicalEnterAnimator(
    private val interpolator: Interpolator = LinearInterpolator(),
    private val duration: Long
) : DefaultItemAnimator() {


    /**
     * Slides the view left by its measured width; returns false when there is no view, so nothing
     * is animated.
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder?): Boolean {
        var res = false
        holder?.itemView?.let { v ->
            v.animate().translationX(-v.measuredWidth.toFloat())
                .setInterpolator(interpolator)
                .setDuration(duration)
                .start()
            res = true
        }
        return res
    }

    override fun animateAppearance(
        viewHolder: RecyclerView.ViewHolder, preLayoutInfo: ItemHolderInfo?,
        postLayoutInfo: ItemHolderInfo
    ): Boolean {
        return animateAdd(viewHolder)
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo, postLayoutInfo: ItemHolderInfo
    ): Boolean {
        // If removing the old holder fails, the new one is not animated at all because of
        // short-circuiting.
        return animateRemove(oldHolder) && animateAdd(newHolder)
    }

    override fun animateDisappearance(
        viewHolder: RecyclerView.ViewHolder, preLayoutInfo: ItemHolderInfo,
        postLayoutInfo: ItemHolderInfo?
    ): Boolean {
        return animateRemove(viewHolder)
    }

    override fun endAnimation(viewHolder: RecyclerView.ViewHolder) {
        super.endAnimation(viewHolder)
    }

    /**
     * Starts one full width to the right and slides back to its place, mirroring the leftward
     * removal.
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
        var res = false
        holder?.itemView?.let { v ->
            v.translationX = v.measuredWidth.toFloat()
            v.animate().translationX(0f)
                .setInterpolator(interpolator)
                .setDuration(duration)
                .start()
            res = true
        }
        return res
    }
}
