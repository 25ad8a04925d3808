/*
 * Decides whether to queue the settings-to-analytics worker, comparing the repository's last send
 * time plus its interval with the given time and enqueueing only when overdue.
 */
package app.author.today.settings_analytics_impl

import app.author.today.settings_analytics_api.ScheduleSendSettingsToAnalyticsIfNeed
import app.author.today.settings_analytics_impl.data.Repository
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.plus

internal class ScheduleSendSettingsToAnalyticsIfNeedImpl(
    private val repository: Repository
) : ScheduleSendSettingsToAnalyticsIfNeed {

    override fun sendSettingsIfNeeded(currentTime: Instant) {
        val lastSendTime = repository.lastSendTime
        // Send when never sent before or when the send interval has passed
        if (lastSendTime == null ||
            lastSendTime.plus(repository.sendIntervalMillis, DateTimeUnit.MILLISECOND) < currentTime
        ) {
            // The comparison is strict: with a 7-day interval, a call exactly 7 days after the
            // last send does not enqueue, one millisecond later does. This method never writes
            // lastSendTime itself.
            repository.enqueueSendWorker()
        }
    }
}
