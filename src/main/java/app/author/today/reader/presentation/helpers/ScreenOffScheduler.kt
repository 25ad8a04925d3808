/*
 * Keeps the screen awake while reading and lets it sleep after a timeout. restartTimer sets the
 * keep-on state, on the fragment's view when systemStatusBar is true or as a window flag
 * otherwise, then schedules a task that clears both; allowScreenOff clears only one of them and
 * cancels the timer.
 */
package app.author.today.reader.presentation.helpers

import android.view.WindowManager
import androidx.fragment.app.Fragment
import app.author.today.core.extensions.fragmentWindow
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class ScreenOffScheduler(private val fragment: Fragment) {
    class ScreenOffTimerTask(private val fragment: Fragment) : TimerTask() {
        override fun run() {
            // The task runs on the Timer's background thread, so the view and window are changed
            // on the UI thread; nothing happens once the fragment has no activity.
            fragment.activity?.runOnUiThread {
                fragmentWindow(fragment)
                    ?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                fragment.view?.keepScreenOn = false
            }
        }
    }

    companion object

    /**
     * Three minutes by default.
     */
    private var timeoutMillis = 1000L * 60 * 3
    private var timer = Timer()

    fun allowScreenOff(systemStatusBar: Boolean) {
        if (systemStatusBar) {
            fragment.view?.keepScreenOn = false
        } else {
            fragmentWindow(fragment)?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        timer.cancel()
    }

    fun restartTimer(systemStatusBar: Boolean) {
        timer.cancel()

        if (systemStatusBar) {
            fragment.view?.keepScreenOn = true
        } else {
            fragmentWindow(fragment)?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // A zero timeout leaves the screen on with no timer scheduled.
        if (timeoutMillis == 0L) return

        // A cancelled Timer cannot schedule again, so each restart needs a new one.
        timer = Timer()
        val timerTask = ScreenOffTimerTask(fragment)
        timer.schedule(timerTask, timeoutMillis)
    }

    fun setTimeoutSeconds(value: Int, systemStatusBar: Boolean) {
        timeoutMillis = TimeUnit.SECONDS.toMillis(value.toLong())
        restartTimer(systemStatusBar)
    }
}
