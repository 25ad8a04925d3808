/*
 * Declares a check that sends settings to analytics given the current time.
 */
package app.author.today.settings_analytics_api

import kotlinx.datetime.Instant

interface ScheduleSendSettingsToAnalyticsIfNeed {

    fun sendSettingsIfNeeded(currentTime: Instant)
}
