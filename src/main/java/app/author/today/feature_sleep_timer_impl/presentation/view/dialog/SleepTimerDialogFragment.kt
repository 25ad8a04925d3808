/*
 * Shows a sleep-timer bottom sheet where the user picks a length on a circular seek bar or chooses
 * to stop when the chapter ends, and mirrors the state a Moxy presenter reports. The seek bar and
 * switch listeners turn progress into a value snapped down to a multiple of 60 and pass it to
 * presenter.onTimerSettingsChanged. The presenter answers through setState, updateTimeProgress and
 * updatePercentProgress. The presenter comes from Koin and gets its controller from a parent
 * fragment implementing SleepTimerControllerProvider.
 */
package app.author.today.feature_sleep_timer_impl.presentation.view.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import app.author.today.core.extensions.formatMinutes
import app.author.today.core.extensions.koinOf
import app.author.today.core.extensions.secondsOf
import app.author.today.core.extensions.toDurationSeconds
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerControllerProvider
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_impl.R
import app.author.today.feature_sleep_timer_impl.databinding.SleepTimerDialogBinding
import app.author.today.feature_sleep_timer_impl.presentation.contract.SleepTimerDialog
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen
import app.author.today.profile.mode_manager.AuthorTodayModeManager
import app.author.today.widgets.dissmissable_dialog.DismissableDialog

import by.kirich1409.viewbindingdelegate.viewBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.parcelize.Parcelize

import me.tankery.lib.circularseekbar.CircularSeekBar

import moxy.ktx.MoxyKtxDelegate

import org.koin.android.ext.android.inject

import kotlin.math.roundToInt

class SleepTimerDialogFragment : DismissableDialog(), SleepTimerDialog.View {

    companion object {
        /**
         * Creates the fragment reflectively and stores a new Screen in its arguments, keyed by the
         * Screen class's name.
         */
        fun newInstance(): SleepTimerDialogFragment {
            val screen = SleepTimerDialogFragment.Screen()
            val fragment = SleepTimerDialogFragment::class.java
                .newInstance()
            fragment.arguments = Bundle().apply {
                putParcelable(screen::class.java.name, screen)
            }
            return fragment
        }
    }

    /**
     * Built with the fragment's layoutInflater, not the inflater passed to onCreateView; its root
     * is the view onCreateView returns.
     */
    private val fragmentBinding: SleepTimerDialogBinding by viewBinding {
        SleepTimerDialogBinding.inflate(layoutInflater)
    }

    private val modeManager: AuthorTodayModeManager by inject()

    /**
     * Resolved from resources on first read, so the fragment must be attached by then.
     */
    override val humanReadableScreenName: String by lazy { getString(R.string.sleep_timer_screen_name) }

    /**
     * Moxy runs this factory only when it has to create the presenter, and the factory throws
     * unless the parent fragment implements SleepTimerControllerProvider. The dialog must
     * therefore be shown as a child of such a fragment.
     */
    private val presenter: SleepTimerDialog.Presenter by MoxyKtxDelegate(
        mvpDelegate,
        SleepTimerDialog.Presenter::class.java.name + ".presenter",
        {
            val presenter = koinOf().get<SleepTimerDialog.Presenter>()
            if (parentFragment is SleepTimerControllerProvider) {
                val parent = parentFragment as SleepTimerControllerProvider
                val controller = parent.getSleepTimerController()
                presenter.setSleepTimerController(controller)
            } else {
                throw Exception("Не удалось  получить SleepTimerController")
            }

            return@MoxyKtxDelegate presenter
        }
    )

    /**
     * Read from the current configuration on each access, and requireContext throws if the
     * fragment is detached.
     */
    private val orientation: Int
        get() = requireContext().resources.configuration.orientation

    private fun setUpListeners() {
        with(fragmentBinding) {
            startButton.setOnClick(listener = this@SleepTimerDialogFragment::onToggleTimer)
            stopAfterChapterEndsSwitch.setOnClick(
                statusText.text.toString(),
                listener = this@SleepTimerDialogFragment::onStartTimer
            )
            timerSeekBar.apply {
                // Dragging changes only the text; the snapped value goes back to the seek bar and
                // to the presenter once the touch ends.
                setOnSeekBarChangeListener(object :
                    CircularSeekBar.OnCircularSeekBarChangeListener {
                    override fun onProgressChanged(
                        circularSeekBar: CircularSeekBar?,
                        progress: Float,
                        fromUser: Boolean,
                    ) {
                        // Seek bar progress (0..100) is scaled by 108 to get the timer length
                        val minutes = (progress * 108).roundToInt()
                        // Progress 33.3 gives 3596 after rounding, and 3596 - 56 = 3540.
                        val mutedMinutes = minutes - (minutes % 60)
                        // User input shows the snapped value, while programmatic progress changes
                        // show the unsnapped value.
                        minutesText.text = if (fromUser) {
                            formatMinutes(mutedMinutes)
                        } else {
                            formatMinutes(minutes)
                        }

                    }

                    override fun onStopTrackingTouch(seekBar: CircularSeekBar?) {
                        // Uses toInt rather than rounding as onProgressChanged does, so the two
                        // results can differ by one before snapping; 33.3 gives 3596.4, which
                        // truncates to 3596.
                        val minutes = (timerSeekBar.progress * 108).toInt()
                        // Snap down to a multiple of 60
                        val mutedMinutes = minutes - (minutes % 60)
                        // Moves the thumb to the snapped position by reversing the scale: 3540 /
                        // 10800 * 100 is about 32.78.
                        updateTimeProgress(mutedMinutes.toFloat() / 10800 * 100)
                        presenter.onTimerSettingsChanged(
                            duration = mutedMinutes.toDurationSeconds(),
                            stopAfterChapterEnds = stopAfterChapterEndsSwitch.isChecked
                        )
                    }

                    override fun onStartTrackingTouch(seekBar: CircularSeekBar?) {

                    }
                })

            }
        }

    }

    override fun setState(state: SleepTimerDialog.State): Unit = with(fragmentBinding) {
        when (state) {
            is SleepTimerDialog.State.TurnedOn -> {
                // A user-started timer closes the sheet, but the views below are still updated
                // afterwards.
                if (state.byUser) {
                    dismiss()
                }
                startButton.text = getString(R.string.sleep_timer_stop)
                stopAfterChapterEndsSwitch.isEnabled = false
                timerSeekBar.isEnabled = false
            }
            is SleepTimerDialog.State.TurnedOff -> {
                startButton.text = getString(R.string.sleep_timer_start)
                stopAfterChapterEndsSwitch.isEnabled = true
                // Every TurnedOff clears the chapter-end option and shows the minutes text and
                // seek bar in place of the label.
                stopAfterChapterEndsSwitch.isChecked = false
                timerSeekBar.isEnabled = true
                minutesText.visibility = View.VISIBLE
                label.visibility = View.INVISIBLE
                timerSeekBar.visibility = View.VISIBLE
            }
            is SleepTimerDialog.State.OnUpdate -> {
                // The dialog is dismissed when the service is gone, yet the rest of this branch
                // still runs.
                if (!state.serviceAlive) dismiss()
                val isTurnedOff =
                    state.info.timerState == SleepTimerInfo.SleepTimerWorkState.SleepTimerOff
                if (state.info.progressType == SleepTimerInfo.SleepTimerProgressType.Time) {
                    minutesText.visibility = View.VISIBLE
                    label.visibility = View.INVISIBLE
                    // The dial is visible only while the timer is off; a running time-based timer
                    // shows only the minutes text.
                    timerSeekBar.visibility =
                        if (isTurnedOff) View.VISIBLE else View.INVISIBLE
                    // Uses the same 10800 scale, so a duration of 5400 seconds becomes progress
                    // 50.
                    updateTimeProgress(state.info.duration.secondsOf().toFloat() / 10800 * 100)
                } else {
                    minutesText.visibility = View.INVISIBLE
                    timerSeekBar.visibility = View.INVISIBLE
                    label.visibility = View.VISIBLE
                    // Any other progress type hides the dial and shows duration as a percentage in
                    // the label.
                    updatePercentProgress(state.info.duration)
                }
                startButton.text =
                    if (isTurnedOff) getString(R.string.sleep_timer_start) else getString(R.string.sleep_timer_stop)
                stopAfterChapterEndsSwitch.isChecked = state.info.stopAfterChapterEnds
                // The seek bar accepts input only while the timer is off and the chapter-end
                // option is unset.
                timerSeekBar.isEnabled = isTurnedOff && !state.info.stopAfterChapterEnds
                stopAfterChapterEndsSwitch.isEnabled = isTurnedOff

            }
            is SleepTimerDialog.State.OnProgress -> updateTimeProgress(state.duration.secondsOf().toFloat() / 10800 * 100)
        }
    }

    override fun updateTimeProgress(progress: Float) {
        fragmentBinding.timerSeekBar.progress = progress
    }

    override fun updatePercentProgress(progress: Long) {
        // For progress 42 this gives the label string, a newline, then " 42%".
        fragmentBinding.label.text =
            "${getString(R.string.sleep_timer_progress_label)}" + "\n" + " $progress%"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Picks one of four styles from the dark-theme flag and the orientation.
        val theme = if (modeManager.isColorThemeDark) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                R.style.SleepTimerDialog_Dark_Landscape
            } else R.style.SleepTimerDialog_Dark
        } else {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                R.style.SleepTimerDialog_Light_Landscape
            } else R.style.SleepTimerDialog_Light
        }
        // This must be a BottomSheetDialog, because onViewCreated casts the dialog to one and
        // looks up its design_bottom_sheet container.
        return BottomSheetDialog(
            requireContext(),
            theme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return fragmentBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the dialog is shown, when the sheet container exists in its window.
        requireDialog().setOnShowListener { di ->
            val bottomSheetDialog = di as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
            setupBottomSheet(
                view,
                bottomSheet
            )
        }
        setUpListeners()
        presenter.onViewReady()
    }


    /**
     * Sets the peek height to the content height so that the collapsed sheet shows the whole
     * dialog. If the view is not attached yet, it waits for attachment.
     */
    private fun setupBottomSheet(
        view: View,
        bottomSheet: FrameLayout,
    ) {
        val coordinatorLayout = bottomSheet.parent as CoordinatorLayout
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        if (ViewCompat.isAttachedToWindow(view)) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape uses the content root's measured height; portrait uses the sheet
                // container's current height.
                bottomSheetBehavior.setPeekHeight(fragmentBinding.root.measuredHeight)
            } else {
                bottomSheetBehavior.setPeekHeight(bottomSheet.height)
            }
            // Requests layout on the coordinator's parent so the new peek height takes effect.
            coordinatorLayout.parent.requestLayout()
            return
        }

        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removes itself so the peek height is set only on the first attach.
                view.removeOnAttachStateChangeListener(this)
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bottomSheetBehavior.setPeekHeight(fragmentBinding.root.measuredHeight)
                } else {
                    bottomSheetBehavior.setPeekHeight(bottomSheet.height)
                }
                coordinatorLayout.parent.requestLayout()
            }

            override fun onViewDetachedFromWindow(v: View?) {

            }

        })

    }

    /**
     * The presenter decides whether this click starts or stops the timer; the clicked view is
     * unused.
     */
    private fun onToggleTimer(view: View) {
        presenter.onStartButtonClicked()
    }

    private fun onStartTimer(view: View) {
        // With the switch unchecked, the dial resets to 16.666668. Multiplied by 108 this is
        // 1800.0001, which truncates to 1800.
        if (fragmentBinding.stopAfterChapterEndsSwitch.isChecked.not()) updateTimeProgress(16.666668f)
        // Read after the possible reset, so with the switch off the timer is 1800; with it on, the
        // current dial position is kept.
        val timer = (fragmentBinding.timerSeekBar.progress * 108).toInt()
        presenter.onTimerSettingsChanged(
            duration = timer.toDurationSeconds(),
            stopAfterChapterEnds = fragmentBinding.stopAfterChapterEndsSwitch.isChecked
        )
    }

    @Parcelize
    class Screen : AuthorTodaySimpleDialogFragmentScreen()

}
