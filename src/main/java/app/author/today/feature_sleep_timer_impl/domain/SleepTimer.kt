/*
 * Runs the sleep countdown on a java.util.Timer whose tasks post to the main looper, where each
 * tick subtracts 1000 ms from the private duration and reports onTick or onFinished to the
 * listener. update, applyInfo and enable overwrite the state fields, cancel any running schedule,
 * send onInfoChanged, and call start() when the state is SleepTimerOn. In stop-after-chapter mode
 * the tick period shrinks with speed, and reaching zero does not finish the timer. reset restores
 * the defaults.
 */
package app.author.today.feature_sleep_timer_impl.domain

import android.os.Handler
import android.os.Looper
import app.author.today.core.extensions.toMilliseconds
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import java.util.Timer
import java.util.TimerTask

internal class SleepTimer {

    companion object {
        private const val TIMER_INITIAL_VALUE = 30 * 60
    }

    private var timerState: SleepTimerInfo.SleepTimerWorkState = SleepTimerInfo.SleepTimerWorkState.SleepTimerOff
    /**
     * The remaining time in milliseconds, lowered by 1000 on each tick.
     */
    private var duration: Long = TIMER_INITIAL_VALUE.toMilliseconds()
    private var stopAfterChapterEnds: Boolean = false
    private var timer: Timer? = null
    private var speed: Float = 1.0f
    private var listener: Listener? = null
    private var progressType: SleepTimerInfo.SleepTimerProgressType = SleepTimerInfo.SleepTimerProgressType.Time

    interface Listener {
        fun onTick(duration: Long)
        fun onFinished()
        fun onReset()
        fun onInfoChanged(info: SleepTimerInfo)
    }

    /**
     * onReset fires before the running timer is cancelled, and the timer field keeps its cancelled
     * instance.
     */
    fun reset() {
        timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerOff
        stopAfterChapterEnds = false
        duration = TIMER_INITIAL_VALUE.toMilliseconds()
        listener?.onReset()
        timer?.cancel()
    }

    fun clearListener() {
        listener = null
    }

    /**
     * newDuration 0 reaches start() through update, so duration > 0 fails and onFinished is called
     * with no schedule created.
     */
    fun enable() {
        update(
            timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerOn,
            newDuration = 0
        )
    }

    fun getInfo(): SleepTimerInfo {
        return SleepTimerInfo(
            timerState = timerState,
            duration = duration,
            stopAfterChapterEnds = stopAfterChapterEnds,
            speed = speed,
            progressType = progressType
        )
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * Each default reads the current field, so update's bare start() call resumes with the values
     * just stored.
     */
    fun start(
        duration: Long = this.duration,
        stopAfterChapterEnds: Boolean = this.stopAfterChapterEnds,
        speed: Float = this.speed,
        progressType: SleepTimerInfo.SleepTimerProgressType = this.progressType
    ) {
        this.progressType = progressType
        // With zero or negative duration, only onFinished fires; state, speed and the flag stay as
        // they were.
        if (duration > 0) {
            timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerOn
            // Speed matters only in stop-after-chapter mode, and a 0 is replaced with 1 so the
            // period division below cannot divide by zero.
            this.speed = if (stopAfterChapterEnds) {
                if (speed == 0f) 1f else speed
            } else {
                1f
            }
            this.stopAfterChapterEnds = stopAfterChapterEnds
            listener?.onInfoChanged(getInfo())
            if (this.progressType == SleepTimerInfo.SleepTimerProgressType.Time) {
                // Round the duration down to whole seconds
                this.duration = (duration.toFloat() / 1000).toLong() * 1000
                // Example: at speed 1.5, the period is 1000 / 1.5 = 666 ms, yet each tick still
                // subtracts 1000 ms, so 60000 ms runs out in about 40 s.
                val period: Long = if (stopAfterChapterEnds) {
                    (1000L / this.speed).toLong()
                } else {
                    1000L
                }
                // Cancelling first keeps a single schedule active; every Timer runs its tasks on
                // its own thread.
                timer?.cancel()
                timer = Timer()
                timer?.scheduleAtFixedRate(object : TimerTask() {
                    override fun run() {
                        // Running the mutation on the main looper orders it with the other calls
                        // made on the main thread.
                        Handler(Looper.getMainLooper()).post {
                            this@SleepTimer.duration -= 1000L
                            // In stop-after-chapter mode, neither branch runs once the time
                            // reaches zero, so the schedule stays active.
                            if (this@SleepTimer.duration > 0L) {
                                listener?.onTick(this@SleepTimer.duration)
                            } else if (!this@SleepTimer.stopAfterChapterEnds) {
                                this@SleepTimer.timerState = SleepTimerInfo.SleepTimerWorkState.SleepTimerOff
                                this@SleepTimer.duration = TIMER_INITIAL_VALUE.toMilliseconds()
                                listener?.onFinished()
                                timer?.cancel()
                            }
                        }
                    }
                }, 0L, period)
            } else {
                // Progress types other than Time get no countdown; any running schedule is only
                // cancelled.
                timer?.cancel()
            }
        } else {
            listener?.onFinished()
        }
    }

    /**
     * Each argument defaults to the current field, so callers pass only what changes.
     */
    fun update(
        timerState: SleepTimerInfo.SleepTimerWorkState = this.timerState,
        newDuration: Long = this.duration,
        stopAfterChapterEnds: Boolean = this.stopAfterChapterEnds,
        speed: Float = this.speed,
        type: SleepTimerInfo.SleepTimerProgressType = this.progressType
    ) {
        timer?.cancel()
        this.stopAfterChapterEnds = stopAfterChapterEnds
        // Unlike start, a zero speed is kept here, and start then turns it into 1f before it is
        // used.
        this.speed = if (!stopAfterChapterEnds) 1f else speed
        this.progressType = type
        this.duration = newDuration
        this.timerState = timerState
        listener?.onInfoChanged(
            SleepTimerInfo(
                timerState = this.timerState,
                duration = this.duration,
                stopAfterChapterEnds = this.stopAfterChapterEnds,
                speed = this.speed,
                progressType = this.progressType
            )
        )
        // In any other state, the timer stays cancelled with the new values stored.
        if (this.timerState == SleepTimerInfo.SleepTimerWorkState.SleepTimerOn) {
            start()
        }
    }

    fun applyInfo(info: SleepTimerInfo) {
        update(
            timerState = info.timerState,
            newDuration = info.duration,
            stopAfterChapterEnds = info.stopAfterChapterEnds,
            speed = info.speed,
            type = info.progressType
        )
    }

}
