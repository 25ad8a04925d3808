/*
 * Write-side counterpart of the getter: hands the given SleepTimerInfo straight to the
 * repository's saveInfo and returns once that suspending call completes.
 */
package app.author.today.feature_sleep_timer_impl.use_cases

import app.author.today.feature_sleep_timer_api.data.contract.Repository
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_impl.use_cases.contract.SaveSleepTimerInfo

internal class SaveSleepTimerInfoImpl(
  private val repository: Repository
) : SaveSleepTimerInfo {

  override suspend fun saveSleepTimerInfo(info: SleepTimerInfo) {
    return repository.saveInfo(info)
  }

}
