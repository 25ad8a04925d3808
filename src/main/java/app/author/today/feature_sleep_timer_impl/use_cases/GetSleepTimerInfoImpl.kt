/*
 * Thin use case that returns whatever the repository's loadInfo yields, passing a null result
 * through unchanged.
 */
package app.author.today.feature_sleep_timer_impl.use_cases

import app.author.today.feature_sleep_timer_api.data.contract.Repository
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_impl.use_cases.contract.GetSleepTimerInfo

internal class GetSleepTimerInfoImpl(
  private val repository: Repository
) : GetSleepTimerInfo {

  override suspend fun getSleepTimerInfo(): SleepTimerInfo? = repository.loadInfo()

}
