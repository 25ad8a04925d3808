/*
 * Hides how the last send time, interval and worker enqueueing are provided.
 */
package app.author.today.settings_analytics_impl.data

import kotlinx.datetime.Instant

internal interface Repository {
    var lastSendTime: Instant?

    val sendIntervalMillis: Long

    fun enqueueSendWorker()
}
