/*
 * Holds the moment after which a forced token update is due, plus its jitter window in minutes.
 */
package app.author.today.messaging_api.data.entity

import kotlinx.datetime.Instant

data class ForcePushTokenSettingsEntity (
    val date: Instant,
    val jitterMinutes: Long
)
