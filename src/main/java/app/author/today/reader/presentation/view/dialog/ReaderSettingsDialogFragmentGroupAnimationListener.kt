/*
 * Animator callbacks for showing or hiding a group of views. When a show animation starts, each
 * view's height and vertical margins are collapsed to zero. When an animation ends, beforeEnd
 * runs, the group is hidden if this was a hide, and afterEnd runs.
 */
package app.author.today.reader.presentation.view.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible

class ReaderSettingsDialogFragmentGroupAnimationListener(
    private val show: Boolean,
    private val views: List<View>,
    private val beforeEnd: () -> Unit,
    private val group: Group,
    private val afterEnd: () -> Unit,
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        beforeEnd()
        if (!show) {
            group.isVisible = false
        }
        afterEnd()
    }

    /**
     * A cancelled animation runs both callbacks but leaves the group's visibility unchanged.
     */
    override fun onAnimationCancel(animation: Animator) {
        beforeEnd()
        afterEnd()
    }

    override fun onAnimationStart(animation: Animator) {
        if (show) {
            // Every view must have margin layout params, or the cast throws.
            views.forEach { v ->
                (v.layoutParams as ViewGroup.MarginLayoutParams).let { param ->
                    param.height = 0
                    param.topMargin = 0
                    param.bottomMargin = 0
                    v.layoutParams = param
                }
            }
        }
    }
}
