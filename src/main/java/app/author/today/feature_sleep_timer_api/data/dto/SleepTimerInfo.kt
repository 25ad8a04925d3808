/*
 * Immutable snapshot of sleep timer settings that round-trips through an Android Bundle under
 * fixed string keys.
 */
package app.author.today.feature_sleep_timer_api.data.dto

import android.os.Bundle

data class SleepTimerInfo(
    val timerState: SleepTimerWorkState,
    val duration: Long,
    val stopAfterChapterEnds: Boolean,
    val speed: Float,
    val progressType: SleepTimerProgressType,
) {

    /**
     * Missing keys fall back to SleepTimerOff, Time, a duration of 0, false and a speed of 0f. A
     * stored enum name that matches no constant makes valueOf throw IllegalArgumentException.
     */
    constructor(bundle: Bundle) : this(
        timerState = SleepTimerWorkState.valueOf(
            bundle.getString("sleep_timer_work_state") ?: "SleepTimerOff"
        ),
        duration = bundle.getLong("sleep_timer_duration"),
        stopAfterChapterEnds = bundle.getBoolean("sleep_timer_stop_after_chapter_ends"),
        speed = bundle.getFloat("sleep_timer_speed"),
        progressType = SleepTimerProgressType.valueOf(
            bundle.getString("sleep_timer_progress_type") ?: "Time"
        ),
    )

    enum class SleepTimerWorkState {
        SleepTimerOff, SleepTimerPaused, SleepTimerOn;

        // Returns the same text as name, so either form parses back with valueOf.
        override fun toString(): String {
            return when (this) {
                SleepTimerOff -> "SleepTimerOff"
                SleepTimerPaused -> "SleepTimerPaused"
                SleepTimerOn -> "SleepTimerOn"
            }
        }
    }

    enum class SleepTimerProgressType { Time, Percent }

    /**
     * Writes enum names under the same keys the Bundle constructor reads, so
     * SleepTimerInfo(info.toBundle()) equals info.
     */
    fun toBundle(): Bundle {
        return Bundle().apply {
            putString("sleep_timer_work_state", timerState.name)
            putLong("sleep_timer_duration", duration)
            putBoolean("sleep_timer_stop_after_chapter_ends", stopAfterChapterEnds)
            putFloat("sleep_timer_speed", speed)
            putString("sleep_timer_progress_type", progressType.name)
        }
    }

    companion object
}
