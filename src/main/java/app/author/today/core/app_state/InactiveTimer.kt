/*
 * Runs a callback once, on a background timer thread, 30 seconds after the latest start call,
 * unless stop comes first.
 */
package app.author.today.core.app_state

import java.util.Timer
import java.util.TimerTask

class InactiveTimer(
    private val userIsInactiveCallback: () -> Unit
) {

    private var timer = Timer()

    fun start() {
        stop()
        // A cancelled Timer cannot schedule again, so each start needs a new one.
        timer = Timer()
        timer.schedule(
            UserIsInactiveTimer { userIsInactiveCallback() },
            30000L // user counts as inactive after 30 s
        )
    }

    fun stop() {
        timer.cancel()
    }

    class UserIsInactiveTimer(private val userIsInactiveCallback: () -> Unit) : TimerTask() {
        override fun run() {
            userIsInactiveCallback.invoke()
        }
    }
}
