/*
 * Tests SleepTimer's countdown through a listener that logs every callback. It also tests
 * SleepTimerPresenter through a controller and a dialog view that log what they receive. The timer
 * tests let real time pass while repeatedly idling Robolectric's main looper, so work the timer
 * posts there gets run; a wall-clock cap and an early-stop condition bound this. The presenter
 * test feeds in settings changes and start clicks and checks the commands the controller gets. It
 * then plays controller events back through the listener the presenter registered and checks the
 * states the view shows.
 */
package app.author.today.feature_sleep_timer_impl

import android.app.Application
import android.os.Looper
import app.author.today.core.mvp.BaseView
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo.SleepTimerWorkState.SleepTimerOff
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo.SleepTimerWorkState.SleepTimerOn
import app.author.today.feature_sleep_timer_impl.domain.SleepTimer
import app.author.today.feature_sleep_timer_impl.presentation.contract.SleepTimerDialog
import app.author.today.feature_sleep_timer_impl.presentation.presenter.SleepTimerPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SleepTimerTest {

    /**
     * Each callback becomes one string, so a whole run is checked with one list comparison, order
     * included.
     */
    private class Recorder : SleepTimer.Listener {
        val events = mutableListOf<String>()
        override fun onTick(duration: Long) { events += "tick $duration" }
        override fun onFinished() { events += "finished" }
        override fun onReset() { events += "reset" }
        override fun onInfoChanged(info: SleepTimerInfo) { events += "info ${info.timerState}" }
    }

    /**
     * Loops until the deadline passes or the condition holds, checking the condition before each
     * pass. Each pass sleeps 20 ms of real time and then runs whatever the main looper has
     * pending.
     */
    private fun runLooperFor(millis: Long, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end && !until()) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun countsDownBySecondsAndTurnsOffAtZero() {
        val timer = SleepTimer()
        val recorder = Recorder().also(timer::setListener)
        // A 3000 ms run is expected to tick at 2000 and 1000 remaining and then finish, with no
        // tick at 3000 or at 0.
        timer.start(duration = 3000, stopAfterChapterEnds = false)
        // The 5000 ms cap leaves room over the 3000 ms run, and the loop ends as soon as finished
        // is logged.
        runLooperFor(5000) { "finished" in recorder.events }

        assertEquals(listOf("info SleepTimerOn", "tick 2000", "tick 1000", "finished"), recorder.events)
        assertEquals(SleepTimerOff, timer.getInfo().timerState)
        // After finishing, the info is expected to report 30 × 60 × 1000 = 1,800,000 ms, not the
        // 3000 the run started with.
        assertEquals(30 * 60 * 1000L, timer.getInfo().duration)
    }

    @Test
    fun zeroDurationFinishesAtOnceAndResetStopsTheCountdown() {
        val timer = SleepTimer()
        val recorder = Recorder().also(timer::setListener)
        // A zero duration is expected to finish synchronously, with no looper pass and no info
        // callback before it.
        timer.start(duration = 0)
        assertEquals(listOf("finished"), recorder.events)
        assertEquals(SleepTimerOff, timer.getInfo().timerState)

        recorder.events.clear()
        timer.start(duration = 10_000, stopAfterChapterEnds = false)
        // 100 ms is less than one second, so the countdown is running but is not expected to have
        // ticked when reset is called.
        runLooperFor(100)
        timer.reset()
        val afterReset = recorder.events.size
        // 1300 ms is longer than one tick interval, so any countdown still scheduled after reset
        // would add events here.
        runLooperFor(1300)
        assertEquals(afterReset, recorder.events.size)
        assertEquals("reset", recorder.events.last())
        assertEquals(SleepTimerOff, timer.getInfo().timerState)
    }

    /**
     * The presenter registers itself in listeners, which the test then uses to send controller
     * events back.
     */
    private class FakeController : SleepTimerController {
        override val listeners: MutableList<SleepTimerController.Listener> = mutableListOf()
        val calls = mutableListOf<String>()
        override suspend fun restoreState(): SleepTimerInfo { calls += "restore"; return SleepTimerInfo(SleepTimerOff, 0, false, 1f, SleepTimerInfo.SleepTimerProgressType.Time) }
        override fun start(duration: Long, afterEndOfChapter: Boolean) { calls += "start $duration $afterEndOfChapter" }
        override fun reset(newDuration: Long, afterEndOfChapter: Boolean) { calls += "reset $newDuration $afterEndOfChapter" }
        override fun stop() { calls += "stop" }
    }

    private class View : SleepTimerDialog.View, BaseView {
        val states = mutableListOf<SleepTimerDialog.State>()
        override fun setState(state: SleepTimerDialog.State) { states += state }
        override fun updateTimeProgress(progress: Float) {}
        override fun updatePercentProgress(progress: Long) {}
    }

    @Test
    fun presenterStartsInMillisecondsResetsWhileOnAndStopsOnSecondClick() {
        val controller = FakeController()
        val view = View()
        val presenter = SleepTimerPresenter()
        presenter.setSleepTimerController(controller)
        presenter.attachView(view)

        // Duration is given here in seconds and is expected to reach the controller in
        // milliseconds: 600 × 1000 = 600000.
        presenter.onTimerSettingsChanged(duration = 600, stopAfterChapterEnds = false)
        presenter.onStartButtonClicked()
        assertEquals(listOf("start 600000 false"), controller.calls)

        val on = SleepTimerInfo(SleepTimerOn, 600_000, false, 1f, SleepTimerInfo.SleepTimerProgressType.Time)
        // single() fails unless exactly one listener is registered. The true argument marks the
        // change as made by the user, and the view state carries it as byUser.
        controller.listeners.single().onStateChanged(on, true)
        assertTrue((view.states.last() as SleepTimerDialog.State.TurnedOn).byUser)

        presenter.onTimerSettingsChanged(duration = 1200, stopAfterChapterEnds = true)
        presenter.onStartButtonClicked()
        // While the timer is on, the changed settings and this second click are expected to
        // produce a reset with 1200 × 1000 = 1200000 ms and the chapter flag, followed by stop.
        assertEquals(listOf("start 600000 false", "reset 1200000 true", "stop"), controller.calls)

        controller.listeners.single().onFinish()
        // The controller's finish event is expected to turn the dialog off.
        assertEquals(SleepTimerDialog.State.TurnedOff, view.states.last())
    }
}
