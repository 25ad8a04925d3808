/*
 * Restores views to wrap-content height, with margins taken from animationParams at the same
 * index. It then makes alphaViews fully transparent if the group is gone and opaque otherwise, and
 * calls onComplete. Invoking it as a function does the same.
 */
package app.author.today.reader.presentation.view.dialog

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone

class ReaderSettingsDialogFragmentToDefaultLayout(
    private val views: List<View>,
    private val group: Group,
    private val alphaViews: List<View>,
    private val onComplete: () -> Unit,
    private val animationParams: List<ReaderSettingsDialogFragment.AnimationParams>,
) : Function0<Unit>{

    override fun invoke() {
        applyDefaultLayout()
    }

    fun applyDefaultLayout() {
        views.forEachIndexed { index, v ->
            (v.layoutParams as ViewGroup.MarginLayoutParams).let { param ->
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // animationParams needs at least as many entries as views, or this index throws.
                param.topMargin = animationParams[index].topMargin
                param.bottomMargin = animationParams[index].bottomMargin
                v.layoutParams = param
            }
        }
        val alpha = if (group.isGone) 0f else 1f
        alphaViews.forEach {
            it.alpha = alpha
        }
        onComplete()
    }
}
