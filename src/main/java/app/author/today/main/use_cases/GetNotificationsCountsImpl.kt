/*
 * Returns the repository's observed counters directly when invoked, adding no mapping or filtering
 * of its own.
 */
package app.author.today.main.use_cases

import app.author.today.main_api.data.repository.NotificationsCountersRepository
import app.author.today.main_api.domain.use_cases.GetNotificationsCounts

class GetNotificationsCountsImpl(
    private val repository: NotificationsCountersRepository,
): GetNotificationsCounts {

    override fun invoke() = repository.observeCounters()
}
