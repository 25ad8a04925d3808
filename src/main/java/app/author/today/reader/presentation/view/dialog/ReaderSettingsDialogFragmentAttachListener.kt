/*
 * Sets the bottom sheet's peek height once the anchor view is attached, choosing the height by
 * orientation and settings mode. In landscape the mode comes from the fragment's presenter. In
 * portrait it comes from the Screen stored in the fragment arguments, which must be present.
 * Extended mode also sizes the extended content root to the same peek height.
 */
package app.author.today.reader.presentation.view.dialog

import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.author.today.reader.presentation.contract.ReaderSettings
import com.google.android.material.bottomsheet.BottomSheetBehavior

class ReaderSettingsDialogFragmentAttachListener(
    private val anchorView: View,
    private val fragment: ReaderSettingsDialogFragment,
    private val behavior: BottomSheetBehavior<*>,
    private val layout: FrameLayout,
    private val coordinatorLayout: CoordinatorLayout,
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // The listener unregisters itself first, so the sizing runs only on the first attach.
        anchorView.removeOnAttachStateChangeListener(this)
        if (ReaderSettingsDialogFragment.getOrientationOf(fragment) == Configuration.ORIENTATION_LANDSCAPE) {
            if (ReaderSettingsDialogFragment.getPresenterOf(fragment).mode == ReaderSettings.Mode.EXTENDED) {
                behavior.peekHeight = ReaderSettingsDialogFragment.getSmallHeight(fragment)
                ReaderSettingsDialogFragment.getBindingOf(fragment).extendedBinding.root.apply {
                    val params = this.layoutParams
                    params.height = behavior.peekHeight
                    layoutParams = params
                }
            } else {
                // This uses the measured height, which reflects the content only after a measure
                // pass has run.
                behavior.peekHeight = ReaderSettingsDialogFragment.getBindingOf(fragment).contentBinding.root.measuredHeight
            }
        } else {
            // A missing Screen argument throws instead of falling back to a default mode.
            val currentScreen =
                fragment.requireArguments().getParcelable<ReaderSettingsDialogFragment.Screen>(ReaderSettingsDialogFragment.Screen::class.java.name)
                    ?: throw IllegalArgumentException("Fragment Screen (${ReaderSettingsDialogFragment.Screen::class.java.name}) is null")
            if (currentScreen.mode == ReaderSettings.Mode.EXTENDED) {
                behavior.peekHeight = ReaderSettingsDialogFragment.getLargeHeight(fragment)
                ReaderSettingsDialogFragment.getBindingOf(fragment).extendedBinding.root.apply {
                    val params = this.layoutParams
                    params.height = behavior.peekHeight
                    layoutParams = params
                }
            } else {
                // Uses the container's current laid-out height as the peek height.
                behavior.peekHeight = layout.height
            }
        }
        // Requests layout on the coordinator's parent so the new peek and view heights take
        // effect.
        coordinatorLayout.parent.requestLayout()
    }

    override fun onViewDetachedFromWindow(view: View) {
    }
}
