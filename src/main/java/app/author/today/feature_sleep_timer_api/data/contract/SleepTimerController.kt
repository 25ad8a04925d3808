/*
 * Contract for a sleep timer that callers start, reset, stop and restore, and that reports start,
 * pause, finish, ticks and state changes to registered listeners. Implementations supply the
 * listener list, and the default add and remove methods only change that list.
 */
package app.author.today.feature_sleep_timer_api.data.contract

import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo

interface SleepTimerController {

    interface Listener {
        fun onStart()
        fun onPause()
        fun onFinish()
        fun onTick(time: Long)
        fun onStateChanged(info: SleepTimerInfo, isServiceAlive: Boolean?)
    }

    val listeners: MutableList<Listener>

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    suspend fun restoreState(): SleepTimerInfo
    fun start(duration: Long, afterEndOfChapter: Boolean)
    fun reset(newDuration: Long, afterEndOfChapter: Boolean)
    fun stop()
}
