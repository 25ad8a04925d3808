/*
 * Hands the caller's toolbar variant StateFlow to the counters repository and keeps no state of
 * its own; the call suspends for as long as the repository's update does.
 */
package app.author.today.main.use_cases

import app.author.today.main_api.data.repository.NotificationsCountersRepository
import app.author.today.main_api.domain.entity.ToolbarVariant
import app.author.today.main_api.domain.use_cases.LaunchUpdateNotificationsCounts
import kotlinx.coroutines.flow.StateFlow

class LaunchUpdateNotificationsCountsImpl(
    private val repository: NotificationsCountersRepository,
): LaunchUpdateNotificationsCounts {

    override suspend fun launchUpdate(variant: StateFlow<ToolbarVariant?>) {
        repository.updateToolbarVariant(variant)
    }
}
