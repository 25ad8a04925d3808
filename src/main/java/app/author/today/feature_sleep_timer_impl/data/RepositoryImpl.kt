/*
 * Persists the sleep timer's work state, duration and stop-after-chapter flag in user shared
 * preferences through delegated properties, and maps them to and from SleepTimerInfo. Duration is
 * converted with toSeconds on save and toMilliseconds on load. Speed and progress type are not
 * stored.
 */
package app.author.today.feature_sleep_timer_impl.data

import app.author.today.core.extensions.toMilliseconds
import app.author.today.core.extensions.toSeconds
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.feature_sleep_timer_api.data.contract.Repository
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo

internal class RepositoryImpl(settingsDelegate: UserSharedPreferencesDelegate): Repository {

    companion object {
        private const val TIMER_STATE_KEY = "sleep_timer_state_key"
        private const val TIMER_DURATION_KEY = "sleep_timer_duration_key"
        private const val STOP_AFTER_CHAPTER_ENDS_KEY = "sleep_timer_stop_after_chapter_ends_key"
    }

    /**
     * The state is saved as its toString text and matched back against each state's toString; any
     * other stored string restores as SleepTimerOff.
     */
    private var timerState by settingsDelegate.StringFieldDelegate(
        key = TIMER_STATE_KEY,
        mapToSave = SleepTimerInfo.SleepTimerWorkState::toString,
        mapToRestore = {
            when (it) {
                SleepTimerInfo.SleepTimerWorkState.SleepTimerOff.toString() -> SleepTimerInfo.SleepTimerWorkState.SleepTimerOff
                SleepTimerInfo.SleepTimerWorkState.SleepTimerOn.toString() -> SleepTimerInfo.SleepTimerWorkState.SleepTimerOn
                SleepTimerInfo.SleepTimerWorkState.SleepTimerPaused.toString() -> SleepTimerInfo.SleepTimerWorkState.SleepTimerPaused
                else -> SleepTimerInfo.SleepTimerWorkState.SleepTimerOff
            }
        }
    )
    /**
     * The default of 30 * 60 = 1800 is in the stored unit, which loadInfo passes through
     * toMilliseconds.
     */
    private var duration by settingsDelegate.IntFieldDelegate(
        key = TIMER_DURATION_KEY,
        defaultValue = 30 * 60
    )
    private var stopAfterChapterEnds by settingsDelegate.BooleanFieldDelegate(
        key = STOP_AFTER_CHAPTER_ENDS_KEY,
        defaultValue = false
    )

    /**
     * Since speed and progressType are never persisted, every load returns speed 1f and Time
     * progress, whatever was saved.
     */
    override suspend fun loadInfo(): SleepTimerInfo {
        return SleepTimerInfo(
            timerState = timerState,
            duration = duration.toMilliseconds(),
            stopAfterChapterEnds = stopAfterChapterEnds,
            speed = 1f,
            progressType = SleepTimerInfo.SleepTimerProgressType.Time
        )
    }

    /**
     * Only three fields are written; info.speed and info.progressType are dropped.
     */
    override suspend fun saveInfo(info: SleepTimerInfo) {
        timerState = info.timerState
        duration = info.duration.toSeconds()
        stopAfterChapterEnds = info.stopAfterChapterEnds
    }

}
