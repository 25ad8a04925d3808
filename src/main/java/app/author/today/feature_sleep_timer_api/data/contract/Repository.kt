/*
 * Suspending contract for loading and saving sleep timer settings; loading may yield null.
 */
package app.author.today.feature_sleep_timer_api.data.contract

import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo

interface Repository {
    suspend fun loadInfo(): SleepTimerInfo?
    suspend fun saveInfo(info: SleepTimerInfo)
}
