/*
 * Read contract whose implementations may return null instead of SleepTimerInfo.
 */
package app.author.today.feature_sleep_timer_impl.use_cases.contract

import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo

interface GetSleepTimerInfo {

  suspend fun getSleepTimerInfo(): SleepTimerInfo?

}
