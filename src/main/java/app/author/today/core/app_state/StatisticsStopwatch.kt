/*
 * Accumulates reading time in whole seconds for each work id. Each StatInfo keeps a start time,
 * which is 0 while not running, the open stretch being measured and the session total. Start,
 * resume and stop fold the elapsed stretch, capped at 30 s, into the total. Every public method
 * locks the object, which matters because each entry's inactivity timer calls stopTimer from its
 * own thread 30 s after the last start or resume.
 */
package app.author.today.core.app_state

import app.author.today.core.extensions.now
import io.github.aakira.napier.Napier

object StatisticsStopwatch {

    class StatInfo(
        private val workId: Int,
        var startTime: Long = 0L,
        var commonSessionTime: Long = 0L,
        var currentMiniSessionTime: Long = 0L,
        var isActive: Boolean = false,
        private val isUserInactiveTimer: InactiveTimer = InactiveTimer {
            stopTimer(workId)
        }
    ) {

        // Returns 0 when not running; otherwise adds the capped elapsed time to the open stretch
        // and returns the new stretch.
        fun updateMiniSession(): Long {
            if (startTime == 0L) {
                return 0
            }

            // Elapsed time is clamped to 0..MINI_SESSION_LIMIT, so a clock moving backwards adds
            // nothing and a long gap adds at most the limit (seconds, as the inactivity timer's 30 s).
            val passedTime = (currentTime - startTime).coerceAtLeast(0L).coerceAtMost(MINI_SESSION_LIMIT)

            currentMiniSessionTime += passedTime
            return currentMiniSessionTime
        }

        fun reset() {
            stopUserInactiveTimer()
            startTime = 0
        }

        fun startUserInactiveTimer() {
            stopUserInactiveTimer()
            isUserInactiveTimer.start()
        }

        fun stopUserInactiveTimer() {
            isUserInactiveTimer.stop()
        }
    }

    private val statInfoById = linkedMapOf<Int, StatInfo>()

    private fun getOrCreateInfo(workId: Int): StatInfo {
        return statInfoById[workId] ?: StatInfo(workId).also {
            statInfoById[workId] = it
        }
    }

    private fun accumulateSession(statInfo: StatInfo) {
        if (statInfo.startTime != 0L) {
            val miniSessionTime = statInfo.updateMiniSession()
            // Clearing the stretch next keeps a later call from adding it twice.
            statInfo.commonSessionTime += miniSessionTime
            statInfo.currentMiniSessionTime = 0L
        }
    }

    private fun removeInfo(workId: Int): StatInfo? {
        return statInfoById.remove(workId)
    }

    fun startTimer(workId: Int) = synchronized(this) {
        val statInfo = getOrCreateInfo(workId)

        if (!statInfo.isActive) {
            Napier.d("Старт таймера для $workId")

            statInfo.isActive = true
            statInfo.startTime = currentTime
            statInfo.startUserInactiveTimer()
        }
    }

    fun stopTimer(workId: Int) = synchronized(this) {
        val statInfo = getOrCreateInfo(workId)

        Napier.d("Остановка таймера для $workId")

        statInfo.isActive = false
        accumulateSession(statInfo)
        statInfo.reset()
    }

    /**
     * Example: start at t=100, then resume at t=120 adds 20 (total 20, start 120), then stop at
     * t=190 adds min(70, 30) = 30 (total 50). The nested startTimer only does work if the entry
     * was inactive.
     */
    fun resumeTimer(workId: Int) = synchronized(this) {
        val statInfo = getOrCreateInfo(workId)

        Napier.d("Продление таймера для $workId")

        accumulateSession(statInfo)
        statInfo.startTime = currentTime
        statInfo.startUserInactiveTimer()
        startTimer(workId)
    }

    /**
     * Returns the total and drops the entry, so the next startTimer for the id begins from zero.
     */
    fun resetSession(workId: Int): Long = synchronized(this) {
        val statInfo = getOrCreateInfo(workId)

        stopTimer(workId)
        statInfo.stopUserInactiveTimer()
        val result = statInfo.commonSessionTime
        statInfo.commonSessionTime = 0
        removeInfo(workId)

        Napier.d("Сброс сессии, время чтения $result")

        return result
    }

    private val currentTime: Long get() = now().epochSeconds

    private const val MINI_SESSION_LIMIT = 30L
}
