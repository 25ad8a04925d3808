/*
 * Write contract that suspends while the given SleepTimerInfo is saved.
 */
package app.author.today.feature_sleep_timer_impl.use_cases.contract

import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo

interface SaveSleepTimerInfo {

  suspend fun saveSleepTimerInfo(info: SleepTimerInfo)

}
