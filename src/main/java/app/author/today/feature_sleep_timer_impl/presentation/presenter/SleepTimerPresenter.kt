/*
 * Keeps the last SleepTimerInfo, the chosen duration in milliseconds and the chapter-end option,
 * and turns button presses and settings changes into controller calls. As the controller's
 * listener, it forwards start, pause, finish, tick and state events to the view as State values or
 * progress updates. setSleepTimerController has to run before onViewReady, because otherwise
 * restoreState is never called and info stays null until an event arrives.
 */
package app.author.today.feature_sleep_timer_impl.presentation.presenter

import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_impl.presentation.contract.SleepTimerDialog

import kotlinx.coroutines.launch

/**
 * Drives the dialog from the player's SleepTimerController: the dialog's choices start, reset or
 * stop the timer, and the controller's events come back as view states.
 */
internal class SleepTimerPresenter : SleepTimerDialog.Presenter(), SleepTimerController.Listener {

    private var controller: SleepTimerController? = null
    private var info: SleepTimerInfo? = null
    /**
     * The default is 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes.
     */
    private var duration: Long = 30 * 60 * 1000L
    private var stopAfterChapterEnds = false
    private var startedByUser = false

    private val isTurnedOn: Boolean
        get() = info?.timerState == SleepTimerInfo.SleepTimerWorkState.SleepTimerOn

    override fun setSleepTimerController(controller: SleepTimerController?) {
        // Detaches from the old controller first so its events stop arriving here. Passing null
        // only detaches.
        this.controller?.removeListener(this)
        this.controller = controller
        controller?.addListener(this)
    }

    override fun onViewReady() {
        launch { controller?.restoreState() }
    }

    override fun onStartButtonClicked() {
        val controller = controller ?: return
        // The button toggles: it stops the timer when info says it is on, and otherwise starts it
        // with the stored settings.
        if (isTurnedOn) {
            controller.stop()
        } else {
            startedByUser = true
            controller.start(duration, stopAfterChapterEnds)
        }
    }

    override fun onTimerSettingsChanged(duration: Long, stopAfterChapterEnds: Boolean) {
        // Seconds become milliseconds, so 900 becomes 900,000. A running timer is reset with the
        // new values; a stopped one keeps them for its next start.
        this.duration = duration * 1000L
        this.stopAfterChapterEnds = stopAfterChapterEnds
        if (isTurnedOn) controller?.reset(this.duration, stopAfterChapterEnds)
    }

    override fun onStart() {
        viewState.setState(SleepTimerDialog.State.TurnedOn(startedByUser))
        // Cleared after one use, so a later TurnedOn that the button did not cause carries byUser
        // false.
        startedByUser = false
    }

    override fun onPause() {
        viewState.setState(SleepTimerDialog.State.TurnedOff)
    }

    override fun onFinish() {
        info = info?.copy(timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerOff)
        viewState.setState(SleepTimerDialog.State.TurnedOff)
    }

    override fun onTick(time: Long) {
        if (info?.progressType == SleepTimerInfo.SleepTimerProgressType.Percent) {
            viewState.updatePercentProgress(time)
        } else {
            viewState.setState(SleepTimerDialog.State.OnProgress(time))
        }
    }

    override fun onStateChanged(info: SleepTimerInfo, isServiceAlive: Boolean?) {
        this.info = info
        stopAfterChapterEnds = info.stopAfterChapterEnds
        // Only a stopped, time-based timer updates the duration used for the next start.
        if (info.timerState == SleepTimerInfo.SleepTimerWorkState.SleepTimerOff &&
            info.progressType == SleepTimerInfo.SleepTimerProgressType.Time
        ) duration = info.duration
        // A null isServiceAlive counts as alive.
        viewState.setState(SleepTimerDialog.State.OnUpdate(info, isServiceAlive ?: true))
        if (info.timerState == SleepTimerInfo.SleepTimerWorkState.SleepTimerOn) onStart()
    }

    override fun onDestroy() {
        controller?.removeListener(this)
        super.onDestroy()
    }
}
